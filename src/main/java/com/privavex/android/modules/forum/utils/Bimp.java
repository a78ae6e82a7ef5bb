/*
 * Holds one static string field, null until some code assigns it.
 */
package com.privavex.android.modules.forum.utils;

public class Bimp {
	public static String UPLOADPROJECT;
}
