// Stand-in for the AMap search SDK (com.amap.api.services.route.DriveStep): one step of a drive path,
// as map2d's DrivingRouteOverlay reads it (polyline, road, action, instruction).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

	private final List<LatLonPoint> polyline;
	private final String instruction;

	DriveStep(List<LatLonPoint> polyline, String instruction) {
		this.polyline = polyline;
		this.instruction = instruction;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	/** No named road: the stand-in's path is a straight line. */
	public String getRoad() {
		return "";
	}

	/** No turn. */
	public String getAction() {
		return "";
	}

	public String getInstruction() {
		return instruction;
	}
}
