/*
 * Keeps bitmaps as PNG files in an images folder under the app cache dir, one file per name, and
 * reads them back whole or downsampled. A placeholder bitmap is decoded once and shared by every
 * instance. The size constant is only reported: getUsedCacheSize divides the bytes on disk by it.
 */
package com.galmerex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmerex.cjwjar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的磁盘缓存：以名字保存在应用缓存目录下的images中
 */
public class ImageUtils {
	/** 缓存的最大字节数 */
	private static final long IMAGE_CACHE_SIZE = 20 * 1024 * 1024;
	/**
	 * Decoded from the placeholder drawable on the first request, then reused for the life of the
	 * process.
	 */
	private static Bitmap mDefaultBitmap;
	private final File mDir;

	public ImageUtils(Context context) {
		mDir = new File(context.getCacheDir(), "images");
		// Creates the folder if it is absent, so later temp-file creation and listFiles have a
		// place to work.
		mDir.mkdirs();
	}

	public static Bitmap getDefaultBitmap(Context context) {
		if (mDefaultBitmap == null) {
			mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.width_equals_height_default);
		}
		return mDefaultBitmap;
	}

	public void cacheBitmap(String name, Bitmap bitmap) throws IOException {
		// 先写临时文件再改名, 读的一方不会读到写了一半的图片
		File tmp = File.createTempFile(name, ".tmp", mDir);
		FileOutputStream out = new FileOutputStream(tmp);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		tmp.renameTo(new File(mDir, name));
	}

	public Bitmap getBitmapByName(String name) {
		File file = new File(mDir, name);
		// Returns null when no file has this name.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * 按给定的宽高缩小取样后读出
	 */
	public Bitmap getBitmapByName(String name, int width, int height) {
		File file = new File(mDir, name);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// Keeps doubling the sample while halving again still meets both targets. A 1000x800 image
		// asked for 200x200 stops at 4 and decodes to about 250x200. A zero or negative target
		// keeps the full size.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public void clear() {
		// listFiles returns null if the folder is gone. Only direct entries are deleted.
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public long getmImageCacheSize() {
		return IMAGE_CACHE_SIZE;
	}

	/**
	 * 已用缓存占最大缓存的比例
	 */
	public float getUsedCacheSize() {
		long used = 0;
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File file : files) {
				used += file.length();
			}
		}
		// For example, 10 MB of files against the 20 MB constant gives 0.5.
		return (float) used / IMAGE_CACHE_SIZE;
	}
}
