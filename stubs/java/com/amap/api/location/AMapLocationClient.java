// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): the device. Once
// started it reports, on the main thread at the option's interval, the fix Android's LocationManager
// has (the newest of GPS and network; a failed fix, with a nonzero error code, while there is none), with the address from Android's
// Geocoder when the option asks for it.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

	private static final int NO_FIX = 1;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			Location fix = lastFix();
			if (listener != null) {
				// without a fix the report is a failed one: an error code, 0.0, 0.0 and no address
				listener.onLocationChanged(fix == null ? new AMapLocation(NO_FIX) : withAddress(fix));
			}
			handler.postDelayed(this, option.getInterval());
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	private Location lastFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location fix;
			try {
				// Only cached fixes are read and none is ever requested, so without an earlier fix
				// on the device every report fails; AMap's client instead locates actively, by
				// GPS, Wi-Fi and cell.
				fix = manager.getLastKnownLocation(provider);
			} catch (RuntimeException e) {
				fix = null;
			}
			if (fix != null && (best == null || fix.getTime() > best.getTime())) {
				best = fix;
			}
		}
		return best;
	}

	private AMapLocation withAddress(Location fix) {
		String address = null, province = null, city = null;
		if (option.isNeedAddress() && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
					province = a.getAdminArea();
					city = a.getLocality();
				}
			} catch (Exception e) {
				// no address for this fix
			}
		}
		return new AMapLocation(fix, address, province, city);
	}
}
