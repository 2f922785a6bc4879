/*
 * Upper-cases lower-case letters and leaves every other character as it is.
 */
package com.bm.wukongwuliu.util;

/**
 * Plate numbers are written in capitals: the letters a driver types in lower case are turned.
 */
public class SignUtils {

	public static String toUpperCase(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			// Digits and other characters pass through; text must not be null.
			sb.append(Character.isLowerCase(c) ? Character.toUpperCase(c) : c);
		}
		return sb.toString();
	}
}
