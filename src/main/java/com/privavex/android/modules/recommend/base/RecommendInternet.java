/*
 * Builds the recommended-project list endpoint by appending fixed path segments onto one base host
 * string.
 */
package com.privavex.android.modules.recommend.base;

public class RecommendInternet {
    public static final String BASE_URL = "http://api.projects.example";

    public static final String BASE_DIANPING_URL = BASE_URL + "/78_api";

    public static final String RECOMMEND_LIST = BASE_DIANPING_URL + "/api/v1/project/recommend";
}
