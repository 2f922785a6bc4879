/*
 * Loads one order's details from the server each time the screen comes to the front, then fills
 * the layout, the action buttons and the comment list from the parsed data. Every network call is
 * built as a Params carrying its own request code and run by NetWorkTask, and every reply comes
 * back through onGetResult, which uses that code to pick the handler. initInfo uses the order
 * status to decide which panels and which bottom button show, and it stores the route coordinates
 * that the route button needs, so that button only works after a successful load. Ignore, confirm
 * and delete each end in a dialog that closes the screen, optionally after broadcasting the
 * caller's list position. A follow change reloads the details instead.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LocalOrderInfoResponse;
import com.bm.wukongwuliu.activity.home.CommentActivity;
import com.bm.wukongwuliu.activity.home.LookLuXianInfoActivity;
import com.bm.wukongwuliu.activity.home.ReportActivity;
import com.bm.wukongwuliu.adapter.OrderInfoCommentAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.Comments;
import com.bm.wukongwuliu.bean.LocalOrderInfoData;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.options.Options;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.bm.wukongwuliu.util.XDLogUtil;
import com.bm.wukongwuliu.view.NoScrollListView;
import com.bm.wukongwuliu.view.RoundedCornerImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地订单详情页
 */
public class LocalOrderInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Badge icons on the goods user's card, shown or hidden by initInfo from the vip,
     * authentication and grade fields of the loaded order.
     */
    private ImageView vipIv, renzhengIv, geqiIv, xinyuIv, carRenIv;
    private TextView nameTv;
    private RoundedCornerImageView iv_user_image;
    private TextView orderState;
    private TextView startCityTv;
    private TextView endCityTv;
    private TextView juliTv;
    private TextView yunshiTv;
    private TextView timeTv;
    private TextView kindTv;
    private TextView weightTv;
    private TextView lenghtTv;
    private TextView cartypeTv;
    private TextView qibujiaTv;
    private TextView tenmeiTv;
    private TextView priceTv;
    private TextView isbanyunTv;
    private TextView banyufeiTv;
    private TextView remartTv;
    private TextView carnoTv;
    private TextView hejipayTv;
    private TextView orderdateTv;
    private TextView orderdatetwoTv;
    /**
     * bottom holds the ignore and agree buttons and is made visible only for order status "1".
     * listLl wraps the comment list and is shown only when there are comments to display.
     */
    private LinearLayout bottom, listLl;
    private NoScrollListView mylist;
    private TextView titleText;
    private Button bottomBtn;
    /**
     * orderId comes from the launching intent. The four coordinates stay null until initInfo runs
     * after a successful load, which is why the route click checks them before parsing.
     */
    private String orderId, startLatitude, startLongitude, endLatitude, endLongitude;
    /**
     * Each request passes one of these codes, and onGetResult compares against them to know which
     * reply it holds. They must stay distinct from each other, or one handler would swallow
     * another's reply.
     */
    private int getcode = 608;
    private int getcodeOne = 609;
    private int getcodeTwo = 610;
    private int getcodeThree = 611;
    private int getcodeFour = 612;
    private int getcodeFive = 613;
    /**
     * Holds the phone number between the click that opens the phone dialog and onDialogOnePhone,
     * which dials it.
     */
    private String number;
    Dialog dialog;
    /**
     * position and deleteflag are only echoed back in the "delete_flag" broadcast. An empty or
     * missing position means no broadcast is sent.
     */
    private String position;
    private String deleteflag;
    /**
     * One Intent is reused for the report and comment screens. Each use sets its target class and
     * extras again before starting, so extras from an earlier launch can remain on it.
     */
    private Intent intent = new Intent();
    private OrderInfoCommentAdapter orderInfoCommentAdapter;
    /**
     * The adapter keeps a reference to this same list instance. initInfo clears it, refills it and
     * then notifies the adapter, so the list object itself must never be replaced.
     */
    private ArrayList<Comments> listComment = new ArrayList<Comments>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_orderinfo);
        // Both extras are read inside the try block. If reading them fails, both fields stay null,
        // and TextUtils.isEmpty(null) then suppresses the broadcast in every success branch.
        try {
            position = getIntent().getStringExtra("position");
            deleteflag = getIntent().getStringExtra("deleteflag");
        } catch (Exception e) {

        }
        // 接收传递过来的id
        orderId = getIntent().getStringExtra("orderId");

        // Views must be bound before listeners are attached. Both must be ready before onResume,
        // because the reply to initData writes straight into these views.
        initViews();
        SetLinsener();
    }

    @Override
    protected void onResume() {
        /** 初始化数据 */
        initData();
        super.onResume();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.titleText);
        // The title uses the shared order-detail string resource.
        titleText.setText(getResources().getString(R.string.longorder_info));
        orderState = (TextView) findViewById(R.id.orderState);
        startCityTv = (TextView) findViewById(R.id.startCityTv);
        endCityTv = (TextView) findViewById(R.id.endCityTv);
        juliTv = (TextView) findViewById(R.id.juliTv);
        yunshiTv = (TextView) findViewById(R.id.yunshiTv);
        carnoTv = (TextView) findViewById(R.id.carnoTv);
        carRenIv = (ImageView) findViewById(R.id.carRenIv);
        timeTv = (TextView) findViewById(R.id.timeTv);
        kindTv = (TextView) findViewById(R.id.kindTv);
        weightTv = (TextView) findViewById(R.id.weightTv);
        lenghtTv = (TextView) findViewById(R.id.lenghtTv);
        cartypeTv = (TextView) findViewById(R.id.cartypeTv);
        qibujiaTv = (TextView) findViewById(R.id.qibujiaTv);
        tenmeiTv = (TextView) findViewById(R.id.tenmeiTv);
        priceTv = (TextView) findViewById(R.id.priceTv);
        isbanyunTv = (TextView) findViewById(R.id.isbanyunTv);
        banyufeiTv = (TextView) findViewById(R.id.banyufeiTv);
        remartTv = (TextView) findViewById(R.id.remartTv);
        hejipayTv = (TextView) findViewById(R.id.hejipayTv);
        orderdateTv = (TextView) findViewById(R.id.orderdateTv);
        orderdatetwoTv = (TextView) findViewById(R.id.orderdatetwoTv);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        listLl = (LinearLayout) findViewById(R.id.listLl);
        mylist = (NoScrollListView) findViewById(R.id.mylist);

        bottomBtn = (Button) findViewById(R.id.bottomBtn);
        iv_user_image = (RoundedCornerImageView) findViewById(R.id.iv_user_image);
        vipIv = (ImageView) findViewById(R.id.vipIv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        geqiIv = (ImageView) findViewById(R.id.geqiIv);
        xinyuIv = (ImageView) findViewById(R.id.xinyuIv);
        renzhengIv = (ImageView) findViewById(R.id.renzhengIv);
        // commentTv is forced visible here. Whether the comment list under it shows is decided
        // later by listLl's visibility in initInfo.
        findViewById(R.id.commentTv).setVisibility(View.VISIBLE);
        // The adapter is created once with listComment and reused on every reload. Refreshing
        // works by mutating the list and calling notifyDataSetChanged.
        orderInfoCommentAdapter = new OrderInfoCommentAdapter(context, listComment);
        mylist.setAdapter(orderInfoCommentAdapter);
    }

    @Override
    protected void SetLinsener() {
        // Only the four fixed controls get this activity as their listener. The follow, report,
        // phone and bottom buttons get anonymous listeners in initInfo, because what they do
        // depends on the loaded order.
        findViewById(R.id.leftLayout).setOnClickListener(this);
        findViewById(R.id.lookLuxian).setOnClickListener(this);
        findViewById(R.id.huhuoBtn).setOnClickListener(this);//忽略
        findViewById(R.id.tongyiBtn).setOnClickListener(this);//同意
    }

    @Override
    protected void initData() {
        XDLogUtil.i(TAG, "startPro=====");
        // The detail request sends the order id together with the signed-in user's id read from
        // the cached "userinfo" entry.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("userId", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
        // The request is tagged with getcode, so its reply is handled by the first branch of
        // onGetResult, which then calls initInfo.
        Params params = new Params(this,
                "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameOrderDetails", map, true, true, 2,
                getcode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
        XDLogUtil.i(TAG, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getSameOrderDetails");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookLuxian:
                // The coordinates are only set at the end of initInfo. If any one is empty, for
                // example because the load has not finished or failed, a message dialog is shown
                // instead of the route screen.
                if (TextUtils.isEmpty(startLatitude) || TextUtils.isEmpty(startLongitude)
                        || TextUtils.isEmpty(endLatitude) || TextUtils.isEmpty(endLongitude)) {
                    showOneDialog(this, "服务器获取位置失败", "确定", "提示");
                } else {
                    Intent in = new Intent();
                    in.setClass(this, LookLuXianInfoActivity.class);
                    // The string coordinates are parsed to doubles here, so the route screen
                    // receives them as double extras under these four keys.
                    in.putExtra("startLongitude", Double.parseDouble(startLongitude));
                    in.putExtra("startLatitude", Double.parseDouble(startLatitude));
                    in.putExtra("endLongitude", Double.parseDouble(endLongitude));
                    in.putExtra("endLatitude", Double.parseDouble(endLatitude));
                    startActivity(in);
                }
                break;
            case R.id.huhuoBtn://忽略
                // Ignore runs at once with no confirmation. Its reply arrives under getcodeOne.
                IgnoreOrder(orderId);
                break;
            case R.id.tongyiBtn://同意
                // Agreeing goes through a two-button dialog. The confirm request is sent only from
                // onDialogOne when that dialog reports button 2.
                showTwoDialog(this, "您确定同意此用户吗?", "确定", "取消", "温馨提示", false);
                break;
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    @Override
    protected void onDialogOne(int i) {
        super.onDialogOne(i);
        if (i == 2) {
            ConfirmOrder(orderId);
        }
    }

    //忽略订单
    private void IgnoreOrder(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", id);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/ignoreOrder", map,
                false, false, 2, getcodeOne);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    //确定订单
    private void ConfirmOrder(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", id);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/confirmOrder",
                map, false, false, 2, getcodeTwo);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    //关注
    private void Follow(String gooduser) {
        Map<String, String> map = new HashMap<String, String>();
        String driverId = XDCacheJsonManager.getValue(context, "userinfo", "userid", 0);
        map.put("driverId", driverId);
        map.put("goodUserId", gooduser);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/follow", map,
                false, false, 2, getcodeThree);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    //取消关注
    private void delFollow(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("followId", id);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/HzInterfacteAction/delAttention", map,
                false, false, 2, getcodeFour);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    //删除订单
    private void DelOrder(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", id);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/delOrder", map,
                false, false, 2, getcodeFive);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    @Override
    public void onGetResult(Object result, int iError, int requestCode) {
        if (requestCode == getcode) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LocalOrderInfoActivity=======Goods=======" + res);
                Gson gson = new Gson();
                // The reply is parsed twice: first as BaseResponse to check the common success
                // flag and message, and only then as the full typed response carrying the order
                // data.
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    LocalOrderInfoResponse fromjson = gson.fromJson(res, LocalOrderInfoResponse.class);
                    if (fromjson.isSuccess()) {
                        initInfo(fromjson.data);
                    } else {
                        Toast.makeText(this, fromjson.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == getcodeOne) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LocalOrderInfoActivity=======忽略=======" + res);
                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    // Ignore, confirm and delete share one pattern: they notify the launching list
                    // only when a position was passed in, and then show a dialog whose button
                    // finishes this activity.
                    if (!TextUtils.isEmpty(position)) {
                        setSendBroadcast();
                    }
                    showOneDialogFinsh(this, fromjson1.getMsg(), "确定", "提示");
                } else {
                    Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == getcodeTwo) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LocalOrderInfoActivity=======同意=======" + res);
                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    if (!TextUtils.isEmpty(position)) {
                        setSendBroadcast();
                    }
                    showOneDialogFinsh(this, fromjson1.getMsg(), "确定", "提示");
                } else {
                    Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == getcodeThree) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LongOrderInfoActivity=======关注=======" + res);
                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    // After a successful follow the details are fetched again. This refreshes
                    // isfollow and followid, which the follow toggle listener built in initInfo
                    // depends on.
                    initData();
                    showOneDialog(this, fromjson1.getMsg(), "确定", "提示");
                } else {
                    Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == getcodeFour) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LongOrderInfoActivity=======取消关注=======" + res);
                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    // Unfollowing also reloads the details, so the toggle flips back to "加关注" and
                    // gets a listener that calls Follow again.
                    initData();
                    showOneDialog(this, fromjson1.getMsg(), "确定", "提示");
                } else {
                    Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == getcodeFive) {
            if (result != null) {
                String res = (String) result;
                XDLogUtil.i(TAG, "LongOrderInfoActivity=======删除=======" + res);
                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                if (fromjson1.isSuccess()) {
                    if (!TextUtils.isEmpty(position)) {
                        setSendBroadcast();
                    }
                    showOneDialogFinsh(this, fromjson1.getMsg(), "确定", "提示");
                } else {
                    Toast.makeText(this, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The superclass hook runs for every reply, including the codes handled above.
        super.onGetResult(result, iError, requestCode);
    }

    /********************************
     * @discription:发广播
     */
    private void setSendBroadcast() {
        Intent intent = new Intent("delete_flag");
        intent.putExtra("position", position);
        intent.putExtra("deleteflag", deleteflag);
        sendBroadcast(intent);
    }

    @SuppressLint("SimpleDateFormat")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initInfo(final LocalOrderInfoData data) {
        String flag = data.orderstatus;
        // Status values handled are "1" through "6". For example, "1" shows the ignore/agree panel
        // and hides the single button, while "5" and "6" show the button as delete. Any other
        // value leaves visibilities as they were from the layout or an earlier load.
        if (flag.equals("2")) {
            orderState.setText(getResources().getString(R.string.longorder_other));
            bottom.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.GONE);
            listLl.setVisibility(View.GONE);
        } else if (flag.equals("1")) {
            orderState.setText(getResources().getString(R.string.longorder_own));
            bottom.setVisibility(View.VISIBLE);
            bottomBtn.setVisibility(View.GONE);
            listLl.setVisibility(View.GONE);
        } else if (flag.equals("3")) {
            orderState.setText(getResources().getString(R.string.longorder_ing));
            // Only status "3" changes the status text color.
            orderState.setTextColor(getResources().getColor(R.color.app_zhuti));
            bottom.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.GONE);
            listLl.setVisibility(View.GONE);
        } else if (flag.equals("5")) {
            orderState.setText(getResources().getString(R.string.longorder_yipinglun));
            bottom.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.VISIBLE);
            bottomBtn.setBackgroundResource(R.color.app_zhuti);
            listLl.setVisibility(View.VISIBLE);
            bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
            bottomBtn.setTextColor(getResources().getColor(R.color.White));
        } else if (flag.equals("4")) {
            orderState.setText(getResources().getString(R.string.longorder_weipinglun));
            bottom.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.VISIBLE);
            listLl.setVisibility(View.GONE);
            bottomBtn.setText(getResources().getString(R.string.longorder_comment));
            bottomBtn.setBackgroundResource(R.drawable.btn_pingjia);
        } else if (flag.equals("6")) {
            orderState.setText(getResources().getString(R.string.longorder_yishixiao));
            bottom.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.VISIBLE);
            bottomBtn.setBackgroundResource(R.color.app_zhuti);
            listLl.setVisibility(View.GONE);
            bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
            bottomBtn.setTextColor(getResources().getColor(R.color.White));
        }

        // The start text joins the trimmed province, city and start address with no separator. For
        // example, "A " + "B" + " C" is shown as "ABC".
        startCityTv.setText(data.startprovince.trim() + data.startcity.trim() + data.startaddr.trim());
        endCityTv.setText(data.startprovince.trim() + data.startcity.trim() + data.endaddr.trim());
        if (!TextUtils.isEmpty(data.recdistance)) {
            // Removing ".0" shortens whole-number distances, for example "12.0" becomes "12km". A
            // missing distance is shown as "0km".
            juliTv.setText(getResources().getString(R.string.title_juli) + data.recdistance.replace(".0", "") + "km");
        } else {
            juliTv.setText(getResources().getString(R.string.title_juli) + "0km");
        }
        yunshiTv.setText(getResources().getString(R.string.yuji_yunshi) + data.expecttime);
        timeTv.setText(getResources().getString(R.string.zhuangche_time) + data.loadingtime);
        String goodType = data.goodtype;
        if (!TextUtils.isEmpty(goodType)) {
            kindTv.setText(getResources().getString(R.string.title_kinds) + data.goodtype);
        } else {
            kindTv.setText(getResources().getString(R.string.title_kinds));
        }
        String weightVolume = data.weightvolume;
        if (!TextUtils.isEmpty(weightVolume)) {
            weightTv.setText(getResources().getString(R.string.title_weight) + data.weightvolumevalue + " " + data.weightvolume);
        } else {
            weightTv.setText(getResources().getString(R.string.title_weight));
        }
        lenghtTv.setText(getResources().getString(R.string.title_length) + data.carslength + getResources().getString(R.string.mi));
        cartypeTv.setText(getResources().getString(R.string.title_cartype) + data.models);
        qibujiaTv.setText(getResources().getString(R.string.title_price) + data.startprice + getResources().getString(R.string.yuan));
        // Appending "" turns the unit price into a String before ".00" is removed, so "3.00" is
        // shown as "3" followed by the yuan label.
        String unitPrice = data.unitprice + "";
        if (!TextUtils.isEmpty(unitPrice)) {
            tenmeiTv.setText(getResources().getString(R.string.title_tenprice) + unitPrice.replace(".00", "") + getResources().getString(R.string.yuan));
        } else {
            tenmeiTv.setText(getResources().getString(R.string.title_tenprice));
        }
        String price = data.transportfee;
        if (!TextUtils.isEmpty(price)) {
            // A fee of exactly "0" or "0.00" is shown as negotiable text instead of an amount.
            // Other values have ".00" removed, for example "150.00" becomes "150元". An empty fee
            // shows "0元".
            if ("0".equals(price) || "0.00".equals(price)) {
                priceTv.setText(getResources().getString(R.string.yunshu_price) + "面议");
            } else {
                priceTv.setText(getResources().getString(R.string.yunshu_price) + price.replace(".00", "")
                        + getResources().getString(R.string.yuan));
            }
        } else {
            priceTv.setText(getResources().getString(R.string.yunshu_price) + "0元");
        }
        // The carry fee is shown only when iscarry is "1". Otherwise the flag shows no and the fee
        // shows "--".
        if (data.iscarry.equals("1")) {
            isbanyunTv.setText(getResources().getString(R.string.title_isbanyun) + "是");
            banyufeiTv.setText(getResources().getString(R.string.title_banyunpay) + data.carryfee.replace(".00", "") + getResources().getString(R.string.yuan));
        } else {
            isbanyunTv.setText(getResources().getString(R.string.title_isbanyun) + "否");
            banyufeiTv.setText(getResources().getString(R.string.title_banyunpay) + "--");
        }
        String remarkContent = data.remark;
        if (!TextUtils.isEmpty(remarkContent)) {
            remartTv.setText(getResources().getString(R.string.title_remart) + remarkContent);
        } else {
            remartTv.setText(getResources().getString(R.string.title_remart) + "无");
        }
        hejipayTv.setText(getResources().getString(R.string.heji_price) + data.price.replace(".00", "") + getResources().getString(R.string.yuan));
        carnoTv.setText(getResources().getString(R.string.car_num) + data.carnumber);
        // The vehicle certification icon appears only when certificatestatus is "2".
        if (data.certificatestatus.equals("2")) {
            carRenIv.setVisibility(View.VISIBLE);
        } else {
            carRenIv.setVisibility(View.GONE);
        }
        orderdateTv.setText(data.orderconfirmdate);
        // ordermode "1" uses a literal order-time label. Other modes use the title_ordertime
        // string resource before the same rodsingletime value.
        if (data.ordermode.equals("1")) {
            orderdatetwoTv.setText("下单时间：" + data.rodsingletime);
        } else {
            orderdatetwoTv.setText(getResources().getString(R.string.title_ordertime) + data.rodsingletime);
        }

        // With an image URL, ImageLoader loads it using the individual display options when
        // usertype is "1" and the enterprise options otherwise. Without a URL, a matching local
        // drawable is set instead.
        String image = data.goodsuserimage;
        String userType = data.usertype.trim();
        if (!TextUtils.isEmpty(image)) {
            if (userType.equals("1")) {
                ImageLoader.getInstance().displayImage(image, iv_user_image, Options.GetGoodsUserGeRenFaceoption());
            } else {
                ImageLoader.getInstance().displayImage(image, iv_user_image, Options.GetGoodUserQiYeFaceoption());
            }
        } else {
            if (userType.equals("1")) {
                iv_user_image.setImageResource(R.drawable.person_goods);
            } else {
                iv_user_image.setImageResource(R.drawable.firm_goods);
            }
        }
        if (data.vip.trim().equals("1")) {
            vipIv.setVisibility(View.VISIBLE);
        } else {
            vipIv.setVisibility(View.GONE);
        }
        // When authenticationstatus is "2", geqiIv shows the individual icon for usertype "1", the
        // enterprise icon for "2" and hides otherwise. renzhengIv ends up hidden in every branch.
        if (data.authenticationstatus.equals("2")) {
            renzhengIv.setVisibility(View.GONE);
            geqiIv.setVisibility(View.VISIBLE);
            if (userType.equals("1")) {
                geqiIv.setImageResource(R.drawable.geren);
            } else if (userType.equals("2")) {
                geqiIv.setImageResource(R.drawable.qiye);
            } else {
                geqiIv.setVisibility(View.GONE);
            }
        } else {
            renzhengIv.setVisibility(View.GONE);
            geqiIv.setVisibility(View.GONE);
        }
        // Only a login authentication status of "2" shows the full name. Otherwise only the first
        // character is kept, so "ABC" becomes "A***", and an empty name becomes just "***".
        if (data.loginauthenticationstatus.equals("2")) {
            nameTv.setText(data.goodusername);
        } else {
            nameTv.setText((TextUtils.isEmpty(data.goodusername) ? "" : data.goodusername.substring(0, 1)) + "***");
        }

        // Grades "0" to "5" each pick their own icon after trimming. Any other value falls back to
        // the same icon as grade "0".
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

        // The follow toggle's look and listener are rebuilt on every load. isfollow "1" means
        // already following, so a click unfollows by followid; otherwise a click follows the goods
        // user.
        LinearLayout attentionLy = (LinearLayout) findViewById(R.id.guanzhuLL);
        TextView addAttention = (TextView) findViewById(R.id.addAttention);
        if (data.isfollow.equals("1")) {
            attentionLy.setBackgroundResource(R.drawable.btn_info_bg3);
            addAttention.setTextColor(getResources().getColor(R.color.home_text3));
            addAttention.setText("已关注");
            attentionLy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delFollow(data.followid);
                }
            });
        } else {
            attentionLy.setBackgroundResource(R.drawable.btn_bg1);
            addAttention.setText("加关注");
            addAttention.setTextColor(getResources().getColor(R.color.White));
            attentionLy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Follow(data.gooduser);
                }
            });
        }
        // An earlier report (isalreadyreport "1") turns the button into a notice dialog. Otherwise
        // a click opens ReportActivity for this goods user and order.
        Button jubaoBtn = (Button) findViewById(R.id.jubao);
        if (data.isalreadyreport.equals("1")) {
            jubaoBtn.setBackgroundResource(R.drawable.btn_info_bg3);
            jubaoBtn.setText("已举报");
            jubaoBtn.setTextColor(getResources().getColor(R.color.home_text3));
            findViewById(R.id.jubao).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOneDialog(LocalOrderInfoActivity.this, "您已经举报过了", "确认", "提示");
                }
            });
        } else {
            jubaoBtn.setBackgroundResource(R.drawable.btn_info_bg2);
            jubaoBtn.setTextColor(getResources().getColor(R.color.White));
            jubaoBtn.setText("举报");
            findViewById(R.id.jubao).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report passes the goods user, the order id and a fixed info type "3"
                    // through the shared intent field.
                    intent.setClass(context, ReportActivity.class);
                    intent.putExtra("beReportUserId", data.gooduser);
                    intent.putExtra("goodId", orderId);
                    intent.putExtra("beReportInfoType", "3");
                    startActivity(intent);
                }
            });
        }

        // Calling is enabled only when loginauthenticationstatus is "2". Otherwise the button is
        // greyed and shows a dialog asking the user to get authenticated.
        if (data.loginauthenticationstatus.equals("2")) {
            findViewById(R.id.dianhua).setBackgroundResource(R.drawable.btn_bg1);
            ((Button) findViewById(R.id.dianhua)).setTextColor(getResources().getColor(R.color.White));
            findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is stored in a field because the actual call happens later, in
                    // onDialogOnePhone, after the user picks the dial button.
                    number = data.telephone;
                    showTwoDialogPhone(LocalOrderInfoActivity.this, number, "拨打", "取消", "", false);
                }
            });
        } else {
            findViewById(R.id.dianhua).setBackgroundResource(R.drawable.btn_info_bg3);
            ((Button) findViewById(R.id.dianhua)).setTextColor(getResources().getColor(R.color.home_text3));
            findViewById(R.id.dianhua).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOneDialog(LocalOrderInfoActivity.this, "你还没有认证，认证后获取更多权限！", "确认", "提示");
                }
            });
        }

        // The comment list is rebuilt from scratch on every load, so a reload never duplicates
        // entries. Status "4" branches on who has evaluated; every other status adds both entries.
        listComment.clear();
        if (flag.equals("4")) {
            // Only the driver has evaluated (driver "1", goods "2"). The driver's own comment is
            // shown, the status text and button are overwritten from the earlier status chain, and
            // the button now deletes the order.
            if (data.driverevaluatestatus.equals("1") && data.goodevaluatestatus.equals("2")) {
                Comments c = new Comments();
                c.name = data.drivername;
                c.img = data.driveruserimage;
                c.grade = data.driverevagrade;
                c.content = data.driverevaluatecontent;
                c.time = data.driverevatime;
                c.userFlag = "1";
                // The driver entry's user type comes from the cached signed-in user, not from the
                // order data.
                c.userType = XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0);
                c.loginauthenticationstatus = data.loginauthenticationstatus;
                listComment.add(c);
                listLl.setVisibility(View.VISIBLE);
                orderState.setText(getResources().getString(R.string.to_other_comment));
                bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
                bottomBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DelOrder(orderId);
                    }
                });
            } else if (data.goodevaluatestatus.equals("1") && data.driverevaluatestatus.equals("2")) {
                Comments c = new Comments();
                c.name = data.goodusername;
                c.img = data.goodsuserimage;
                c.grade = data.goodevagrade;
                c.content = data.goodevaluatecontent;
                c.time = data.goodevatime;
                c.userFlag = "2";
                c.userType = data.usertype;
                c.loginauthenticationstatus = data.loginauthenticationstatus;
                listComment.add(c);
                listLl.setVisibility(View.VISIBLE);
                orderState.setText(getResources().getString(R.string.longorder_weipinglun));
                bottomBtn.setText(getResources().getString(R.string.longorder_comment));
                bottomBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.setClass(context, CommentActivity.class);
                        intent.putExtra("orderId", orderId);
                        // String.valueOf is applied to the position exactly as it was received,
                        // and the value is forwarded to CommentActivity.
                        intent.putExtra("position", String.valueOf(position));
                        startActivity(intent);
                    }
                });
            } else if (data.goodevaluatestatus.equals("1") && data.driverevaluatestatus.equals("1")) {
                Comments c = new Comments();
                Comments c1 = new Comments();
                c.name = data.goodusername;
                c.img = data.goodsuserimage;
                c.grade = data.goodevagrade;
                c.content = data.goodevaluatecontent;
                c.time = data.goodevatime;
                c.userFlag = "2";
                c.userType = data.usertype;
                c.loginauthenticationstatus = data.loginauthenticationstatus;

                c1.name = data.drivername;
                c1.img = data.driveruserimage;
                c1.grade = data.driverevagrade;
                c1.content = data.driverevaluatecontent;
                c1.time = data.driverevatime;
                c1.loginauthenticationstatus = data.loginauthenticationstatus;
                c1.userFlag = "1";
                c1.userType = XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0);
                listComment.add(c);
                listComment.add(c1);
                listLl.setVisibility(View.VISIBLE);
                orderState.setText(getResources().getString(R.string.longorder_weipinglun));
                bottomBtn.setText(getResources().getString(R.string.longorder_comment));
                bottomBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.setClass(context, CommentActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("position", String.valueOf(position));
                        startActivity(intent);
                    }
                });
            } else {
                // Neither side has evaluated, so the list stays hidden from the status chain and
                // the button opens CommentActivity.
                orderState.setText(getResources().getString(R.string.longorder_weipinglun));
                bottomBtn.setText(getResources().getString(R.string.longorder_comment));
                bottomBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.setClass(context, CommentActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("position", String.valueOf(position));
                        startActivity(intent);
                    }
                });

            }
        } else {
            // For every status other than "4", both entries are added with the goods user first,
            // whatever they contain. Whether they appear is still decided by listLl's visibility,
            // which the status chain shows only for "5".
            Comments c = new Comments();
            Comments c1 = new Comments();
            c.name = data.goodusername;
            c.img = data.goodsuserimage;
            c.grade = data.goodevagrade;
            c.content = data.goodevaluatecontent;
            c.time = data.goodevatime;
            c.userFlag = "2";
            c.userType = data.usertype;
            c.loginauthenticationstatus = data.loginauthenticationstatus;
            c1.name = data.drivername;
            c1.img = data.driveruserimage;
            c1.grade = data.driverevagrade;
            c1.content = data.driverevaluatecontent;
            c1.time = data.driverevatime;
            c1.loginauthenticationstatus = data.loginauthenticationstatus;
            c1.userFlag = "1";
            c1.userType = XDCacheJsonManager.getValue(context, "userinfo", "usertype", 0);
            listComment.add(c);
            listComment.add(c1);
            // The delete listener is attached here for all non-"4" statuses, but it is only
            // reachable when the status chain made bottomBtn visible, which is for "5" and "6".
            bottomBtn.setText(getResources().getString(R.string.longorder_shanorder));
            bottomBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DelOrder(orderId);
                }
            });
        }
        // One notify after all list changes refreshes the NoScrollListView from the shared list.
        orderInfoCommentAdapter.notifyDataSetChanged();

        // The coordinates are stored last, so the route button works only after a load that
        // completed initInfo.
        startLongitude = data.startlongitude;
        startLatitude = data.startlatitude;
        endLongitude = data.endlongitude;
        endLatitude = data.endlatitude;
    }

    @Override
    protected void onDialogOnePhone(int i) {
        super.onDialogOnePhone(i);
        if (i == 2) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    /**
     * 单键提示框
     *
     * @param context
     * @param title
     * @param btn1
     */
    public void showOneDialogFinsh(Context context, String msg, String btn1, String title) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_one_bt);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The window attributes are read before show() and written back after it, with the gravity
        // set to center just before showing.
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
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        btn_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before finish() so it does not outlive the activity's
                // window.
                dialog.dismiss();
                finish();
            }
        });
    }
}
