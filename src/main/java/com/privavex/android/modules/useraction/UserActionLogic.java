/*
 * Keeps pending UserAction records in a static list, saves the whole list to a private app file by
 * Java serialization after each change, and uploads it in a single HTTP POST. The list starts null
 * and is filled on first use by load from the file. If the file cannot be read, load starts an
 * empty list instead. Every method locks on the class, so one thread at a time changes the list
 * and the sending flag. A successful post empties the list and rewrites the file; a failed one
 * keeps the records for the next send.
 */
package com.privavex.android.modules.useraction;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ami.bal.util.HttpUtil;
import com.ami.bal.util.PackageUtil;
import com.privavex.android.application.App78Application;
import com.privavex.android.common.utils.SharePreferenceUtil;
import com.privavex.android.modules.user.utils.TaskUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class UserActionLogic
{
	private static final String FILENAME = "ua.obj";
	
	public static ArrayList<UserAction> userAction;
	
	private static boolean isSending = false;
	public static synchronized void send(Context context)
	{
		if(userAction == null)
		{
			load();
		}
		
		// An empty queue has nothing to post, and a set flag means an upload is already marked as
		// running.
		if(userAction.size() == 0 || isSending == true)
		{
			return;
		}
		
		isSending = true;
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SharePreferenceUtil.getToken());
		params.put("deviceId", SharePreferenceUtil.getPostDeviceId());
		params.put("userId", SharePreferenceUtil.getUserid());
		params.put("channel", TaskUtil.getDefaultChannel(context));
		params.put("version", PackageUtil.getAppVersionName());
		
		// The whole queue goes as one JSON string, next to identity fields read from shared
		// preferences.
		params.put("userAction", JSON.toJSONString(userAction));
		try
		{
			HttpUtil.post("https://api.analytics.example/app_api/api/v1/userAction", params);
			// Reached only when post does not throw, so records are removed from memory and disk
			// only after they were sent.
			clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reset after success and after a caught failure alike, so later sends are not blocked.
		isSending = false;
	}
	
	public static synchronized void flush()
	{
		// With no application instance there is no context to open the file, so the list stays
		// unsaved.
		if(App78Application.getInstance() == null)
		{
			return;
		}
		ObjectOutputStream oos = null;
		try
		{
			// MODE_PRIVATE replaces the file, so it always holds a snapshot of the full list.
			oos = new ObjectOutputStream(App78Application.getInstance().openFileOutput(FILENAME, Context.MODE_PRIVATE));
			oos.writeObject(userAction);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(oos != null)
			{
				try
				{
					oos.flush();
					oos.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public static synchronized void load()
	{
		ObjectInputStream ois = null;
		try
		{
			ois = new ObjectInputStream(App78Application.getInstance().openFileInput(FILENAME));
			userAction = (ArrayList<UserAction>) ois.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, such as a missing file on first run, leaves an empty list rather than
			// null.
			userAction = new ArrayList<UserAction>();
		}
		finally
		{
			if(ois != null)
			{
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static synchronized void clear()
	{
		userAction.clear();
		flush();
	}
	
	public static synchronized void remove(UserAction input)
	{
		if(userAction == null)
		{
			load();
		}
		else
		{
			userAction.remove(input);
		}
		flush();
	}
	
	public static synchronized void add(Context context, UserAction input)
	{
		if(userAction == null)
		{
			load();
		}
		userAction.add(input);
		flush();
	}

}
