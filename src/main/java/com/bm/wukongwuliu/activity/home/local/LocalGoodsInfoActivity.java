/*
 * Shows one goods listing, fetched by the goodId passed in the launching intent, and lets the user
 * follow or unfollow its poster, report it, grab it with one of their cars, open its route and
 * call the poster once it is grabbed. onResume calls initData, which sends the details request.
 * Every network reply returns through onGetResult, and the request code picks how the reply is
 * handled. A successful details reply goes to initInfo, which fills the views, attaches click
 * listeners built from that reply, stores the route coordinates and, when logged in, requests the
 * car list; that reply can open the car-choice dialog. flag, list, pos, number, the coordinates
 * and the shared intent carry state between these steps.
 */
package com.bm.wukongwuliu.activity.home.local;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.CarSourceListResponse;
import com.bm.wukongwuliu.Response.LocalGoodsInfoResponse;
import com.bm.wukongwuliu.activity.home.LookLuXianInfoActivity;
import com.bm.wukongwuliu.activity.home.ReportActivity;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.JiBenXinXiActivity;
import com.bm.wukongwuliu.activity.mine.jibenxinxi.QiYeXinXiActivity;
import com.bm.wukongwuliu.activity.mine.mycar.AddCarActiviyt;
import com.bm.wukongwuliu.adapter.RadioAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.LocalGoodsInfoData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 本地货源详情
 */
public class LocalGoodsInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * One adapter backs both list views of the car-choice dialog; it wraps the list field itself,
     * so changing that list in place and calling notifyDataSetChanged is enough to refresh it.
     */
    private RadioAdapter radioAdapter;
    /**
     * Cars returned by the car-list request; the contents are replaced in place on each successful
     * reply, and pos indexes into this list when an order is grabbed.
     */
    private ArrayList<CarSourceListResponse.CarSourceListData> list = new ArrayList<CarSourceListResponse.CarSourceListData>();
    private TextView startCityTv, endCityTv,juliTv,yunshiTv, timeTv,kindTv,weightTv,lenghtTv,cartypeTv,qibujiaTv,tenmeiTv,priceTv,isbanyunTv,banyufeiTv,banyunremartTv,remartTv,hejipayTv,publishDateTv;
    private TextView titleText, nameTv,addAttention;
    private RoundedCornerImageView iv_user_image;
    /**
     * Comes from the "flag" intent extra; becomes "2" after a successful grab reply, which greys
     * out the grab button and enables the call button in initInfo; the car-list branch resets an
     * empty value to "0".
     */
    private String flag = "0";
    private Button qiangBtn;
    /**
     * Listing id from the launching intent, sent with the details, grab and report requests.
     */
    private String goodId;
    /**
     * Request codes passed to each Params and echoed back to onGetResult: getcode for details,
     * getcodeOne for grab, getcodeTwo for unfollow, getcodeThree for follow, getcodeFour for the
     * car list; they must stay distinct or replies would be handled by the wrong branch.
     */
    private int getcode = 908;
    private int getcodeOne = 909;
    private int getcodeTwo = 910;
    private int getcodeThree = 911;
    private int getcodeFour = 912;
    /**
     * Route endpoints kept as the server's strings; they are parsed to double only when the route
     * button is tapped.
     */
    private String startLongitude, startLatitude, endLongitude, endLatitude;
    /**
     * One Intent reused for the login, report and profile screens; setClass replaces its target
     * each time, but extras put for the report screen stay on it for later navigations.
     */
    private Intent intent = new Intent();
    private ImageView geqiIv, xinyuIv,vipIv;
    private String sameCid, samePid;
    /**
     * Shared field holding the dialog most recently built by showTwoDialog, showOneDialog,
     * showWanShanInfoDialog or showTwoDialogJump; the button listeners in those dialogs dismiss
     * through this field.
     */
    Dialog dialog;
    /**
     * Index of the chosen car in list, set by row taps or the adapter's check callback; it starts
     * at 0, so confirming without a choice grabs with the first car.
     */
    int pos;
    /**
     * Phone number captured when the call button is tapped, read later by onDialogOnePhone to
     * build the tel: URI.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only views and static listeners are set up here; data loads in onResume so that it is
        // fetched again every time the screen returns to the front.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_goodsinfo);

        // getStringExtra returns null when the launcher passed no "flag" extra.
        flag = getIntent().getStringExtra("flag");
        goodId = getIntent().getStringExtra("goodId");
        initViews();
        SetLinsener();
    }

    @Override
    protected void onResume() {
        // Reloading here refreshes the listing, follow state and car list after coming back from
        // the login, report, profile or add-car screens.
        super.onResume();
        initData();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) this.findViewById(R.id.titleText);
        // The title comes from a string resource rather than from the listing data.
        titleText.setText(this.getResources().getString(R.string.home_longgoods_info));

        qiangBtn = (Button) this.findViewById(R.id.qiangBtn);

        startCityTv = (TextView) this.findViewById(R.id.startCityTv);
        endCityTv = (TextView) this.findViewById(R.id.endCityTv);
        juliTv = (TextView) this.findViewById(R.id.juliTv);
        yunshiTv = (TextView) this.findViewById(R.id.yunshiTv);
        timeTv = (TextView) this.findViewById(R.id.timeTv);
        kindTv = (TextView) this.findViewById(R.id.kindTv);
        weightTv = (TextView) this.findViewById(R.id.weightTv);
        lenghtTv = (TextView) this.findViewById(R.id.lenghtTv);
        cartypeTv = (TextView) this.findViewById(R.id.cartypeTv);
        qibujiaTv = (TextView) this.findViewById(R.id.qibujiaTv);
        tenmeiTv = (TextView) this.findViewById(R.id.tenmeiTv);
        priceTv = (TextView) this.findViewById(R.id.priceTv);
        isbanyunTv = (TextView) this.findViewById(R.id.isbanyunTv);
        banyufeiTv = (TextView) this.findViewById(R.id.banyufeiTv);
        banyunremartTv = (TextView) this.findViewById(R.id.banyunremartTv);
        remartTv = (TextView) this.findViewById(R.id.remartTv);
        hejipayTv = (TextView) this.findViewById(R.id.hejipayTv);
        addAttention = (TextView) this.findViewById(R.id.addAttention);
        iv_user_image = (RoundedCornerImageView) this.findViewById(R.id.iv_user_image);
        vipIv = (ImageView)this.findViewById(R.id.vipIv);
        nameTv = (TextView) this.findViewById(R.id.nameTv);
        geqiIv = (ImageView) this.findViewById(R.id.geqiIv);
        xinyuIv = (ImageView) this.findViewById(R.id.xinyuIv);
        publishDateTv = (TextView) this.findViewById(R.id.publishDateTv);
        // Created once over the list field; later updates change that same list, so the adapter
        // never has to be replaced.
        radioAdapter = new RadioAdapter(context, list);
    }

    @Override
    protected void SetLinsener() {
        // Only back and route get this activity as their listener; the grab, call, follow and
        // report buttons get their own listeners in initInfo on each details reply.
        this.findViewById(R.id.leftLayout).setOnClickListener(this);
        this.findViewById(R.id.luxianInfo).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Builds and sends the details request; the reply comes back to onGetResult under getcode.
        XDLogUtil.i(TAG, "startPro=====");
        Map<String, String> map = new HashMap<String, String>();
        map.put("goodId", goodId);
        // A guest sends userId "0"; a logged-in user sends the cached user id, so the reply can
        // carry per-user fields such as isfollow, isrob and isalreadyreport.
        if (XDCacheJsonManager.getboolean(this, "islogin", "YESLOGIN")) {
            map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
        } else {
            map.put("userId", "0");
        }
        // The cached longitude and latitude are sent as stored, with no check that they are
        // present.
        map.put("longitude", XDCacheJsonManager.getValue(context, "userinfo", "longitude", 0));
        map.put("latitude", XDCacheJsonManager.getValue(context, "userinfo", "latitude", 0));
        // The final argument is the request code that onGetResult uses to route this reply.
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameGoodsDetails", map, true, true, 2, getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
        XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameGoodsDetails");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLayout:
                // Back closes the screen with no result.
                this.finish();
                break;
            case R.id.dianhua:
                Toast.makeText(context, "打电话", Toast.LENGTH_SHORT).show();
                break;
            case R.id.guanzhuLL:
                Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
                break;
            case R.id.luxianInfo:
                // The four coordinates are set only at the end of initInfo, so before the first
                // successful details reply, or when the server sends any of them empty, an error
                // dialog appears instead of the route screen.
                if (TextUtils.isEmpty(startLatitude) || TextUtils.isEmpty(startLongitude) || TextUtils.isEmpty(endLatitude) || TextUtils.isEmpty(endLongitude)) {
                    showOneDialog(this, "服务器获取位置失败", "确定", "提示");
                } else {
                    Intent in = new Intent();
                    in.setClass(this, LookLuXianInfoActivity.class);
                    // Double.parseDouble throws NumberFormatException on non-numeric text, so each
                    // coordinate must be a plain decimal string.
                    in.putExtra("startLongitude", Double.parseDouble(startLongitude));
                    in.putExtra("startLatitude", Double.parseDouble(startLatitude));
                    in.putExtra("endLongitude", Double.parseDouble(endLongitude));
                    in.putExtra("endLatitude", Double.parseDouble(endLatitude));
                    startActivity(in);
                }
                break;
        }
    }

    /**
     * Sends a follow request pairing the cached user id (as driverId) with the poster's id; the
     * reply arrives under getcodeThree, which reloads the details so the follow button changes
     * state.
     */
    private void Follow(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("driverId", XDCacheJsonManager.getValue(this, "userinfo", "userid", 0));
        map.put("goodUserId", id);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/follow", map, false, false, 2, getcodeThree);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    /**
     * Sends an unfollow request by the followid from the details reply; the reply arrives under
     * getcodeTwo and also triggers a reload.
     */
    private void delFollow(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("followId", id);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/delAttention", map, false, false, 2, getcodeTwo);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    /**
     * Requests the user's cars with type "1" and the samePid and sameCid taken from the details
     * reply, so it must run after initInfo has stored them; the reply arrives under getcodeFour.
     */
    private void getCarSourceList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
        map.put("type", "1");
        map.put("samePid", samePid);
        map.put("sameCid", sameCid);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCarListWhenRobOrder", map, false, false, 2, getcodeFour);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    /**
     * Grabs this listing with the chosen car, sending type "1" and price "0"; the reply arrives
     * under getcodeOne.
     */
    private void robOrder(String carId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
        map.put("goodId", goodId);
        map.put("carId", carId);
        map.put("type", "1");
        map.put("price", "0");
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/robOrder", map, false, false, 2, getcodeOne);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        super.onGetResult(result, iError, requestCode);
        if (requestCode == getcode) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LocalOrderInfoActivity=======Goods=======" + res);
                Gson gson = new Gson();
                // Parsing into BaseResponse first checks success before the reply is parsed into
                // the typed response class.
                BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    LocalGoodsInfoResponse goodsResponse = gson.fromJson(res, LocalGoodsInfoResponse.class);
                    if (goodsResponse.isSuccess()) {
                        initInfo(goodsResponse.data);
                    } else {
                        // showOneFinishDialog closes the activity when the message contains the
                        // expired-listing text; other failures just show the message.
                        showOneFinishDialog(this, goodsResponse.getMsg(), "确认", "提示");
                    }
                } else {
                    showOneFinishDialog(this, baseResponse.getMsg(), "确认", "提示");
                }

            }
        } else if (requestCode == getcodeOne) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LongOrderInfoActivity=======抢单=======" + res);
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    // flag is set before the reload, so the new details reply shows the grabbed
                    // state whatever isrob says.
                    flag = "2";
                    initData();
                    // Tells other screens about the grab before the message dialog appears.
                    setSendBroadcast();
                    showOneDialog(this, baseResponse.getMsg(), "确认", "提示");
                } else {
                    showOneDialog(this, baseResponse.getMsg(), "确认", "提示");
                }
            }
        } else if (requestCode == getcodeTwo) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LongOrderInfoActivity=======取消关注=======" + res);
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    // Reloading the details switches the follow button's label, colour and
                    // listener to match the new state.
                    initData();
                    showOneDialog(this, baseResponse.getMsg(), "确定", "提示");
                } else {
                    showOneDialog(this, baseResponse.getMsg(), "确认", "提示");
                }
            }
        } else if (requestCode == getcodeThree) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LongOrderInfoActivity=======关注=======" + res);
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    // Same reload as for unfollow, so the button changes to its followed state.
                    initData();
                    showOneDialog(this, baseResponse.getMsg(), "确定", "提示");
                } else {
                    showOneDialog(this, baseResponse.getMsg(), "确认", "提示");
                }
            }
        } else if (requestCode == getcodeFour) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LongOrderInfoActivity=======车源列表=======" + res);
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(res, BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    CarSourceListResponse carSourceResponse = gson.fromJson(res, CarSourceListResponse.class);
                    if (carSourceResponse.isSuccess()) {
                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // adapter bound to the same object.
                        list.clear();
                        list.addAll(carSourceResponse.data);
                        radioAdapter.notifyDataSetChanged();
                        // Normalises a missing flag extra so the equals check below cannot hit
                        // null.
                        if (TextUtils.isEmpty(flag)) {
                            flag = "0";
                        }
                        // Because initInfo asks for the car list on every details reply while
                        // logged in, a flag of "0" makes one of these dialogs open after each
                        // load; after a grab, flag "2" stops that.
                        if (flag.equals("0")) {
                            if (list != null&&list.size()>0) {
                                showTwoDialog();
                            } else {
                                // This path uses the cached isPerfectInfo value, while the grab
                                // button uses isperfectinfo from the details reply; "1" offers to
                                // add a car, anything else asks the user to complete their
                                // profile.
                                if (XDCacheJsonManager.getValue(context, "userinfo", "isPerfectInfo", 0).equals("1")) {
                                    showTwoDialogJump(this, "暂无车辆，是否新建车辆？", "取消", "确定", "", false);
                                } else {
                                    showWanShanInfoDialog();
                                }
                            }
                        }
                    } else {
                        showOneDialog(this, carSourceResponse.getMsg(), "确认", "提示");
                    }
                } else {
                    // A failed car-list reply is handled like an empty list, but without showing
                    // the server's message.
                    if (TextUtils.isEmpty(flag)) {
                        flag = "0";
                    }
                    if (flag.equals("0")) {
                        if (XDCacheJsonManager.getValue(context, "userinfo", "isPerfectInfo", 0).equals("1")) {
                            showTwoDialogJump(this, "暂无车辆，是否新建车辆？", "取消", "确定", "", false);
                        } else {
                            showWanShanInfoDialog();
                        }
                    }
                }
            }
        }
    }
    /**
     * Broadcasts action "qiang_flag" with the "position" extra copied from the launching intent
     * and qiang_flag "1", so a receiver can tell which item was grabbed.
     */
    private void setSendBroadcast() {
        Intent intent = new Intent("qiang_flag");
        intent.putExtra("position", getIntent().getStringExtra("position"));
        intent.putExtra("qiang_flag", "1");
        sendBroadcast(intent);
    }

    /**
     * Fills the screen from the details reply and attaches the listeners that depend on it; each
     * listener captures this data object, so a later reply replaces them with listeners holding
     * the newer data.
     */
    private void initInfo(final LocalGoodsInfoData data) {
        samePid = data.samepid;
        sameCid = data.samecid;
        // samePid and sameCid are assigned just above, so the car-list request always carries this
        // reply's values.
        if (XDCacheJsonManager.getboolean(this, "islogin", "YESLOGIN")) {
            getCarSourceList();
        }
        // A local grab ("2") takes priority over the server's isrob value.
        if (flag.equals("2")) {
            qiangBtn.setBackgroundColor(getResources().getColor(R.color.btn_grey));
            qiangBtn.setText("已抢");
            qiangBtn.setTextColor(getResources().getColor(R.color.home_text3));
            qiangBtn.setClickable(false);
        } else {
            // Only isrob "0" makes the button active; any other value shows it as already grabbed.
            if (data.isrob.equals("0")) {
                qiangBtn.setBackgroundColor(getResources().getColor(R.color.app_zhuti));
                qiangBtn.setText("抢单");
                qiangBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XDCacheJsonManager.getboolean(LocalGoodsInfoActivity.this, "islogin", "YESLOGIN")) {
                            // Logged-in users with isperfectinfo "1" go to the car chooser or the
                            // add-car prompt; others get the profile prompt; guests go to login.
                            if (data.isperfectinfo.equals("1")) {
                                // list is still empty if the car-list reply has not arrived yet,
                                // so the add-car prompt appears in that case too.
                                if (list != null&&list.size()>0) {
                                    showTwoDialog();
                                } else {
                                    showTwoDialogJump(LocalGoodsInfoActivity.this, "暂无车辆，是否新建车辆？", "取消", "确定", "", false);
                                }
                            } else {
                                showWanShanInfoDialog();
                            }
                        } else {
                            intent.setClass(LocalGoodsInfoActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                qiangBtn.setBackgroundColor(getResources().getColor(R.color.btn_grey));
                qiangBtn.setText("已抢");
                qiangBtn.setTextColor(getResources().getColor(R.color.home_text3));
                qiangBtn.setClickable(false);
            }
        }

        // trim() needs every one of these fields to be non-null.
        startCityTv.setText(data.startprovince.trim()+data.startcity.trim() + data.startaddr.trim());
        endCityTv.setText(data.startprovince.trim()+data.startcity.trim() + data.endaddr.trim());

        // An empty distance shows "0.0km" so the label never ends bare.
        if (!TextUtils.isEmpty(data.recdistance)) {
            juliTv.setText(getResources().getString(R.string.yuji_yunju) + data.recdistance + "km");
        } else {
            juliTv.setText(getResources().getString(R.string.yuji_yunju) + "0.0km");
        }
        yunshiTv.setText(getResources().getString(R.string.yuji_yunshi) + data.expecttime);
        timeTv.setText(getResources().getString(R.string.zhuangche_time) + data.loadingtime);
        kindTv.setText(getResources().getString(R.string.title_kinds) + data.goodtype);

        String weightVolume = data.weightvolume;
        if (!TextUtils.isEmpty(weightVolume)) {
            // Shows the value, a space, then weightvolume; when weightvolume is empty only the
            // label is shown.
            weightTv.setText(getResources().getString(R.string.title_weight) + data.weightvolumevalue + " " + data.weightvolume);
        } else {
            weightTv.setText(getResources().getString(R.string.title_weight));
        }
        lenghtTv.setText(getResources().getString(R.string.title_length) + data.carlength + getResources().getString(R.string.mi));
        cartypeTv.setText(getResources().getString(R.string.title_cartype) + data.carmodel);
        // replace removes every literal ".00", so "150.00" shows as "150" and "150.50" stays as it
        // is.
        qibujiaTv.setText(getResources().getString(R.string.title_price) + data.startprice.replace(".00", "") + getResources().getString(R.string.yuan));
        tenmeiTv.setText(getResources().getString(R.string.title_tenprice) + data.unitprice.replace(".00", "") + getResources().getString(R.string.yuan));
        // The regex removes a dot followed only by zeros at the end, so "300.0" and "300.000"
        // become "300" and "300.50" is unchanged.
        priceTv.setText(getResources().getString(R.string.yunshu_price) + data.transportfee.replaceAll("\\.0+$", "") + getResources().getString(R.string.yuan));
        isbanyunTv.setText(getResources().getString(R.string.title_isbanyun) + data.iscarry);
        // "--" is shown alone without the currency suffix; any other value gets ".00" removed and
        // the suffix added.
        if (data.carryfee.equals("--")) {
            banyufeiTv.setText(getResources().getString(R.string.title_banyunpay) + "--");
        } else {
            banyufeiTv.setText(getResources().getString(R.string.title_banyunpay) + data.carryfee.replace(".00", "") + getResources().getString(R.string.yuan));
        }

        // An empty explanation or remark shows "无" after the label.
        String carryFeeIntru = data.moneyexplain;
        if (!TextUtils.isEmpty(carryFeeIntru)) {
            banyunremartTv.setText(getResources().getString(R.string.title_banyunpayremart) + carryFeeIntru);
        } else {
            banyunremartTv.setText(getResources().getString(R.string.title_banyunpayremart) + "无");
        }

        String remarkContent = data.remark;
        if (!TextUtils.isEmpty(remarkContent)) {
            remartTv.setText(getResources().getString(R.string.title_remart) + remarkContent);
        } else {
            remartTv.setText(getResources().getString(R.string.title_remart) + "无");
        }

        // The total price is shown exactly as sent, with no trimming.
        hejipayTv.setText(getResources().getString(R.string.heji_price) + data.price + getResources().getString(R.string.yuan));
        publishDateTv.setText(getResources().getString(R.string.title_publishtime) + data.echolocationtime);

        // A non-empty image URL loads through ImageLoader with display options chosen by user
        // type; otherwise a local drawable for the same type is used. usertype must be non-null
        // for trim().
        String image = data.image;
        String userType = data.usertype.trim();
        if (!TextUtils.isEmpty(image)) {
            if (userType.equals("个人")) {
                ImageLoader.getInstance().displayImage(image, iv_user_image, Options.GetGoodsUserGeRenFaceoption());
            } else {
                ImageLoader.getInstance().displayImage(image, iv_user_image, Options.GetGoodUserQiYeFaceoption());
            }
        } else {
            if (userType.equals("个人")) {
                iv_user_image.setImageResource(R.drawable.person_goods);
            } else {
                iv_user_image.setImageResource(R.drawable.firm_goods);
            }
        }
        // Only vip "1" shows the VIP icon.
        if (data.vip.trim().equals("1")) {
            vipIv.setVisibility(View.VISIBLE);
        } else {
            vipIv.setVisibility(View.GONE);
        }
        // Status "2" shows the badge, with its picture chosen by user type; a user type other than
        // the two checked keeps whatever picture the view already has. An empty status leaves the
        // badge as it is.
        if (!TextUtils.isEmpty(data.authenticationstatus)) {
            if (data.authenticationstatus.equals("2")) {
            	geqiIv.setVisibility(View.VISIBLE);
                if (data.usertype.trim().equals("个人")) {
                	geqiIv.setImageResource(R.drawable.geren);
                } else if (data.usertype.trim().equals("企业")) {
                	geqiIv.setImageResource(R.drawable.qiye);
                }
            } else {
            	geqiIv.setVisibility(View.GONE);
            }
        }
        // When loginauthenticationstatus is "2" the full name shows; otherwise only the first
        // character followed by "***" shows, with "公司" added for non-individual users. For
        // example, "ABC" becomes "A***".
        if (data.loginauthenticationstatus.equals("2")) {
            nameTv.setText(data.gooduser);
        } else {
            if (data.usertype.trim().equals("个人")) {
                nameTv.setText((TextUtils.isEmpty(data.gooduser) ? "" : data.gooduser.substring(0, 1)) + "***");
            } else {
                nameTv.setText((TextUtils.isEmpty(data.gooduser) ? "" : data.gooduser.substring(0, 1)) + "***公司");
            }
        }
        // Grades "0" to "5" each select their own image; an empty or unrecognised grade falls back
        // to the same image as "0".
        if (!TextUtils.isEmpty(data.grade)) {
            if (data.grade.trim().equals("0")) {
            	xinyuIv.setImageResource(R.drawable.xinyu1);
            } else if (data.grade.trim().equals("1")) {
            	xinyuIv.setImageResource(R.drawable.xinyuone);
            } else if (data.grade.trim().equals("2")) {
            	xinyuIv.setImageResource(R.drawable.xinyutwo);
            } else if (data.grade.trim().equals("3")) {
            	xinyuIv.setImageResource(R.drawable.xinyuthree);
            } else if (data.grade.trim().equals("4")) {
            	xinyuIv.setImageResource(R.drawable.xinyufour);
            } else if (data.grade.trim().equals("5")) {
            	xinyuIv.setImageResource(R.drawable.xinyu);
            } else {
            	xinyuIv.setImageResource(R.drawable.xinyu1);
            }
        } else {
        	xinyuIv.setImageResource(R.drawable.xinyu1);
        }
        // isfollow "1" makes the button unfollow by followid; any other non-empty value makes it
        // follow by createuser; an empty value leaves the button and any earlier listener
        // unchanged.
        if (!TextUtils.isEmpty(data.isfollow)) {
            if (data.isfollow.equals("1")) {
                findViewById(R.id.guanzhuLL).setBackgroundResource(R.drawable.btn_info_bg3);
                addAttention.setTextColor(getResources().getColor(R.color.home_text3));
                addAttention.setText("已关注");
                findViewById(R.id.guanzhuLL).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XDCacheJsonManager.getboolean(LocalGoodsInfoActivity.this, "islogin", "YESLOGIN")) {
                            delFollow(data.followid);// 取消关注
                        } else {
                            intent.setClass(LocalGoodsInfoActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                findViewById(R.id.guanzhuLL).setBackgroundResource(R.drawable.btn_bg1);
                addAttention.setText("加关注");
                addAttention.setTextColor(Color.WHITE);
                findViewById(R.id.guanzhuLL).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XDCacheJsonManager.getboolean(LocalGoodsInfoActivity.this, "islogin", "YESLOGIN")) {
                            Follow(data.createuser);// 加关注
                        } else {
                            intent.setClass(LocalGoodsInfoActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
        // Once reported, the button only repeats a notice; otherwise a logged-in user opens
        // ReportActivity with the poster id, the listing id and type "1".
        if (data.isalreadyreport.equals("1")) {
            findViewById(R.id.jubao).setBackgroundResource(R.drawable.btn_info_bg3);
            ((Button) findViewById(R.id.jubao)).setText("已举报");
            ((Button) findViewById(R.id.jubao)).setTextColor(getResources().getColor(R.color.home_text3));
            findViewById(R.id.jubao).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOneDialog(LocalGoodsInfoActivity.this, "你已经举报过了", "确定", "提示");
                }
            });
        } else {
            findViewById(R.id.jubao).setBackgroundResource(R.drawable.btn_info_bg2);
            ((Button) findViewById(R.id.jubao)).setText("举报");
            ((Button) findViewById(R.id.jubao)).setTextColor(Color.WHITE);
            findViewById(R.id.jubao).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XDCacheJsonManager.getboolean(LocalGoodsInfoActivity.this, "islogin", "YESLOGIN")) {
                        // These extras stay on the shared intent after the report screen opens.
                        intent.setClass(context, ReportActivity.class);
                        intent.putExtra("beReportUserId", data.createuser);
                        intent.putExtra("goodId", goodId);
                        intent.putExtra("beReportInfoType", "1");
                        startActivity(intent);
                    } else {
                        intent.setClass(LocalGoodsInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        // The call button dials only after a grab ("2") and with loginauthenticationstatus "2";
        // before a grab it explains that grabbing comes first; an empty status after a grab leaves
        // the button unchanged.
        if (flag.equals("2")) {
            if (!TextUtils.isEmpty(data.loginauthenticationstatus)) {
                if (data.loginauthenticationstatus.equals("2")) {
                    findViewById(R.id.dianhua).setBackgroundResource(R.drawable.btn_bg1);
                    ((Button) findViewById(R.id.dianhua)).setTextColor(getResources().getColor(R.color.White));
                    findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // number has to be set before the phone dialog's confirmation reaches
                            // onDialogOnePhone.
                            number = data.telephone;
                            showTwoDialogPhone(LocalGoodsInfoActivity.this, data.telephone, "拨打", "取消", "", false);
                        }
                    });
                } else {
                    findViewById(R.id.dianhua).setBackgroundResource(R.drawable.btn_info_bg3);
                    ((Button) findViewById(R.id.dianhua)).setTextColor(getResources().getColor(R.color.home_text3));
                    findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XDCacheJsonManager.getboolean(LocalGoodsInfoActivity.this, "islogin", "YESLOGIN")) {
                                showOneDialog(LocalGoodsInfoActivity.this, "你还没有认证，认证后获取更多权限！", "确认", "提示");
                            } else {
                                intent.setClass(LocalGoodsInfoActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        } else {
            findViewById(R.id.dianhua).setBackgroundResource(R.drawable.btn_info_bg3);
            findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XDCacheJsonManager.getboolean(LocalGoodsInfoActivity.this, "islogin", "YESLOGIN")) {
                        showOneDialog(LocalGoodsInfoActivity.this, "抢单后才能拨打电话", "确认", "提示");
                    } else {
                        intent.setClass(LocalGoodsInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        // Stored last; the route button checks these values before it parses them.
        startLongitude = data.startlongitude;
        startLatitude = data.startlatitude;
        endLongitude = data.endlongitude;
        endLatitude = data.endlatitude;
    }

    /**
     * Shows a one-button message dialog and hides the title when it is empty; when msg contains
     * the expired-listing text the dialog cannot be cancelled and its button closes the activity.
     * msg must be non-null for contains().
     */
    protected void showOneFinishDialog(final Context context, final String msg, String btn1, String title) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_one_bt);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);

        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }

        textView.setText(msg);
        btn_one.setText(btn1);
        if (msg.contains("该货源已经失效")) {
            dialog.setCancelable(false);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        btn_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msg.contains("该货源已经失效")) {
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Car-choice dialog; both list views share radioAdapter, and only one is visible depending on
     * the number of cars; confirming grabs with the car at pos.
     */
    protected void showTwoDialog() {
        dialog = new Dialog(this, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_two_bt_qiang);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ListView listViewOne = (ListView) dialog.findViewById(R.id.listViewOne);
        // With more than five cars, for example six, listViewOne is shown; five or fewer use
        // listView.
        if (list.size() > 5) {
            listView.setVisibility(View.GONE);
            listViewOne.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            listViewOne.setVisibility(View.GONE);
        }
        // The local section of this layout is always hidden here.
        dialog.findViewById(R.id.local).setVisibility(View.GONE);
        listView.setAdapter(radioAdapter);
        listViewOne.setAdapter(radioAdapter);
        // The adapter's check callback and both row-click listeners all set pos and the adapter's
        // selection, so the highlighted row and the grabbed car stay the same.
        radioAdapter.setOncheckChanged(new RadioAdapter.OnMyCheckChangedListener() {
            @Override
            public void setSelectID(int selectID) {
                pos = selectID;
                radioAdapter.setSelectID(selectID);
                radioAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                radioAdapter.setSelectID(position);
                radioAdapter.notifyDataSetChanged();
            }
        });
        listViewOne.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                radioAdapter.setSelectID(position);
                radioAdapter.notifyDataSetChanged();
            }
        });
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        btn_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog is dismissed first, then the grab request is sent with the id of the car at
        // pos.
        btn_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (list != null&&list.size()>0) {
                    robOrder(list.get(pos).getId());// 抢单
                }
            }
        });
    }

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
        btn_two.setTextColor(getResources().getColor(R.color.app_zhuti));
        btn_one.setText("取消");
        btn_one.setTextColor(getResources().getColor(R.color.home_text));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        btn_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("1")) {
                    intent.setClass(context, JiBenXinXiActivity.class);
                } else if (XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0).equals("2")) {
                    intent.setClass(context, QiYeXinXiActivity.class);
                }
                startActivity(intent);
            }
        });
    }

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
        btn_two.setTextColor(getResources().getColor(R.color.app_zhuti));
        btn_one.setText("取消");
        btn_one.setTextColor(getResources().getColor(R.color.home_text));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        btn_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (XDCacheJsonManager.getValue(LocalGoodsInfoActivity.this, "userinfo", "usertype", 0).equals("1")) {
                    intent.setClass(LocalGoodsInfoActivity.this, JiBenXinXiActivity.class);
                } else if (XDCacheJsonManager.getValue(LocalGoodsInfoActivity.this, "userinfo", "usertype", 0).equals("2")) {
                    intent.setClass(LocalGoodsInfoActivity.this, QiYeXinXiActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * The boolean parameter flag hides the flag field inside this method and only controls
     * middleIv. btn_one shows liftBtn and opens AddCarActiviyt; btn_two shows rightBtn and only
     * dismisses. The callers pass "取消" as rightBtn and "确定" as liftBtn, so the "确定" button opens
     * the add-car screen.
     */
    protected void showTwoDialogJump(final Context context, final String msg, String rightBtn, String liftBtn, String title, boolean flag) {
        dialog = new Dialog(context, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_two_bt);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        LinearLayout middleLL = (LinearLayout) dialog.findViewById(R.id.middleLL);
        ImageView middleIv = (ImageView) dialog.findViewById(R.id.middleIv);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        Button btn_two = (Button) dialog.findViewById(R.id.btn_two);

        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        // Both branches set the same background; only the visibility of middleIv differs.
        if (flag == true) {
            middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
            middleIv.setVisibility(View.VISIBLE);
        } else {
            middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
            middleIv.setVisibility(View.GONE);
        }
        textView.setText(msg);
        btn_one.setText(liftBtn);
        btn_two.setText(rightBtn);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        btn_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A new local Intent is used here, so extras on the shared intent field are not
                // carried to the add-car screen.
                Intent intent = new Intent(activity, AddCarActiviyt.class);
                activity.startActivity(intent);
            }
        });
        btn_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onDialogOnePhone(int which) {
        super.onDialogOnePhone(which);
        if (which == 2) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }
}
