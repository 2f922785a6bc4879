/*
 * Reads and writes single values in named SharedPreferences files. Writes use commit, so they are
 * on disk before the call returns. First-use flags live in their own file, so the other methods
 * never touch them.
 */
package com.bm.wukongwuliu.util;

import android.content.Context;

/**
 * Small values kept in SharedPreferences, one file per name ("userinfo", "islogin", ...).
 */
public class XDCacheJsonManager {

	/**
	 * File name for first-use flags only.
	 */
	private static final String FIRST = "isfirst";

	public static void saveValue(Context context, String file, String key, String value) {
		// commit blocks until the write finishes.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void saveValue(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/** The stored text, or "" when there is none. */
	public static String getValue(Context context, String file, String key, int mode) {
		// Unlike the others, the caller picks the open mode.
		return context.getSharedPreferences(file, mode).getString(key, "");
	}

	public static boolean getboolean(Context context, String file, String key) {
		// False when the key is missing.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	/**
	 * Removing a missing key changes nothing.
	 */
	public static void remove(Context context, String file, String key) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/** True until setIsFirst(context, key, false) is called. */
	public static boolean getIsFirst(Context context, String key) {
		// Missing keys read as true.
		return context.getSharedPreferences(FIRST, Context.MODE_PRIVATE).getBoolean(key, true);
	}

	public static void setIsFirst(Context context, String key, boolean first) {
		context.getSharedPreferences(FIRST, Context.MODE_PRIVATE).edit().putBoolean(key, first).commit();
	}
}
