/*
 * Finds and draws a driving route between two points. onCreate reads the four coordinates, each
 * defaulting to 0 when absent; initViews takes the map and registers this activity as the route
 * listener; and initData starts an asynchronous driving query while a spinner is shown. The route
 * library calls onDriveRouteSearched back, which hides the spinner and either draws the first path
 * or toasts a message picked by the result code. The activity forwards its lifecycle calls to the
 * MapView so the map follows the screen's state.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

/**
 * Draws the driving route between the start and end points given as double extras
 * (startLongitude, startLatitude, endLongitude, endLatitude).
 */
public class LookLuXianInfoActivity extends BaseActivity implements
		View.OnClickListener, RouteSearch.OnRouteSearchListener {

	private MapView mapView;
	private AMap aMap;
	private TextView titleText;

	private ProgressDialog progDialog = null;// 搜索时进度条

	private RouteSearch routeSearch;

	private double startLongitude;
	private double startLatitude;

	private double endLongitude;
	private double endLatitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luxian_info);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets the saved state here, before initViews asks it for the map.
		mapView.onCreate(savedInstanceState);
		startLongitude = getIntent().getDoubleExtra("startLongitude", 0);
		startLatitude = getIntent().getDoubleExtra("startLatitude", 0);
		endLongitude = getIntent().getDoubleExtra("endLongitude", 0);
		endLatitude = getIntent().getDoubleExtra("endLatitude", 0);
		initViews();
		SetLinsener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.local_look_luxiang));
		// Fetches the map only once, so repeated initViews calls reuse the same instance.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		/** 路线搜索 **/
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// LatLonPoint takes latitude first, then longitude.
		searchRouteResult(new LatLonPoint(startLatitude, startLongitude),
				new LatLonPoint(endLatitude, endLongitude));
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Shows the spinner before the query so it stays up until the result callback dismisses
		// it.
		showProgressDialog();
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// Asks for the shortest-distance driving strategy with no waypoints, no areas to avoid and
		// an empty avoid-road string.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, RouteSearch.DrivingShortDistance, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	}

	private void showProgressDialog() {
		// Reuses one dialog across searches and reconfigures it each time before showing it.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// Cancelable, so the user can dismiss the spinner with back; the query keeps running, and
		// its callback still dismisses the dialog and draws the route.
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索:");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Only driving queries are issued here, so the bus and walk callbacks have nothing to do.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	/**
	 * 驾驶路线查询的监听 进行前台的画线
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		// rCode 0 is the only case treated as success; 27 and 32 get their own toasts, and any
		// other code is shown inside the message.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				DrivePath drivePath = result.getPaths().get(0);
				// Because every overlay is cleared, a second result replaces an earlier route
				// rather than piling on top of it.
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				// Fits the camera to the whole route's bounds once it is on the map.
				drivingRouteOverlay.zoomToSpan();
				drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
				drivingRouteOverlay.setThroughPointIconVisibility(false);
			} else {
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, "key验证无效！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

}
