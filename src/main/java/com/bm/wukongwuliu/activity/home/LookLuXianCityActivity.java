/*
 * Shows a driving route between two city names passed in the intent as "startCity" and "endCity".
 * Each name is turned into coordinates by an asynchronous input-tip lookup, one after the other.
 * The start lookup's callback stores its point and starts the end lookup, and the end lookup's
 * callback starts a shortest-distance drive route search. The route callback clears the map and
 * draws the first returned path, zoomed to fit. The differentiate field tells the tip callback
 * which of the two points it is handling, and the MapView gets each lifecycle call forwarded.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;

import java.util.List;

/**
 * Many map and search listener interfaces are implemented, but only the input-tip, drive-route and
 * back-click callbacks do any work; the rest are empty or return fixed values.
 */
public class LookLuXianCityActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener,
		View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
		RouteSearch.OnRouteSearchListener {

	private MapView mapView;
	private AMap aMap;
	private TextView titleText;

	/**
	 * Read once in onCreate and used as the keywords of the two tip lookups.
	 */
	private String startCity, endCity;

	private ProgressDialog progDialog = null;// 搜索时进度条

	private DriveRouteResult driveRouteResult;

	private RouteSearch routeSearch;

	/**
	 * 0 while the start point is looked up, 1 while the end point is, and 3 once both are known
	 * and the route search has been started.
	 */
	private int differentiate = 0;// 标志是第一个点还是第二个点

	/**
	 * Filled by the first tip callback and read only when the second callback builds the start
	 * LatLonPoint.
	 */
	private double startLongitude;
	private double startLatitude;

	private double endLongitude;
	private double endLatitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luxian_city);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is called in
		// initViews; the lifecycle overrides below forward onResume, onPause, onSaveInstanceState
		// and onDestroy the same way.
		mapView.onCreate(savedInstanceState);
		startCity = getIntent().getStringExtra("startCity");
		endCity = getIntent().getStringExtra("endCity");
		initViews();
		SetLinsener();
		// Starts the chain; the end city is looked up only from inside the start lookup's
		// callback.
		getLongitudeLatitude(startCity);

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

	/**
	 * 获取经纬度
	 * 
	 * @param city
	 *            获得的城市名
	 */
	private void getLongitudeLatitude(String city) {
		showProgressDialog();
		// The city name is the keyword and the second argument is left empty; the reply arrives in
		// onGetInputtips.
		InputtipsQuery inputquery = new InputtipsQuery(city, "");
		Inputtips inputTips = new Inputtips(this, inputquery);
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.local_look_luxiang));
		// The null check keeps the map and its listeners from being set up twice if initViews runs
		// again.
		if (aMap == null) {
			aMap = mapView.getMap();
			registerListener();
		}
		/** 路线搜索 **/
		routeSearch = new RouteSearch(this);
		// Route results arrive in onDriveRouteSearched through this listener.
		routeSearch.setRouteSearchListener(this);

	}

	/**
	 * 注册监听函数。
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {

	}

	/**
	 * POI详情查询回调方法
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rcode) {

	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// One dialog is reused for both lookups; the second call only shows it again. It is
		// dismissed when the route reply arrives or when a lookup finds nothing usable.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索:");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 输入提示回调方法
	 */
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// Code 0 is the success path. Codes 27 and 32 each show their own toast, and any other
		// code shows it in the message; none of these starts another lookup.
		if (rCode == 0) {// 正确返回
			// With more than two tips the second tip is used, otherwise the first. An empty list
			// or a chosen tip without a point ends the lookup with a message.
			if (tipList == null || tipList.isEmpty()
					|| tipList.get(tipList.size() > 2 ? 1 : 0).getPoint() == null) {
				dissmissProgressDialog();
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
				return;
			}
			// This uses the same index rule as the check above, so the chosen tip's point is known
			// to be non-null here; with 3 tips index 1 is read, with 2 tips index 0.
			if (tipList.size() > 2) {
				if (differentiate == 0) {
					startLongitude = tipList.get(1).getPoint().getLongitude();
					startLatitude = tipList.get(1).getPoint().getLatitude();
					differentiate = 1;
					getLongitudeLatitude(endCity);
				} else {
					endLongitude = tipList.get(1).getPoint().getLongitude();
					endLatitude = tipList.get(1).getPoint().getLatitude();
					differentiate = 3;
					// LatLonPoint takes latitude first and longitude second, so the stored pairs
					// are passed in that order.
					LatLonPoint startPoint = new LatLonPoint(startLatitude,
							startLongitude);
					LatLonPoint endPoint = new LatLonPoint(endLatitude,
							endLongitude);
					searchRouteResult(startPoint, endPoint);
				}

			} else {
				if (differentiate == 0) {
					startLongitude = tipList.get(0).getPoint().getLongitude();
					startLatitude = tipList.get(0).getPoint().getLatitude();
					differentiate = 1;
					getLongitudeLatitude(endCity);
				} else {
					endLongitude = tipList.get(0).getPoint().getLongitude();
					endLatitude = tipList.get(0).getPoint().getLatitude();
					differentiate = 3;
					LatLonPoint startPoint = new LatLonPoint(startLatitude,
							startLongitude);
					LatLonPoint endPoint = new LatLonPoint(endLatitude,
							endLongitude);
					searchRouteResult(startPoint, endPoint);
				}

			}

		} else if (rCode == 27) {
			Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, "key验证无效！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Builds a driving query in shortest-distance mode with no via points, avoided areas or
		// avoided road. The result comes back asynchronously to onDriveRouteSearched.
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, RouteSearch.DrivingShortDistance, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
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

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves the click unconsumed, so the map's own marker click handling
		// still runs.
		return false;
	}

	/**
	 * 交通路线查询的监听
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	/**
	 * 驾驶路线查询的监听 进行前台的画线
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// The dialog is dismissed before the code is checked, so the spinner closes on every
		// outcome of the route search.
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				// Only the first of the returned paths is drawn.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				// 清理地图上的所有覆盖物
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				// removeFromMap runs before addToMap, and zoomToSpan then moves the camera so the
				// whole path fits on screen.
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				// Node markers and via-point markers are switched off after the overlay has been
				// added.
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
			Toast.makeText(this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 步行路线的监听
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

	}

}
