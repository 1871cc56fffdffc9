package com.jalvador.util;

import android.content.Context;

import java.io.File;

public class CacheUtils {

	/** Empties the app's cache folder, keeping the folder itself. */
	public static void clearAppCache(Context context) {
		File[] children = context.getCacheDir().listFiles();
		// listFiles gives null when the folder is missing or unreadable.
		if (children != null) {
			for (File child : children) {
				// Each child is removed recursively; the cache folder itself remains.
				ImageUtil.deleteFile(child);
			}
		}
	}
}
