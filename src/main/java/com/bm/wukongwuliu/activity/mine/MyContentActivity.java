/*
 * Shows the signed-in user's profile page, with face image, name, member badge and certification
 * label, plus a set of rows that open the account sub-screens. The views are bound first, then
 * every row gets a click handler that reads the cached login flag and user fields to choose a
 * target screen, or the login screen when the user is logged out. Profile data is loaded by
 * initData, which posts an asynchronous request tagged with getcode, and onGetResult fills the
 * views and writes some fields back to the "userinfo" cache. Other screens reach this page through
 * the static mHandler to request a refresh.
 */
package com.bm.wukongwuliu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.UserInfoResponse;
import com.bm.wukongwuliu.activity.mine.follow.FollowActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycar.MyVehicleActivity;
import com.bm.wukongwuliu.activity.mine.mycarlong.MyVehicleLongActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.MyCertificationActivity;
import com.bm.wukongwuliu.activity.mine.mycertification.QiYeCertificationActivity;
import com.bm.wukongwuliu.activity.mine.myreputation.MyReputationActivity;
import com.bm.wukongwuliu.activity.mine.recommend.MyrecommendActivity;
import com.bm.wukongwuliu.activity.mine.setiing.SetingActivity;
import com.bm.wukongwuliu.activity.mine.vip.IsVipActivity;
import com.bm.wukongwuliu.activity.mine.vip.NoVipActivity;
import com.bm.wukongwuliu.activity.mine.wodeqianbao.MyWalletActivity;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.RoundImageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Refreshes its header from the server whenever a child screen returns a result or mHandler
 * receives a refresh message.
 */
public class MyContentActivity extends BaseActivity {

	private TextView titleText;
	private RoundImageView img_mine_face;
	private LinearLayout ll_mine_cheliangxinxi, ll_mine_woderenzheng,
			ll_mine_wodeqianbao, ll_mine_xinyudu, ll_mine_guanzhu,
			ll_mine_tuijianhaoyou, ll_mine_seting, ll_mine_huiyuan,
			ll_minge_name_layout;
    /**
     * Holds the cached user id read when message 200 arrives; an empty value means the page shows
     * its logged-out state.
     */
    private String userId="";
	private TextView tv_isvip,tv_mine_isrenzheng,tv_mine_name;
	/**
	 * initViews must run before SetLinsener, because the handlers are attached to the views that
	 * initViews binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		initViews();
		SetLinsener();
		// Refreshes the user info when notified from elsewhere in the app
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 200 re-reads the user id itself rather than trusting the login flag, so
				// a cleared id resets the header even if the flag is still set.
				if (msg.what == 200) {
					userId=XDCacheJsonManager.getValue(MyContentActivity.this, "userinfo", "userid", 0);
					if (!TextUtils.isEmpty(userId)) {
						initData();
					} else {
						// Logged-out state: placeholder name and default face, and both badges
						// hidden so values from the last account do not stay on screen.
						tv_mine_name.setText("未登录");
						img_mine_face.setImageResource(R.drawable.pic);
						tv_isvip.setVisibility(View.GONE);
						tv_mine_isrenzheng.setVisibility(View.GONE);

					}
				} else if (msg.what == MyContentActivity.PAGECHENGE) {
					// PAGECHENGE refreshes only when the cached login flag is set; otherwise the
					// message does nothing and the header keeps its current content.
					if (XDCacheJsonManager.getboolean(context, "islogin",
							"YESLOGIN")) {
						initData();
					}
				}
			}
		};
	}

	/**
	 * Value of msg.what that senders use to request a conditional refresh through mHandler.
	 */
	public static final int PAGECHENGE = 3000;

	/**
	 * Static, so callers outside this activity can post to it; it is assigned in onCreate and
	 * replaced each time a new instance is created.
	 */
	public static Handler mHandler;

	/**
	 * Binds every view this screen uses and hides the left title-bar layout.
	 */
	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.mine_title));
		findViewById(R.id.leftLayout).setVisibility(View.GONE);
		img_mine_face = (RoundImageView) findViewById(R.id.img_mine_face);
		ll_mine_cheliangxinxi = (LinearLayout) findViewById(R.id.ll_mine_cheliangxinxi);
		ll_mine_woderenzheng = (LinearLayout) findViewById(R.id.ll_mine_woderenzheng);
		ll_mine_wodeqianbao = (LinearLayout) findViewById(R.id.ll_mine_wodeqianbao);
		ll_mine_xinyudu = (LinearLayout) findViewById(R.id.ll_mine_xinyudu);
		ll_mine_guanzhu = (LinearLayout) findViewById(R.id.ll_mine_guanzhu);
		ll_mine_tuijianhaoyou = (LinearLayout) findViewById(R.id.ll_mine_tuijianhaoyou);
		ll_mine_seting = (LinearLayout) findViewById(R.id.ll_mine_seting);
		ll_mine_huiyuan = (LinearLayout) findViewById(R.id.ll_mine_huiyuan);
		tv_isvip = (TextView) findViewById(R.id.tv_isvip);
		ll_minge_name_layout = (LinearLayout) findViewById(R.id.ll_minge_name_layout);
		tv_mine_isrenzheng = (TextView) findViewById(R.id.tv_mine_isrenzheng);
		tv_mine_name = (TextView) findViewById(R.id.tv_mine_name);
	}

	/**
	 * Each handler checks the login flag at click time rather than at setup time, so logging in or
	 * out later changes where the same row leads.
	 */
	@Override
	protected void SetLinsener() {

		img_mine_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {

					// A usertype of "1" opens the personal details screen; any other value opens
					// the enterprise details screen.
					if (XDCacheJsonManager.getValue(context, "userinfo",
							"usertype", 0).equals("1")) {
						Intent myinfo_intent = new Intent(activity,
								JiBenXinXiActivity.class);
						// Launched for a result (101 for personal, 102 for enterprise) so that
						// onActivityResult reloads the profile after the user edits it.
						activity.startActivityForResult(myinfo_intent, 101);
					} else {
						Intent myinfo_intent = new Intent(activity,
								QiYeXinXiActivity.class);
						activity.startActivityForResult(myinfo_intent, 102);
					}

				} else {
					// Logged-out users get the login screen, started without a request code, so
					// onActivityResult does not fire when it closes.
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});

		ll_mine_huiyuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
					// Reads isMember, which onGetResult stores from the server's vip field, so the
					// destination follows the last successful profile load.
					if (XDCacheJsonManager.getValue(context, "userinfo",
							"isMember", 0).equals("1")) {
						Intent myvip_intent = new Intent(activity,
								IsVipActivity.class);
						activity.startActivity(myvip_intent);
					} else {
						Intent no_myvip_intent = new Intent(activity,
								NoVipActivity.class);
						activity.startActivity(no_myvip_intent);
					}

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);
				}

			}
		});

		ll_mine_woderenzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {

					// Chooses the certification screen by the same usertype rule as the face
					// click: "1" opens the personal form, anything else the enterprise form.
					if (XDCacheJsonManager.getValue(context, "userinfo",
							"usertype", 0).equals("1")) {
						Intent myrenzheng_intent = new Intent(activity,
								MyCertificationActivity.class);
						activity.startActivity(myrenzheng_intent);
					} else {
						Intent intent = new Intent(activity,
								QiYeCertificationActivity.class);
						activity.startActivity(intent);

					}

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});

		ll_mine_wodeqianbao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
					Intent myqianbao_intent = new Intent(activity,
							MyWalletActivity.class);
					activity.startActivity(myqianbao_intent);

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});

		ll_mine_xinyudu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
					Intent myxinyudu_intemt = new Intent(activity,
							MyReputationActivity.class);
					activity.startActivity(myxinyudu_intemt);

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});

		ll_mine_cheliangxinxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
                    // An identity of "1" opens the long-vehicle screen; a null or any other value
                    // opens the regular vehicle screen.
                    String identity = XDCacheJsonManager.getValue(context, "userinfo", "identity", 0);
                    if(identity!=null 
                    		&& identity.equals("1")){
						Intent intent = new Intent(activity,
								MyVehicleLongActivity.class);
						activity.startActivity(intent);
						
					}else{  
						Intent intent = new Intent(activity,
								MyVehicleActivity.class);
						activity.startActivity(intent);
					}

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});

		ll_mine_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
					Intent myguanzhu_intent = new Intent(activity,
							FollowActivity.class);
					activity.startActivity(myguanzhu_intent);

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});

		ll_mine_tuijianhaoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
					Intent recommend_intent = new Intent(activity,
							MyrecommendActivity.class);
					activity.startActivity(recommend_intent);

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});

		ll_mine_seting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
					Intent seting_intent = new Intent(activity,
							SetingActivity.class);
					activity.startActivity(seting_intent);

				} else {
					Intent intent_login = new Intent(activity,
							LoginActivity.class);
					activity.startActivity(intent_login);

				}

			}
		});
	}

	/**
	 * Every result triggers a reload, whatever the request or result code, so a canceled child
	 * screen still causes a network call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			initData();
		} else {
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request code attached to the profile request; onGetResult ignores any result whose code
	 * differs.
	 */
	private int getcode = 110;

	/**
	 * Sends the cached user id in the "userId" field; the reply arrives later through onGetResult,
	 * not as a return value.
	 */
	@Override
	protected void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getUserMsg", map, false, false, 2,
				getcode);
		XDLogUtil.v(TAG, "http://203.0.113.10/WKWL/http://203.0.113.10/WKWL/"
				+ "interfacte/DriverInterfacteAction/getUserMsg");
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeActivityProxy(params);
	}

	/**
	 * Handles the profile reply; iError is not examined, and a null result is dropped without any
	 * message to the user.
	 */
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (requestCode == getcode) {
			if (result != null) {
				String res = (String) result;
				XDLogUtil.v(TAG, "result------------------->" + res);
				Gson gson = new Gson();

				// The same JSON is parsed twice: first as the base shape to check success, then as
				// the full user record.
				BaseResponse baseResponse = gson.fromJson(res,
						BaseResponse.class);
				if (baseResponse.isSuccess()) {
					UserInfoResponse userInfoResponse = gson.fromJson(res,
							UserInfoResponse.class);
					if (userInfoResponse.isSuccess()) {
						// The face image URL is cached before the view checks whether it is empty,
						// so an empty or null value also replaces the cached one.
						XDCacheJsonManager
								.saveValue(context, "userinfo", "faceimage", userInfoResponse
										.getData().getImage());
						// Personal accounts (usertype "1") use the personal image options and
						// person_driver as fallback; others use the enterprise options and
						// firm_driver.
						if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals(
								"1")) {
							// A null or zero-length image falls back to the bundled drawable
							// instead of asking the image loader to load it.
							if (userInfoResponse.getData().getImage() != null
									&& userInfoResponse.getData().getImage()
											.length() > 0) {
								imageLoader.displayImage(userInfoResponse
										.getData().getImage(), img_mine_face,
										Options.GetMineUserGeRenFaceoption());
							} else {
								img_mine_face
										.setImageResource(R.drawable.person_driver);
							}
						} else {
							if (userInfoResponse.getData().getImage() != null
									&& userInfoResponse.getData().getImage()
											.length() > 0) {
								imageLoader.displayImage(userInfoResponse
										.getData().getImage(), img_mine_face,
										Options.GetMineUserQiYeFaceoption());

							} else {
								img_mine_face
										.setImageResource(R.drawable.firm_driver);
							}
						}

						// The member badge appears only for a vip value of exactly "1"; null, "0"
						// or any other value hides it.
						if (userInfoResponse.getData().getVip() != null
								&& userInfoResponse.getData().getVip()
										.equals("1")) {
							tv_isvip.setVisibility(View.VISIBLE);

						} else {
							tv_isvip.setVisibility(View.GONE);
						}
						// Storing vip as isMember keeps the membership row's IsVip/NoVip choice in
						// step with the badge shown here.
						XDCacheJsonManager.saveValue(MyContentActivity.this, "userinfo",
								"isMember", userInfoResponse
										.getData().getVip());
						tv_mine_name.setText(userInfoResponse.getData()
								.getName());
						XDCacheJsonManager.saveValue(context, "userinfo", "sex", userInfoResponse
								.getData().getSex());

						// The certified label appears only for authentication status "2"; any
						// other status hides it.
						if (userInfoResponse.getData().getAuthenticationstatus()
								.equals("2")) {

							tv_mine_isrenzheng.setVisibility(View.VISIBLE);

						} else {
							tv_mine_isrenzheng.setVisibility(View.GONE);
						}
					} else {
						// Shows the server message when the full parse reports failure, and leaves
						// the header unchanged.
						Toast.makeText(context, userInfoResponse.getMsg(),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(context, baseResponse.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
