/*
 * Shows long-distance goods as markers on an AMap map and lets the user filter them by route,
 * vehicle type, length, load and price order. onCreate reads the current filters from the
 * launching Intent, builds the views, then sends the goods query and the province query. Both
 * answers come back through onGetResult, routed by request code. Each filter change clears
 * dituData and reruns initData, whose answer moves the camera and redraws every marker from
 * dituData, each marker tagged with its list index. That index, kept in pos by onMarkerClick, is
 * what the info window and the detail screen read, so markers and dituData must stay in the same
 * order.
 */
package com.bm.wukongwuliu.activity.home;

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
import android.widget.GridView;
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
import com.amap.api.services.core.LatLonPoint;
import com.bm.wukongwuliu.Constant.ConstantValue;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LocaltionResponse;
import com.bm.wukongwuliu.Response.LongGoodsDituResponse;
import com.bm.wukongwuliu.Response.ProvinceResponse;
import com.bm.wukongwuliu.adapter.MyDialogAdapter;
import com.bm.wukongwuliu.adapter.PopupAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongGoodsDitu;
import com.bm.wukongwuliu.bean.Province;
import com.bm.wukongwuliu.httputil.NetUtil;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.PromptManager;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.ViewPages;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for map, marker, info-window and view clicks, and as the info-window
 * adapter, so all these callbacks share the fields below.
 */
public class MarkerActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener {

	/**
	 * Assigned once by init(). setLocation uses it without a null check, so init() must already
	 * have run when a goods answer arrives.
	 */
	private AMap aMap;
	private MapView mapView;
	private MarkerOptions markerOption;
	public TextView startTv; // 起始城市
	public TextView endTv; // 终点城市
	public TextView meixuanTv; // 没有选中城市
	private RelativeLayout gameLinearLayout; // 线路选择
	public ViewPages gamePageTwo; // 线路选择
	private LinearLayout two;
	private LinearLayout luxianLL;
	private LinearLayout tiaojian;
	private LinearLayout xuanleLL; // 选了城市的
	private List<View> viewPagerViews;
	/**
	 * Tracks whether the route panel two is shown; every path in this class that shows or hides
	 * two also updates this flag.
	 */
	private boolean flag = false;

    private TextView titleText, textRight;

	/**
	 * Options of the popup being built. It is refilled before each showMenu or showGridMenu call
	 * and passed by reference to that popup's adapter and click handler.
	 */
	private ArrayList<String> beans = new ArrayList<String>(); // 条件

	private static TextView chexingTv; // 车型
	private static TextView chechangTv; // 车长
	private static TextView zaizhongTv; // 载重
	private ImageView priceImageMore;
	private TextView priceTv;

	/**
	 * Request codes passed with each Params; onGetResult compares them to tell the goods, province
	 * and city answers apart.
	 */
	private int getcode = 2000;
	private int getprovice = 2001;
	private int getcity = 2002;
	public String startPro = ""; // 起始省
	public String startCity = ""; // 起始市
	public String endPro = ""; // 结束省
	public String endCity = ""; // 结束市

	private String carType = ""; // 车型
	private String carLength = ""; // 车长
	private String carWeight = ""; // 载重
	private String carTypeName = ""; // 车型
	private String carLengthName = ""; // 车长
	private String carWeightName = ""; // 载重
    public String cityName = ""; // 起始城市名称
	private String price = ""; // 价格排序(空:默认  1：升序  2：降序)
	public int pageNumber = 1; // 页数

	/**
	 * prosOne is filled once from the province answer, with a '全部' entry that has no region id at
	 * index 0. prosTwo holds the cities of the last province asked for. Both lists are handed to
	 * the route pages.
	 */
	private ArrayList<Province> prosOne = new ArrayList<Province>(); // 省
	public ArrayList<Province> prosTwo = new ArrayList<Province>(); // 市

	private Intent intent = new Intent();
	/**
	 * Set by getCity and read when its answer arrives. flagc '1' keeps the returned cities and
	 * anything else leaves prosTwo empty; flagend '1' opens the end-city page.
	 */
	private String flagc;
	private String flagend = "0"; // 是否选的是终点
	
	private LatLng latlng = new LatLng(36.061, 103.834);
	/**
	 * Goods from the query, in marker order: marker i carries the string i and maps back to
	 * dituData.get(i). The goods answer appends to this list, so callers clear it before they
	 * query again.
	 */
	public ArrayList<LongGoodsDitu> dituData = new ArrayList<LongGoodsDitu>();
	private String locationLatitude; // 纬度
	private String locationLongitude; // 经度
	private LatLng location;
	/**
	 * Set to '1' when the route button is tapped before the route pages exist, so the city answer
	 * can open the panel once the pages are built; cleared after that use.
	 */
	private String click = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ditu_view);
		// An absent extra leaves the field null; the TextUtils.isEmpty checks below treat null and
		// empty the same way.
		startPro = getIntent().getStringExtra("startPro");
		startCity = getIntent().getStringExtra("startCity");
		endPro = getIntent().getStringExtra("endPro");
		endCity = getIntent().getStringExtra("endCity");
		carType = getIntent().getStringExtra("carType");
		carLength = getIntent().getStringExtra("carLength");
		carWeight = getIntent().getStringExtra("carWeight");
		price = getIntent().getStringExtra("price");
        cityName = getIntent().getStringExtra("cityName");
        carTypeName = getIntent().getStringExtra("carTypeName");
        carLengthName = getIntent().getStringExtra("carLengthName");
        carWeightName = getIntent().getStringExtra("carWeightName");
        
		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initViews();
		// Without a network both queries are skipped and only a prompt is shown. The map is still
		// set up, and the route button can fetch provinces again later.
		if (NetUtil.checkNetType(this)) {
			initData();
			getProvice();
		}else {
			PromptManager.showNoNetWork(this);
		}
		SetLinsener();
		// init() assigns aMap, which the goods answer needs for setLocation and for drawing
		// markers.
		init();
		// Default point, replaced in setLocation when a goods answer carries the user's position.
		location = ConstantValue.BEIJING;
	}


	@Override
	protected void initViews() {
		
		priceTv = (TextView) findViewById(R.id.priceTv);
		priceImageMore = (ImageView) findViewById(R.id.priceImageMore);

		titleText = (TextView) findViewById(R.id.titleText);
		textRight = (TextView) findViewById(R.id.textRight);

		startTv = (TextView) findViewById(R.id.startTv);
		endTv = (TextView) findViewById(R.id.endTv);
		meixuanTv = (TextView) findViewById(R.id.meixuanTv);

		zaizhongTv = (TextView) findViewById(R.id.zaizhongTv);
		chechangTv = (TextView) findViewById(R.id.chechangTv);
		chexingTv = (TextView) findViewById(R.id.chexingTv);

        titleText.setText(getResources().getString(R.string.home_longgoods));
        textRight.setText(getResources().getString(R.string.longcar_liebiao));
		findViewById(R.id.rightLayout1).setVisibility(View.VISIBLE);

		gameLinearLayout = (RelativeLayout) findViewById(R.id.page_linearLayout);
		two = (LinearLayout) findViewById(R.id.two);

		luxianLL = (LinearLayout) findViewById(R.id.luxianLL);
		tiaojian = (LinearLayout) findViewById(R.id.tiaojian);
		xuanleLL = (LinearLayout) findViewById(R.id.xuanleLL);
		
		// Restores the filter labels passed back from the list screen; the matching raw values
		// were read separately in onCreate.
		if (!TextUtils.isEmpty(carTypeName)) {
			chexingTv.setText(carTypeName);
		}
		if (!TextUtils.isEmpty(carLengthName)) {
			chechangTv.setText(carLengthName);
		}
		if (!TextUtils.isEmpty(carWeightName)) {
			zaizhongTv.setText(carWeightName);
		}
		
		if (!TextUtils.isEmpty(cityName)) {
			meixuanTv.setVisibility(View.GONE);
			xuanleLL.setVisibility(View.VISIBLE);
			// cityName must hold start and end separated by a space, the form the list button
			// builds below: 'A B' shows 'A' as start and 'B' as end.
			startTv.setText(cityName.substring(0,cityName.indexOf(" ")));
			endTv.setText(cityName.substring(cityName.indexOf(" ")+1));
		}else {
			meixuanTv.setVisibility(View.VISIBLE);
			xuanleLL.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(price)) {
			// '1' shows the up arrow, and any other non-empty value such as '2' shows the down
			// arrow. An empty price keeps the icon from the layout.
			if (price.equals("1")) {
				//升序
				priceImageMore.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				priceTv.setCompoundDrawables(null, null, drawable, null);
			}else {
				//降序
				priceImageMore.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				priceTv.setCompoundDrawables(null, null, drawable, null);
			}
		}
	}

	/**
	 * Builds two route pages over the same province and city lists, index 0 for the start city and
	 * 1 for the end city, and wraps them in a new ViewPages inside gameLinearLayout. It runs on
	 * every successful city answer, so the pages are rebuilt each time.
	 */
	private void initPagesTwo(ArrayList<Province> listPro,
			ArrayList<Province> listCity) {
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewStartMark startDriverTopMenu = new ViewStartMark(this,
				inflater.inflate(R.layout.view_luxian, null), 0, two, luxianLL,
				listPro, listCity);
		viewPagerViews.add(startDriverTopMenu.view);
		ViewEndMark endDriverTopMenu = new ViewEndMark(this,
				inflater.inflate(R.layout.view_luxian, null), 1, two, luxianLL,
				listPro, listCity);
		viewPagerViews.add(endDriverTopMenu.view);
		gamePageTwo = new ViewPages(this, gameLinearLayout, viewPagerViews, 0);
	}

	@Override
	protected void SetLinsener() {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.rightLayout1).setOnClickListener(this);
		findViewById(R.id.chexingLL).setOnClickListener(this);
		findViewById(R.id.chechangLL).setOnClickListener(this);
		findViewById(R.id.zaizhongLL).setOnClickListener(this);
		findViewById(R.id.jiageLL).setOnClickListener(this);
		// luxianLL is the route button; the other ids go back, open the list screen or open the
		// filter popups.
		luxianLL.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Parameters of the goods map request; the route and vehicle fields are sent as they
		// stand.
		Map<String, String> map = new HashMap<String, String>();
        map.put("sameCity", "1");//是否只获取同城Model（是1，其它表示否）
		map.put("userIdentity", "2");//用户身份（1:货源；2:车源）
		
		String longitude = XDCacheJsonManager.getValue(this, "userinfo", "longitude", 0);
		String latitude = XDCacheJsonManager.getValue(this, "userinfo", "latitude", 0);
		
		// A cached coordinate of '0.0' is sent as an empty string. Any other value is parsed and
		// printed again, so '116.40' becomes '116.4'; a non-numeric cached value makes parseDouble
		// throw.
		if ("0.0".equals(longitude)) {
			map.put("longitude", "");
		}else{
			map.put("longitude", new StringBuilder(String.valueOf(Double.parseDouble(XDCacheJsonManager.getValue(this, "userinfo", "longitude", 0)))).toString()); // 经度
		}
		if ("0.0".equals(latitude)) {
			map.put("latitude", "");
		}else{
			map.put("latitude", new StringBuilder(String.valueOf(Double.parseDouble(XDCacheJsonManager.getValue(this, "userinfo", "latitude", 0)))).toString()); // 纬度
		}
		
		map.put("startProvince",startPro);
        map.put("startCity", startCity);
        map.put("endProvince",endPro);
        map.put("endCity",endCity);
        map.put("models", carType);//车辆类型
        map.put("carsLength", carLength);//车的长度
        map.put("loads", carWeight);//载重
        map.put("driverId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0)); //司机id
		// Sent under request code getcode, so the answer is handled in the first branch of
		// onGetResult.
		Params params = new Params(
				MarkerActivity.this, "http://203.0.113.1/WKWL/interfacte/HzInterfacteAction/getMapModAction", map, true, true, 2,
				getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.1/WKWL/interfacte/HzInterfacteAction/getMapModAction");
	}

	/**
	 * Takes no parameters; its answer fills prosOne and at once chains a city request.
	 */
	private void getProvice() {
		Params params = new Params(MarkerActivity.this, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getProList",
				null, false, true, 1, getprovice);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getProList");
	}
	/**
	 * The flags are stored before sending because onGetResult reads them when the city answer
	 * returns; a second call before that answer overwrites them.
	 */
	public void getCity(String provId,String flage,String flagc) {
		this.flagend = flage;
		this.flagc = flagc;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", provId);
		Params params = new Params(MarkerActivity.this, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getCityList",
				map, false, true, 2, getcity);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			// Back first closes the route panel if it is open, and leaves the screen only when the
			// panel is already closed.
			if (two.getVisibility() == View.VISIBLE) {
				flag = false;
				two.setVisibility(View.GONE); 
			}else {
				finish();
			}
			break;
		case R.id.rightLayout1:
			// Hands the current filters to the list screen and closes this one, so switching views
			// keeps the search.
			intent.setClass(this, LongDistanceGoodsActivity.class);
			intent.putExtra("startPro", startPro);
			intent.putExtra("startCity", startCity);
			intent.putExtra("endPro", endPro);
			intent.putExtra("endCity", endCity);
			intent.putExtra("carType", carType);
			intent.putExtra("carLength", carLength);
			intent.putExtra("carWeight", carWeight);
			intent.putExtra("price", price);
			
			// An empty startTv, or one reading '路线', means no route was chosen, so cityName is
			// sent empty. Otherwise start and end are joined with a space, the form initViews
			// splits.
			String startCityStr = startTv.getText().toString();
			if (!TextUtils.isEmpty(startCityStr)) {
				if (startCityStr.equals("路线")) {
					intent.putExtra("cityName", "");
				}else {
					intent.putExtra("cityName", startTv.getText().toString()+" "+endTv.getText().toString());
				}
			}else {
				intent.putExtra("cityName", "");
			}
			intent.putExtra("carTypeName", chexingTv.getText().toString());
			intent.putExtra("carLengthName", chechangTv.getText().toString());
			intent.putExtra("carWeightName", zaizhongTv.getText().toString());
			startActivity(intent);
			finish();
			break;
		case R.id.chexingLL:
            // Each filter button first closes the route panel so it does not stay open under the
            // popup.
            if (flag) {
                flag = false;
                two.setVisibility(View.GONE);
            }
			beans.clear();
			beans.add("不限");
			beans.add("厢式车");
			beans.add("平板车");
			beans.add("高低板车");
			beans.add("高栏车");
			beans.add("中栏车");
			beans.add("低栏车");
			beans.add("罐式车");
			beans.add("冷藏车");
			beans.add("保温车");
			beans.add("危险品车");
			beans.add("铁笼车");
			beans.add("集装箱");
			beans.add("自卸货车");
			beans.add("其他车型");
			// Flag '0' tells showGridMenu to write the pick to the vehicle-type filter; '1' and
			// '2' below select length and load.
			showGridMenu(context, tiaojian, beans, "0");
			break;
		case R.id.chechangLL:
			if (flag) {
				flag = false;
				two.setVisibility(View.GONE);
			}
			beans.clear();
			beans.add("不限");
			beans.add("4.2米");
			beans.add("5.2米");
			beans.add("5.8米");
			beans.add("6.2米");
			beans.add("6.5米");
			beans.add("6.8米");
			beans.add("7.2米");
			beans.add("8米");
			beans.add("9.6米");
			beans.add("12米");
			beans.add("13米");
			beans.add("13.5米");
			beans.add("15米");
			beans.add("16.5米");
			beans.add("17.5米");
			beans.add("18.5米");
			beans.add("20米");
			beans.add("22米");
			beans.add("24米");
			beans.add("大于24米");
			showGridMenu(context, tiaojian, beans, "1");
			break;
		case R.id.zaizhongLL:
			if (flag) {
				flag = false;
				two.setVisibility(View.GONE);
			}
			beans.clear();
			beans.clear();
			beans.add("不限");
			beans.add("1吨");
			beans.add("2吨");
			beans.add("3吨");
			beans.add("4吨");
			beans.add("5吨");
			beans.add("6吨");
			beans.add("7吨");
			beans.add("8吨");
			beans.add("9吨");
			beans.add("10吨");
			beans.add("11吨");
			beans.add("12吨");
			beans.add("13吨");
			beans.add("14吨");
			beans.add("15吨");
			beans.add("16吨");
			beans.add("17吨");
			beans.add("18吨");
			beans.add("19吨");
			beans.add("20吨");
			beans.add("21吨");
			beans.add("22吨");
			beans.add("23吨");
			beans.add("24吨");
			beans.add("25吨");
			beans.add("26吨");
			beans.add("27吨");
			beans.add("28吨");
			beans.add("29吨");
			beans.add("30吨");
			beans.add("31吨");
			beans.add("32吨");
			beans.add("33吨");
			beans.add("34吨");
			beans.add("35吨");
			beans.add("36吨");
			beans.add("37吨");
			beans.add("38吨");
			beans.add("39吨");
			beans.add("40吨");
			beans.add("41吨");
			beans.add("42吨");
			beans.add("43吨");
			beans.add("44吨");
			beans.add("45吨");
			beans.add("46吨");
			beans.add("47吨");
			beans.add("48吨");
			beans.add("49吨");
			beans.add("50吨");
			beans.add("51吨");
			beans.add("52吨");
			beans.add("53吨");
			beans.add("54吨");
			beans.add("55吨");
			beans.add("56吨");
			beans.add("57吨");
			beans.add("58吨");
			beans.add("59吨");
			beans.add("60吨");
			beans.add("61吨");
			beans.add("62吨");
			beans.add("63吨");
			beans.add("64吨");
			beans.add("65吨");
			beans.add("66吨");
			beans.add("67吨");
			beans.add("68吨");
			beans.add("69吨");
			beans.add("70吨");
			beans.add("大于70吨");
			showGridMenu(context, tiaojian, beans, "2");
			break;
		case R.id.jiageLL:
			if (flag) {
				flag = false;
				two.setVisibility(View.GONE);
			}
			beans.clear();
			beans.add("默认排序");
			beans.add("价格从低到高");
			beans.add("价格从高到低");
			// Price order uses a list popup, and flag '3' is the only case its click handler acts
			// on.
			showMenu(context, tiaojian, beans, "3");
			break;
		case R.id.luxianLL:
            if (NetUtil.checkNetType(this)) {
				// If the pages are not built yet, the tap is remembered in click and the province
				// list is fetched again; the city answer then opens the panel. Otherwise the panel
				// toggles, always starting on the start-city page.
				if (gamePageTwo == null) {
					click = "1";
					getProvice();
				}else {
					gamePageTwo.setCurrentItem(0);
					if (!flag) {
						flag = true;
						two.setVisibility(View.VISIBLE); 
					}else {
						flag = false;
						two.setVisibility(View.GONE); 
					}
				}
			}else {
				PromptManager.showNoNetWork(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示dialogpop(条件)
	 */
	public void showMenu(final Context context, View view,
			final ArrayList<String> s, final String flag) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_list_my, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets every touch reach the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 设置点击弹窗外隐藏自身
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.zz_bg));

		ListView listView = (ListView) contentView.findViewById(R.id.addcar_pop_list);
		final PopupAdapter adapter = new PopupAdapter(context, s);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				popupWindow.dismiss();
				// Maps the picked label to a price code: '价格从低到高' gives '1' with the up arrow,
				// '价格从高到低' gives '2' with the down arrow, and anything else gives '' with the
				// default icon. The goods query then runs again from a cleared dituData.
				if (flag.equals("3")) {
					if (s.get(position).trim().equals("价格从低到高")) {
						price = "1";
						priceImageMore.setVisibility(View.VISIBLE);
						Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
						// / 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					}else if (s.get(position).trim().equals("价格从高到低")) {
						price = "2";
						priceImageMore.setVisibility(View.VISIBLE);
						Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
						// / 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					}else {
						price = "";
						priceImageMore.setVisibility(View.GONE);
						Drawable drawable = getResources().getDrawable(R.drawable.more);
						// / 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					}
					dituData.clear();
					initData();
				}
			}
		});
		// Drops below the view passed in, which onClick gives as the filter bar tiaojian.
		popupWindow.showAsDropDown(view);
	}
	
	/**
	 * Grid popup for vehicle type (flag '0'), length ('1') and load ('2'). The label goes to the
	 * matching TextView. The value sent to the server is '' for '不限'; otherwise it is the label
	 * with its unit removed and a leading '大于' or '小于' turned into '>' or '<'.
	 */
	public void showGridMenu(final Context context, View view,
			final ArrayList<String> s, final String flag) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_grid_my, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 设置点击弹窗外隐藏自身
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.zz_bg));

		GridView listView = (GridView) contentView.findViewById(R.id.addcar_pop_list);
		final MyDialogAdapter adapter = new MyDialogAdapter(context, s);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				popupWindow.dismiss();
				if (flag.equals("0")) {
					chexingTv.setText(s.get(position));
					if (s.get(position).trim().equals("不限")) {
						carType = "";
					} else {
						// Vehicle type is sent as the full label, since it has no unit to strip.
						carType = s.get(position);
					}
				}else if (flag.equals("1")) {
					chechangTv.setText(s.get(position));
					if (s.get(position).trim().equals("不限")) {
						carLength = "";
					}else {
						// For example, '9.6米' becomes '9.6' and '大于24米' becomes '>24'.
						carLength = s.get(position).replace("米", "");
						if (carLength.contains("大于")) {
							carLength = carLength.replace("大于", ">");
						} else if (carLength.contains("小于")) {
							carLength = carLength.replace("小于", "<");
						}
					}
				}else if (flag.equals("2")) {
					zaizhongTv.setText(s.get(position));
					if (s.get(position).trim().equals("不限")) {
						carWeight = "";
					}else {
						// For example, '5吨' becomes '5' and '大于70吨' becomes '>70'.
						carWeight = s.get(position).replace("吨", "");
						if (carWeight.contains("大于")) {
							carWeight = carWeight.replace("大于", ">");
						} else if (carWeight.contains("小于")) {
							carWeight = carWeight.replace("小于", "<");
						}
					}
				}
				// Any grid pick reruns the query, even when the value did not change.
				dituData.clear();
				initData();
			}
		});
		popupWindow.showAsDropDown(view);

	}
	
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Goods answer: the same JSON is parsed three ways, once for the success flag, once for
		// the user position and once for the goods list.
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "ProvinceResponse=======Goods=======" + res);
				Gson gson = new Gson();
				
                BaseResponse fromjson1 = gson.fromJson(res,
                        BaseResponse.class);
                
                LocaltionResponse location = gson.fromJson(res,
                        LocaltionResponse.class);
                // The camera moves on every goods answer, whether or not the query succeeded; the
                // JSON must carry userLoa.
                locationLatitude = location.userLoa.userLatitude;
                locationLongitude = location.userLoa.userLongitude;
                setLocation();
                
				if (fromjson1.isSuccess()) {
					LongGoodsDituResponse fromjson = gson.fromJson(res,
							LongGoodsDituResponse.class);
					if (fromjson.isSuccess()) {
						// Appends to dituData, which callers clear beforehand, then removes every
						// marker and redraws the whole list so marker indices match list
						// positions.
						dituData.addAll(fromjson.data);
						if (aMap != null) {
							aMap.clear();
							init(dituData);
						}
					} else {
						Toast.makeText(this, fromjson.getMsg(), 0).show();
					}
				}else {
					// On failure the markers are removed and the server message is shown; a
					// duration of 0 is Toast.LENGTH_SHORT.
					if (aMap != null) {
						aMap.clear();
					}
					Toast.makeText(this, fromjson1.getMsg(), 0).show();
				}
			}
		} else if (requestCode == getprovice) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "ProvinceResponse==============" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res,
						BaseResponse.class);
				if (fromjson1.isSuccess()) {
					ProvinceResponse fromjson = gson.fromJson(res,
							ProvinceResponse.class);
					if (fromjson.isSuccess()) {
						// A placeholder '全部' entry with no region id goes first, so real provinces
						// start at index 1. The first real province then drives an initial city
						// request with both flags '0', which leaves prosTwo empty; this needs a
						// non-empty province list.
						Province p = new Province();
						p.region_name = "全部";
						prosOne.add(p);
						prosOne.addAll(fromjson.data.list);
						getCity(fromjson.data.list.get(0).region_id, "0","0");
					}
				}
			}
		}else if (requestCode == getcity) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "CityResponse==============" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res,
						BaseResponse.class);
				if (fromjson1.isSuccess()) {
					ProvinceResponse fromjson = gson.fromJson(res,
							ProvinceResponse.class);
					if (fromjson.isSuccess()) {
						// prosTwo is cleared on every successful answer but refilled only when
						// flagc is '1'.
						prosTwo.clear();
						if (flagc.equals("1")) {
							prosTwo.addAll(fromjson.data.list);
						}
					}
					// The pages are rebuilt on every successful city answer, and flagend '1' then
					// switches to the end-city page.
					initPagesTwo(prosOne, prosTwo);
					if (flagend.equals("1")) {
						gamePageTwo.setCurrentItem(1);
					}
					// Completes a route-button tap that came before the pages existed. The panel
					// toggles as in onClick, and click is cleared so later city answers do not
					// toggle it again.
					if (!TextUtils.isEmpty(click)) {
						if (click.equals("1")) {
							gamePageTwo.setCurrentItem(0);
							if (!flag) {
								flag = true;
								two.setVisibility(View.VISIBLE); 
							}else {
								flag = false;
								two.setVisibility(View.GONE); 
							}
						}
						click = "";
					}
				}
			}
		}
		// The base class also receives every answer, after the handling above.
		super.onGetResult(result, iError, requestCode);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Runs once, because getMap() is only called while aMap is null. The camera starts at
		// ConstantValue.XINJIANG with zoom 11 until setLocation moves it.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ConstantValue.XINJIANG, 11));
			setUpMap();
		}
	}
	/**
	 * Draws one marker per item that has a latitude, using the item's index as the marker id and
	 * rendering a new icon bitmap for each. Titles drop every '省' and '市', so a start '甲省乙市' and
	 * an end '丙市' read '甲乙-丙'. The snippet joins goods type, the weight or volume value with its
	 * unit, and the vehicle models.
	 */
	private void init(ArrayList<LongGoodsDitu> data) {
		for (int i = 0; i < data.size(); i++) {
			View view = View.inflate(this,  R.layout.view_day, null);
			ImageView iv_marker = (ImageView)view.findViewById(R.id.iv_marker);
			iv_marker.setImageDrawable(getResources().getDrawable(R.drawable.poi_marker_pressed));
			Bitmap bitmap = convertViewToBitmap(view);
			String title = data.get(i).startAddr.replace("省", "").replace("市", "")+"-"+data.get(i).endAddr.replace("省", "").replace("市", "");
			String weightVolume = data.get(i).weightVolume;
			String remart = data.get(i).longGoodType+"  "+data.get(i).weightVolumeValue+weightVolume+"  "+data.get(i).models;
			// Items with an empty latitude get no marker but keep their index, so the remaining
			// marker ids still match dituData positions.
			if (!TextUtils.isEmpty(data.get(i).latitude)) {
				  drawMarkerOnMap(new LatLng(Double.parseDouble(data.get(i).latitude), Double.parseDouble(data.get(i).longitude)),bitmap, i+"",title,remart);
			}
		}
	}

	private void setLocation() {
		// With no position in the answer, the camera shows ConstantValue.BEIJING at zoom 5.
		// Otherwise it shows the user's point at zoom 12, which is also kept in location.
		if (TextUtils.isEmpty(locationLatitude) || TextUtils.isEmpty(locationLongitude)) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ConstantValue.BEIJING, 5));
		}else {
			location = new LatLng(Double.parseDouble(locationLatitude), Double.parseDouble(locationLongitude));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 12));
		}
	}
	/**
	 * Returns null when the map or the point is missing. The anchor (0.5, 1.0) puts the bottom
	 * centre of the icon on the point, and the index string is set both as period and as the
	 * marker object that onMarkerClick reads back.
	 */
	private Marker drawMarkerOnMap(LatLng point,Bitmap markerIcon,String i,String title,String remart) {
		Marker marker = null;
		if (aMap != null) {
			if (point != null) {
				marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position(point).title(title).snippet(remart).period(Integer.parseInt(i)).icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
				marker.setObject(i);
			}
		}
		return marker;
	}
	
	
	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs let the view take its natural size, and layout must run before the
		// drawing cache holds anything to copy.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
	
		aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
		aMap.setOnMarkerDragListener(this);// 对amap添加地图被拖动监听器
		aMap.setOnMapLoadedListener(this);// 设置地图载入后执行的动作
		aMap.setOnMarkerClickListener(this);// 对amap添加地图标记点击监听器
		aMap.setOnInfoWindowClickListener(this);// 对amap添加地图InfoWindow点击监听器
		aMap.setInfoWindowAdapter(this);// 对amap添加InfoWindow适配器

        aMap.getUiSettings().setZoomControlsEnabled(true);
	}

	/**
	 * 把LatLonPoint对象转化为LatLon对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// MapView has no lifecycle of its own, so each activity callback below is forwarded to it.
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
		mapView.onDestroy();
	}
	private Marker marker2;
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Records which dituData item was tapped from the index string stored by drawMarkerOnMap;
		// render and onInfoWindowClick both read pos. Returning false keeps the map's default
		// handling, which opens the info window.
		pos = Integer.parseInt((String)marker.getObject());
		if (marker.equals(marker2)) {

			if (aMap != null) {
				jumpPoint(marker);
			}
		}
		return false;
	}
	/**
	 * Index into dituData of the last tapped marker; it stays 0 until a marker is tapped.
	 */
	int pos  = 0;
	/**
	 * 动态变化Marker图标
	 * @param marker
	 */
	public void jumpPoint(final Marker marker) {
		// Moves the marker from 100 screen pixels above ConstantValue.XIAN down to that point over
		// 1500 ms with a bounce, posting itself again every 16 ms. At 750 ms the interpolator
		// receives 0.5, and the position is t parts target plus 1-t parts start; the loop stops
		// once t reaches 1.0.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		final LatLng markerLatlng = ConstantValue.XIAN;
		Point startPoint = proj.toScreenLocation(markerLatlng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500; 
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float)elapsed/duration);
				double lng = t * markerLatlng.longitude + (1-t) * startLatLng.longitude;
				double lat = t * markerLatlng.latitude + (1-t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();// 刷新地图
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}

			}
		});
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Opens the detail screen with flag '1' for the item at pos; the marker passed in is not
		// read.
		String id = dituData.get(pos).id;
		intent.setClass(this, longGoodsInfoActivity.class);
		intent.putExtra("flag", "1");
		intent.putExtra("goodId", id);
		startActivity(intent);
	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}
	
	/**
	 * 地图加载完成后触发
	 */
	@Override
	public void onMapLoaded() {
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(ConstantValue.XIAN);
		builder.include(ConstantValue.CHENGDU);
		builder.include(latlng);
		builder.include(ConstantValue.ZHENGZHOU);
		builder.include(ConstantValue.BEIJING);
		builder.build();
	}
	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}
	/**
	 * Date and badge come from dituData at pos, the last tapped index, while title and snippet
	 * come from the marker itself. userType '1' shows the person icon and then loads image into
	 * it, and any other non-empty type does the same with the company icon. An empty type shows
	 * the person icon with no image load.
	 */
	public void render(Marker marker, View view) {
		ImageView icon = ((ImageView) view.findViewById(R.id.badge));
		TextView dateTv = (TextView) view.findViewById(R.id.dateTv);
		String date = dituData.get(pos).loadingTime;
		dateTv.setText(date);
		String userType = dituData.get(pos).userType;
		String image = dituData.get(pos).image;
		if (!TextUtils.isEmpty(userType)) {
			if (userType.equals("1")) {
				icon.setImageResource(R.drawable.person_goods);
				ImageLoader.getInstance().displayImage( image, icon, Options.GetGoodsUserGeRenFaceoption());
			}else {
				icon.setImageResource(R.drawable.firm_goods);
				ImageLoader.getInstance().displayImage( image, icon, Options.GetGoodUserQiYeFaceoption());
			}
		}else {
			icon.setImageResource(R.drawable.person_goods);
		}
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			// Both texts are drawn gray at size 15, and a null title or snippet clears the field.
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, titleText.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);
		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, snippetText.length(), 0);
			snippetUi.setTextSize(15);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
	}
	@Override
	public void onMapClick(LatLng latLng) {
	
		// A tap on the map hides the info window of every marker currently on screen.
		for (int i = 0; i < aMap.getMapScreenMarkers().size(); i++) {
			aMap.getMapScreenMarkers().get(i).hideInfoWindow();
		}
	}

}
