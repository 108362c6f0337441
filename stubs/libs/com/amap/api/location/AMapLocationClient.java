// Stand-in for the AMap location library (device location service): startLocation reports one fix
// taken from Android's LocationManager last known location (GPS, else network), nothing when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Context context;
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener l) { listener = l; }
	/**
	 * The option is dropped; the real client applies its mode, interval and one-shot settings.
	 */
	public void setLocationOption(AMapLocationClientOption o) {}

	public void startLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location l = null;
		try {
			l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null) l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		if (l == null || listener == null) return;
		final AMapLocation fix = new AMapLocation(l);
		final AMapLocationListener target = listener;
		new Handler(Looper.getMainLooper()).post(() -> target.onLocationChanged(fix));
	}
}
