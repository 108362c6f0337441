/*
 * Holds an advert's fields as strings. The constructor sets them all by position, and only the
 * advert id and image file can be read back.
 */
package com.prirara.mfxm.bean;

/** A home page advert. */
public class Advert {
	private String orderType;
	private String orderColumns;
	private String type;
	private String advertId;
	private String name;
	private String url;
	private String remark;
	private String imageFile;
	private String createTime;
	private String updateTime;
	private String updateTimeStr;
	private String beyondTime;
	private String showLevel;
	private String flag;
	private String location;
	private String createTimeStr;

	/**
	 * All sixteen parameters are Strings in a fixed order, so the caller must match this order
	 * exactly; a mismatch compiles silently.
	 */
	public Advert(String orderType, String orderColumns, String type, String advertId, String name,
			String url, String remark, String imageFile, String createTime, String updateTime,
			String updateTimeStr, String beyondTime, String showLevel, String flag, String location,
			String createTimeStr) {
		this.orderType = orderType;
		this.orderColumns = orderColumns;
		this.type = type;
		this.advertId = advertId;
		this.name = name;
		this.url = url;
		this.remark = remark;
		this.imageFile = imageFile;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.updateTimeStr = updateTimeStr;
		this.beyondTime = beyondTime;
		this.showLevel = showLevel;
		this.flag = flag;
		this.location = location;
		this.createTimeStr = createTimeStr;
	}

	public String getAdvertId() {
		return advertId;
	}

	public String getImageFile() {
		return imageFile;
	}
}
