/*
 * Serializable data holder for one splash ad, carrying an id and five strings, one per screen size
 * class. Each field is read and written only through its plain getter and setter, with no checks,
 * so any field stays null until it is set.
 */
package com.privavex.android.modules.other.entity;

import com.privavex.android.common.entity.base.UnProguard;

import java.io.Serializable;

public class SplashAdBean extends UnProguard implements Serializable {
	/**
	 * A fixed serialization version, so instances serialized earlier still deserialize; changing
	 * it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7387466157287281391L;

	private String id;

	/** 窄屏 **/
	private String sizeFour;// get sizeFour= 480*800

	/** 中屏 **/
	private String sizeSevenTwo;// get sizeSeventwo =720*1280

	/*** 窄屏高清屏 **/
	private String sizeSix;// sizeSix:600*1024, 窄屏高清屏

	/*** 中屏高清屏 **/
	private String sizeSevenFive;// sizeSevenFive:765*1280 中屏高清屏

	/** 宽屏 **/
	private String sizeTen;// get sizeTen= 800*1280

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSizeFour() {
		return sizeFour;
	}

	public void setSizeFour(String sizeFour) {
		this.sizeFour = sizeFour;
	}

	public String getSizeSevenTwo() {
		return sizeSevenTwo;
	}

	public void setSizeSevenTwo(String sizeSevenTwo) {
		this.sizeSevenTwo = sizeSevenTwo;
	}

	public String getSizeTen() {
		return sizeTen;
	}

	public void setSizeTen(String sizeTen) {
		this.sizeTen = sizeTen;
	}

	public String getSizeSix() {
		return sizeSix;
	}

	public void setSizeSix(String sizeSix) {
		this.sizeSix = sizeSix;
	}

	public String getSizeSevenFive() {
		return sizeSevenFive;
	}

	public void setSizeSevenFive(String sizeSevenFive) {
		this.sizeSevenFive = sizeSevenFive;
	}

}
