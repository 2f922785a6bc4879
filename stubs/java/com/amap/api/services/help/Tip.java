// Stand-in for the AMap search SDK (com.amap.api.services.help.Tip): one input tip and its point.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

	private final LatLonPoint point;

	Tip(LatLonPoint point) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
