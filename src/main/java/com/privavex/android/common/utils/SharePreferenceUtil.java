/*
 * Keeps login state, profile fields and flags in one private SharedPreferences file through static
 * getters and setters. init must run first, since every method uses the static sp and throws
 * NullPointerException before it. Each write commits synchronously, so a value is on disk when its
 * setter returns, and logout removes the login fields together in one commit.
 */
package com.privavex.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The user's state, kept in SharedPreferences.
 */
public class SharePreferenceUtil {

	/**
	 * Renaming the file leaves all saved values behind in the old one, unread.
	 */
	private static final String NAME = "app78_user";
	/**
	 * These strings are the stored keys; renaming one loses the value saved under it.
	 */
	private static final String FIRST_START = "firstStart";
	private static final String LOGIN_UUID = "loginUuid";
	private static final String USERID = "userid";
	private static final String NICKNAME = "nickname";
	private static final String PORTRAIT = "portrait";
	private static final String PHONENUM = "phonenum";
	private static final String BUSINESS = "business";
	private static final String TONGBAO_SIGN = "tongBaoSign";
	private static final String UPLOAD = "upLoad";
	private static final String TOKEN = "token";
	private static final String XLWB_UID = "xlwbUid";
	private static final String LAST_CONSULT_PHONE = "lastConsultPhone";
	private static final String POST_DEVICE_ID = "postDeviceId";

	/**
	 * Set by init and shared by every method.
	 */
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static String getString(String key) {
		// A missing key gives an empty string rather than null.
		return sp.getString(key, "");
	}

	private static void putString(String key, String value) {
		// commit blocks the calling thread until the write is done.
		sp.edit().putString(key, value).commit();
	}

	private static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static boolean isFirstStart() {
		// Defaults to true, so a fresh install counts as a first start until setFirstStart(false).
		return sp.getBoolean(FIRST_START, true);
	}

	public static void setFirstStart(boolean firstStart) {
		putBoolean(FIRST_START, firstStart);
	}

	/** Logged in while a login uuid is stored. */
	public static boolean isLogin() {
		// TextUtils.isEmpty counts null and empty alike, so a cleared or never-set uuid means
		// logged out.
		return !TextUtils.isEmpty(getLoginUuid());
	}

	public static String getLoginUuid() {
		return getString(LOGIN_UUID);
	}

	public static void setLoginUuid(String uuid) {
		putString(LOGIN_UUID, uuid);
	}

	public static String getUserid() {
		return getString(USERID);
	}

	public static void setUserid(String userid) {
		putString(USERID, userid);
	}

	public static String getNickname() {
		return getString(NICKNAME);
	}

	public static void setNickname(String nickname) {
		putString(NICKNAME, nickname);
	}

	public static String getPortrait() {
		return getString(PORTRAIT);
	}

	public static void setPortrait(String portrait) {
		putString(PORTRAIT, portrait);
	}

	public static String getPhonenum() {
		return getString(PHONENUM);
	}

	public static void setPhonenum(String phonenum) {
		putString(PHONENUM, phonenum);
	}

	public static boolean isBusiness() {
		// Unset flags read as false.
		return sp.getBoolean(BUSINESS, false);
	}

	public static void setBusiness(boolean business) {
		putBoolean(BUSINESS, business);
	}

	public static boolean isTongBaoSign() {
		return sp.getBoolean(TONGBAO_SIGN, false);
	}

	public static void setTongBaoSign(boolean tongBaoSign) {
		putBoolean(TONGBAO_SIGN, tongBaoSign);
	}

	public static boolean isUpLoad() {
		return sp.getBoolean(UPLOAD, false);
	}

	public static void setUpLoad(boolean upLoad) {
		putBoolean(UPLOAD, upLoad);
	}

	public static String getToken() {
		return getString(TOKEN);
	}

	public static void setToken(String token) {
		putString(TOKEN, token);
	}

	public static String getXlwbUid() {
		return getString(XLWB_UID);
	}

	public static void setXlwbUid(String uid) {
		putString(XLWB_UID, uid);
	}

	public static String getLastConsultPhone() {
		return getString(LAST_CONSULT_PHONE);
	}

	public static void setLastConsultPhone(String phone) {
		putString(LAST_CONSULT_PHONE, phone);
	}

	/** The id this install posts as its device, made once. */
	public static String getPostDeviceId() {
		// Created on the first call and stored, so later calls return the same value until the app
		// data is cleared.
		String id = getString(POST_DEVICE_ID);
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			putString(POST_DEVICE_ID, id);
		}
		return id;
	}

	/** Clears what login stored. */
	public static void logout() {
		// Removes login uuid, user id, profile, the three flags and the token in one commit; the
		// first-start flag, xlwbUid, last consult phone and post device id remain.
		sp.edit().remove(LOGIN_UUID).remove(USERID).remove(NICKNAME).remove(PORTRAIT)
				.remove(PHONENUM).remove(BUSINESS).remove(TONGBAO_SIGN).remove(UPLOAD)
				.remove(TOKEN).commit();
	}
}
