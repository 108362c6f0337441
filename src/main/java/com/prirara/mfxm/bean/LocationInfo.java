/*
 * Holds a place's province, district, longitude and latitude as strings. Implementing Serializable
 * lets an instance travel in an Intent extra or a Bundle.
 */
package com.prirara.mfxm.bean;

import java.io.Serializable;

/** A place: province (or city), district and coordinates as text. */
public class LocationInfo implements Serializable {
	private String province;
	private String district;
	private String longitude;
	private String latitude;

	/**
	 * Leaves all four fields null.
	 */
	public LocationInfo() {
	}

	public LocationInfo(String province, String district, String longitude, String latitude) {
		this.province = province;
		this.district = district;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
