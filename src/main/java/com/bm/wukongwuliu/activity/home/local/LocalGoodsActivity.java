/*
 * Shows a paged list of same-city goods orders that the user narrows by city, vehicle type,
 * vehicle length and price order. Every server call goes through NetWorkTask and comes back in
 * onGetResult, which branches on the request codes 900 to 904. At startup the city name resolves
 * to province and city ids; that result starts the vehicle-type request and the first goods page,
 * and the type result in turn starts the length request. The filter fields are shared state read
 * by initData; each filter change clears the list, resets pageNumber to 1 and requests again. The
 * flag, flagCarType and click fields track which dropdown panel is open and which panel should
 * open once its data arrives.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LocalCarTypeReponse;
import com.bm.wukongwuliu.Response.LocalGetNameReponse;
import com.bm.wukongwuliu.Response.LocalGoodsResponse;
import com.bm.wukongwuliu.Response.LocalProvinceponse;
import com.bm.wukongwuliu.activity.home.bean.Country;
import com.bm.wukongwuliu.adapter.FeiLeiAdapter;
import com.bm.wukongwuliu.adapter.LocalGoodsAdapter;
import com.bm.wukongwuliu.adapter.PopupAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalCarType;
import com.bm.wukongwuliu.bean.LocalGoods;
import com.bm.wukongwuliu.bean.LocalProvinceData;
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
 * 本地货订单
 */
 public class LocalGoodsActivity
         extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

 	private TextView titleText, textRight, meixuanTv, priceTv;
 	public TextView chechangTv, chexingTv;
 	private ImageView priceImageMore;
 	private LinearLayout  two, luxianLL, tiaojian, show_feilei_msg;
 	private ListView show_city,cartypeOne, cartypeTwo;
 	private RelativeLayout gameLinearLayout;
 	private XListView myListview;
 	private ViewPages gamePageTwo;
 	private FeiLeiAdapter cartypesAdapter,sitsAdapter;
 	private List<View> viewPagerViews;
 	private LocalGoodsAdapter longGoodsAdapter;
 	private String mark;// 标记标记页面是不是重新加载
 	/**
 	 * flag is true while the route panel `two` is open, and flagCarType is true while the two
 	 * vehicle-type lists are open. Opening one panel closes the other.
 	 */
 	private boolean flag = false,flagCarType=false;
 	private List<String> beans = new ArrayList<String>();
 	private List<Country> list_cartype = new ArrayList<Country>();
 	private List<String> cartypes = new ArrayList<String>();
 	private List<String> sits= new ArrayList<String>();
 	/**
 	 * Request codes passed to Params and matched in onGetResult: goods page, city list, vehicle
 	 * types, vehicle lengths, and ids by city name.
 	 */
 	private int getcode = 900, getprovice = 901,getCarType=902,getCarLength=903,getCityByName=904;
 	public ArrayList<LocalGoods> localGoodsList;
 	/**
 	 * Filter values sent by initData. city and pro are server ids, set by the city-by-name result.
 	 * carType is an id from carl. carLength is the length text with "米" removed, not a code.
 	 */
 	public String city = "", pro = "", carType = "", carLength = "";
 	public String carParentType;
 	private String carTypeName = "", carLengthName = "", price = "";
 	/**
 	 * 1-based page index. onLoadMore increments it, and every filter change or refresh resets it
 	 * to 1.
 	 */
 	public int pageNumber = 1;
 	/**
 	 * Top-level vehicle types from the getCarType result. Row 0 of the first list is "不限", so row
 	 * n maps to cart.get(n - 1).
 	 */
 	private ArrayList<LocalCarType> cart = new ArrayList<LocalCarType>();
 	/**
 	 * Sub-types and lengths under carParentType. getProCarLength replaces it with a new empty
 	 * list, and the getCarLength result fills it.
 	 */
 	private ArrayList<LocalCarType> carl = null;
 	public String cityName;
 	private Intent intent = new Intent();
 	private int tposition = 0;
 	/**
 	 * Pending panel request. "1" opens the route panel and "2" opens the type panel once the
 	 * matching response arrives; the handler then resets it to "".
 	 */
 	private String click="";
 	/**
 	 * Row picked in the sub-type list. It indexes carl for the single length offered in the length
 	 * popup, and it is passed to and from the map screen.
 	 */
 	private int pos=0;
 	
 	@Override protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_local_goods);
 		// A non-empty "flag" extra means filter state was handed over in the Intent, so each
 		// filter is restored from it instead of starting fresh.
 		try{
         	mark=getIntent().getStringExtra("flag");	//标记标记页面是不是重新加载
 		}catch(Exception e){
 		}
 		if(!TextUtils.isEmpty(mark)){ 
         	pos=getIntent().getIntExtra("pos", 0);
 			carParentType=getIntent().getStringExtra("carParentType");
         	city = getIntent().getStringExtra("city");// 当前城市id
         	pro =  getIntent().getStringExtra("pro");// 当前省份id
         	cityName = getIntent().getStringExtra("cityName");// 当前城市名字
         	carTypeName = getIntent().getStringExtra("carTypeName"); 
         	carLengthName = getIntent().getStringExtra("carLengthName");
         	price = getIntent().getStringExtra("price");  
         	carLength = getIntent().getStringExtra("carLength");//车长code
         	carType = getIntent().getStringExtra("carType");//车型code
         	
         }else{
        	 // With no handed-over state, only the city name comes from the cached user info; the
        	 // ids are looked up from that name later.
        	 cityName= XDCacheJsonManager.getValue(this, "userinfo", "city", 0);
         }
 		localGoodsList = new ArrayList<LocalGoods>();
 		initViews();
 		// Request order matters here. The city list is fetched first but not shown yet, because
 		// click is still "". The name-to-id lookup then drives the type request and the first
 		// goods page through onGetResult.
 		if (NetUtil.checkNetType(this)) {
 			getProCity();
 			// With neither a name nor an id there is nothing to look up, so the user is asked to
 			// pick a city first.
 			if(TextUtils.isEmpty(cityName)&&TextUtils.isEmpty(city)){
 				//请选择城市
				showOneDialog(this, "请选择城市", "确定", "提示");
 			}else{
 				getSameCityIdByName(cityName);
 			}
 		} else {
 			PromptManager.showNoNetWork(this);
 		} 
 		SetLinsener();
 	}

 	@Override protected void initViews() {
 		priceImageMore = (ImageView) findViewById(R.id.priceImageMore);
 		priceTv = (TextView) findViewById(R.id.priceTv);
 		titleText = (TextView) findViewById(R.id.titleText);
 		textRight = (TextView) findViewById(R.id.textRight);
        chechangTv = (TextView) findViewById(R.id.chechangTv);
        chexingTv = (TextView) findViewById(R.id.chexingTv);
        meixuanTv = (TextView) findViewById(R.id.meixuanTv);
 		titleText.setText(getResources().getString(R.string.local_goods_title));
 		textRight.setText(getResources().getString(R.string.longcar_ditu)); 
 		findViewById(R.id.rightLayout1).setVisibility(View.VISIBLE);
 		findViewById(R.id.zaizhongLL).setVisibility(View.GONE);
 		gameLinearLayout = (RelativeLayout) findViewById(R.id.page_linearLayout);
 		two = (LinearLayout) findViewById(R.id.two);
 		luxianLL = (LinearLayout) findViewById(R.id.luxianLL);
 		tiaojian = (LinearLayout) findViewById(R.id.tiaojian);
 		show_feilei_msg = (LinearLayout) findViewById(R.id.show_feilei_msg);
 		
 		cartypeOne=(ListView) findViewById(R.id.cartypeOne);
 		cartypeTwo=(ListView) findViewById(R.id.cartypeTwo);
 		
 		myListview = (XListView) findViewById(R.id.myListview);
 		// Pull-to-refresh and load-more both call back into onRefresh and onLoadMore on this
 		// activity.
 		myListview.setPullLoadEnable(true);
 		myListview.setPullRefreshEnable(true);
 		myListview.setHeaderDividersEnabled(false);
 		myListview.setFooterDividersEnabled(false);
 		myListview.setXListViewListener(this);

         if (!TextUtils.isEmpty(carTypeName)) {
         	 chexingTv.setText(carTypeName);
         }
         if (!TextUtils.isEmpty(carLengthName)) {
        	 chechangTv.setText(carLengthName);
         }
         if (!TextUtils.isEmpty(cityName)) {
             // The "市" suffix is dropped for display, so "武汉市" shows as "武汉". cityName itself
             // keeps the suffix for the lookup and for the map screen.
             meixuanTv.setText(cityName.replace("市", ""));
         }
         initPriceOrder();
 		initPages();//初始化分页筛选信息
 		
 	}
  	
 	/**
 	 * 价格默认排序
 	 */
 	private void initPriceOrder() {
 		// Only "1" (ascending) and "2" (descending) change the arrow. Any other value leaves the
 		// default layout icon. setBounds is needed because setCompoundDrawables draws nothing for
 		// a drawable without bounds.
 		if (!TextUtils.isEmpty(price)) {
 			if (price.equals("1")) {//表示是想从低到高排序的
 				
 				priceImageMore.setVisibility(View.VISIBLE);
 				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
 				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
 				priceTv.setCompoundDrawables(null, null, drawable, null);
 				
 			} else if (price.equals("2")) {//表示是想从高到低排序的
 				
 				price = "2";
 				priceImageMore.setVisibility(View.VISIBLE);
 				
 				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
 				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
 				priceTv.setCompoundDrawables(null, null, drawable, null);
 			}
 			
 		}
 		
 	}

 	/**
 	 * 页面初始化信息添加
 	 */
 	private void initPages() {
 		// The adapter holds the same localGoodsList instance. Results are added to that list in
 		// place and followed by notifyDataSetChanged, so the list must never be reassigned.
 		longGoodsAdapter = new LocalGoodsAdapter(this, localGoodsList);
 		myListview.setAdapter(longGoodsAdapter);
 	}
 	/**
 	 * 路线页面的初始化
 	 */
 	private void initPagesTwo(ArrayList<LocalProvinceData> date) {
 		viewPagerViews = new ArrayList<View>();
 		View popView = LayoutInflater.from(LocalGoodsActivity.this).inflate(R.layout.view_luxian, null);
 		viewPagerViews.add(new ViewLocalEnd(LocalGoodsActivity.this, popView, 1, two, luxianLL,date).view);
 		show_city = (ListView) popView.findViewById(R.id.show_city);
 		gamePageTwo = new ViewPages(LocalGoodsActivity.this, gameLinearLayout, viewPagerViews, 0);

 	}

 	/**
 	 * 初始化监听信息
 	 */
 	
 	@Override protected void SetLinsener() {
 		findViewById(R.id.leftLayout).setOnClickListener(this);
 		findViewById(R.id.chexingLL).setOnClickListener(this);
 		findViewById(R.id.chechangLL).setOnClickListener(this);
 		findViewById(R.id.rightLayout1).setOnClickListener(this);
 		findViewById(R.id.jiageLL).setOnClickListener(this);
 		luxianLL.setOnClickListener(this);
 		
 		// First column: "不限" clears every vehicle filter and reloads page 1. Any other row selects
 		// a parent type and asks for its sub-types.
 		cartypeOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cartypesAdapter.notifyDataSetChanged();
				sits.clear();
				// The loop only acts at i == position. It runs solely for rows that exist in
				// list_cartype, which keeps the cart.get(position - 1) lookup below in range.
				for (int i = 0; i < list_cartype.size(); i++) {
					if (position == i) {
						tposition = position;
						if (position == 0) {// 选择不限就要为空
							flagCarType=false;
							cartypeOne.setVisibility(View.GONE);
							cartypeTwo.setVisibility(View.GONE);
							show_feilei_msg.setVisibility(View.GONE);
							chexingTv.setText("不限");
							chechangTv.setText("车长");
							carType="";
							carLength="";
							carParentType="";
							localGoodsList.clear();
							pageNumber = 1;
							initData();
							
						} else {
							// The offset of 1 skips the "不限" row. For example, row 2 maps to
							// cart.get(1).id.
							carParentType =cart.get(position-1).id;
							
							// getProCarLength replaces carl with a new empty list before its
							// response arrives. sits is refilled from carl here, and the
							// getCarLength handler rebuilds both lists through initCarType.
							getProCarLength(carParentType);
							for (int j=0;j<carl.size();j++) {
								sits.add(carl.get(j).carlength);
							}
						}
						sitsAdapter.notifyDataSetChanged();
					}
				}
				
			}
		});
 		
 		
 		// Second column: picks a sub-type, closes the panel and reloads page 1 with carType set to
 		// the picked entry's id.
 		cartypeTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi") @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pos=position;
				sitsAdapter.notifyDataSetChanged();
				cartypeOne.setVisibility(View.GONE);
				cartypeTwo.setVisibility(View.GONE);
				show_feilei_msg.setVisibility(View.GONE);
				chexingTv.setText(sits.get(position));
				String chechang = chechangTv.getText().toString();

                // A length chosen under the previous type may not exist for the new one, so the
                // length filter is reset to "不限".
                if (!chechang.equals("车长") && !chechang.equals("不限")) {

                    chechangTv.setText("不限");
                    carLength = "";
                } 
                // position indexes both sits and carl, which holds only because initCarType builds
                // sits from carl in the same order.
                carType=carl.get(position).id;
                localGoodsList.clear();
  				pageNumber = 1;
  				initData();
				
			}
		});
 	}

 	//请求所有城市名字
 	private void getProCity() {
		// Fetches the city list used to build the route page. The result is only acted on while
		// click is non-empty.
		Params params = new Params(LocalGoodsActivity.this,
		                "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getSameCityList", null, false, true,
		                1, getprovice);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getSameCityList");
 	} 
 	
 //根据城市名字找出所有id
 	private void getSameCityIdByName(String cityLocation) {
 		// The server maps the city name to a province id and a city id. Both are needed before
 		// vehicle types can be fetched.
 		Map<String, String> map = new HashMap<String, String>();
 		map.put("cityName", cityLocation);
 		
 		Params params = new Params(this,
 		                "http://203.0.113.1/WKWL/interfacte/HzInterfacteAction/getSameCityIdByName", map, true, true, 2,
 		                getCityByName);
 		NetWorkTask netWorkTask = new NetWorkTask();
 		netWorkTask.executeActivityProxy(params);
 	}

 	/**
 	 * 请求车型车长
 	 */
	public void getProCarType() {
		Map<String, String> map = new HashMap<String, String>();
		
		// Vehicle types are scoped to the current province and city, so pro and city must already
		// be set by the getCityByName result.
		map.put("provinceId", pro);
		map.put("cityId", city);
		Params params = new Params(this, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getSameCarList",
				map, false, false, 2, getCarType);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);

	}
	// 去请求车长
	private void getProCarLength(String Pid) {
		// carl is replaced, not cleared, before the request. Any code that still holds the old
		// list keeps the old entries.
		carl = new ArrayList<LocalCarType>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", Pid);

		Params params = new Params(this,
		                "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getSameCarTypeList", map, false, true,
		                2, getCarLength);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
		XDLogUtil.i(TAG, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getSameCarTypeList");
	}

 	/**
 	 * 请求网络返回数据
 	 */
 	@Override protected void initData() {
 		Map<String, String> map = new HashMap<String, String>();
 		// Logged-in users send their stored id, and guests send "0".
 		if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
 			map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));//用户得id
 		} else {
 			map.put("userId", "0");//游客得id
 		}
 		String longitude = XDCacheJsonManager.getValue(LocalGoodsActivity.this, "userinfo", "longitude", 0);
 		String latitude = XDCacheJsonManager.getValue(LocalGoodsActivity.this, "userinfo", "latitude", 0);

         // A stored value of "0.0" means no location, so an empty string is sent. Other values are
         // parsed and reformatted, so "116.40" is sent as "116.4". A value that does not parse as
         // a double throws NumberFormatException here.
         if ("0.0".equals(longitude)) {
         	map.put("longitude", "");//经度
 		} else {
 			map.put("longitude", new StringBuilder(String.valueOf(Double.parseDouble(XDCacheJsonManager.getValue(LocalGoodsActivity.this,
                             "userinfo", "longitude", 0)))).toString());//经度
 		}
         if ("0.0".equals(latitude)) {
         	map.put("latitude", "");//纬度
 		} else {
 			map.put("latitude", new StringBuilder(String.valueOf(Double.parseDouble(XDCacheJsonManager.getValue(LocalGoodsActivity.this,
                             "userinfo", "latitude", 0)))).toString());//纬度
 		}

 		map.put("city", city);//当前所在城市得id
 		map.put("carType", carType);//车型
 		map.put("carLength", carLength);//车长
 		map.put("price", price);//价格是默认还是高到低还是低到高价格排序
 		// With pageSize 10, page 3 asks for items 21 to 30. Results are appended to localGoodsList
 		// in onGetResult.
 		map.put("pageNumber",  new StringBuilder(String.valueOf(pageNumber)).toString());//当前是那页
 		map.put("pageSize", "10");//每页显示的条目数

 		Params params = new Params(this, "http://203.0.113.1/WKWL/interfacte/DriverInterfacteAction/getSameGoods",
 		                map, true, true, 2, getcode);
 		NetWorkTask netWorkTask = new NetWorkTask();
 		netWorkTask.executeActivityProxy(params);

 	}

 	@Override public void onClick(View v) {
 		switch (v.getId()) {
 			case R.id.luxianLL://路线选择城市
 				if (NetUtil.checkNetType(LocalGoodsActivity.this)) {
                     // Until the city list has built the route page, a click only records the
                     // request as "1" and fetches the list. The getprovice handler then opens the
                     // panel.
                     if (show_city == null) {//第一次还没拿到后台数据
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
                         if (flagCarType) {
                             flagCarType = false;
                             show_feilei_msg.setVisibility(View.GONE);
                             cartypeOne.setVisibility(View.GONE);
                             cartypeTwo.setVisibility(View.GONE);
                         }
                     } 
                 } else {
                     PromptManager.showNoNetWork(LocalGoodsActivity.this);
                 }
 				break;
 				
 			case R.id.chexingLL://选车型
 				if (NetUtil.checkNetType(LocalGoodsActivity.this)) {
 					// A null sitsAdapter means initCarType has never run. The types are fetched
 					// first, but only once a city is shown, since the request needs the city and
 					// province ids.
 					if(sitsAdapter==null){//第一次加载数据
 						if(TextUtils.isEmpty(meixuanTv.getText().toString())){
 							showOneDialog(this, "请先选择城市", "确定", "提示");
 						}else{
 							click="2";
 							getProCarType();
 						}
 						
 					}else{
 						if (flag) {
 							flag = false;
 							two.setVisibility(View.GONE);
 						}
 						// The sub-type list is emptied each time the panel is toggled, so the
 						// second column stays blank until a parent type is picked again.
 						sits.clear();
 						sitsAdapter.notifyDataSetChanged();
 						if (!flagCarType) {
 							flagCarType = true;//图标点开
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
 					PromptManager.showNoNetWork(LocalGoodsActivity.this);
 				}
 				break;
 			case R.id.chechangLL://选车长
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
 				// A length can only be chosen under a specific type. The popup offers "不限" plus
 				// the length of the sub-type at pos, for example "4.2米". The size check avoids
 				// reading past the end of carl.
 				if(chexingTv.getText().equals("不限")||chexingTv.getText().equals("车型")){
 					showOneDialog(this, "请先选择车型","确定","提示");
 				}else{
 					beans.add("不限");
 					if (carl!=null&&carl.size()>pos) {
 						beans.add(new StringBuilder(String.valueOf(carl.get(pos).carlength)).append("米").toString());
 					}
 					showMenu(context, tiaojian, beans, "1");
 				}
 				break; 

 			case R.id.jiageLL://价格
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
 				// Sort options. Their positions and texts are matched in showMenu and map to price
 				// "", "1" and "2".
 				beans.clear();
 				beans.add("默认排序");
 				beans.add("价格从低到高");
 				beans.add("价格从高到低"); 
 				showMenu(context, tiaojian, beans, "3");
 				break;

 			case R.id.leftLayout:
 				// Back first closes whichever panel is open. Only when none is open does it leave
 				// the screen.
 				if (two.getVisibility() == View.VISIBLE) {
 					flag = false;
 					two.setVisibility(View.GONE);
 				}else if (cartypeOne.getVisibility() == View.VISIBLE) {
					show_feilei_msg.setVisibility(View.GONE);
					cartypeOne.setVisibility(View.GONE);
					cartypeTwo.setVisibility(View.GONE);
				}else if (cartypeTwo.getVisibility() == View.VISIBLE) {
					show_feilei_msg.setVisibility(View.GONE);
					cartypeOne.setVisibility(View.GONE);
					cartypeTwo.setVisibility(View.GONE);	
				}else {
 					finish();
 				} 
 				break;
 			case R.id.rightLayout1://地图销毁本页面
 				// Hands the current filters to the map screen and finishes this one. carTypeName
 				// and carLengthName are the label texts, so placeholders such as "车长" travel with
 				// them.
 				intent.setClass(this, LocalMarkerActivity.class);
 				intent.putExtra("city", city);
 				intent.putExtra("cityName", cityName);
 				intent.putExtra("carType", carType);
 				intent.putExtra("carLength", carLength);
 				intent.putExtra("carTypeName", chexingTv.getText().toString());
 				intent.putExtra("carLengthName", chechangTv.getText().toString());
 				intent.putExtra("price", price);
 				intent.putExtra("pro", pro);
 				intent.putExtra("pos", pos);
 				intent.putExtra("carParentType", carParentType);
 				startActivity(intent);
 				finish();
 				break;
 			default:
 				break;

 		}
 	}

 	/**
 	 * 弹框
 	 * 
 	 * @param context 上下文
 	 * @param view 定位view控件的位置
 	 * @param beans 数据集合
 	 * @param flag 哪个条目点开弹框   flag 1:车长 3：价格 
 	 */
 	public void showMenu(final Context context, final View view, final List<String> beans, final String flag) {
 		// The popup is focusable and fills the screen. The touch interceptor returns false, so
 		// touches go on to the popup's own handling.
 		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_list_my, null);
 		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
 		                ViewGroup.LayoutParams.MATCH_PARENT, true);
 		popupWindow.setTouchable(true);
 		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

 			@Override public boolean onTouch(View v, MotionEvent event) {
 				return false;
 				// 这里如果返回true的话，touch事件将被拦截在点击外面的其它地方所有的点击事件都无效 
 			}
 		});
 		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zz_bg));
 		ListView listView = (ListView) contentView.findViewById(R.id.addcar_pop_list);
 		PopupAdapter adapter = new PopupAdapter(context, beans);
 		listView.setAdapter(adapter);
 		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			@Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
 				popupWindow.dismiss();
 				// Length popup: row 0 clears the filter. Other rows strip "米", so "4.2米" becomes
 				// carLength "4.2".
 				if (flag.equals("1")) {

                     chechangTv.setText(beans.get(position));
                     if (position == 0) {
                         carLength = "";
                     } else {
                         carLength = beans.get(position).trim();
                         if (carLength.contains("米")) {
                             carLength = carLength.replaceAll("米", "");
                         }
                     }
                     localGoodsList.clear();
                     pageNumber = 1;
                     initData();
 				}else if (flag.equals("3")) {
 					// Options are matched by their text, not their row. Any text other than the
 					// two price orders resets sorting to default, with price "".
 					if (beans.get(position).trim().equals("价格从低到高")) {
                         price = "1";
                         priceImageMore.setVisibility(View.VISIBLE);
                         Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         priceTv.setCompoundDrawables(null, null, drawable, null);//只放右边 
 					} else if (beans.get(position).trim().equals("价格从高到低")) {
                         price = "2";
                         priceImageMore.setVisibility(View.VISIBLE);
 						Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
 						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
 						priceTv.setCompoundDrawables(null, null, drawable, null);//只放右边 
 					} else {
 						price = "";
 						priceImageMore.setVisibility(View.GONE);
 						Drawable drawable = getResources().getDrawable(R.drawable.more);
 						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
 						priceTv.setCompoundDrawables(null, null, drawable, null);//只放右边 
 					}
                     localGoodsList.clear();
                     pageNumber = 1;
                     initData();
 				}

 			}
 		});
 		popupWindow.showAsDropDown(view, 0, 1);

 	}

 	@Override public void onGetResult(Object result, int iError, int requestCode) {
 		// Each response is parsed twice, first as BaseResponse to check success and then as the
 		// specific response type.
 		if (requestCode ==getcode) {
 			if (result != null) {
 				String res = (String) result;
                XDLogUtil.i(TAG, "LongGoodsResponse=======Goods=======" + res);
 				Gson gson = new Gson();
 				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
 				if (fromjson1.isSuccess()) {
 					LocalGoodsResponse fromjson = gson.fromJson(res, LocalGoodsResponse.class);
 					if (fromjson.isSuccess()) {
 						// Pages are appended, so callers that start a new query must clear the
 						// list and reset pageNumber first.
 						localGoodsList.addAll(fromjson.data.list);
 						longGoodsAdapter.notifyDataSetChanged();	
 					} else {
 						Toast.makeText(LocalGoodsActivity.this, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
 					}
 				} else {
 					// Code "0" stops the pull and load indicators before the message is shown.
 					if(fromjson1.getCode().equals("0")){
 						if (longGoodsAdapter != null) {    
                             longGoodsAdapter.notifyDataSetChanged();
 							if (myListview != null) {
 								myListview.stopLoadMore();
 								myListview.stopRefresh();
 							}
 						}
 					}
 					Toast.makeText(LocalGoodsActivity.this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
 				} 

 			}
 		}else if (requestCode == getprovice) {
 			if (result != null) {
 				String res = (String) result;
 				Gson gson = new Gson();
 				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
 				if (fromjson1.isSuccess()) {
 					LocalProvinceponse fromjson = gson.fromJson(res, LocalProvinceponse.class);
 					if (fromjson.isSuccess()) {
 						// An empty click means the list was prefetched at startup, and nothing is
 						// built. A route click triggers a second fetch whose result builds the
 						// page and toggles the panel.
 						if(!TextUtils.isEmpty(click)){
 							initPagesTwo(fromjson.data);
 							if(click.equals("1")){//点击的是路线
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
 								click="";
 							}
 							
 						}
 					} else {
 						Toast.makeText(LocalGoodsActivity.this, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
 					}
 				} else {
 					Toast.makeText(LocalGoodsActivity.this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
 				} 
 			}
 		}else if (requestCode == getCarType) {//车型
 			if (result != null) {
 				String res = (String) result;
 				XDLogUtil.i(TAG, "LocalCarTypeeponse=======getCarType=======" + res);
 				Gson gson = new Gson();
 				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
 				if (fromjson1.isSuccess()) {
 					LocalCarTypeReponse fromjson = gson.fromJson(res, LocalCarTypeReponse.class);
 					if (fromjson.isSuccess()) { 
 						// Types are replaced wholesale. A carParentType restored from the Intent
 						// is kept, and lengths are requested for it.
 						cart.clear();
 						cart.addAll(fromjson.data);
 						if(TextUtils.isEmpty(carParentType)&&fromjson.data.size()>0){
 							// When no parent type came in through the Intent, the first returned
 							// type is used as the default. An empty data list leaves it unset.
 							carParentType=fromjson.data.get(0).id;
 						}
 						//拿到第一个大车型下所有得车长
 						getProCarLength(carParentType);
 						//拿出第一个大车型下的所有车长得list====
 						initCarType(cart, carl);
 						// The panel toggle runs only when this response answers a type click. The
 						// startup response only fills the lists.
 						if(!TextUtils.isEmpty(click)&&click.equals("2")){//点击的是车型
 	 	 					if (flag) {
 	 	 						flag = false;
 	 	 						two.setVisibility(View.GONE);
 	 	 					}
 	 	 					sits.clear();
 	 	 					sitsAdapter.notifyDataSetChanged();
 	 	 					if (!flagCarType) {
 	 	 						flagCarType = true;//图标点开
 	 	 						show_feilei_msg.setVisibility(View.VISIBLE);
 	 	 						cartypeOne.setVisibility(View.VISIBLE);
 	 	 						cartypeTwo.setVisibility(View.VISIBLE);
 	 	 					} else {
 	 	 						flagCarType = false;
 	 	 						show_feilei_msg.setVisibility(View.GONE);
 	 	 						cartypeOne.setVisibility(View.GONE);
 	 	 						cartypeTwo.setVisibility(View.GONE);
 	 	 					}
 	 	 					click="";
 						}
 						
 					}
 				}
 			}
 		}else if (requestCode == getCarLength) {//车长
    		if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "getCarLengtheponse=======getCarLength=======" + res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				// carl is cleared before the success check, so a failed response leaves no
				// sub-types and initCarType is not rerun.
				carl.clear();
				if (fromjson1.isSuccess()) {
					LocalCarTypeReponse fromjson = gson.fromJson(res, LocalCarTypeReponse.class);
					if (fromjson.isSuccess()&&fromjson.data!=null) {
						carl.addAll(fromjson.data);
						//拿出第一个大车型下的所有车长得list====
						initCarType(cart, carl);
						
					}
				}
			}
 			
 		}else if (requestCode == getCityByName) {//根据城市名字拿到所有id
 			if (result != null) {
 				String res = (String) result;
 				Gson gson = new Gson();
 				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
 				if (fromjson1.isSuccess()) {
 					LocalGetNameReponse fromjson = gson.fromJson(res, LocalGetNameReponse.class);
 					if (fromjson.isSuccess()) {
 						// Once the ids are known, vehicle types and the first goods page are
 						// requested together.
 						pro=fromjson.data.sameprovid;
 						city=fromjson.data.samecityid;
 						//请求车型
 						getProCarType();
 						initData();
 					}
 				}
 			}
 		}

 		// Every response, whatever its code, also goes to the base class after it is handled here.
 		super.onGetResult(result, iError, requestCode);
 	}
 	
// 左边车型====右边对应得车长
 	private void initCarType(ArrayList<LocalCarType> cart, ArrayList<LocalCarType> carl) {
		// Rebuilds both columns from scratch. Row 0 is "不限", followed by one row per entry in
		// cart. Each Country's str gets every length in carl, because carl belongs to the single
		// selected parent type. New adapters are created each call, which also makes sitsAdapter
		// non-null.
		list_cartype.clear();
		cartypes.clear();
		sits.clear();
        for (int i = 0; i < cart.size() + 1; i++) {
 			Country country = new Country();
 			if (i == 0) {
 				country.name = "不限";
 			} else {
 				country.name = cart.get(i - 1).carmodel;
 				for (int j=0;j<carl.size();j++) {
 					country.str.add(carl.get(j).carlength);
				}
 			}
 			list_cartype.add(country);
 		}
 		for (int i = 0; i < list_cartype.size(); i++) {
 			cartypes.add(list_cartype.get(i).name);
 		} 
 		cartypesAdapter = new FeiLeiAdapter(context, cartypes);
 		cartypeOne.setAdapter(cartypesAdapter);
 		
 		// The second column lists carl's carmodel values, in the same order as carl. This lets a
 		// row index go straight into carl.
 		for (int i =0;i<carl.size(); i++) {
 			sits.add(carl.get(i).carmodel);
		}
 		sitsAdapter = new FeiLeiAdapter(context, sits);
 		cartypeTwo.setAdapter(sitsAdapter);
 		
	}
 	@Override public void onRefresh() {
 		// After a one-second delay, the list is cleared and page 1 is requested. The refresh
 		// indicator is stopped right after the request is sent, not when its response arrives.
 		new Handler().postDelayed(new Runnable() {

 			public void run() {
 				if (localGoodsList != null) {
 					localGoodsList.clear();
 					longGoodsAdapter.notifyDataSetChanged();
 				}
                pageNumber = 1;
                initData();
 				myListview.stopRefresh();
 			}
 		}, 1000); 
 	}

 	@Override public void onLoadMore() {
 		new Handler().postDelayed(new Runnable() {

 			public void run() {
 				// The list is not cleared here, so the next page's items are appended after the
 				// current ones.
 				pageNumber++;//页码
 				initData();
 				myListview.stopLoadMore(); //设置主界面的加载状态
 			}
 		}, 1000); 
 	}
 	@Override protected void onDestroy() {
 		super.onDestroy();
 		click="";
 		try{
 			// unregisterReceiver throws IllegalArgumentException when the receiver was never
 			// registered. The catch lets destruction finish either way.
 			unregisterReceiver(longGoodsAdapter.br);
 		}catch(Exception e){
 		}
 	
 	}
 }
