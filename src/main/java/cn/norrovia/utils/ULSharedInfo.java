/*
 * Reads and writes long values in a named private preferences file chosen by each caller, through
 * one shared instance.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ULSharedInfo {
	private static final ULSharedInfo instance = new ULSharedInfo();

	public static ULSharedInfo getInstance() {
		return instance;
	}

	private SharedPreferences getSp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public long getLong(Context context, String name, String key, long defaultValue) {
		return getSp(context, name).getLong(key, defaultValue);
	}

	public void putLong(Context context, String name, String key, long value) {
		// apply writes in the background, and reads in this process see the value at once.
		getSp(context, name).edit().putLong(key, value).apply();
	}
}
