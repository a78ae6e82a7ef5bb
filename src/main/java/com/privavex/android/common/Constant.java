/*
 * Holds shared key names, "0"/"1" string flags and small integer codes used across the app.
 */
package com.privavex.android.common;

/**
 * 常量
 * 
 */
public class Constant {
	public static final String APP_NAME = "78商机";
	
	public static final String FLAG = "flag";
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String FROM = "from";
	public static final String CHANNELID = "channelId";
	public static final String MESSAGE = "message";
	public static final String PID = "pid";
	/**
	 * The anonymity flags are strings, not booleans, so they must be compared with equals; "1" is
	 * ANONY.
	 */
	public static final String ANONY = "1";
	public static final String NO_ANONY = "0";
	/**
	 * All NO_ flags are "1" and all SHOW_ flags are "0", so a single string value picks between
	 * each pair.
	 */
	public static final String NO_MYSTORE = "1";
	public static final String NO_MYPOST = "1";
	public static final String NO_MYCONSULT = "1";
	public static final String SHOW_MYPOST = "0";
	public static final String SHOW_MYCONSULT = "0";
	public static final String SHOW_MYSTORE = "0";
	
	/**
	 * Three distinct values, 1 to 3, so callers can switch on them.
	 */
	public static final int OK_INT = 1;
	public static final int ERROR_INT = 2;
	public static final int NO_MORE_INT = 3;
	
	public static final int AL_COLLECT = 1; //已收藏
	public static final int NO_COLLECT = 0; //未收藏
	
	public static final int AL_COME  =1;    //有新消息
	public static final int NO_COME = 0;    //无新消息
	
	public static final String PROJECT_DETAIL = "project_detail";
	public static final String PROJECT_ICON_URL = "project_icon_url";
}
