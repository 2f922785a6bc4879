/*
 * Shows same-city freight listings as markers on a 2D AMap map, with filters for city, vehicle
 * type, vehicle length and price order. onCreate reads the filters from the launching Intent and
 * starts the city and vehicle-type requests. It then loads listings through initData. Each network
 * reply comes back through onGetResult, which dispatches on the request code. Listing replies fill
 * dituData and redraw every marker. Type and length replies rebuild the two filter columns through
 * initCarType. The flags flag, flagCarType and click keep at most one filter panel open, and
 * remember a panel that was asked for before its data had arrived. A marker's index into dituData
 * is stored on the marker, so later taps can find the matching listing.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bm.wukongwuliu.Constant.ConstantValue;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LocalCarTypeReponse;
import com.bm.wukongwuliu.Response.LocalGoodsDituResponse;
import com.bm.wukongwuliu.Response.LocalProvinceponse;
import com.bm.wukongwuliu.Response.LocaltionResponse;
import com.bm.wukongwuliu.activity.home.bean.Country;
import com.bm.wukongwuliu.adapter.FeiLeiAdapter;
import com.bm.wukongwuliu.adapter.PopupAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalCarType;
import com.bm.wukongwuliu.bean.LocalGoodsDitu;
import com.bm.wukongwuliu.bean.LocalProvinceData;
import com.bm.wukongwuliu.httputil.NetUtil;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.PromptManager;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.ViewPages;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图
 */
public class LocalMarkerActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
		AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {
	private MapView mapView;
	private AMap aMap;
	private TextView titleText;// 标题
	/**
	 * True while the city panel `two` is shown. Every branch that hides `two` resets it, so the
	 * next luxianLL tap opens the panel again.
	 */
	private boolean flag = false;// 标记
	private RelativeLayout gameLinearLayout;
	private ViewPages gamePageTwo;
	private List<View> viewPagerViews;
	private LinearLayout two;
	private LinearLayout luxianLL;
	private TextView textRight;
	private Marker marker2;
	private LinearLayout show_feilei_msg;// 类型显示
	private ListView cartypeOne;
	private ListView cartypeTwo;
	/**
	 * True while the two-column vehicle-type panel is shown. Opening the city, length or price
	 * filter clears it first, so only one panel is open at a time.
	 */
	private boolean flagCarType = false;// 标记
	private FeiLeiAdapter cartypesAdapter;
	private FeiLeiAdapter sitsAdapter;
	private LinearLayout tiaojian;
	private ListView show_city;
	/**
	 * Scratch list reused by both popup menus. It is cleared and refilled before each showMenu
	 * call, and the popup's click handler reads the same list back.
	 */
	private List<String> beans = new ArrayList<String>();
	private List<Country> list_cartype = new ArrayList<Country>();
	private List<String> cartypes = new ArrayList<String>();
	private List<String> sits = new ArrayList<String>();
	/**
	 * Request codes passed to each Params and compared in onGetResult to tell the four replies
	 * apart. They must stay distinct from one another.
	 */
	private int getcode = 3000;// 数据标识
	private int getprovice = 3001;// 数据标识
	private int getCarType = 3002;// 数据标识
	private int getCarLength = 3003;// 数据标识
	public String city = "";// 城市id
	public String cityName = "";// 城市名称
	public String pro = "";// 省ID
	public String carType = "";// 车型id
	public String carLength = "";// 车长
	private String carTypeName = "";// 车型名称
	private String carLengthName = "";// 车长名称
	/**
	 * Sort order sent on to the list screen: "1" is low to high, "2" is high to low, and empty is
	 * the default order. initViews and showMenu map it to the arrow icon.
	 */
	private String price = "";// 价格
	public int pageNumber = 1;
	/**
	 * Top-level vehicle types from the getCarType reply. Row p of cartypeOne maps to cart[p - 1],
	 * because row 0 is the added "不限" entry.
	 */
	private ArrayList<LocalCarType> cart = new ArrayList<LocalCarType>();
	/**
	 * Entries for the vehicle type in carParentType. It stays null until the first getProCarLength
	 * call, which swaps in a fresh list before the reply arrives.
	 */
	private ArrayList<LocalCarType> carl = null;
	/**
	 * One Intent shared by both navigations. Extras put on it earlier stay on it, so the detail
	 * screen also receives the filter extras if the list button ran first.
	 */
	private Intent intent = new Intent();
	private LatLng latlng = new LatLng(36.061, 103.834);
	/**
	 * Listings currently drawn on the map. Each marker's object is its index here, so the order
	 * must not change between drawing and a later marker tap.
	 */
	public ArrayList<LocalGoodsDitu> dituData = new ArrayList<LocalGoodsDitu>();
	/**
	 * Pending action for data that is still loading: "1" opens the city panel and "2" opens the
	 * type panel once the matching reply arrives. onGetResult then resets it to empty.
	 */
	private String click = "";// 选择条件
	private int tposition = 0;
	/**
	 * Row chosen in cartypeTwo, used as an index into carl. It also travels to and from the list
	 * screen as the "pos" extra.
	 */
	int posi = 0;
	/**
	 * dituData index of the last tapped marker. render and onInfoWindowClick read the listing at
	 * this index.
	 */
	int pos = 0;
	private MarkerOptions markerOption;
	private String locationLatitude;// 当前城市纬度
	private String locationLongitude;// 当前城市经度
	private LatLng location;// 当地位置
	private TextView meixuanTv;// 城市
	public TextView chexingTv;// 车型名称
	public TextView chechangTv;// 车型长度
	private ImageView priceImageMore;
	private TextView priceTv;
	public  String carParentType;//一级车型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ditu_view_local);
		// Any exception while reading extras is swallowed. Fields that were not read keep their
		// initialisers, and getStringExtra returns null for an absent key.
		try {
			city = getIntent().getStringExtra("city");
			pro = getIntent().getStringExtra("pro");
			cityName = getIntent().getStringExtra("cityName");
			carType = getIntent().getStringExtra("carType");
			carLength = getIntent().getStringExtra("carLength");
			price = getIntent().getStringExtra("price");
			carTypeName = getIntent().getStringExtra("carTypeName");
			carLengthName = getIntent().getStringExtra("carLengthName");
			posi = getIntent().getIntExtra("pos", 0);
			carParentType=getIntent().getStringExtra("carParentType");
		} catch (Exception e) {

		}
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before getMap is used in init(). The other lifecycle
		// overrides forward to it in the same way.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		initViews();
		// The city list and type list are fetched only when a network is present. Without them,
		// show_city and sitsAdapter stay null, and the filter taps in onClick retry the fetch
		// later.
		if (NetUtil.checkNetType(LocalMarkerActivity.this)) {
			getProCity();
			getProCarType();
		} else {
			PromptManager.showNoNetWork(LocalMarkerActivity.this);
		}
		SetLinsener();
		// init() assigns aMap, so it must run before the moveCamera call below and before any
		// reply reaches setLocation.
		init();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.pic)
				.showImageOnLoading(R.drawable.pic)
				.showImageForEmptyUri(R.drawable.pic).build();
		// Parses the cached coordinates; a cached value that Double.parseDouble cannot read throws
		// here. This value is replaced later by the position in the listings reply.
		location = new LatLng(Double.parseDouble(XDCacheJsonManager.getValue(
				this, "userinfo", "latitude", 0)), Double.parseDouble(XDCacheJsonManager.getValue(
				this, "userinfo", "longitude", 0)));
		
		// A cached latitude of "0.0" is treated as having no location. With no city passed in
		// either, the user is asked to pick one, the camera falls back to a wide view, and no
		// listings are requested.
		if("0.0".equals(XDCacheJsonManager.getValue(this, "userinfo",
							"latitude", 0)) && TextUtils.isEmpty(city) ) {
			showOneDialog(this, "请选择城市", "确定", "提示");
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(ConstantValue.BEIJING, 5));
		} else {

			initData();
		}

	}

	@Override
	protected void initViews() {
		priceImageMore = (ImageView) findViewById(R.id.priceImageMore);
		priceTv = (TextView) findViewById(R.id.priceTv);
		titleText = (TextView) findViewById(R.id.titleText);
		textRight = (TextView) findViewById(R.id.textRight);
		meixuanTv = (TextView) findViewById(R.id.meixuanTv);
		chechangTv = (TextView) findViewById(R.id.chechangTv);
		chexingTv = (TextView) findViewById(R.id.chexingTv);
		titleText.setText(getResources().getString(R.string.local_goods_title));
		textRight.setText(getResources().getString(R.string.longcar_liebiao));
		findViewById(R.id.rightLayout1).setVisibility(View.VISIBLE);
		findViewById(R.id.zaizhongLL).setVisibility(View.GONE);
		gameLinearLayout = (RelativeLayout) findViewById(R.id.page_linearLayout);
		two = (LinearLayout) findViewById(R.id.two);
		luxianLL = (LinearLayout) findViewById(R.id.luxianLL);
		tiaojian = (LinearLayout) findViewById(R.id.tiaojian);

		show_feilei_msg = (LinearLayout) findViewById(R.id.show_feilei_msg);

		cartypeOne = (ListView) findViewById(R.id.cartypeOne);
		cartypeTwo = (ListView) findViewById(R.id.cartypeTwo);

		if (!TextUtils.isEmpty(carTypeName)) {
			chexingTv.setText(carTypeName);
		}
		if (!TextUtils.isEmpty(carLengthName)) {
			chechangTv.setText(carLengthName);
		}
		if (!TextUtils.isEmpty(cityName)) {
			// The trailing "市" is dropped for display, so a cityName of "XX市" shows as "XX".
			meixuanTv.setText(cityName.replace("市", ""));
		}
		if (!TextUtils.isEmpty(price)) {
			// Any non-empty price other than "1" gets the down arrow, which matches "2" as set by
			// showMenu.
			if (price.equals("1")) {
				priceImageMore.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				priceTv.setCompoundDrawables(null, null, drawable, null);
			} else {
				priceImageMore.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				priceTv.setCompoundDrawables(null, null, drawable, null);
			}
		}
	}

	/**
	 * 初始化第一个View
	 *
	 */
	private void initPagesTwo(ArrayList<LocalProvinceData> date) {
		// Builds a one-page ViewPages hosting the city picker for the given province data. It runs
		// again on every successful city-list reply.
		viewPagerViews = new ArrayList<View>();
		View pageView = null;
		pageView = LayoutInflater.from(this).inflate(R.layout.view_luxian, null);
		// 第一个View
		ViewLocalEndMark viewpages = new ViewLocalEndMark(LocalMarkerActivity.this, pageView, 1, two, luxianLL, date);
		viewPagerViews.add(viewpages.view);
		// show_city becomes non-null here. onClick uses that to know the city data is loaded and
		// the panel can be toggled without a request.
		show_city = (ListView) pageView.findViewById(R.id.show_city);
		gamePageTwo = new ViewPages(LocalMarkerActivity.this, gameLinearLayout, viewPagerViews, 0);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.chexingLL).setOnClickListener(this);
		findViewById(R.id.chechangLL).setOnClickListener(this);
		findViewById(R.id.rightLayout1).setOnClickListener(this);
		findViewById(R.id.jiageLL).setOnClickListener(this);
		luxianLL.setOnClickListener(this);

		cartypeOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				cartypesAdapter.notifyDataSetChanged();
				sits.clear();
				// The loop runs its body at most once, for i == position. This skips a position
				// beyond the list.
				for (int i = 0; i < list_cartype.size(); i++) {
					if (position == i) {
						tposition = position;
						// Row 0 is the "不限" entry added by initCarType. Choosing it clears the
						// type, length and parent-type filters and reloads the listings.
						if (position == 0) {
							flagCarType = false;
							cartypeOne.setVisibility(View.GONE);
							cartypeTwo.setVisibility(View.GONE);
							chexingTv.setText("不限");
							chechangTv.setText("车长");
							carType = "";
							carLength = "";
							carParentType="";
							dituData.clear();
							initData();
						} else {
							// Rows above 0 are offset by one into cart. Row 2, for example,
							// selects cart[1].
							carParentType=cart.get(position - 1).id;
							// getProCarLength replaces carl with a new list before this loop reads
							// it. The length reply then rebuilds sits and both adapters through
							// initCarType.
							getProCarLength(carParentType);
							for (int j = 0; j < carl.size(); j++) {
								sits.add(carl.get(j).carlength);
							}
						}
						sitsAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		cartypeTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The chosen row indexes both sits and carl, because initCarType fills sits from
				// carl in the same order.
				posi = position;
				sitsAdapter.notifyDataSetChanged();
				cartypeOne.setVisibility(View.GONE);
				cartypeTwo.setVisibility(View.GONE);
				chexingTv.setText(sits.get(position));
				String chechang = chechangTv.getText().toString();
				// A specific length chosen earlier may not belong to the new type, so it is reset
				// to "不限" and the length filter is dropped.
				if (!chechang.equals("车长") && !chechang.equals("不限")) {
					chechangTv.setText("不限");
					carLength = "";
				}
				carType = carl.get(position).id;
				dituData.clear();
				initData();

			}
		});
	}

	@Override
	protected void initData() {
		// Builds the listing query from the current filters and sends it under getcode. The reply
		// is appended to dituData, so callers clear dituData first to avoid duplicate markers.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sameCity", "2");
		map.put("userIdentity", "2");
		String longitude = XDCacheJsonManager.getValue(this,
				"userinfo", "longitude", 0);
		String latitude = XDCacheJsonManager.getValue(this,
		"userinfo", "latitude", 0);
		// A cached "0.0" is sent as an empty value. Other values are parsed and re-printed through
		// Double, so "103.8340" goes out as "103.834".
		if ("0.0".equals(longitude)) {
			map.put("longitude", "");
		} else {
			map.put("longitude", Double.parseDouble(XDCacheJsonManager.getValue(
					this, "userinfo", "longitude", 0)) + "");
		}
		if ("0.0".equals(latitude)) {
			map.put("latitude", "");
		} else {
			map.put("latitude", Double.parseDouble(XDCacheJsonManager.getValue(
					this, "userinfo", "latitude", 0)) + "");
		}
		// Start and end are both set to the same province and city, which makes this a same-city
		// query.
		map.put("startProvince", pro);
		map.put("startCity", city);
		map.put("endProvince", pro);
		map.put("endCity", city);
		map.put("models", carType);
		map.put("carsLength", carLength);
		map.put("driverId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		Params params = new Params(LocalMarkerActivity.this,
				"http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/getMapModAction", map, true, true,
				2, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/getMapModAction");
	}

	/**
	 * 获取本城所有车型列表
	 */
	public void getProCarType() {
		// Requests the vehicle types for the current province and city. The reply under getCarType
		// rebuilds cart and starts a length request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("provinceId", pro);
		map.put("cityId", city);
		Params params = new Params(LocalMarkerActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCarList", map, false,
				false, 2, getCarType);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);

	}
	
	/**
	 * 获取本城所有车长列表
	 */
	private void getProCarLength(String Pid) {
		// A fresh list is made before the request. This way the getCarLength reply clears and
		// fills the list that the current carParentType belongs to.
		carl = new ArrayList<LocalCarType>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", Pid);
		Params params = new Params(LocalMarkerActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCarTypeList", map, false,
				true, 2, getCarLength);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCarList" );
	}
	/**
	 * 获取开通同城业务城市
	 */
	private void getProCity() {
		// Sends no parameters. The reply under getprovice builds the city page through
		// initPagesTwo.
		Params params = new Params(LocalMarkerActivity.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCityList", null, false,
				true, 1, getprovice);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameCityList" );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 城市选择
			case R.id.luxianLL:
				if (NetUtil.checkNetType(LocalMarkerActivity.this)) {
					// The city data has not arrived yet. click = "1" makes the reply open the
					// panel once initPagesTwo has run.
					if (show_city == null) {
						click = "1";
						getProCity();
					} else {
						if (!flag) {
							flag = true;
							two.setVisibility(View.VISIBLE);
							show_city.setVisibility(View.INVISIBLE);
						} else {
							flag = false;
							two.setVisibility(View.GONE);
						}
						// Opening or closing the city panel also closes the type panel, so the two
						// never show together.
						if (flagCarType) {
							flagCarType = false;
							show_feilei_msg.setVisibility(View.GONE);
							cartypeOne.setVisibility(View.GONE);
							cartypeTwo.setVisibility(View.GONE);
						}
					}
				} else {
					PromptManager.showNoNetWork(LocalMarkerActivity.this);
				}
				break;
			case R.id.chexingLL:
				if (NetUtil.checkNetType(LocalMarkerActivity.this)) {
					// A null sitsAdapter means initCarType has not run yet. The types are fetched
					// with click = "2" only when a city label is shown; otherwise a dialog asks
					// for a city.
					if (sitsAdapter == null) {
						if(!TextUtils.isEmpty(meixuanTv.getText().toString())) {
							click = "2";
							getProCarType();
						} else {
							showOneDialog(this, "请选择城市", "确定", "提示");
						}
					} else {
						if (flag) {
							flag = false;
							two.setVisibility(View.GONE);
						}
						// 配置车型
						sits.clear();
						sitsAdapter.notifyDataSetChanged();
						if (!flagCarType) {
							flagCarType = true;
							show_feilei_msg.setVisibility(View.VISIBLE);
							cartypeOne.setVisibility(View.VISIBLE);
							cartypeTwo.setVisibility(View.VISIBLE);
						} else {
							flagCarType = false;
							show_feilei_msg.setVisibility(View.GONE);
							cartypeOne.setVisibility(View.GONE);
							cartypeTwo.setVisibility(View.GONE);
						}
					}
				} else {
					PromptManager.showNoNetWork(LocalMarkerActivity.this);

				}

				break;
			// 车长选择
			case R.id.chechangLL:
				if (flag) {
					flag = false;
					two.setVisibility(View.GONE);
				}
				if (flagCarType) {
					flagCarType = false;
					show_feilei_msg.setVisibility(View.GONE);
					cartypeOne.setVisibility(View.GONE);
					cartypeTwo.setVisibility(View.GONE);
				}
				beans.clear();
				// The length menu needs a chosen type. "不限" and the "车型" placeholder both count as
				// none.
				if (chexingTv.getText().equals("不限")
						|| chexingTv.getText().equals("车型")) {
					showOneDialog(LocalMarkerActivity.this, "请先选择车型", "确定", "提示");
				} else {
					beans.add("不限");
					// The menu offers "不限" plus at most one length: the carl entry at posi,
					// suffixed with "米". The size check skips it when carl is null or shorter than
					// posi.
					if (carl != null && carl.size() > posi) {
						beans.add(carl.get(posi).carlength + "米");
					}

					showMenu(context, tiaojian, beans, "1");
				}
				break;
			// 价格选择
			case R.id.jiageLL:
				if (flag) {
					flag = false;
					two.setVisibility(View.GONE);
				}
				if (flagCarType) {
					flagCarType = false;
					show_feilei_msg.setVisibility(View.GONE);
					cartypeOne.setVisibility(View.GONE);
					cartypeTwo.setVisibility(View.GONE);
				}
				beans.clear();
				beans.add("默认排序");
				beans.add("价格从低到高");
				beans.add("价格从高到低");
				showMenu(context, tiaojian, beans, "3");
				break;
			case R.id.leftLayout:
				// Back first closes whichever panel is open, and finishes the activity only when
				// none is.
				if (two.getVisibility() == View.VISIBLE) {
					flag = false;
					two.setVisibility(View.GONE);
				} else if (cartypeOne.getVisibility() == View.VISIBLE) {
					show_feilei_msg.setVisibility(View.GONE);
					cartypeOne.setVisibility(View.GONE);
					cartypeTwo.setVisibility(View.GONE);
				} else if (cartypeTwo.getVisibility() == View.VISIBLE) {
					show_feilei_msg.setVisibility(View.GONE);
					cartypeOne.setVisibility(View.GONE);
					cartypeTwo.setVisibility(View.GONE);
				} else {
					finish();
				}
				break;
			case R.id.rightLayout1:
				// Hands every current filter, including the visible type and length labels, to the
				// list screen. This screen then finishes, so the two replace each other rather
				// than stack.
				intent.setClass(this, LocalGoodsActivity.class);
				intent.putExtra("flag", "mark");
				intent.putExtra("pos", posi);
				intent.putExtra("city", city);
				intent.putExtra("cityName", cityName);
				intent.putExtra("carType", carType);
				intent.putExtra("carLength", carLength);
				intent.putExtra("carTypeName", chexingTv.getText().toString());
				intent.putExtra("carLengthName", chechangTv.getText().toString());
				intent.putExtra("price", price);
				intent.putExtra("pro", pro);
				intent.putExtra("carParentType", carParentType);
				startActivity(intent);
				finish();
				break;
		}
	}

	/**
	 * 弹出筛选菜单，flag 为 "1" 时选车长，为 "3" 时选价格排序
	 */

	public void showMenu(Context context, View v, final List<String> beans,
						 final String flag) {
		/** 得到listview弹出框 **/
		final View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_list_my, null);
		// The popup is full-screen and focusable. Its background drawable is set so a touch
		// outside the list dismisses it.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets the popup handle every touch normally.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.zz_bg));
		final ListView listView = (ListView) contentView
				.findViewById(R.id.addcar_pop_list);
		PopupAdapter adapter = new PopupAdapter(context, beans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				popupWindow.dismiss();
				// flag "1" is the length menu: the row text becomes the label, and the number
				// becomes the carLength filter.
				if (flag.equals("1")) {
					chechangTv.setText(beans.get(position));
					if (position == 0) {
						carLength = "";
					} else {
						// Row 0 is "不限" and clears the filter. Other rows lose the "米" suffix, so
						// "4.2米" is sent as "4.2".
						carLength = beans.get(position).trim();
						if (carLength.contains("米")) {
							carLength = carLength.replaceAll("米", "");
						}
					}
					dituData.clear();
					initData();
				} else if (flag.equals("3")) {
					// Rows are matched by their text, not their position. Any row other than the
					// two price orders, here "默认排序", clears price and restores the neutral icon.
					if (beans.get(position).trim().equals("价格从低到高")) {
						price = "1";
						priceImageMore.setVisibility(View.VISIBLE);
						Drawable drawable = getResources().getDrawable(
								R.drawable.ic_arrow_up);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					} else if (beans.get(position).trim().equals("价格从高到低")) {
						price = "2";
						priceImageMore.setVisibility(View.VISIBLE);
						Drawable drawable = getResources().getDrawable(
								R.drawable.ic_arrow_down);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					} else {
						price = "";
						priceImageMore.setVisibility(View.GONE);
						Drawable drawable = getResources().getDrawable(
								R.drawable.more);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					}
					// Both menus reload from an empty dituData. This way initData's append
					// replaces the old markers instead of adding to them.
					dituData.clear();
					initData();
				}
			}
		});
		// Anchors the popup just below the filter bar with a 1-pixel vertical offset.
		popupWindow.showAsDropDown(v, 0, 1);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String string = (String) result;
				XDLogUtil.i(TAG, "LongGoodsResponse=======Goods=======" + string);
				Gson gson = new Gson();
				BaseResponse msg = gson.fromJson(string, BaseResponse.class);
				// The listing reply is parsed twice. It is read once as BaseResponse for the
				// status and once as LocaltionResponse for the position, which moves the camera
				// whether or not the query succeeded.
				LocaltionResponse loaResponse = gson.fromJson(string, LocaltionResponse.class);
				locationLatitude = loaResponse.userLoa.userLatitude;
				locationLongitude = loaResponse.userLoa.userLongitude;
				setLocation();
				if (!msg.isSuccess()) {
					// A "查询无数据" reply also hides the type panel. Every failed reply clears all
					// markers and shows the server message.
					if (msg.getMsg().contains("查询无数据")) {
						show_feilei_msg.setVisibility(View.GONE);
						cartypeOne.setVisibility(View.GONE);
						cartypeTwo.setVisibility(View.GONE);
					}
					if (aMap != null) {
						aMap.clear();
					}


					Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					LocalGoodsDituResponse mgResponse = gson.fromJson(
							string, LocalGoodsDituResponse.class);
					if (!mgResponse.isSuccess()) {
						Toast.makeText(this, mgResponse.getMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						show_feilei_msg.setVisibility(View.GONE);
						cartypeOne.setVisibility(View.GONE);
						cartypeTwo.setVisibility(View.GONE);
						// The reply is appended because callers have already cleared dituData. The
						// map is then cleared and every entry is redrawn, which keeps marker
						// indices equal to list indices.
						dituData.addAll(mgResponse.data);
						if (aMap != null) {
							aMap.clear();
							init(dituData);
						}

					}
				}
			}
		} else if (requestCode == getprovice) {
			if (result != null) {
				String string = (String) result;
				Gson gson = new Gson();
				BaseResponse msg = gson.fromJson(string, BaseResponse.class);
				if (msg.isSuccess()) {
					LocalProvinceponse provinceResponse = gson.fromJson(
							string, LocalProvinceponse.class);
					if (provinceResponse.isSuccess()) {
						initPagesTwo(provinceResponse.data);
						// Finishes a city tap that arrived before the data: click "1" toggles the
						// panel just as onClick would have. click is then reset, so later replies
						// do nothing extra.
						if (!TextUtils.isEmpty(click)) {
							if (click.equals("1")) {
								if (!flag) {
									flag = true;
									two.setVisibility(View.VISIBLE);
									show_city.setVisibility(View.INVISIBLE);
								} else {
									flag = false;
									two.setVisibility(View.GONE);
								}
								if (flagCarType) {
									flagCarType = false;
									show_feilei_msg.setVisibility(View.GONE);
									cartypeOne.setVisibility(View.GONE);
									cartypeTwo.setVisibility(View.GONE);
								}
							}
							click = "";
						}
					}
				}
			}
		} else if (requestCode == getCarType) {
			if (result != null) {
				String string = (String) result;
				XDLogUtil.i(TAG, "LocalCarTypeeponse=======getCarType=======" + string);
				Gson gson = new Gson();
				BaseResponse msg = gson.fromJson(string, BaseResponse.class);
				if (msg.isSuccess()) {
					LocalCarTypeReponse carTypeResponse = gson
							.fromJson(string, LocalCarTypeReponse.class);
					if (carTypeResponse.isSuccess()) {
						cart.clear();
						cart.addAll(carTypeResponse.data);
						// With no parent type passed in, the first type in the reply becomes the
						// default. Its lengths are then requested.
						if(TextUtils.isEmpty(carParentType)) {
							carParentType=carTypeResponse.data.get(0).id;
						}
						getProCarLength(carParentType);// 查询该车型的车长列表
						// initCarType runs right after getProCarLength has swapped in an empty
						// carl. sitsAdapter therefore exists at once, and the second column fills
						// when the length reply arrives.
						initCarType(cart,carl);
						// Finishes a type tap that arrived before the data, in the same way as the
						// city case above.
						if (!TextUtils.isEmpty(click)) {
							if (click.equals("2")) {
								if (flag) {
									flag = false;
									two.setVisibility(View.GONE);
								}
								// 配置车型
								sits.clear();
								sitsAdapter.notifyDataSetChanged();
								if (!flagCarType) {
									flagCarType = true;
									show_feilei_msg.setVisibility(View.VISIBLE);
									cartypeOne.setVisibility(View.VISIBLE);
									cartypeTwo.setVisibility(View.VISIBLE);
								} else {
									flagCarType = false;
									show_feilei_msg.setVisibility(View.GONE);
									cartypeOne.setVisibility(View.GONE);
									cartypeTwo.setVisibility(View.GONE);
								}

							}
							click = "";
						}
					}
				}
			}
		} else if (requestCode == getCarLength) {
			if (result != null) {
				String string = (String) result;
				XDLogUtil.i(TAG, "getCarLengtheponse=======getCarLength=======" + string);
				Gson gson = new Gson();
				BaseResponse msg = gson.fromJson(string, BaseResponse.class);
				// carl is emptied even when the reply fails, so a failed length query leaves the
				// second column empty.
				carl.clear();
				if (msg.isSuccess()) {
					LocalCarTypeReponse carTypeResponse = gson
							.fromJson(string, LocalCarTypeReponse.class);
					if (carTypeResponse.isSuccess()) {
						carl.addAll(carTypeResponse.data);
						initCarType(cart,carl);
					}
				}
			}
		}
		// Every request code is also passed to the base class after the local handling.
		super.onGetResult(result, iError, requestCode);
	}

	/**
	 * Rebuilds both filter columns from the current lists. The first column is "不限" followed by
	 * each type's carmodel, so two types give three rows. The second column lists carmodel from
	 * carl. New adapters are created each time, and the onClick checks rely on sitsAdapter
	 * becoming non-null here.
	 */
	private void initCarType(ArrayList<LocalCarType> cart,ArrayList<LocalCarType> carl) {
		list_cartype.clear();
		cartypes.clear();
		sits.clear();
		for (int i = 0; i < cart.size() + 1; i++) {
			Country country = new Country();
			if (i == 0) {
				country.name = "不限";
			} else {
				country.name = cart.get(i - 1).carmodel;
				// Every type row gets the same length list, the one for carParentType.
				for(int j= 0;j < carl.size();j++) {
					country.str.add(carl.get(j).carlength);
				}				
			}
			list_cartype.add(country);
		}
		for (int i = 0; i < list_cartype.size(); i++) {
			cartypes.add(list_cartype.get(i).name);
		}
		cartypesAdapter = new FeiLeiAdapter(context,
				cartypes);
		cartypeOne.setAdapter(cartypesAdapter);
		for(int i = 0;i<carl.size();i++){
			sits.add(carl.get(i).carmodel);
		}
		sitsAdapter = new FeiLeiAdapter(context,
				sits);
		cartypeTwo.setAdapter(sitsAdapter);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The map is fetched and set up only once. Later calls leave the existing aMap and its
		// camera alone.
		if (aMap == null) {
			aMap = mapView.getMap();
			// Starting camera only. onCreate or setLocation moves it again once the cached or
			// returned location is known.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					ConstantValue.XINJIANG, 11));// 地图的缩放比例
			setUpMap();
		}
	}

	/**
	 * Draws one marker per listing and passes its list index as a string. onMarkerClick turns that
	 * index back into pos.
	 */
	private void init(ArrayList<LocalGoodsDitu> dituData) {
		for (int i = 0; i < dituData.size(); i++) {
			View view = View.inflate(this, R.layout.view_day, null);
			ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
			iv_marker.setImageDrawable(getResources().getDrawable(R.drawable.poi_marker_pressed));
			Bitmap bitmap = convertViewToBitmap(view);
			// Every "省" and "市" is removed from both ends. A start of "A省B市" and an end of "C市"
			// give the title "AB-C".
			String title = dituData.get(i).startAddr.replace("省", "").replace("市", "") + "-" + dituData.get(i).endAddr.replace("省", "").replace("市", "");
			String remart = dituData.get(i).longGoodType + " " + dituData.get(i).carModel;
			// Listings with an empty latitude get no marker but keep their index, so the other
			// markers still match dituData.
			if(!TextUtils.isEmpty(dituData.get(i).latitude))
				drawMarkerOnMap(new LatLng(Double.parseDouble(dituData.get(i).latitude), Double.parseDouble(dituData.get(i).longitude)), bitmap, i + "", title, remart);
		}
	}

	/**
	 * Uses the location returned with the listings: zoom 12 on that point, or the wide fallback
	 * view when either coordinate is empty.
	 */
	private void setLocation() {
		if (!TextUtils.isEmpty(locationLatitude)
				&& !TextUtils.isEmpty(locationLongitude)) {
			location = new LatLng(Double.parseDouble(locationLatitude),
					Double.parseDouble(locationLongitude));
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(location, 12));
		} else {
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(ConstantValue.BEIJING, 5));
		}
	}

	/**
	 * 在地图上添加marker
	 */
	private Marker drawMarkerOnMap(LatLng point, Bitmap markerIcon, String i, String title, String remart) {
		Marker marker = null;
		// Returns null without drawing when the map or the point is missing. The anchor (0.5, 1)
		// puts the icon's bottom centre on the point.
		if (aMap != null && point != null) {
			// 添加Marker显示定位位置
			marker = aMap
					.addMarker(new MarkerOptions()
							.anchor(0.5f, 1)
							.position(point)
							.title(title)
							.snippet(remart)
							.period(Integer.parseInt(i))
							.icon(BitmapDescriptorFactory
									.fromBitmap(markerIcon)));
			marker.setObject(i);
		}
		return marker;
	}

	/**
	 * 获取View转Bitmap
	 */

	public static Bitmap convertViewToBitmap(View view) {
		// Measuring with UNSPECIFIED lets the view take its natural size. It is then laid out at
		// the origin so the drawing cache has content.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// The result is the view's own drawing cache, not a separate copy.
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}


	/**
	 * Routes every map callback to this activity and turns on the zoom buttons. It is called only
	 * from init().
	 */
	private void setUpMap() {
		aMap.setOnMapClickListener(this);// 对amap添加地图点击监听器
		aMap.setOnMarkerDragListener(this);// 对amap添加marker拖拽监听器
		aMap.setOnMapLoadedListener(this);// 对amap添加地图加载监听器
		aMap.setOnMarkerClickListener(this);// 对amap添加点击marker监听器
		aMap.setOnInfoWindowClickListener(this);// 对amap添加Info窗口点击监听器
		aMap.setInfoWindowAdapter(this);// 对amap添加Info窗口适配器
		aMap.getUiSettings().setZoomControlsEnabled(true);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		click = "";
		// click is cleared so no pending panel action outlives the activity.
		mapView.onDestroy();
	}


	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping empty map closes the info window of each marker now on screen.
		for (int i = 0; i < aMap.getMapScreenMarkers().size(); i++) {
			aMap.getMapScreenMarkers().get(i).hideInfoWindow();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		String markerId = marker.getId().replace("Marker", "");
		// Stores the listing index set in drawMarkerOnMap. The info window rendered next reads its
		// data through pos.
		pos = Integer.parseInt((String) marker.getObject());
		if (marker.equals(marker2) && aMap != null) {
			jumpPoint(marker);
		}
		// Returning false keeps the map's default marker-tap behaviour, which shows the info
		// window.
		return false;
	}

	/**
	 * Animates the marker from a point 100 screen pixels above the fixed point XIAN down onto it.
	 * The animation lasts 1500 ms and uses a bounce curve.
	 */
	public void jumpPoint(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(ConstantValue.XIAN);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// t is the bounce-curved fraction of 1500 ms. At t = 0 the marker is at
				// startLatLng, and at t = 1 it is at XIAN.
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * ConstantValue.XIAN.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * ConstantValue.XIAN.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();
				// Reposts about every 16 ms until t reaches 1.0, which is roughly one frame each
				// time.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Opens the detail screen for the listing at pos, the index stored by the last marker tap.
		String id = dituData.get(pos).id;
		intent.setClass(this, LocalGoodsInfoActivity.class);
		intent.putExtra("flag", "1");
		intent.putExtra("goodId", id);
		startActivity(intent);
	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	@Override
	public void onMapLoaded() {
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(ConstantValue.XIAN)
				.include(ConstantValue.CHENGDU)
				.include(latlng)
				.include(ConstantValue.ZHENGZHOU)
				.include(ConstantValue.BEIJING).build();
	}

	@Override
	public View getInfoContents(Marker arg0) {
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		render(arg0, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		// Both info-window callbacks inflate their own layout and fill it through render.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);

		render(arg0, infoWindow);
		return infoWindow;
	}

	/**
	 * Fills an info-window view. The date, avatar and user type come from dituData at pos, while
	 * the title and snippet come from the marker itself.
	 */
	public void render(Marker marker, View view) {
		ImageView icon = ((ImageView) view.findViewById(R.id.badge));
		TextView dateTv = (TextView) view.findViewById(R.id.dateTv);
		String date = dituData.get(pos).loadingTime;
		dateTv.setText(date);
		String userType = dituData.get(pos).userType;// 1 为个人 其他为企业
		String image = dituData.get(pos).image;// 用户头像
		// userType "1" shows the personal placeholder and loads the avatar. Any other non-empty
		// value uses the company placeholder. An empty value shows the personal placeholder
		// without loading an image.
		if (!TextUtils.isEmpty(userType)) {
			if (userType.equals("1")) {// 个人
				icon.setImageResource(R.drawable.person_goods);
				ImageLoader.getInstance().displayImage(image, icon,
						Options.GetGoodsUserGeRenFaceoption());
			} else {// 企业
				icon.setImageResource(R.drawable.firm_goods);
				ImageLoader.getInstance().displayImage(image, icon,
						Options.GetGoodUserQiYeFaceoption());
			}
		} else {// 头像
			icon.setImageResource(R.drawable.person_goods);
		}

		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		// Titles and snippets are drawn in gray at size 15. A null value leaves the text empty.
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
					titleText.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);

		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
					snippetText.length(), 0);
			snippetUi.setTextSize(15);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
	}
}
