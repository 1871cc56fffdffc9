package com.jalvador.weifenxiao;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's stored settings (UID, SESSION, FIRST_OPENED, ...), kept in its SharedPreferences.
 */
public class PrefsStore {
	private final SharedPreferences preferences;

	public PrefsStore(Context context) {
		// One private preferences file, "weifenxiao", for every key.
		preferences = context.getSharedPreferences("weifenxiao", Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when the key is unset. */
	public String get(String key) {
		return preferences.getString(key, "");
	}

	public void put(String key, String value) {
		// commit writes synchronously on the caller's thread, one write per put.
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * All values go out in a single commit. A null value removes its key, as putString does.
	 */
	public void saveAll(Map<String, String> values) {
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}
}
