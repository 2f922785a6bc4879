/*
 * Shows the home screen: a banner carousel, a five-item feature grid and a title-bar toggle
 * between long-distance and local mode. The cached "identity" value ("1" for long-distance,
 * anything else for local) picks the grid labels, the banner request and the interval of a
 * repeating alarm. Each alarm fires a "LOCATION" broadcast, which the inner receiver turns into a
 * setAdrr call that posts the cached location when the user is logged in. Network replies come
 * back through onGetResult keyed by request type: 222 rebuilds the carousel and dots, and
 * 111111111 is the location report. onDestroy cancels the alarm and unregisters the receiver that
 * onCreate registered.
 */
package com.bm.wukongwuliu.activity.home;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.GuiderResponse;
import com.bm.wukongwuliu.activity.home.bean.GridViewItme;
import com.bm.wukongwuliu.activity.home.local.LocalGoodsActivity;
import com.bm.wukongwuliu.activity.home.local.LocalOrderActivity;
import com.bm.wukongwuliu.activity.home.local.LocalPublishCarActivity;
import com.bm.wukongwuliu.activity.mine.LoginActivity;
import com.bm.wukongwuliu.activity.mine.follow.adapter.LoopViewPager;
import com.bm.wukongwuliu.adapter.GridViewAdapter;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.bean.Guider;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 *
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Grid icons. initGridView indexes this array and the chosen label array with the same i, so
     * each label array needs at least these five entries.
     */
    private int[] icon_image = {R.drawable.icon1, R.drawable.icon2,
            R.drawable.icon3, R.drawable.icon4, R.drawable.icon5};
    /**
     * Labels for identity "1"; the index of each label is the grid position that onItemClick
     * switches on (0 to 4).
     */
    private String[] icon_name_long = {"长途货源", "发布车源", "长途订单",
            "百宝箱", "一键客服"};
    /**
     * Labels for local mode, in the same order so that positions 0 to 4 keep the same meaning in
     * both modes.
     */
    private String[] icon_name_city = {"同城货源", "发布车源", "同城订单",
            "百宝箱", "一键客服"};
    private GridView myGridView;
    private MyAdapter myAdapter;
    private List<GridViewItme> list_msg = new ArrayList<GridViewItme>();
    protected static final int WHAT_NEXT_PAGE = 1;
    public static LoopViewPager loopViewPager = null;
    private LinearLayout ll_main_points; // 白点
    private ArrayList<Guider> imgList = new ArrayList<Guider>();// 轮播图数据
    /**
     * Registered in onCreate and unregistered in onDestroy; it only reacts to the "LOCATION"
     * action that alarmIntent carries.
     */
    private MyBroadcastReceiver alarmReceiver;
    private Intent alarmIntent = null;
    /**
     * One PendingIntent is reused by every setInexactRepeating call, so each reschedule replaces
     * the previous repeating alarm instead of adding a second one.
     */
    private PendingIntent alarmPi = null;
    private AlarmManager alarm = null;
    private TextView textLeft;
    /**
     * "1" means long-distance. onClick and onItemClick re-read it from the cache because onClick
     * can rewrite the cached value.
     */
    private String identity;

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                setAdrr();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        // Must be read before initViews, which branches on it.
        identity = XDCacheJsonManager.getValue(context, "userinfo", "identity", 0);
        //注册广播接收
        alarmReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("LOCATION");
        // Registered before initViews because initViews schedules the alarm with its first trigger
        // at the current elapsedRealtime, so a broadcast can arrive almost at once.
        registerReceiver(alarmReceiver, filter);
        initViews();
        SetLinsener();
        // Reports the location once right away, without waiting for the first alarm.
        setAdrr();

    }

    private TextView titleText;

    @Override
    protected void initViews() {

        alarmIntent = new Intent();
        // 设置Action
        alarmIntent.setAction("LOCATION");
        alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        titleText = (TextView) findViewById(R.id.titleText);
        textLeft = (TextView) findViewById(R.id.textLeft);
        findViewById(R.id.leftLayout).setVisibility(View.GONE);
        findViewById(R.id.leftLayout1).setVisibility(View.VISIBLE);

        loopViewPager = (LoopViewPager) findViewById(R.id.loopViewPager);// 图片轮播
        ll_main_points = (LinearLayout) findViewById(R.id.ll_main_points);

        // mAdView is still empty here, so the carousel has no pages until the banner response
        // arrives in onGetResult.
        myAdapter = new MyAdapter(getApplicationContext(), mAdView);
        loopViewPager.setBoundaryCaching(true);
        loopViewPager.setAdapter(myAdapter);
        titleText.setText("首页");
        textLeft.setText(this.getResources().getString(R.string.home_local));
        // The mode chooses the label that offers the other mode, the grid labels, the banner
        // client value and the alarm period.
        if (identity.equals("1")) {//长途货源
            textLeft.setText(this.getResources().getString(R.string.home_local));
            initGridView(icon_name_long);
            getImg("1", false, false);
            // 10800000 ms is 3 hours between location reports.
            count = 10800000;
        } else {//同城货源
            textLeft.setText(this.getResources().getString(R.string.home_long));
            initGridView(icon_name_city);
            getImg("2", false, false);
            // 180000 ms is 3 minutes between location reports.
            count = 180000;
        }
        // Shows banner_default while loading, on failure and for an empty URI. RGB_565 uses 2
        // bytes per pixel instead of the 4 bytes of ARGB_8888.
        mOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default)
                .showImageOnLoading(R.drawable.banner_default).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        if (alarm != null) {
            // First trigger is now, then roughly every count ms. An inexact alarm lets the system
            // shift the exact times, and the WAKEUP type also fires while the device sleeps.
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(), count, alarmPi);
        }
    }

    /**
     * Declared after its first use, which is legal for a field. initViews overwrites the 100
     * before any alarm is set.
     */
    public long count = 100;

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout1).setOnClickListener(this);
        loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Redraws the dot row so the dot at the selected index is highlighted.
                creatIndex(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * Asks for banner images of type "3" for the given client. The reply reaches onGetResult with
     * request type 222, the last argument here.
     */
    private void getImg(String client, Boolean isShow, Boolean IsNext) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        map.put("client", client);
        Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/"
                + "DriverInterfacteAction/getImg", map, isShow, IsNext,
                2, 222);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.executeActivityProxy(params);
    }

    @Override
    public void onClick(View v) {
        // Re-read because the value may have changed since onCreate.
        identity = XDCacheJsonManager.getValue(context, "userinfo", "identity", 0);

        switch (v.getId()) {
            case R.id.leftLayout1://点击切换身份
                if (identity.equals("1")) {//长途货源
                    //去切换 同城货源
                    XDCacheJsonManager.saveValue(context, "userinfo", "identity", "2");
                    textLeft.setText(this.getResources().getString(R.string.home_long));
                    count = 180000;
                    if (alarm != null) {
                        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime(), count, alarmPi);
                    }
                    if (loopViewPager != null) {
                        // Stops auto-scrolling while the carousel is rebuilt; a successful banner
                        // reply restarts it in onGetResult.
                        loopViewPager.stopImageTimerTask();
                    }
                    initGridView(icon_name_city);
                    getImg("3", true, true);
                } else {
                    //去切换 长途货源
                    XDCacheJsonManager.saveValue(context, "userinfo", "identity", "1");
                    textLeft.setText(this.getResources().getString(R.string.home_local));
                    count = 10800000;
                    if (alarm != null) {
                        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime(), count, alarmPi);
                    }
                    if (loopViewPager != null) {
                        loopViewPager.stopImageTimerTask();
                    }
                    initGridView(icon_name_long);
                    getImg("1", true, true);
                }
                // Runs after either branch has saved the new identity, so the location is reported
                // at once after switching.
                setAdrr();
                break;

            default:
                break;
        }
    }

    // 初始化GridView数据
    private void initGridView(String[] icon_name) {
        myGridView = (GridView) findViewById(R.id.myGridView);
        myGridView.setOnItemClickListener(this);
        // Cleared first so repeated calls on each mode switch keep exactly five items instead of
        // adding more.
        list_msg.clear();
        for (int i = 0; i < icon_image.length; i++) {
            GridViewItme mapChoiceMessage = new GridViewItme();
            mapChoiceMessage.setIcon_image(icon_image[i]);
            mapChoiceMessage.setIcon_name(icon_name[i]);
            list_msg.add(mapChoiceMessage);
        }
        GridViewAdapter mapChoiceAdapter = new GridViewAdapter(context,
                list_msg);
        myGridView.setAdapter(mapChoiceAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        identity = XDCacheJsonManager.getValue(context, "userinfo", "identity", 0);

        // The cases follow the grid order of icon_image and the label arrays.
        switch (position) {
            case 0:
                if (identity.equals("1")) {
                    startActivity(new Intent(context,
                            LongDistanceGoodsActivity.class));
                } else {
                    startActivity(new Intent(context,
                            LocalGoodsActivity.class));
                }
                break;
            case 1:
                // Only positions 1 and 2 check login; a logged-out user is sent to LoginActivity
                // instead.
                if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
                    if (identity.equals("1")) {
                        startActivity(new Intent(context,
                                PublishCarActivity.class));
                    } else {
                        startActivity(new Intent(context,
                                LocalPublishCarActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case 2:
                if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
                    if (identity.equals("1")) {
                        startActivity(new Intent(context,
                                LongDistanceOrderActivity.class));
                    } else {
                        startActivity(new Intent(context,
                                LocalOrderActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case 3:
                startActivity(new Intent(context, BaiBaoBoxActivity.class));
                break;
            case 4:
                // 一键客服
                showTwoDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader.destroy();
        // Cancelled before the receiver is unregistered, so the alarm stops sending broadcasts
        // that no one would receive.
        alarm.cancel(alarmPi);
        unregisterReceiver(alarmReceiver);
    }

    Dialog dialog;

    /**
     * Shows a two-button dialog with the service number. The first button only dismisses it; the
     * second dismisses it and starts ACTION_CALL, which dials directly and needs the CALL_PHONE
     * permission.
     */
    protected void showTwoDialog() {
        dialog = new Dialog(this, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_two_bt);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        TextView text_message = (TextView) dialog
                .findViewById(R.id.text_message);
        TextView tv_title = (TextView) dialog
                .findViewById(R.id.tv_title);
        LinearLayout middleLL = (LinearLayout) dialog
                .findViewById(R.id.middleLL);
        text_message.setText("400-000-0000");
        tv_title.setVisibility(View.GONE);
        middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);

        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
        btn_two.setText("拨打");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // The attributes were read before show() and are written back after it, once the window is
        // visible.
        dialog.getWindow().setAttributes(params);
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                HomeActivity.this.startActivity(intent);
            }
        });
    }

    // 定位获得地址接口
    private void setAdrr() {
        // Does nothing when logged out. Otherwise it posts the four cached user values; the reply
        // arrives as request type 111111111.
        if (XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN")) {
            String userId = XDCacheJsonManager.getValue(getApplicationContext(), "userinfo", "userid", 0);
            String userLongitude = XDCacheJsonManager.getValue(getApplicationContext(), "userinfo", "longitude", 0);
            String userLatitude = XDCacheJsonManager.getValue(getApplicationContext(), "userinfo", "latitude", 0);
            String userLocationAddress = XDCacheJsonManager.getValue(getApplicationContext(), "userinfo", "Address", 0);
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", userId);
            map.put("userLongitude", userLongitude);
            map.put("userLatitude", userLatitude);
            map.put("userLocationAddress", userLocationAddress);
            Params params = new Params(this, "http://203.0.113.10/WKWL/interfacte/"
                    + "HzInterfacteAction/locationUser", map, false, false,
                    2, 111111111);
            NetWorkTask netWorkTask = new NetWorkTask();
            netWorkTask.executeActivityProxy(params);
        }
    }

    /**
     * Serves the carousel ImageViews. destroyItem leaves views attached, which is why
     * instantiateItem detaches a view before adding it again.
     */
    private class MyAdapter extends PagerAdapter {
        private ArrayList<ImageView> mAdView = new ArrayList<ImageView>();

        /**
         * The context argument is unused. The adapter keeps the given list by reference, so it
         * always shows what the activity's mAdView holds.
         */
        public MyAdapter(Context context, ArrayList<ImageView> adList) {
            mAdView = adList;
        }

        @Override
        public int getCount() {
            return mAdView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;// 当前的view与返回的这个object是否同一个
        }

        /**
         * 生产item类对象（view） instantiateItem:要显示的item 初始化item ViewGroup:容器对象
         * container == ViewPager instantiateItem 把item类对象添加给viewpager
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (mAdView.size() > 0) {
                mAdView.get(position).setOnClickListener(// 给每个image添加了点击响应事件
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Index position in imgList matches the order of mAdView only in
                                // the success branch. After a failed reply imgList is empty, so
                                // tapping the placeholder does nothing.
                                if (imgList.size() > 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("imageId", imgList.get(position).id);
                                    intent.setClass(HomeActivity.this,ImageDetailsActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                // Removing the view first keeps addView from failing with "child already has a
                // parent" when a page is instantiated again.
                container.removeView(mAdView.get(position));// 把该view给强制移除掉
                container.addView(mAdView.get(position));// 把view添加给容器
                return mAdView.get(position);
            } else {
                // Reached only when the list is empty, where getCount is 0.
                return null;
            }
        }

        /**
         * 销毁item类对象（view），此处不做处理 position:当前销毁的对象的位置 object：当前销毁对象
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    // 显示白点
    public void creatIndex(int mPosition) {
        // Draws one dot per image. For example, with three images and mPosition 1 the dots are
        // baise, zhuti, baise. An empty imgList leaves the row empty.
        ll_main_points.removeAllViews();
        for (int i = 0; i < imgList.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == mPosition) {
                image.setImageResource(R.drawable.share_img_zhuti);
            } else {
                image.setImageResource(R.drawable.share_img_baise);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            // Overrides the WRAP_CONTENT from the constructor with fixed pixel sizes (50 by 6),
            // not dp.
            params.height = 6;
            params.width = 50;
            image.setLayoutParams(params);
            ll_main_points.addView(image);
        }
    }

    /**
     * The same list object is handed to MyAdapter, so clearing or adding here changes the
     * carousel's content.
     */
    private ArrayList<ImageView> mAdView = new ArrayList<ImageView>();

    @Override
    public void onGetResult(Object result, int iError, int rqType) {
        super.onGetResult(result, iError, rqType);
        if (rqType == 222) {
            if (result != null) {
                String res = (String) result;
                Gson gson = new Gson();
                // Parsed once as BaseResponse for the success flag, then again as GuiderResponse
                // for the image data.
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                // Cleared before the success check, so a failed reply leaves no dots and no image
                // targets.
                imgList.clear();
                if (fromjson1.isSuccess()) {
                    GuiderResponse fromjson = gson.fromJson(res,
                            GuiderResponse.class);
                    myAdapter = null;
                    imgList.addAll(fromjson.data.imgList);
                    mAdView.clear();
                    for (int i = 0; i < imgList.size(); i++) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setBackgroundResource(R.drawable.banner_default);
                        // Each view shows banner_default as its background until the image loads.
                        imageLoader.displayImage(imgList.get(i).imagepath, imageView, mOptions);
                        mAdView.add(imageView);
                    }
                    myAdapter = new MyAdapter(getApplicationContext(), mAdView);
                    // A new adapter replaces the old one so the pager picks up the new page count.
                    // The timer restarts auto-scrolling, and creatIndex(0) highlights the first
                    // dot.
                    loopViewPager.setAdapter(myAdapter);
                    loopViewPager.startImageTimerTask();
                    creatIndex(0);
                } else {
                    // On a failed reply a single local banner image is shown, and the server's
                    // message appears in a toast.
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(R.drawable.banner);
                    mAdView.add(imageView);
                    myAdapter = new MyAdapter(getApplicationContext(), mAdView);
                    loopViewPager.setAdapter(myAdapter);
                    Toast.makeText(context, fromjson1.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result is reported to the user as a server error.
                Toast.makeText(context, "服务器报错", Toast.LENGTH_SHORT).show();
            }

        } else if (rqType == 111111111) {
            if (result != null) {
                String res = (String) result;
                Gson gson = new Gson();
                BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
                // The location reply is only parsed; its success flag is not acted on.
                fromjson1.isSuccess();
            }
        }

    }

}
