/*
 * A single app-wide mutable flag read and reset by the user screens.
 */
package com.privavex.android.modules.project.util;

public class Const {
	/** Set when the server reports new messages; shows the red dot in the user centre. */
	public static boolean hasNewMessage = false;
}
