/*
 * Checks form input: mobile and landline numbers by pattern, and blank text.
 */
package com.bm.wukongwuliu.util;

import java.util.regex.Pattern;

/**
 * Input checks of the forms.
 */
public class XDCheckUtil {

	/**
	 * Example: a 1, a digit from 3 to 9, then nine more digits.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * 0 plus two or three area-code digits, an optional dash, then seven or eight digits.
	 */
	private static final Pattern PLANE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** A landline number with its area code, e.g. 029-88888888. */
	public static boolean isPlane(String phone) {
		return phone != null && PLANE.matcher(phone).matches();
	}

	public static boolean isEmpty(String text) {
		// Whitespace-only text counts as empty.
		return text == null || text.trim().length() == 0;
	}
}
