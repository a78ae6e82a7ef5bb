/*
 * Stand-in for the com.ami.bal base library, which no registry serves: a picture fetched over HTTP
 * (through HttpUtil's api.host setting), or null.
 */
package com.ami.bal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {

	public static Bitmap getBitmapFromHttp(String url) {
		try {
			InputStream in = new URL(HttpUtil.resolve(url)).openStream();
			try {
				byte[] data = HttpUtil.readAll(in);
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
