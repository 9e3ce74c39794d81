/*
 * Exercises CacheManager's freshness checks, the save and read tasks, and files that cannot be
 * read. saved() writes a two-client list and backdates the file with setLastModified, so each
 * check sees a chosen age: active data passes at 4 minutes and fails at 6, dictionary data passes
 * at 11 hours and fails at 13, and plain data passes only when the file's time lies ahead of now.
 * The task test waits on each background step with get() and then idles the main looper, so the
 * listeners have run before the results are read.
 */
package com.elvatra.cst.app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elvatra.cst.app.model.entity.list.ClientViewList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache's freshness rules, its save/read round trip through the tasks, and broken cache files. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE;
    private final Context context = RuntimeEnvironment.getApplication();

    private static ClientViewList clients() throws Exception {
        // A valid list answer with two rows, saved by the tests as the cached object.
        return ClientViewList.parse("{\"result\":{\"errorCode\":1},\"data\":{\"totalCount\":2,"
                + "\"dataRows\":[{\"id\":\"c1\",\"name\":\"华东\"},{\"id\":\"c2\",\"name\":\"南方\"}]}}");
    }

    /** Saves a cache file that was last written age ago. */
    private void saved(String key, long age) throws Exception {
        assertTrue(CacheManager.saveObject(context, clients(), key));
        // A negative age sets the modification time into the future.
        assertTrue(context.getFileStreamPath(key).setLastModified(System.currentTimeMillis() - age));
    }

    @Test
    public void eachKindOfCacheStaysFreshForItsOwnTime() throws Exception {
        saved("active", 4 * MINUTE);
        assertTrue(CacheManager.isReadActiveDataCache(context, "active"));
        saved("active", 6 * MINUTE);
        assertFalse(CacheManager.isExistActiveDataCache(context, "active"));
        saved("dict", 11 * HOUR);
        assertTrue(CacheManager.isReadDictDataCache(context, "dict"));
        saved("dict", 13 * HOUR);
        assertFalse(CacheManager.isExistDictDataCache(context, "dict"));
        // plain data: fresh only when not older than now
        saved("data", MINUTE);
        assertFalse(CacheManager.isExistDataCache(context, "data"));
        saved("data", -MINUTE);
        assertTrue(CacheManager.isReadDataCache(context, "data"));
        // A missing file and a null context both answer false rather than throwing.
        assertFalse(CacheManager.isExistDataCache(context, "none", Integer.MAX_VALUE));
        assertFalse(CacheManager.isExistDataCache(null, "data", Integer.MAX_VALUE));
    }

    @Test
    public void tasksSaveInTheBackgroundAndReadBackOnTheMainThread() throws Exception {
        // get() blocks until the background save is done, so the read that follows finds the file.
        new SaveCacheTask(context, clients(), "clients_1").execute().get();
        List<Object> seen = new ArrayList<>();
        for (String key : new String[] { "clients_1", "missing" }) {
            ReadCacheTask<ClientViewList> task = new ReadCacheTask<ClientViewList>(context) {
            };
            task.setLoadDataSuccessListener(seen::add);
            task.setLoadDataErrorListener(error -> seen.add("error " + error));
            task.setLoadFinishListener(() -> seen.add("finish"));
            // get() waits for the background read; idling the main looper then runs the listeners
            // it posted.
            task.execute(key).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four events: success and finish for the saved key, then error and finish for the missing
        // one.
        assertEquals(4, seen.size());
        ClientViewList back = (ClientViewList) seen.get(0);
        assertEquals("南方", back.getList().get(1).getName());
        assertEquals(2, back.getTotalCount());
        assertTrue(back.getResult().OK());
        // The missing key reports its error with a null value.
        assertEquals("[finish, error null, finish]", seen.subList(1, 4).toString());
    }

    @Test
    public void unreadableFilesReadAsNothingAndAnOutdatedClassIsDeleted() throws Exception {
        File garbage = context.getFileStreamPath("garbage");
        Files.write(garbage.toPath(), "not an object".getBytes());
        // Though just written, the garbage file fails the dictionary check, reads as null and
        // stays on disk.
        assertFalse(CacheManager.isReadDictDataCache(context, "garbage"));
        assertNull(CacheManager.readObject(context, "garbage"));
        assertTrue(garbage.exists());

        // the same list written by a class of another serialVersionUID
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(clients());
        }
        byte[] data = bytes.toByteArray();
        // ObjectOutputStream writes serialVersionUID as eight big-endian bytes, ByteBuffer's
        // default order, so these are the bytes searched for.
        byte[] uid = ByteBuffer.allocate(8).putLong(461073339445897741L).array();
        int at = indexOf(data, uid);
        // Raising the last byte changes the uid by one, so reading it against the current class
        // fails on the mismatch.
        data[at + 7]++;
        File old = context.getFileStreamPath("old");
        Files.write(old.toPath(), data);
        assertNull(CacheManager.readObject(context, "old"));
        // Unlike the garbage file, a file whose class no longer matches is deleted.
        assertFalse(old.exists());
    }

    private static int indexOf(byte[] data, byte[] part) {
        // A linear search that answers the first match and fails the test when there is none.
        for (int i = 0; i + part.length <= data.length; i++) {
            byte[] here = java.util.Arrays.copyOfRange(data, i, i + part.length);
            if (java.util.Arrays.equals(here, part)) return i;
        }
        throw new AssertionError("not found");
    }
}
