/*
 * Shows one long-haul goods listing, loaded by the goodId passed in the Intent, and lets a driver
 * act on it: grab the order with one of their cars, follow or unfollow the poster, report the
 * listing, open the route page, and call the poster once the order is grabbed. Every onResume
 * reloads the detail, and also the driver's car list when logged in. Each request carries its own
 * code, so onGetResult can tell the replies apart; the detail reply rebuilds every button and view
 * through initInfo. The flag string, the shared list with its adapter, pos and flagMS tie the
 * car-picker dialog to the later robOrder call. A successful grab, follow or unfollow calls
 * initData again so the screen shows the new server state.
 */
package com.bm.wukongwuliu.activity.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarSourceListResponse;
import com.bm.wukongwuliu.Response.LongGoodsInfoResponse;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycarlong.AddCarLongActiviyt;
import com.bm.wukongwuliu.adapter.RadioAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The date formats in initInfo are built without a Locale, which is what this suppression covers.
 */
@SuppressLint("SimpleDateFormat")
public class longGoodsInfoActivity extends BaseActivity implements OnClickListener {

	private TextView titleText;
	private TextView startCityTv;
	private TextView startAdrTv;
	private TextView endCityTv;
	private TextView endAdrTv;
	private TextView juliTv;
	private TextView dateTv;
	private TextView kindTv;
	private TextView weightTv;
	private TextView cartypeTv;
	private TextView lenghtTv;
	private TextView priceTv;
	private TextView remartTv;
	private TextView addAttention;
	private RoundedCornerImageView iv_user_image;// 用户头像
	private ImageView vipIv;
	private TextView nameTv;
	private ImageView geqiIv;// 企业、个人
	private TextView publishDateTv;
	private ImageView xinyuIv;
	/**
	 * Replaced in onCreate by the "flag" extra. "2" means this user has already grabbed the order
	 * and overrides the server's state in initInfo. "0" makes the car picker open on its own as
	 * soon as the car list arrives.
	 */
	private String flag = "0";
	private Button qiangBtn;
	/**
	 * Id of the listing on screen. It is sent with the detail request, with robOrder and with the
	 * report screen.
	 */
	private String goodId;
	/**
	 * The five request codes must stay distinct, because onGetResult picks the branch that handles
	 * a reply by this code alone.
	 */
	private int getcode = 808;// 货源详情
	private int getcodeOne = 809;// 抢单
	private int getcodeTwo = 810;// 取消关注
	private int getcodeThree = 811;// 关注
	private int getcodeFour = 812;// 车源列表
	/**
	 * One Intent reused by the login, report and profile jumps. setClass only swaps the target, so
	 * extras put on it earlier, such as the report extras, stay on later starts.
	 */
	private Intent intent = new Intent();
	/**
	 * Holds the dialog most recently built by showTwoDialog, showOneDialog, showWanShanInfoDialog
	 * or showTwoDialogJump. The button handlers dismiss whichever dialog this field holds at that
	 * moment.
	 */
	Dialog dialog;
	/**
	 * Index into list of the car chosen in the picker. It starts at 0 and is never reset, so
	 * confirming without tapping a row uses the first car or the last one picked.
	 */
	int pos;
	/**
	 * Backs radioAdapter. It is only ever cleared and refilled in place, so the adapter keeps
	 * seeing the same list object.
	 */
	private ArrayList<CarSourceListResponse.CarSourceListData> list = new ArrayList<CarSourceListResponse.CarSourceListData>();
	private RadioAdapter radioAdapter;// 选择车的适配器
	/**
	 * Province and city run together with no separator, for the route page. They stay null until
	 * the detail reply has been handled.
	 */
	private String startCity, endCity;
	String flagMS="1";// 1面议 0填写运费


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_goodsinfo);
		// Extras are read before anything else, because both initInfo and the car-list reply
		// compare flag.
		flag = getIntent().getStringExtra("flag");
		goodId = getIntent().getStringExtra("goodId");
		// Views must be looked up before SetLinsener attaches listeners to them.
		initViews();
		SetLinsener();

	}

	@Override
	protected void onResume() {

		// Reloading on every resume means that coming back from login, report, add-car or profile
		// screens refreshes the buttons and follow state.
		initData();
		// The car list needs the stored user id, so it is only requested while the login flag is
		// set.
		if(XDCacheJsonManager.getboolean(this, "islogin","YESLOGIN")){
		getCarSourceList();}

		super.onResume();
	}
	@Override
	protected void initViews() {

		titleText = (TextView) findViewById(R.id.titleText);
		startCityTv = (TextView) findViewById(R.id.startCityTv);
		startAdrTv = (TextView) findViewById(R.id.startAdrTv);
		endCityTv = (TextView) findViewById(R.id.endCityTv);
		endAdrTv = (TextView) findViewById(R.id.endAdrTv);
		juliTv = (TextView) findViewById(R.id.juliTv);
		dateTv = (TextView) findViewById(R.id.dateTv);
		kindTv = (TextView) findViewById(R.id.kindTv);
		weightTv = (TextView) findViewById(R.id.weightTv);
		cartypeTv = (TextView) findViewById(R.id.cartypeTv);
		lenghtTv = (TextView) findViewById(R.id.lenghtTv);
		priceTv = (TextView) findViewById(R.id.priceTv);
		remartTv = (TextView) findViewById(R.id.remartTv);
		addAttention = (TextView) findViewById(R.id.addAttention);
		iv_user_image = (RoundedCornerImageView) findViewById(R.id.iv_user_image);
		vipIv = (ImageView) findViewById(R.id.vipIv);
		nameTv = (TextView) findViewById(R.id.nameTv);
		geqiIv = (ImageView) findViewById(R.id.geqiIv);
		xinyuIv = (ImageView) findViewById(R.id.xinyuIv);
		publishDateTv = (TextView) findViewById(R.id.publishDateTv);
		titleText.setText(getResources().getString(R.string.home_longgoods_info));
		qiangBtn = (Button) findViewById(R.id.qiangBtn);
		// The adapter is built over the shared list while it is still empty; the getcodeFour reply
		// fills it later.
		radioAdapter = new RadioAdapter(context, list);

	}

	@Override
	protected void SetLinsener() {
		// Only leftLayout and luxianInfo are handled in onClick. The listeners set here on jubao
		// and dianhua do nothing until initInfo replaces them after the detail loads.
		findViewById(R.id.leftLayout).setOnClickListener(this);
		findViewById(R.id.jubao).setOnClickListener(this);
		findViewById(R.id.dianhua).setOnClickListener(this);
		findViewById(R.id.luxianInfo).setOnClickListener(this);

	}

	@Override
	protected void initData() {
		XDLogUtil.i(TAG, "startPro=====");

		Map<String, String> map = new HashMap<String, String>();
		map.put("goodId", goodId);
		// A logged-in user sends their cached user id; a guest sends "0" in its place.
		if(XDCacheJsonManager.getboolean(this, "islogin","YESLOGIN")) {
			map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		}else{
			map.put("userId", "0");
		}
		// getcode tags this request so that onGetResult routes the reply to initInfo.
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getGoodById", map, true, true,
				2, getcode);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(params);
		XDLogUtil.i(TAG,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getGoodById");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.luxianInfo:
			// startCity and endCity are only set by initInfo. TextUtils.isEmpty also catches null,
			// so tapping before the detail loads shows the failed-location prompt.
			if(!TextUtils.isEmpty(startCity)&&!TextUtils.isEmpty(endCity)) {
				Intent intent=new Intent();
				intent.putExtra("startCity", startCity);
				intent.putExtra("endCity", endCity);
				intent.setClass(context, LookLuXianCityActivity.class);
				startActivity(intent);
			}else{
				showOneDialog(this, "服务器获取位置失败",
						"确定", "提示");

			}
			break;
		case R.id.leftLayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the logged-in driver's id together with the poster's user id. Its getcodeThree reply
	 * reloads the detail, and the reload turns the follow button into its followed state.
	 */
	private void Follow(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("driverId", XDCacheJsonManager.getValue(context, "userinfo",
				"userid", 0));
		map.put("goodUserId", id);
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/follow", map, false,
				false, 2, getcodeThree);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(params);
	}

	/**
	 * Unfollowing is keyed by the followid from the detail reply, not by the poster's user id.
	 */
	private void delFollow(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("followId", id);
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/delAttention", map, false, false,
				2, getcodeTwo);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(params);
	}
/**
 * Asks for the logged-in user's cars. The getcodeFour reply refills list and may open the picker.
 */
private void getCarSourceList(){
	Map<String, String> map = new HashMap<String, String>();
	map.put("userId", XDCacheJsonManager.getValue(context, "userinfo",
			"userid", 0));
	map.put("type", "2");
	Params params = new Params(this,
			"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCarListWhenRobOrder", map, false, false,
			2, getcodeFour);
	NetWorkTask task = new NetWorkTask();
	task.executeActivityProxy(params);
}
	/**
	 * Sends the order grab for the chosen car. A price is only passed through when type is "0";
	 * any other type sends "0". For example, type "1" with price "500" still sends price "0".
	 */
	private void robOrder(String carId, String type, String price) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", XDCacheJsonManager.getValue(context, "userinfo",
				"userid", 0));
		map.put("goodId", goodId);
		map.put("carId", carId);
		map.put("type", type);

		if(type.equals("0")){
		map.put("price", price);
		}else{

			map.put("price", "0");

		}
		Params params = new Params(this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/robOrder", map, false, false,
				2, getcodeOne);
		NetWorkTask task = new NetWorkTask();
		task.executeActivityProxy(params);
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		// Each branch first drops a null result, then parses the reply. Every branch ends at the
		// super call below.
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				// The reply is parsed once as BaseResponse to check success before it is parsed as
				// the full type. On failure the message dialog may close the screen.
				BaseResponse fromjson1 = gson
						.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					final LongGoodsInfoResponse fromjson = gson
							.fromJson(res, LongGoodsInfoResponse.class);
					if (fromjson.isSuccess()) {
						initInfo(fromjson);

					} else {
						showOneFinishDialog(this, fromjson.getMsg(),
								"确认",
								"提示");
					}
				} else {
					showOneFinishDialog(
							this,
							fromjson1.getMsg(),
							"确认",
							"提示");
				}
			}
		} else if (requestCode == getcodeOne) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======抢单======="
						+ res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson
						.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					// flag is set to "2" before initData, so the reloaded detail draws the grabbed
					// state whatever the server flag says. The broadcast is sent at the same time.
					flag = "2";
					initData();
					setSendBroadcast();
					showOneDialog(this, fromjson1.getMsg(),
							"确认",
							"提示");
				} else {
					showOneDialog(this, fromjson1.getMsg(),
							"确认",
							"提示");
				}
			}
		} else if (requestCode == getcodeTwo) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======取消关注======="
						+ res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson
						.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					// Reloading the detail brings back isfollow as "0", so initInfo switches the
					// button back to "follow".
					initData();
					showOneDialog(this, fromjson1.getMsg(),
							"确定",
							"提示");
				} else {
					showOneDialog(this, fromjson1.getMsg(),
							"确认",
							"提示");
				}
			}
		} else if (requestCode == getcodeThree) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======关注======="
						+ res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson
						.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					// Reloading the detail brings back isfollow as "1" and a followid, which the
					// unfollow handler needs.
					initData();
					showOneDialog(this, fromjson1.getMsg(),
							"确定",
							"提示");
				} else {
					showOneDialog(this, fromjson1.getMsg(),
							"确认",
							"提示");
				}
			}
		} else if (requestCode == getcodeFour) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.i(TAG, "LongOrderInfoActivity=======车源列表======="
						+ res);
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson
						.fromJson(res, BaseResponse.class);
				if (fromjson1.isSuccess()) {
					final CarSourceListResponse fromjson = gson
							.fromJson(res, CarSourceListResponse.class);
					if (fromjson.isSuccess()) {
						// The list is refilled in place and then the adapter is notified, so any
						// open picker shows the new cars.
						list.clear();
						list.addAll(fromjson.data);
						radioAdapter.notifyDataSetChanged();
						// This only happens when the screen was opened with flag "0". With 2 cars
						// the picker opens. With 0 cars and a cached isPerfectInfo of "1", the
						// add-car prompt opens. Otherwise the complete-profile prompt opens.
						if(flag.equals("0")) {
							if (list != null && list.size() > 0) {

								showTwoDialog();

							} else {
								if (XDCacheJsonManager.getValue(context,
										"userinfo", "isPerfectInfo", 0)
										.equals("1")) {

									showTwoDialogJump(
											this,
											"暂无车辆，是否新建车辆？",
											"取消",
											"新建", "", false);
								} else {

									showWanShanInfoDialog();

								}

							}
						}

					} else {
						showOneDialog(this, fromjson.getMsg(),
								"确认",
								"提示");
					}
				} else {
					// When flag is "0", a failed car-list reply gets the same prompts as an empty
					// list.
					if(flag.equals("0")) {

						if (XDCacheJsonManager.getValue(context, "userinfo",
								"isPerfectInfo", 0).equals("1")) {

							showTwoDialogJump(
									this,
									"暂无车辆，是否新建车辆？",
									"取消",
									"确定", "", false);
						} else {
							showWanShanInfoDialog();
						}

					}
				}
			}
		}
		super.onGetResult(result, iError, requestCode);
	}

	/**
	 * Closes the activity only when the message contains the listing-expired text. Any other
	 * message just dismisses the dialog and leaves the screen open.
	 */
	protected void showOneFinishDialog(Context context, final String msg,
									   String btn1, String title) {
		final Dialog dialog = new Dialog(context,
				R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		TextView textView = (TextView) dialog
				.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		textView.setText(msg);
		btn_one.setText(btn1);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// The attributes read before show are written back after it.
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (msg.contains("该货源已经失效")) {
					finish();
				}
				dialog.dismiss();
			}
		});

	}

	/**
	 * Announces a grab under the action "qiang_flag". It carries the "position" string this screen
	 * was opened with and a "qiang_flag" value of "1".
	 */
	private void setSendBroadcast() {
		Intent broadIntent = new Intent("qiang_flag");
		broadIntent.putExtra("position", getIntent()
				.getStringExtra("position"));
		broadIntent.putExtra("qiang_flag", "1");
		sendBroadcast(broadIntent);
	}

	private void initInfo(final LongGoodsInfoResponse fromjson) {

		// A local flag of "2" wins. Otherwise the server's flag decides: "0" makes the button
		// grabbable, and any other value shows it as already grabbed.
		if (flag.equals("2")) {
			qiangBtn.setBackgroundColor(getResources().getColor(
					R.color.btn_grey));
			qiangBtn.setText("已抢");
			qiangBtn.setTextColor(getResources().getColor(R.color.home_text3));
			qiangBtn.setClickable(false);
		} else {

			if (fromjson.flag.equals("0")) {
				qiangBtn.setBackgroundColor(getResources().getColor(
						R.color.app_zhuti));
				qiangBtn.setText("抢单");
				qiangBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The grab tap checks login, then the detail's isperfectinfo (not the
						// cached value used in onGetResult), then whether any cars have been
						// loaded.
						if (XDCacheJsonManager.getboolean(longGoodsInfoActivity.this,
								"islogin", "YESLOGIN")) {


							if(fromjson.data.isperfectinfo.equals("1")) {

								// list is empty if the car-list reply has not arrived yet, so the
								// add-car prompt shows in that case too.
								if(list!=null&&list.size()>0) {
									showTwoDialog();
								}else{

									showTwoDialogJump(longGoodsInfoActivity.this,
											"暂无车辆，是否新建车辆？",
											"取消", "确定", "", false);
								}
							}else{

								showWanShanInfoDialog();

							}

						}else{
							intent.setClass(longGoodsInfoActivity.this,LoginActivity.class);
							startActivity(intent);
						}




					}
				});
			} else {
				qiangBtn.setBackgroundColor(getResources().getColor(
						R.color.btn_grey));
				qiangBtn.setText("已抢");
				qiangBtn.setTextColor(getResources().getColor(
						R.color.home_text3));
				qiangBtn.setClickable(false);
			}
		}
		// The display uses "Province-City", while the route values concatenate the two parts with
		// no dash.
		startCityTv.setText(fromjson.data.startprovince + "-" + fromjson.data.startcity);
         //获取终点设置路线地址
		startCity=fromjson.data.startprovince+fromjson.data.startcity;
		endCity=fromjson.data.endprovince+fromjson.data.endcity;

		startAdrTv.setText(getResources().getString(R.string.title_addr)
				+ fromjson.data.startaddr);
		endCityTv.setText(fromjson.data.endprovince + "-" + fromjson.data.endcity);// 目的地城市
		endAdrTv.setText(getResources().getString(R.string.title_addr) + fromjson.data.endaddr);

		// 距离
		if (!TextUtils.isEmpty(fromjson.data.recdistance)) {
			// A missing distance shows as "0km" instead of a blank value.
			juliTv.setText(getResources().getString(R.string.title_juli)
					+ (fromjson.data.recdistance) + "km");
		} else {
			juliTv.setText(getResources().getString(R.string.title_juli)
					+ "0km");
		}

		// 装车时间
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			s.parse(fromjson.data.loadingtime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		dateTv.setText(getResources().getString(R.string.zhuangche_date)
				+ fromjson.data.loadingtime);

		// 货物种类
		kindTv.setText(getResources().getString(R.string.title_kinds) + fromjson.data.longgoodtype);

		// 1重量，其他为体积
		String weightVolume = fromjson.data.weightvolume;
		// weightvolume "1" shows the value in tons (吨); any other non-empty code shows cubic
		// metres (方). An empty code shows only the label.
		if (!TextUtils.isEmpty(weightVolume)) {
			if (weightVolume.equals("1")) {

				weightTv.setText(getResources().getString(R.string.title_weight)
						+ (fromjson.data.weightvolumevalue) + " " + "吨");
			} else {
				weightTv.setText(getResources().getString(R.string.title_weight)
						+ (fromjson.data.weightvolumevalue) + " " + "方");
			}

		} else {
			weightTv.setText(getResources().getString(R.string.title_weight));
		}
		// 车型
		cartypeTv.setText(getResources().getString(R.string.title_cartype)
				+ fromjson.data.models);
		// 车长
		lenghtTv.setText(getResources().getString(R.string.title_length)
				+ fromjson.data.longcarlength
				+ getResources().getString(R.string.mi));
		// 运费
		if (fromjson.data.price == 0) {

			// A price of exactly 0 is shown as negotiable (面议) instead of "0" plus the currency
			// unit.
			priceTv.setText(getResources().getString(R.string.yunshu_price)+"面议");
		}else{
			priceTv.setText(getResources().getString(R.string.yunshu_price)
					+fromjson.data.price			+ getResources().getString(R.string.yuan));
		}
		// 备注
		String remarkContent = fromjson.data.remark;
		if (!TextUtils.isEmpty(remarkContent)) {
			remartTv.setText(getResources().getString(R.string.title_remart)
					+ remarkContent);
		} else {
			remartTv.setText(getResources().getString(R.string.title_remart)
					+ "无");
		}
		// 用户头像
		String image = fromjson.data.image;
		// The trimmed usertype picks the avatar: "1" uses the personal placeholder and options,
		// and every other value uses the company ones.
		String userType = fromjson.data.usertype.trim();
		if (!TextUtils.isEmpty(image)) {
			if (userType.equals("1")) {
				//个人
				ImageLoader.getInstance().displayImage(image,
						iv_user_image, Options.GetGoodsUserGeRenFaceoption());
			} else {
				//企业
				ImageLoader.getInstance().displayImage(image,
						iv_user_image, Options.GetGoodUserQiYeFaceoption());
			}

		} else {
			if (userType.equals("1")) {
				iv_user_image.setImageResource(R.drawable.person_goods);
			} else {

				iv_user_image.setImageResource(R.drawable.firm_goods);
			}

		}
		//会员身份
		if (!TextUtils.isEmpty(fromjson.data.vip)) {
			// The badge only shows for a vip of "1". An empty vip leaves the badge's visibility as
			// it was.
			if(fromjson.data.vip.trim().equals("1")){
				vipIv.setVisibility(View.VISIBLE);
			}else{
				vipIv.setVisibility(View.GONE);
			}
			
		}
		// 认证
		if (!TextUtils.isEmpty(fromjson.data.authenticationstatus)) {
			// The verified badge needs authenticationstatus "2". Its icon follows usertype ("1"
			// personal, "2" company), and any other usertype hides the badge.
			if (fromjson.data.authenticationstatus.equals("2")) {
				geqiIv.setVisibility(View.VISIBLE);
				if (fromjson.data.usertype.trim().equals("1")) {
					geqiIv.setImageResource(R.drawable.geren);
				} else if (fromjson.data.usertype.trim().equals("2")) {
					geqiIv.setImageResource(R.drawable.qiye);
				} else {
					geqiIv.setVisibility(View.GONE);
				}
			} else {
				geqiIv.setVisibility(View.GONE);
			}
		}
		// A viewer whose loginauthenticationstatus is "2" sees the full name. Everyone else sees
		// the first character plus a mask, with "公司" added for non-personal posters. An empty name
		// makes substring(0, 1) throw; the catch leaves nameTv unchanged.
		if(fromjson.data.loginauthenticationstatus.equals("2")){
			nameTv.setText(fromjson.data.gooduser);
		}else{
			try {
				if (fromjson.data.usertype.trim().equals("1")) {
					nameTv.setText(fromjson.data.gooduser.substring(0, 1)
							+ "***");
				} else {
					nameTv.setText(fromjson.data.gooduser.substring(0, 1)
							+ "***公司");
				}
			} catch (Exception e) {

			}
		}

		// 信用星级
		if (!TextUtils.isEmpty(fromjson.data.grade)) {
			// Grades "0" to "5" map to star images. Any other value, and an empty grade, fall back
			// to the same image as "0".
			if (fromjson.data.grade.trim().equals("0")) {
				xinyuIv.setImageResource(R.drawable.xinyu1);
			} else if (fromjson.data.grade.trim().equals("1")) {
				xinyuIv.setImageResource(R.drawable.xinyuone);
			} else if (fromjson.data.grade.trim().equals("2")) {
				xinyuIv.setImageResource(R.drawable.xinyutwo);
			} else if (fromjson.data.grade.trim().equals("3")) {
				xinyuIv.setImageResource(R.drawable.xinyuthree);
			} else if (fromjson.data.grade.trim().equals("4")) {
				xinyuIv.setImageResource(R.drawable.xinyufour);
			} else if (fromjson.data.grade.trim().equals("5")) {
				xinyuIv.setImageResource(R.drawable.xinyu);
			} else {
				xinyuIv.setImageResource(R.drawable.xinyu1);
			}
		} else {
			xinyuIv.setImageResource(R.drawable.xinyu1);
		}

		// 发布时间
		publishDateTv.setText(getResources().getString(
				R.string.title_publishtime)
				+ fromjson.data.createtime);
		// The follow listener is replaced on every reload, so each tap acts on the latest state. A
		// followed listing unfollows by followid; any other value follows by the poster's userid.
		if (!TextUtils.isEmpty(fromjson.data.isfollow)) {
			if (fromjson.data.isfollow.equals("1")) {
				findViewById(R.id.guanzhuLL).setBackgroundResource(
						R.drawable.btn_info_bg3);
				addAttention.setTextColor(getResources().getColor(
						R.color.home_text3));
				addAttention.setText("已关注");
				findViewById(R.id.guanzhuLL).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (XDCacheJsonManager.getboolean(longGoodsInfoActivity.this,
										"islogin", "YESLOGIN")) {
									delFollow(fromjson.data.followid);
								}else{
									intent.setClass(longGoodsInfoActivity.this,LoginActivity.class);
									startActivity(intent);
								}


							}
						});
			} else {
				findViewById(R.id.guanzhuLL).setBackgroundResource(
						R.drawable.btn_bg1);
				addAttention.setText("加关注");
				addAttention.setTextColor(Color.WHITE);
				findViewById(R.id.guanzhuLL).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (XDCacheJsonManager.getboolean(longGoodsInfoActivity.this,
										"islogin", "YESLOGIN")) {
									Follow(fromjson.data.userid);
								}else{
									intent.setClass(longGoodsInfoActivity.this,LoginActivity.class);
									startActivity(intent);
								}


							}
						});
			}
		}
		// An already-reported listing only shows a toast. Otherwise a logged-in user goes to
		// ReportActivity with the poster id, goodId and report type "1", carried on the shared
		// intent.
		if (!TextUtils.isEmpty(fromjson.data.isalreadyreport)) {
			if (fromjson.data.isalreadyreport.equals("1")) {
				findViewById(R.id.jubao).setBackgroundResource(
						R.drawable.btn_info_bg3);
				((Button) findViewById(R.id.jubao)).setText("已举报");
				((Button) findViewById(R.id.jubao)).setTextColor(getResources()
						.getColor(R.color.home_text3));
				findViewById(R.id.jubao).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
                          Toast.makeText(context,"已举报",Toast.LENGTH_SHORT).show();


							}
						});
			} else {
				findViewById(R.id.jubao).setBackgroundResource(
						R.drawable.btn_info_bg2);
				((Button) findViewById(R.id.jubao)).setText("举报");
				((Button) findViewById(R.id.jubao)).setTextColor(Color.WHITE);
				findViewById(R.id.jubao).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (XDCacheJsonManager.getboolean(longGoodsInfoActivity.this,
										"islogin", "YESLOGIN")) {
									intent.setClass(context, ReportActivity.class);
									intent.putExtra("beReportUserId",
											fromjson.data.userid);
									intent.putExtra("goodId", goodId);
									intent.putExtra("beReportInfoType", "1");
									startActivity(intent);
								}else{
									intent.setClass(longGoodsInfoActivity.this,LoginActivity.class);
									startActivity(intent);
								}


							}
						});
			}
		}
		// Calling is only enabled after the grab and only for a viewer whose
		// loginauthenticationstatus is "2". Other viewers get a verification notice or are sent to
		// login.
		if (flag.equals("2")) {

			if(!TextUtils.isEmpty(fromjson.data.loginauthenticationstatus)){

				if(fromjson.data.loginauthenticationstatus.equals("2")){
					findViewById(R.id.dianhua).setBackgroundResource(
							R.drawable.btn_bg1);
					((Button) findViewById(R.id.dianhua)).setTextColor(getResources()
							.getColor(R.color.White));
					findViewById(R.id.dianhua).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The number is stored in a field so that onDialogOnePhone can
									// dial it once the phone dialog reports its choice.
									number=fromjson.data.telephone;
									showTwoDialogPhone(
											longGoodsInfoActivity.this,
											fromjson.data.telephone, "拨打", "取消",
											"",false) ;
								}
							});


				}else{
					findViewById(R.id.dianhua).setBackgroundResource(
							R.drawable.btn_info_bg3);
					((Button) findViewById(R.id.dianhua)).setTextColor(getResources()
							.getColor(R.color.home_text3));
					findViewById(R.id.dianhua).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (XDCacheJsonManager.getboolean(longGoodsInfoActivity.this,
											"islogin", "YESLOGIN")) {
										showOneDialog(longGoodsInfoActivity.this, "你还没有认证，认证后获取更多权限！", "确认","提示");
									}else{
										intent.setClass(longGoodsInfoActivity.this,LoginActivity.class);
										startActivity(intent);
									}
								}
							});


				}
			}

		} else {
			// Before the grab, a logged-in user is told to grab the order first, and a guest is
			// sent to login.
			findViewById(R.id.dianhua).setBackgroundResource(
					R.drawable.btn_info_bg3);
			findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (XDCacheJsonManager.getboolean(longGoodsInfoActivity.this,
							"islogin", "YESLOGIN")) {
						showOneDialog(longGoodsInfoActivity.this, "抢单后才能拨打电话", "确认", "提示");
					}else {
						intent.setClass(longGoodsInfoActivity.this,LoginActivity.class);
						startActivity(intent);
					}




				}
			});
		}


	}

	/**
	 * Car picker for the grab. More than 5 cars switches the display to listViewOne; 5 or fewer
	 * use listView. Both lists share radioAdapter, and tapping a radio button or a row both set
	 * pos and the adapter's selection.
	 */
	protected void showTwoDialog() {
		dialog = new Dialog(this, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt_qiang);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		ListView listViewOne = (ListView) dialog.findViewById(R.id.listViewOne);
		if (list.size() > 5) {
			listView.setVisibility(View.GONE);
			listViewOne.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			listViewOne.setVisibility(View.GONE);
		}
		listView.setAdapter(radioAdapter);
		listViewOne.setAdapter(radioAdapter);
		radioAdapter.setOncheckChanged(new RadioAdapter.OnMyCheckChangedListener() {

			@Override
			public void setSelectID(int selectID) {
				pos = selectID;
				radioAdapter.setSelectID(pos);
				radioAdapter.notifyDataSetChanged();

			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {

				pos = position;
				radioAdapter.setSelectID(pos);
				radioAdapter.notifyDataSetChanged();
			}
		});
		listViewOne.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {

				pos = position;
				radioAdapter.setSelectID(pos);
				radioAdapter.notifyDataSetChanged();
			}
		});


		final ImageView five = (ImageView) dialog.findViewById(R.id.five);
		final ImageView six = (ImageView) dialog.findViewById(R.id.six);
		final EditText priceEt=(EditText)dialog.findViewById(R.id.priceEt);
		// flagMS is a field that is never reset, so the price box reopens in whatever mode was
		// chosen last time.
		if(flagMS.equals("1")){
			priceEt.setEnabled(false);
			priceEt.setClickable(false);
			priceEt.setFocusable(false);
			priceEt.setFocusableInTouchMode(false);
		}else{
			priceEt.setEnabled(true);
			priceEt.setClickable(true);
			priceEt.setFocusable(true);
			priceEt.setFocusableInTouchMode(true);
		}
		five.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Switching back to negotiable clears any typed price and locks the box.
				flagMS = "1";
					five.setImageResource(R.drawable.check_on);
					six.setImageResource(R.drawable.check);
					priceEt.setText("");
				priceEt.setEnabled(false);
				priceEt.setClickable(false);
				priceEt.setFocusable(false);
				priceEt.setFocusableInTouchMode(false);

			}
		});
		six.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				flagMS = "0";

					five.setImageResource(R.drawable.check);
					six.setImageResource(R.drawable.check_on);
				priceEt.setEnabled(true);
				priceEt.setClickable(true);
				priceEt.setFocusable(true);
				priceEt.setFocusableInTouchMode(true);


			}
		});
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);

		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Fill-in mode needs a non-blank price, checked after trimming; "  " shows the
				// enter-freight toast and keeps the dialog open. The price is then sent untrimmed.
				if(flagMS.equals("0")){
					priceEt.setEnabled(true);
					priceEt.setClickable(true);
					priceEt.setFocusable(true);
					priceEt.setFocusableInTouchMode(true);


				if(priceEt.getText().toString().trim().equals("")){
					Toast.makeText(context,"请输入运费", Toast.LENGTH_SHORT).show();


				}else{
					robOrder(list.get(pos).getId(),flagMS,priceEt.getText().toString());
					dialog.dismiss();
				}
				}else{
					priceEt.setEnabled(false);
					priceEt.setClickable(false);
					priceEt.setFocusable(false);
					priceEt.setFocusableInTouchMode(false);

					dialog.dismiss();
					// Negotiable mode sends price "0" for the selected car.
					robOrder(list.get(pos).getId(),flagMS,"0");
				}
			}
		});
	}

	/**
	 * Builds the same complete-profile prompt as showWanShanInfoDialog, using the inherited
	 * context.
	 */
	@SuppressLint("ResourceAsColor")
	public void showOneDialog() {
		dialog = new Dialog(this, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		tv_title.setText("提示");

		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		textView.setText("您还没有完善资料，完善资料后可以抢单，快去完善吧！");


		btn_two.setText("确认");
		btn_two.setTextColor(getResources().getColor(
				R.color.app_zhuti));
		btn_one.setText("取消");
		btn_one.setTextColor(getResources().getColor(
				R.color.home_text));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		btn_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// A cached usertype of "1" goes to the basic-info screen and "2" to the
				// company-info screen. Any other value leaves the shared intent's previous target
				// in place.
				if (XDCacheJsonManager.getValue(context, "userinfo",
						"usertype", 0).equals("1")) {
					intent.setClass(context,
							JiBenXinXiActivity.class);
				} else if (XDCacheJsonManager.getValue(context, "userinfo",
						"usertype", 0).equals("2")) {
					intent.setClass(context,
							QiYeXinXiActivity.class);
				}
				startActivity(intent);
			}
		});
	}
	/**
	 * Prompts the user to complete their profile before grabbing. Confirming picks the profile
	 * screen by the cached usertype.
	 */
	@SuppressLint("ResourceAsColor")
	public void showWanShanInfoDialog() {
		dialog = new Dialog(this, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
		ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		tv_title.setText("提示");

		middleLL.setBackgroundResource(R.color.White);
		middleIv.setVisibility(View.GONE);
		textView.setText("您还没有完善资料，完善资料后可以抢单，快去完善吧！");


		btn_two.setText("确认");
		btn_two.setTextColor(getResources().getColor(
				R.color.app_zhuti));
		btn_one.setText("取消");
		btn_one.setTextColor(getResources().getColor(
				R.color.home_text));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		btn_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (XDCacheJsonManager.getValue(longGoodsInfoActivity.this, "userinfo",
						"usertype", 0).equals("1")) {
					intent.setClass(longGoodsInfoActivity.this,
							JiBenXinXiActivity.class);
				} else if (XDCacheJsonManager.getValue(longGoodsInfoActivity.this, "userinfo",
						"usertype", 0).equals("2")) {
					intent.setClass(longGoodsInfoActivity.this,
							QiYeXinXiActivity.class);
				}
				startActivity(intent);
			}
		});
	}
	/**
	 * btn_one takes the liftBtn text and opens AddCarLongActiviyt; btn_two takes the rightBtn text
	 * and only closes the dialog. Callers pass "取消" as rightBtn, so the create text sits on
	 * btn_one. The flag parameter hides the field and only toggles middleIv.
	 */
	protected void showTwoDialogJump(Context context, final String msg,
									 String rightBtn, String liftBtn, String title,boolean flag) {
		dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		TextView textView = (TextView) dialog.findViewById(R.id.text_message);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		LinearLayout middleLL=(LinearLayout)dialog.findViewById(R.id.middleLL);
		ImageView middleIv=(ImageView)dialog.findViewById(R.id.middleIv);
		Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
		Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
		if (flag) {
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.VISIBLE);

		}else{
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.GONE);

		}
		textView.setText(msg);
		btn_one.setText(liftBtn);

		btn_two.setText(rightBtn);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		btn_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Uses the inherited activity reference to start the add-car screen.
				Intent intent = new Intent(activity,
						AddCarLongActiviyt.class);
				activity.startActivity(intent);
			}
		});
		btn_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}

		});

	}


	/**
	 * Phone number captured when the call button is tapped.
	 */
	private String number;
	@Override
	protected void onDialogOnePhone(int i){
		super.onDialogOnePhone(i);
			// Only choice 2 from the phone dialog dials. ACTION_CALL places the call straight away
			// and needs the CALL_PHONE permission.
			if(i==2){
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
				startActivity(intent);
			}

	}


}
