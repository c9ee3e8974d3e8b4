/*
 * Typed get and put of single values under string keys, all in one private SharedPreferences file
 * named by PREFS_NAME and opened again on each call.
 */
package com.midavel.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept by key for the app, in its own SharedPreferences file.
 */
public class MidavelData {
	private static final String PREFS_NAME = "MidavelData";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key, String defValue) {
		// defValue comes back where the key is absent; a key stored with another type makes the
		// getter throw ClassCastException.
		return prefs(context).getString(key, defValue);
	}

	public static int get(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static long get(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void put(Context context, String key, String value) {
		// commit writes to disk before it returns, so the value is there for the next get and
		// after the app restarts.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void put(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
