/*
 * Holds the college module's server addresses as string constants, with the article list and
 * article search endpoints built by appending paths to the shared campus API base.
 */
package com.privavex.android.modules.college.base;

public class CollegeInternet {
    //IP地址
    public static final String BASE_URL = "http://api.campus.example";
    public static final String BASE_DIANPING_URL = "http://api.campus.example/campus_api";
    public static final String ARTICAL_LIST = BASE_DIANPING_URL + "/api/v1/article/list";
    public static final String SEARCH_ARTICAL_LIST = BASE_DIANPING_URL + "/api/v1/article/search?";

}
