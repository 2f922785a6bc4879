/*
 * Sets up process-wide services at startup. Location tracking starts first, and each fix writes
 * the address and coordinates into the "userinfo" cache that the push receiver also reads. Next
 * come JPush with debug output off, the shared image loader, and the speech engine keyed by the
 * app_id string resource. The class also acts as a result listener and, for one request code,
 * parses the reply into a BaseResponse.
 */
package com.bm.wukongwuliu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class WKWLApplication extends Application implements OnResultListeners {

	public static String MChengXingChangDu;
	public static String SeX;
	public static String mCarchangdu;
	public static String mCarxinghao;
	public static String mCarxinghaoone;
	public static String CarCrid;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours.
	 */
	public long count = 3 * 60 * 60 * 1000;

	@Override
	public void onCreate() {
		// Location starts before push, image loading and speech are set up, and super.onCreate()
		// runs last.
		this.mapInit();

		// 推送
		JPushInterface.init(this);
		JPushInterface.setDebugMode(false);
		initImageLoader(getApplicationContext());
		// 讯飞语音提醒
		SpeechUtility.createUtility(WKWLApplication.this, "appid=" + getString(R.string.app_id));
		super.onCreate();
	}

	/**
	 * 初始化ImageLoader
	 */
	public static void initImageLoader(Context context) {
		StorageUtils.getOwnCacheDirectory(context, "Wkwl/sj/image/Cache");

		// Decoded images are held in memory at no more than 480x800. The memory cache is 2 * 1024
		// * 1024 = 2,097,152 bytes and the disk cache is 50 * 1024 * 1024 = 52,428,800 bytes.
		// Downloads use three threads with a 5000 ms connect timeout and a 30000 ms read timeout,
		// and LIFO order loads the newest requests first.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
				.threadPoolSize(3) // default
				.threadPriority(Thread.NORM_PRIORITY - 2) // default
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 减轻内存占用
				.memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout, readTimeout
				.writeDebugLogs(); // Remove for release app
		// Universal Image Loader refuses to display images until its singleton is initialised, so
		// this must run before any screen loads an image.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * The client is built on the application context and keeps producing fixes until stopped, each
	 * one delivered to the listener below.
	 */
	private void mapInit() {

		// 初始化定位
		mLocationClient = new AMapLocationClient(this.getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// Each fix, every 5000 ms, overwrites the cached address and coordinates under
				// "userinfo"; coordinates are stored as decimal strings. A failed fix is cached as 0.0
				// only while no place is, so that it never overwrites a good one.
				if (amapLocation.getErrorCode() != 0
						&& !TextUtils.isEmpty(XDCacheJsonManager.getValue(getApplicationContext(), "userinfo", "latitude", 0))) {
					return;
				}
				XDCacheJsonManager.saveValue(getApplicationContext(), "userinfo", "Address", amapLocation.getAddress());
				XDCacheJsonManager.saveValue(getApplicationContext(), "userinfo", "Province", amapLocation.getProvince());
				XDCacheJsonManager.saveValue(getApplicationContext(), "userinfo", "city", amapLocation.getCity());
				XDCacheJsonManager.saveValue(getApplicationContext(), "userinfo", "longitude", amapLocation.getLongitude() + "");
				XDCacheJsonManager.saveValue(getApplicationContext(), "userinfo", "latitude", amapLocation.getLatitude() + "");}
		});
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		// 设置是否强制刷新WIFI，默认为强制刷新
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(5000);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	/**
	 * The result is cast to String before any check, so a null result is logged as
	 * "null***********".
	 */
	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		Log.i("swallowloma", (String) result + "***********");
		// Only request code 111111111 is parsed; results for other codes are only logged, and a
		// null result is skipped.
		if (requestCode == 111111111) {
			if (result != null) {
				String res = (String) result;
				Gson gson = new Gson();
				BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
				fromjson1.isSuccess();
			}
		}
	}

}
