/*
 * Holds the server endpoint strings for the discover module; each one is built by appending a path
 * to BASE_URL.
 */
package com.privavex.android.modules.discover.base;

public class DiscoverInternet {
	public static final String BASE_URL = "http://api.sample-host.example";
	public static final String BASE_DIANPING_URL = "http://api.sample-host.example/78_api";
	public static final String DISCOVER_ACTIVITY = BASE_URL
			+ "/78_api/api/v1/activity";
	public static final String DISCOVER_BANNER = BASE_URL
			+ "/78_api/api/v1/banner/findArea/list";
	public static final String DISCOVER_COMPENSATION = BASE_URL
			+ "/78_api/api/v1/v";
	public static final String DISCOVER_REDPACKET = BASE_URL
			+ "/78_api/api/v1/redPacket/find";
	public static final String FIND_APP_URL = BASE_URL + "/78_api/api/v1/findAPP";
	/**
	 * The three URLs below end in "id=", so callers append an app id to form the request.
	 */
	public static final String FIND_APP_INFO_URL = FIND_APP_URL + "/getDetail?id=";
	public static final String DOWNLOAD_APP_URL = FIND_APP_URL + "/getUrl?id=";
	public static final String FIND_APP_INSTALLCOUNT_URL = FIND_APP_URL + "/isntallCount?id=";
	public static final String TONGBAO_APP_ID = "20";
}
