/*
 * Writes info and verbose logs only when BuildConfig.DEBUG is true.
 */
package com.bm.wukongwuliu.util;

import android.util.Log;

import com.bm.wukongwuliu.BuildConfig;

/**
 * Log wrapper: writes only in debug builds.
 */
public class XDLogUtil {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf makes a null message log as the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}
}
