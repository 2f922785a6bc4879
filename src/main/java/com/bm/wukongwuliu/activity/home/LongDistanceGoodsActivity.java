/*
 * Shows a paged list of long-distance cargo loads and lets the user filter it by route, vehicle
 * type, length, load weight and price order. onCreate reads a filter from the launching Intent and
 * builds the views. If a network is present, it then sends the goods request and the province
 * request. Every reply comes back through onGetResult, which tells the replies apart by request
 * code. The filter fields are shared state: each popup choice writes one field, clears goodList,
 * resets pageNumber to 1 and calls initData, which sends all filter fields again. The province
 * reply leads into a city request, and each city reply rebuilds the two-page route picker.
 */
package com.bm.wukongwuliu.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongGoodsResponse;
import com.bm.wukongwuliu.Response.ProvinceResponse;
import com.bm.wukongwuliu.adapter.LongGoodsAdapter;
import com.bm.wukongwuliu.adapter.MyDialogAdapter;
import com.bm.wukongwuliu.adapter.PopupAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LongGoods;
import com.bm.wukongwuliu.bean.Province;
import com.bm.wukongwuliu.httputil.NetUtil;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.PromptManager;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.ViewPages;
import com.bm.wukongwuliu.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 描述：长途货源
 */
public class LongDistanceGoodsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private TextView titleText;
	private TextView textRight;
	private RelativeLayout gameLinearLayout;/** 起始位置的ViewPager **/
	private LinearLayout two;/** 整个第二个ViewPage **/
	private LinearLayout luxianLL,tiaojian,xuanleLL;/** 选择路线和筛选条件  **/
	public TextView startTv,endTv,meixuanTv;
	/**
	 * Static, so these three labels belong to the class rather than to one activity instance;
	 * showGridMenu writes the chosen label into them.
	 */
	private static TextView zaizhongTv,chechangTv,chexingTv;
	private TextView priceTv;
	private ImageView priceImageMore;
	/**
	 * True while the route panel two is shown. The route bar toggles it, and the back button and
	 * each filter button clear it while hiding the panel.
	 */
	private boolean flag=false;
	private ArrayList<String> beans = new ArrayList<String>();/** 弹出框的数据  **/
	/**
	 * Request codes handed to Params and matched in onGetResult to tell apart the goods, province
	 * and city replies.
	 */
	private int getcode=800,getprovice=801,getcity=802;
	/** 始发　**/
	public String startPro="",startCity="";
	public String endPro="",endCity="";
	/**
	 * Values sent to the server, where an empty string means no limit. The matching *Name fields
	 * below hold the labels shown on the buttons.
	 */
	private String carType="",carLength="",carWeight="";
	private String carTypeName="",carLengthName="",carWeightName="";
	public String cityName="";
	private String cityLocation;
	private String price="";
	/**
	 * One-based page index. onRefresh and every filter change reset it to 1, and onLoadMore
	 * increments it.
	 */
	public int pageNumber=1;
	/**
	 * prosOne feeds the route picker's province column, with a "全部" entry placed first. prosTwo
	 * holds the cities of the last requested province and is refilled by each city reply.
	 */
	private ArrayList<Province> prosOne=new ArrayList<Province>();
	public ArrayList<Province> prosTwo=new ArrayList<Province>();
	private Intent intent=new Intent();
	/**
	 * Set by getCity and read back in the city reply. flagend "1" turns the rebuilt picker to its
	 * second page. flagc "1" keeps the returned cities; any other value leaves prosTwo empty.
	 */
	private String flagend="0",flagc="0";/** 0默认起点，1代表终点  **/
	private List<View> viewPagerViews;/** 路线的两个页面 **/
	private XListView myListview;
	public LongGoodsAdapter longGoodsAdapter;
	public ViewPages gamePageTwo;
	/**
	 * The same list object is given to longGoodsAdapter, and replies append to it. It must
	 * therefore be cleared before a fresh page-1 request, or the old rows stay.
	 */
	public ArrayList<LongGoods> goodList=new ArrayList<LongGoods>();
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_long_goods);
		// A missing extra makes getStringExtra return null instead of "". The TextUtils.isEmpty
		// checks in initViews treat null and "" alike as unset.
		try {
			startPro=getIntent().getStringExtra("startPro");
			startCity=getIntent().getStringExtra("startCity");
			endPro=getIntent().getStringExtra("endPro");
			endCity=getIntent().getStringExtra("endCity");
			carType=getIntent().getStringExtra("carType");
			carLength=getIntent().getStringExtra("carLength");
			carWeight=getIntent().getStringExtra("carWeight");
			price=getIntent().getStringExtra("price");
			cityName=getIntent().getStringExtra("cityName");
			carTypeName=getIntent().getStringExtra("carTypeName");
			carLengthName=getIntent().getStringExtra("carLengthName");
			carWeightName=getIntent().getStringExtra("carWeightName");
		} catch (Exception e) {
		}
		cityLocation =XDCacheJsonManager.getValue(context, "userinfo", "city",0);
		
		// initViews must run before initData, because the goods reply uses longGoodsAdapter, which
		// is created inside initViews.
		initViews();
		// 2、初始化数据
		if (NetUtil.checkNetType(LongDistanceGoodsActivity.this)) {
			initData();
			getProvice();
		} else {// 没有网络
			PromptManager.showNoNetWork(LongDistanceGoodsActivity.this);
		}
		// 3、设置监听
		SetLinsener();
	}
	/**
	 * 初始化试图
	 */
	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		textRight = (TextView) findViewById(R.id.textRight);
		startTv=(TextView) findViewById(R.id.startTv);
		endTv=(TextView) findViewById(R.id.endTv);
		meixuanTv=(TextView) findViewById(R.id.meixuanTv);
		zaizhongTv=(TextView) findViewById(R.id.zaizhongTv);
		chechangTv=(TextView) findViewById(R.id.chechangTv);
		chexingTv=(TextView) findViewById(R.id.chexingTv);
		priceImageMore=(ImageView) findViewById(R.id.priceImageMore);
		priceTv=(TextView) findViewById(R.id.priceTv);
		titleText.setText(getResources().getString(R.string.home_longgoods));
		textRight.setText(getResources().getString(R.string.longcar_ditu));
		findViewById(R.id.rightLayout1).setVisibility(View.VISIBLE);
		
		gameLinearLayout=(RelativeLayout) findViewById(R.id.page_linearLayout);
		two=(LinearLayout) findViewById(R.id.two);
		luxianLL=(LinearLayout) findViewById(R.id.luxianLL);
		tiaojian=(LinearLayout) findViewById(R.id.tiaojian);
		xuanleLL=(LinearLayout) findViewById(R.id.xuanleLL);
		
		myListview=(XListView) findViewById(R.id.myListview);
		myListview.setPullLoadEnable(true);
		myListview.setPullRefreshEnable(true);
		myListview.setHeaderDividersEnabled(false);
		myListview.setFooterDividersEnabled(false);
		myListview.setXListViewListener(this);
		
		// Restores the labels of a filter carried in the Intent. An empty value keeps the layout's
		// default text.
		if (!TextUtils.isEmpty(carTypeName)) {
			chexingTv.setText(carTypeName);
		}
		
		if (!TextUtils.isEmpty(carLengthName)) {
			chechangTv.setText(carLengthName);
		}
		
		if (!TextUtils.isEmpty(carWeightName)) {
			zaizhongTv.setText(carWeightName);
		}
		
		// cityName holds the start and end joined by one space, in the form built in onClick for
		// the map screen. For example, "A B" puts "A" in startTv and "B" in endTv: the part before
		// the first space goes to startTv and the rest to endTv.
		if (!TextUtils.isEmpty(cityName)) {
			meixuanTv.setVisibility(View.GONE);
			xuanleLL.setVisibility(View.VISIBLE);
			startTv.setText(cityName.substring(0, cityName.indexOf(" ")));
			endTv.setText(cityName.substring(cityName.indexOf(" ")+1));
		}else{
			meixuanTv.setVisibility(View.VISIBLE);
			xuanleLL.setVisibility(View.GONE);
		}

		// A price of "1" shows the up arrow and any other non-empty value, such as "2", shows the
		// down arrow. An empty price leaves the icon as laid out.
		if (!TextUtils.isEmpty(price)) {
			if (price.equals("1")) {
				priceImageMore.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
				// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
				// are set to the drawable's own minimum size first.
				drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				priceTv.setCompoundDrawables(null, null, drawable, null);
			}else{
				priceImageMore.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				priceTv.setCompoundDrawables(null, null, drawable, null);
			}
		}
		initPages();
	}
	// 初始化货源列表
	private void initPages() {
		// The adapter keeps goodList itself, so later addAll calls followed by
		// notifyDataSetChanged update the rows without a new adapter.
		longGoodsAdapter = new LongGoodsAdapter(this, goodList);
		myListview.setAdapter(longGoodsAdapter);
	}
	
	/**
	 * listView的刷新
	 */
	@Override
	public void onRefresh() {
		// Runs 1000 ms later on the thread that created the Handler. It empties the rows, returns
		// to page 1 and asks again. stopRefresh is called once the request is sent; the rows
		// arrive later through onGetResult.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (goodList!=null) {
					goodList.clear();
					longGoodsAdapter.notifyDataSetChanged();
				}
				pageNumber=1;
				initData();
				myListview.stopRefresh();
			}
		}, 1000);
	}

	/**
	 * listView的加载更多
	 */
	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next page is appended to goodList by onGetResult. pageNumber is raised even
				// if that page comes back empty.
				pageNumber+=1;
				initData();
				myListview.stopLoadMore();
			}
		}, 1000);
	}
	
	/**
	 * 路线的ViewPager
	 * @param pro
	 * @param city
	 */
	private void initPagesTwo(ArrayList<Province> pro,ArrayList<Province> city) {
		// Rebuilds both route pages from scratch on every call. Page 0 uses ViewStart and page 1
		// uses ViewEnd, both on the same layout, with the panel, the route bar and both lists.
		// ViewPages places them in gameLinearLayout starting at page 0.
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewStart viewStart=new ViewStart(this,inflater.inflate(R.layout.view_luxian,null),0,two,luxianLL,pro,city);
		viewPagerViews.add(viewStart.view);
		ViewEnd viewEnd=new ViewEnd(this,inflater.inflate(R.layout.view_luxian,null),1,two,luxianLL,pro,city);
		viewPagerViews.add(viewEnd.view);
		gamePageTwo = new ViewPages(this,gameLinearLayout,viewPagerViews,0);
	}
	
	/**
	 * 设置监听
	 */
	@Override
	protected void SetLinsener() {
		// Every click here goes to onClick, which switches on the view id.
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.rightLayout1).setOnClickListener(this);
		findViewById(R.id.chexingLL).setOnClickListener(this);
		findViewById(R.id.chechangLL).setOnClickListener(this);
		findViewById(R.id.zaizhongLL).setOnClickListener(this);
		findViewById(R.id.jiageLL).setOnClickListener(this);
		luxianLL.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		// Builds the goods query from the current filter fields. A logged-in user sends the cached
		// userid, and anyone else sends "0".
		Map<String, String> params = new HashMap<String, String>();
		if (XDCacheJsonManager.getboolean(context,"islogin","YESLOGIN")) {
			params.put("userId",XDCacheJsonManager.getValue(context, "userinfo","userid",0));
		}else{
			params.put("userId","0");
		}
		String longitude=XDCacheJsonManager.getValue(this,"userinfo","longitude",0);
		String latitude=XDCacheJsonManager.getValue(this,"userinfo","latitude",0);
		// A cached coordinate of "0.0" is sent as an empty string. Otherwise the value is parsed
		// to a double and printed back, so "116.40" goes out as "116.4".
		if ("0.0".equals(longitude)) {
			params.put("longitude","");
		}else{
			params.put("longitude",Double.parseDouble(XDCacheJsonManager.getValue(this, "userinfo","longitude",0))+"");
		}
		if ("0.0".equals(latitude)) {
			params.put("latitude","");
		}else{
			params.put("latitude",Double.parseDouble(XDCacheJsonManager.getValue(this, "userinfo","latitude",0))+"");
		}
		
		params.put("startPro", startPro);
		params.put("startCity", startCity);
		params.put("endPro", endPro);
		params.put("endCity", endCity);
		params.put("carType", carType);
		params.put("carLength", carLength);
		params.put("carWeight", carWeight);
		params.put("price", price);
		// Ten rows per page, with pageNumber counting from 1.
		params.put("pageNumber", pageNumber + "");
		params.put("pageSize", "10");
		// Tagged with getcode, so the reply takes the goods branch of onGetResult.
		Params xdParams = new Params(LongDistanceGoodsActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getLongGoods", params,
				true, true, 2, getcode);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(xdParams);
		
	}
	
	/**
	 * 获取省份信息
	 */
	private void getProvice() {
		// Takes no parameters. The reply is handled under getprovice and leads into the first
		// getCity call.
		Params xdParams = new Params(LongDistanceGoodsActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getProList", null, false, true, 1,getprovice);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(xdParams);
		XDLogUtil.i(TAG,"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getProList");
	}
	
	/**
	 * 获取城市信息
	 */
	public void getCity(String proId,String type,String flag) {
		// The flags are kept in fields before sending, because the reply only comes back with the
		// request code.
		flagend=type;
		this.flagc=flag;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", proId);
		Params xdParams = new Params(LongDistanceGoodsActivity.this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCityList", params, false, true,2, getcity);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(xdParams);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftLayout:/** 返回  **/
			// Back first closes an open route panel, and only finishes the activity when the panel
			// is hidden.
			if (two.getVisibility()==View.VISIBLE) {
				flag=false;
				two.setVisibility(View.GONE);
			}else {
				finish();
			}
			break;
		case R.id.rightLayout1:/** 地图 **/
			// Passes the whole filter to MarkerActivity under the same extra keys that onCreate
			// reads, then finishes this screen.
			intent.setClass(this, MarkerActivity.class);
			intent.putExtra("startPro", startPro);
			intent.putExtra("startCity", startCity);
			intent.putExtra("endPro", endPro);
			intent.putExtra("endCity", endCity);
			intent.putExtra("carType", carType);
			intent.putExtra("carLength", carLength);
			intent.putExtra("carWeight", carWeight);
			intent.putExtra("price", price);
			// When startTv still reads "路线" or is empty, an empty cityName is sent. Otherwise
			// start and end are joined by one space, which initViews later splits at the first
			// space.
			String startCityStr=startTv.getText().toString();
			if (!TextUtils.isEmpty(startCityStr)) {
				if (startCityStr.equals("路线")) {
					intent.putExtra("cityName","");
				}else{
					intent.putExtra("cityName",startTv.getText().toString()+" "+endTv.getText().toString());
				}
			}else{
				intent.putExtra("cityName","");
			}
			intent.putExtra("carTypeName", chexingTv.getText().toString());
			intent.putExtra("carLengthName", chechangTv.getText().toString());
			intent.putExtra("carWeightName", zaizhongTv.getText().toString());
			startActivity(intent);
			finish();
			break;
		case R.id.luxianLL:/** 选择路线  **/
			// Opening the panel rebuilds the route pages from the current prosOne and prosTwo.
			if (!flag) {/** 没有显示 **/
				flag=true;/** 开关 **/
				two.setVisibility(View.VISIBLE);
				initPagesTwo(prosOne,prosTwo);
			}else{
				flag=false;/** 开关 **/
				two.setVisibility(View.GONE);
			}
			break;
		case R.id.chexingLL:
			if (flag) {/** 开关  **/
				flag=false;
				two.setVisibility(View.GONE);
			}
			// beans is one shared list, refilled for each popup and handed to that popup's
			// adapter. The clicked position indexes into it, and "不限" in any grid clears that
			// filter.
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
			
			// "0" makes the grid's click handler write carType.
			showGridMenu(context, tiaojian, beans,"0");
			break;
		case R.id.chechangLL:
			if (flag) {/** 开关  **/
				flag=false;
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
			// "1" makes the grid's click handler write carLength.
			showGridMenu(context, tiaojian, beans,"1");
			break;
		case R.id.zaizhongLL:
			if (flag) {/** 开关  **/
				flag=false;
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
			// "2" makes the grid's click handler write carWeight.
			showGridMenu(context, tiaojian, beans,"2");
			break;
		case R.id.jiageLL:
			if (two!=null) {/** 开关  **/
				if (flag) {
					flag=false;
					two.setVisibility(View.GONE);
				}
			}
			beans.clear();
			beans.add("默认排序");
			beans.add("价格从低到高");
			beans.add("价格从高到低");
			// "3" is the only flag that showMenu acts on. Its choices are matched by label text,
			// not by position.
			showMenu(context, tiaojian, beans,"3");
			break;

		default:
			break;
		}
	}
	/**
	 * 数据的加载
	 * @param context
	 * @param view
	 */
	public void showMenu(final Context context, final View view, final ArrayList<String> beans,final String flag) {
		// Opens a full-screen, focusable popup anchored below view. Nothing changes until an item
		// is clicked.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myLayout = inflater.inflate(R.layout.pop_list_my, null);
		final PopupWindow popupWindow = new PopupWindow(myLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zz_bg));
		ListView listView = (ListView) myLayout.findViewById(R.id.addcar_pop_list);
		PopupAdapter adapter = new PopupAdapter(context, beans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popupWindow.dismiss();
				// Sends price "1" for low-to-high, "2" for high-to-low and "" for the default
				// order. The labels must match the strings added in onClick exactly, or the
				// default branch is taken.
				if (flag.equals("3")) {
					if(beans.get(position).trim().equals("价格从低到高")){
						price="1";
						priceImageMore.setVisibility(View.VISIBLE);
						Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
						drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					}else if(beans.get(position).trim().equals("价格从高到低")){
						price="2";
						priceImageMore.setVisibility(View.VISIBLE);
						Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
						drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					}else{
						price="";
						priceImageMore.setVisibility(View.GONE);
						Drawable drawable = getResources().getDrawable(R.drawable.more);
						drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
						priceTv.setCompoundDrawables(null, null, drawable, null);
					}
					// Drops the loaded rows and returns to page 1 before requesting, because
					// replies append.
					if (goodList!=null) {
						goodList.clear();
						pageNumber=1;
					}
					initData();
				}
			}
		});
		popupWindow.showAsDropDown(view);

	}

	/**
	 * 数据加载
	 * @param context
	 * @param view
	 */
	public void showGridMenu(final Context context, final View view, final ArrayList<String> beans,final String flag) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myLayout = inflater.inflate(R.layout.pop_grid_my, null);
		final PopupWindow popupWindow = new PopupWindow(myLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zz_bg));
		GridView listView = (GridView) myLayout.findViewById(R.id.addcar_pop_list);
		MyDialogAdapter adapter = new MyDialogAdapter(context, beans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popupWindow.dismiss();
				// flag picks which filter the clicked label feeds.
				if (flag.equals("0")) {
					// The vehicle type is sent as the full label, such as "厢式车".
					chexingTv.setText(beans.get(position));
					if(beans.get(position).trim().equals("不限")){
						carType="";
					}else{
						carType=beans.get(position);
					}
				}else if(flag.equals("1")){
					chechangTv.setText(beans.get(position));
					if(beans.get(position).trim().equals("不限")){
						carLength="";
					}else{
						// Sends the text before "米", with "大于" turned into ">". For example,
						// "9.6米" gives "9.6" and "大于24米" gives ">24".
						carLength=beans.get(position).substring(0,beans.get(position).indexOf("米"));
						if (carLength.contains("大于")) {
							carLength=carLength.replace("大于", ">");
						}else if (carLength.contains("小于")) {
							carLength=carLength.replace("小于", "<");
						}
					}
				}else if(flag.equals("2")){
					zaizhongTv.setText(beans.get(position));
					if(beans.get(position).trim().equals("不限")){
						carWeight="";
					}else{
						// Same rule as the length, cut at "吨". For example, "30吨" gives "30" and
						// "大于70吨" gives ">70".
						carWeight=beans.get(position).substring(0,beans.get(position).indexOf("吨"));
						if (carWeight.contains("大于")) {
							carWeight=carWeight.replace("大于", ">");
						}else if (carWeight.contains("小于")) {
							carWeight=carWeight.replace("小于", "<");
						}
					}
				}
				// Starts again from page 1 with the new filter.
				if (goodList!=null) {
					goodList.clear();
					pageNumber=1;
				}
				initData();
			}
		});
		popupWindow.showAsDropDown(view);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The receiver br is taken from the adapter. Any exception, such as one for a receiver
			// that was never registered, is ignored.
			unregisterReceiver(longGoodsAdapter.br);
		} catch (Exception e) {}
	}
	
	/**
	 * 获取请求信息
	 */
	@Override
	public void onGetResult(Object result,int iError,int requestCode) {
		// Dispatches on requestCode. A null result skips every branch but still reaches super.
		if (requestCode == getcode) {// 获取货源列表
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "ProvinceResponse=======Goods======="+res);
				Gson gson = new Gson();
				// Each reply is parsed twice: first as BaseResponse to check success, then as the
				// typed response that carries the list.
				BaseResponse base1 = gson.fromJson(res,BaseResponse.class);
				if (base1.isSuccess()) {
					LongGoodsResponse provinceRespone = gson.fromJson(res,LongGoodsResponse.class);
					if (provinceRespone.isSuccess()) {
						// Appends rather than replaces, which is why callers clear goodList before
						// a page-1 request.
						goodList.addAll(provinceRespone.data.list);
						longGoodsAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(this, provinceRespone.getMsg(), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					// On failure with code "0", the rows are redrawn and both list indicators are
					// stopped. The message is then shown as a toast in every failure case.
					if (base1.getCode().equals("0") && longGoodsAdapter!=null) {
						longGoodsAdapter.notifyDataSetChanged();
						if (myListview!=null) {
							myListview.stopLoadMore();
							myListview.stopRefresh();
						}
					}
					Toast.makeText(this, base1.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == getprovice) {// 获取省份列表
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "ProvinceResponse=============="+res);
				Gson gson = new Gson();
				BaseResponse base1 = gson.fromJson(res,BaseResponse.class);
				if (base1.isSuccess()) {
					ProvinceResponse provinceRespone = gson.fromJson(res,ProvinceResponse.class);
					if (provinceRespone.isSuccess()) {
						// Adds a "全部" entry that has only region_name set, then the server's
						// provinces. It then asks for the first province's cities with flags "0"
						// and "0", so prosTwo comes back empty and the picker stays on page 0.
						Province p=new Province();
						p.region_name="全部";
						prosOne.add(p);
						prosOne.addAll(provinceRespone.data.list);
						getCity(provinceRespone.data.list.get(0).region_id,"0","0");
					}else{
						Toast.makeText(this, provinceRespone.getMsg(), Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		}else if (requestCode == getcity) {// 获取城市列表
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "CityResponse=============="+res);
				Gson gson = new Gson();
				BaseResponse base1 = gson.fromJson(res,BaseResponse.class);
				if (base1.isSuccess()) {
					ProvinceResponse provinceRespone = gson.fromJson(res,ProvinceResponse.class);
					if (provinceRespone.isSuccess()) {
						// prosTwo is emptied on each successful reply and refilled only when flagc
						// is "1".
						prosTwo.clear();
						if (flagc.equals("1")) {
							prosTwo.addAll(provinceRespone.data.list);
						}
					}else{
						Toast.makeText(this, provinceRespone.getMsg(), Toast.LENGTH_SHORT).show();
					}
					// Runs whenever the base check passes, even if the typed response failed, so
					// the picker is rebuilt with whatever the lists hold.
					initPagesTwo(prosOne,prosTwo);
					// When flagend is "1", the rebuilt picker is turned to the end-point page.
					if (flagend.equals("1")) {
						gamePageTwo.setCurrentItem(1);
					}
				}
			}
		}
		// Every reply, whatever its branch, is also passed to BaseActivity.
		super.onGetResult(result, iError, requestCode);
	}

}
