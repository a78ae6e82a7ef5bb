package com.privavex.android.modules.useraction;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CustomEventUtil {
	
	/**
	 * One map is shared by every Umeng call and emptied before each use, so "remark" is the only
	 * attribute ever passed.
	 */
	private static HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * 自定义事件
	 * @param context Context
	 * @param eventId 事件ID
	 */
	public static void addEvent(Context context, String eventId) {
		// Sends an empty Baidu label and an empty remark.
		addEvent(context, eventId, "", "");
	}
	
	/**
	 * 自定义事件
	 * @param context Context
	 * @param eventId 事件ID
	 * @param remark 备注
	 */
	public static void addEvent(Context context, String eventId, String remark) {
		addEvent(context, eventId, "", remark);
	}
	
	/**
	 * 自定义事件
	 * @param context Context
	 * @param eventId 事件ID
	 * @param baiduValue 百度统计标签
	 * @param remark 备注
	 */
	public static void addEvent(Context context, String eventId, String baiduValue, String remark) {
		// Each event is stored locally first, stamped with the current time in milliseconds as a
		// string. It is then reported to Baidu and Umeng.
		UserActionLogic.add(context, new UserAction(eventId, remark, String.valueOf(System.currentTimeMillis())));
		StatService.onEvent(context, eventId, baiduValue);
		if(map==null){
			map = new HashMap<String, String>();
		}else{
			map.clear();
		}
		map.put("remark", remark);
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	/**
	 * 自定义事件
	 * @param context Context
	 * @param eventId 事件ID
	 * @param startTime 开始时间
	 * @param duration 持续时间
	 * @param remark 备注
	 */
	public static void addEventDuration(Context context, String eventId, long startTime, long duration, String remark) {
		// The start time goes in as the timestamp. The duration is set separately through setTime,
		// and both are decimal strings.
		UserAction ua = new UserAction(eventId, remark, startTime+"");
		ua.setTime(duration+"");
		UserActionLogic.add(context, ua);
	}
}
