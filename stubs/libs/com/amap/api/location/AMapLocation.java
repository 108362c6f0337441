// Stand-in for the AMap location library (device location service): a fix as the listener receives it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	/**
	 * Never set here; a real fix carries the looked-up address.
	 */
	private String province = "", city = "", district = "", address = "";
	private int errorCode;

	public AMapLocation(Location l) {
		super(l);
	}

	public int getErrorCode() { return errorCode; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getAddress() { return address; }
}
