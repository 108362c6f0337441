// Stand-in for the AMap location library (device location service): options are taken and ignored,
// since the stand-in client always reports a single fix.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode { Battery_Saving }

	public void setLocationMode(AMapLocationMode m) {}
	public void setOnceLocation(boolean once) {}
	public void setInterval(long ms) {}
}
