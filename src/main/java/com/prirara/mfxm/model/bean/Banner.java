/*
 * Holds a banner row as strings with a getter and setter per field, so an instance starts empty
 * and is filled one field at a time.
 */
package com.prirara.mfxm.model.bean;

/** A row of the banner table. */
public class Banner {
	private String id;
	private String name;
	private String url;
	private String uploadTime;
	private String linkType;
	private String linkUrl;

	/**
	 * All fields start null until their setters are called.
	 */
	public Banner() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
