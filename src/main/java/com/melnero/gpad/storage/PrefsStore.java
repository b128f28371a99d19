package com.melnero.gpad.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Key-value settings of the gpad engine (user, limits, warnings, watch lists) kept in SharedPreferences.
 */
public class PrefsStore {

	private SharedPreferences prefs;

	public PrefsStore(Context context) {
		this.prefs = context.getSharedPreferences("gpad_settings", Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		this.prefs.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		this.prefs.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		this.prefs.edit().putLong(key, value).commit();
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	public void put(String key, long value) {
		putLong(key, value);
	}

	public void save(String key, String value) {
		putString(key, value);
	}

	public void save(String key, int value) {
		putInt(key, value);
	}

	public void saveInt(String key, int value) {
		putInt(key, value);
	}

	public void saveBytes(String key, byte[] value) {
		putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
	}

	/** Missing keys read as "". */
	public String getString(String key) {
		return this.prefs.getString(key, "");
	}

	/** Missing keys read as 0. */
	public int getInt(String key) {
		return this.prefs.getInt(key, 0);
	}

	public long getLong(String key) {
		return this.prefs.getLong(key, 0L);
	}

	/** Missing keys read as null. */
	public byte[] getBytes(String key) {
		String value = this.prefs.getString(key, null);
		return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
	}

	/** Every write is committed at once, so there is nothing left to flush. */
	public void close() {
	}
}
