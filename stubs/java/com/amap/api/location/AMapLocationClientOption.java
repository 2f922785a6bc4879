// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): how
// AMapLocationClient reports. Wi-Fi scanning and mock fixes are not told apart here: the fix is
// what Android's LocationManager has.
package com.amap.api.location;

public class AMapLocationClientOption {

	/** Hight_Accuracy, the one mode here: the newest fix of GPS and network. */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private boolean needAddress = true;
	private long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		// The mode is ignored; in the AMap SDK it selects battery-saving, device-only or
		// high-accuracy location.
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean need) {
		needAddress = need;
		return this;
	}

	boolean isNeedAddress() {
		return needAddress;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean scan) {
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean enable) {
		return this;
	}

	public AMapLocationClientOption setInterval(long millis) {
		interval = millis;
		return this;
	}

	long getInterval() {
		return interval;
	}
}
