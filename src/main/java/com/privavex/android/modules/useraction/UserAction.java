/*
 * Serializable record of one tracked event: an id, a free-text remark and a timestamp fixed at
 * construction, plus a time string set afterwards.
 */
package com.privavex.android.modules.useraction;

import java.io.Serializable;

/**
 * One user action, kept in ua.obj until it is uploaded.
 */
public class UserAction implements Serializable {

	/**
	 * Must stay unchanged so actions already serialized into ua.obj can still be read; Java
	 * rejects a stream whose stored UID differs.
	 */
	private static final long serialVersionUID = 2015081210090000L;

	private String eventId;
	private String remark;
	private String timestamp;
	/**
	 * Not set by the constructor, so it stays null until setTime is called.
	 */
	private String time;

	public UserAction(String eventId, String remark, String timestamp) {
		this.eventId = eventId;
		this.remark = remark;
		this.timestamp = timestamp;
	}

	public String getEventId() {
		return eventId;
	}

	public String getRemark() {
		return remark;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTime() {
		return time;
	}

	/** The duration of the action in milliseconds. */
	public void setTime(String time) {
		this.time = time;
	}
}
