/*
 * Turns a string into its MD5 hex digest; any failure, a null string included, is logged and gives
 * null.
 */
package com.privavex.android.common.utils;

import java.security.MessageDigest;

public class MD5Util {

	/** The MD5 of the string's UTF-8 bytes as 32 lower-case hex digits. */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" rather than
				// "ffffffff"; %02x keeps the leading zero, so 10 becomes "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
