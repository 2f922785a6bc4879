// Stand-in for the AMap search SDK (com.amap.api.services.route.RouteSearch): AMap's server cannot be
// had here. A drive route is one straight step from the start to the target, with its great-circle
// length, answered on the main thread with code 0 whatever the mode.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {

	public static final int DrivingShortDistance = 2;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			// Mode, waypoints, avoid areas and avoid road are ignored, though AMap's route search
			// honours them.
			this.fromAndTo = fromAndTo;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		float[] metres = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), metres);
		// Straight-line length, where AMap measures along roads: 1234 m becomes 直行1.2公里到达终点.
		String instruction = String.format("直行%.1f公里到达终点", metres[0] / 1000f);
		List<DriveStep> steps = new ArrayList<DriveStep>();
		steps.add(new DriveStep(Arrays.asList(from, to), instruction));
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(steps, metres[0]));
		final DriveRouteResult result = new DriveRouteResult(paths, from, to);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(result, 0);
				}
			}
		});
	}
}
