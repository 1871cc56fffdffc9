/*
 * Holds file helpers that save a bitmap, test a path and remove a file tree. CacheUtils also uses
 * deleteFile to empty the cache folder.
 */
package com.jalvador.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/** Writes the bitmap as a JPEG to path, making its folders first. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting. The result is compress's own, so an
			// encoding failure gives false without an exception.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Log.e("ImageUtil", "saveBitmap " + path, e);
			return false;
		} finally {
			// Closing happens in finally, so the stream is released whether compress succeeds,
			// fails or throws.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("ImageUtil", "close " + path, e);
				}
			}
		}
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/** Deletes the folder with everything in it. */
	public static void deleteDir(String path) {
		deleteFile(new File(path));
	}

	static void deleteFile(File file) {
		// listFiles gives null for a plain file, which ends the recursion. Children go first
		// because a folder with contents cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
