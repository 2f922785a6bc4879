// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): a fix of the device, with
// the address, province and city Android's Geocoder gives for it, or a failed fix with a nonzero error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String address;
	private String province;
	private String city;
	private int errorCode;

	AMapLocation(Location fix, String address, String province, String city) {
		super(fix);
		this.address = address;
		this.province = province;
		this.city = city;
	}

	AMapLocation(int errorCode) {
		super("lbs");
		this.errorCode = errorCode;
	}

	/** 0 for a fix, nonzero when none could be had. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getAddress() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
