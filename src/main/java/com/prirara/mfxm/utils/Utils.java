/*
 * Formats a location result as one line: null for no result, a fixed failure text for any nonzero
 * error code, otherwise the address parts followed by longitude and latitude.
 */
package com.prirara.mfxm.utils;

import com.amap.api.location.AMapLocation;

public class Utils {
	/** 定位结果的显示文字 */
	public static String getLocationStr(AMapLocation location) {
		if (location == null) {
			return null;
		}
		if (location.getErrorCode() != 0) {
			return "定位失败";
		}
		return location.getProvince() + location.getCity() + location.getDistrict() + location.getAddress()
				+ " 经度:" + location.getLongitude() + " 纬度:" + location.getLatitude();
	}
}
