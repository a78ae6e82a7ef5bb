/*
 * Holds static values shared across the forum code: num, and an activity list that screens such as
 * ImageFile add themselves to.
 */
package com.privavex.android.modules.forum.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放项目中公共使用的静态变量
 *
 */
public class PublicWay
{
	public static int num = 5;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
