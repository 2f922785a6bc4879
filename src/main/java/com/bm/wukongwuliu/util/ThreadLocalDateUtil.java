/*
 * Formats dates as "MM-dd HH:mm" with one formatter per thread.
 */
package com.bm.wukongwuliu.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text for the lists, with one formatter per thread (SimpleDateFormat isn't thread-safe).
 */
public class ThreadLocalDateUtil {

	private static final ThreadLocal<DateFormat> FORMAT = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			// Month, day, hour and minute only, with no year; the default locale and time zone
			// apply.
			return new SimpleDateFormat("MM-dd HH:mm");
		}
	};

	public static String formatDate(Date date) {
		return FORMAT.get().format(date);
	}
}
