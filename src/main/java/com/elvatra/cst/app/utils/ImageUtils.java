/*
 * Writes a JPEG thumbnail whose long side is at most square_size, decoding the source at a reduced
 * size first so the full-resolution image is not decoded.
 */
package com.elvatra.cst.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片操作工具包
 */
public class ImageUtils {

	/**
	 * 创建缩略图：长边不超过 square_size，按 quality 压缩为 JPEG 保存到 thumbfilePath
	 *
	 * @param context 未使用，可为 null
	 * @throws IOException 原图无法读取或缩略图无法保存
	 */
	public static void createImageThumbnail(Context context, String largeImagePath,
			String thumbfilePath, int square_size, int quality) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reads only the image's size without decoding pixels; an unreadable file leaves the width
		// and height non-positive.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(largeImagePath, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		if (longSide <= 0)
			throw new IOException("cannot decode " + largeImagePath);
		// 先按2的幂取样，再缩放到目标大小
		int sample = 1;
		// Picks the largest power of two that keeps the long side at least square_size: for 4000
		// and 500, sample 8 decodes at about 500.
		while (longSide / (sample * 2) >= square_size) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(largeImagePath, opts);
		if (bitmap == null)
			throw new IOException("cannot decode " + largeImagePath);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (Math.max(w, h) > square_size) {
			float scale = (float) square_size / Math.max(w, h);
			// Math.max(1, …) keeps a side of a very thin image from rounding to 0, which
			// createScaledBitmap rejects.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
					Math.max(1, Math.round(h * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		File file = new File(thumbfilePath);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out))
				throw new IOException("cannot write " + thumbfilePath);
		} finally {
			// Also runs when compress fails, so the stream is closed and the bitmap freed either
			// way.
			out.close();
			bitmap.recycle();
		}
	}
}
