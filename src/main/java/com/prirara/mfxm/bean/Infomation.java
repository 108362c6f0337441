/*
 * Holds a news article's fields as strings. The twenty-argument constructor sets them all by
 * position. Only the id, title, creation time text and browse count are readable, and
 * BeautyMessageAdapter uses the last three to draw a row.
 */
package com.prirara.mfxm.bean;

/** A beauty news article. */
public class Infomation {
	private String orderType;
	private String orderColumns;
	private String type;
	private String flag;
	private String createTime;
	private String updateTime;
	private String updateTimeStr;
	private String remark;
	private String informationId;
	private String title;
	private String summary;
	private String keywords;
	private String typeId;
	private String writer;
	private String source;
	private String imageFile;
	private String content;
	private String createTimeStr;
	/**
	 * Kept as a String, so the list row concatenates it as received and no number format is
	 * applied.
	 */
	private String browseNums;
	private String location;

	/**
	 * Every parameter is a String, so the argument order is the only thing tying each value to its
	 * field.
	 */
	public Infomation(String orderType, String orderColumns, String type, String flag,
			String createTime, String updateTime, String updateTimeStr, String remark,
			String informationId, String title, String summary, String keywords, String typeId,
			String writer, String source, String imageFile, String content, String createTimeStr,
			String browseNums, String location) {
		this.orderType = orderType;
		this.orderColumns = orderColumns;
		this.type = type;
		this.flag = flag;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.updateTimeStr = updateTimeStr;
		this.remark = remark;
		this.informationId = informationId;
		this.title = title;
		this.summary = summary;
		this.keywords = keywords;
		this.typeId = typeId;
		this.writer = writer;
		this.source = source;
		this.imageFile = imageFile;
		this.content = content;
		this.createTimeStr = createTimeStr;
		this.browseNums = browseNums;
		this.location = location;
	}

	public String getInformationId() {
		return informationId;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getBrowseNums() {
		return browseNums;
	}
}
