/*
 * Stores Serializable objects as private files in the app's internal storage, named by the caller,
 * and judges freshness by each file's modification time. saveObject writes an object with Java
 * serialization. readObject returns null when the file is missing or unreadable, and deletes the
 * file when its stored class no longer matches. The isExist methods compare the file's age with a
 * time limit. The isRead methods add a full read to that check, so a file that is fresh but
 * unreadable counts as absent.
 */
package com.elvatra.cst.app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {
    /**
     * Limits are in milliseconds: 300000 is 5 minutes and 12 * 60 * 60 * 1000 = 43200000 is 12
     * hours.
     */
    private static final int CACHE_TIME = 0;    //缓存时间
    private static final int CACHE_TIME_ACTIVE = 300000;    //动态缓存失效时间设置为5分钟
    private static final int CACHE_TIME_DICT = 12 * 60 * 60 * 1000;    //字典缓存失效时间12小时

    public static boolean saveObject(Context context, Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            // MODE_PRIVATE replaces any existing file of that name and keeps it private to the
            // app.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close failures are ignored, including the case where a stream was never created
            // because opening failed.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public static Serializable readObject(Context context, String file) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static boolean isReadDataCache(Context context, String cachefile) {
        // The object is fully deserialized and then discarded, only to confirm the file can still
        // be read.
        return isExistDataCache(context, cachefile)
                && readObject(context, cachefile) != null;
    }

    public static boolean isReadDictDataCache(Context context, String cachefile) {
        return isExistDictDataCache(context, cachefile)
                && readObject(context, cachefile) != null;
    }

    public static boolean isReadActiveDataCache(Context context, String cachefile) {
        return isExistActiveDataCache(context, cachefile)
                && readObject(context, cachefile) != null;
    }

    /**
     * 判断缓存是否存在
     *
     * @param cachefile
     * @return
     */
    public static boolean isExistDataCache(Context context, String cachefile) {
        return isExistDataCache(context, cachefile, CACHE_TIME);
    }

    /**
     * 判断字典缓存是否存在
     *
     * @param cachefile
     * @return
     */
    public static boolean isExistDictDataCache(Context context, String cachefile) {
        return isExistDataCache(context, cachefile, CACHE_TIME_DICT);
    }

    /**
     * 判断动态缓存是否存在
     *
     * @param cachefile
     * @return
     */
    public static boolean isExistActiveDataCache(Context context, String cachefile) {
        return isExistDataCache(context, cachefile, CACHE_TIME_ACTIVE);
    }

    /**
     * 判断缓存失效
     */
    public static boolean isExistDataCache(Context context, String cachefile, int timeFailureTime) {
        boolean exist = false;
        // A null context counts as no cache.
        if (context == null) return exist;
        File data = context.getFileStreamPath(cachefile);
        // With the 300000 limit, a file written 240000 ms ago passes and one written 360000 ms ago
        // fails.
        if (data.exists()
                && (System.currentTimeMillis() - data.lastModified()) <= timeFailureTime)
            exist = true;
        return exist;
    }
}
