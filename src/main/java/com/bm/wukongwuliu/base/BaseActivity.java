/*
 * Gives every screen a common base. onCreate records the class name, the contexts and a self
 * reference, registers the activity with managers, and sets up the shared image loader with
 * default display options; onDestroy unregisters it and empties the loader's caches. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused EditText. It also builds
 * one- and two-button dialogs whose buttons call overridable hooks (onDialogOne, onDialogTwo,
 * onDialogOnePhone), which do nothing by default.
 */
package com.bm.wukongwuliu.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.bm.wukongwuliu.util.ActivityManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

/**
 * Subclasses must implement initViews, initData and SetLinsener and call them themselves, because
 * onCreate does not call them.
 */
public abstract class BaseActivity extends Activity implements OnResultListeners {
	/**
	 * Set to the process-wide ImageLoader singleton by initFinalBitmap during onCreate, and null
	 * before that.
	 */
	protected ImageLoader imageLoader
	;
	
	// 默认显示方式
	protected DisplayImageOptions mOptions;

	/**
	 * Replaced in onCreate with the runtime class's full name, so each subclass gets its own tag.
	 */
	public String TAG = "";
	protected Context context;
	protected Application application;
	protected Activity activity;
	Dialog dialog;

	/**
	 * Initialized when the instance is constructed, before onCreate runs, from
	 * ActivityManager.getActivityManager with this instance.
	 */
	public ActivityManager managers = ActivityManager.getActivityManager(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		// context is the application context, not this activity; the activity field holds the
		// activity itself.
		context = getApplicationContext();
		application = getApplication();
		activity=this;
		// Registered here and removed again in onDestroy.
		managers.putActivity(this);
		
		// Must run before any subclass uses imageLoader or mOptions, so subclasses need to call
		// super.onCreate first.
		initFinalBitmap();
		// Turns off the image library's own logging after the loader is configured.
		L.disableLogging();
		

		
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }
 
    @Override
    protected void onRestart() {
        super.onRestart();
    }
 
    @Override
    protected void onResume() {
        super.onResume();
    }
 
    @Override
    protected void onPause() {
        super.onPause();
    }
 
    @Override
    protected void onStop() {
        super.onStop();
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        managers.removeActivity(this);
        // imageLoader is the shared singleton, so both caches are emptied for every screen, not
        // just this one.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }
    /**
     * Delegates to managers.exit(); what that closes is decided there.
     */
    public void exit() {
		managers.exit();
	}
	/**
	 * 初始化控件
	 */
	protected abstract void initViews();
	
	/**
	 * 这里直接设置数据
	 */
	protected abstract void initData();
	
	/**
	 * 设置监听器
	 */
	protected abstract void SetLinsener();
	

	/**
	 * Empty default for OnResultListeners; subclasses override it to receive results.
	 */
	@Override
	public void onGetResult(Object results, int type,int id) {
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the press (ACTION_DOWN) is checked, so moves and releases pass straight through.
		// super is always called, so the touch still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 焦点在输入框且点击位置在输入框之外时返回true
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// A null focus or a focused view that is not an EditText returns false, so the keyboard is
		// left alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			// Example: an EditText at (100, 200) with size 300x80 spans x 100..400 and y 200..280.
			// A press at (50, 250) fails x > 100, so true is returned and the keyboard hides.
			// Edges count as outside because the comparisons are strict.
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A null token skips the call. HIDE_NOT_ALWAYS leaves a keyboard that was forced open
		// showing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

/*
 * 公共方法
 */
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v) {
		// Intended as a layout onClick target; the view argument is ignored.
		finish();
	}
	/**
	 * UILdialog 统一的dialog
	 * 
	 * @param context
	 * @param msg
	 * @param btn
	 * @param title
	 */
	protected void showOneDialog(Context context, String msg, String btn,String title) {
		// Each call builds a new Dialog held only in di, so the dialog field is untouched and
		// repeated calls stack dialogs.
		final Dialog di = new Dialog(context, R.style.Dialog_image);
		di.requestWindowFeature(Window.FEATURE_NO_TITLE);
		di.setContentView(R.layout.xdg_one_bt);
		WindowManager.LayoutParams doalog = di.getWindow().getAttributes();
		TextView textView = (TextView) di.findViewById(R.id.text_message);
		TextView tv_title=(TextView) di.findViewById(R.id.tv_title);
		Button btn_one = (Button) di.findViewById(R.id.btn_one);
		// An empty or null title hides the title view instead of leaving a blank row.
		if(TextUtils.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
		}else{
			tv_title.setText(title);
		}
		textView.setText(msg);
		btn_one.setText(btn);
		di.getWindow().setGravity(Gravity.CENTER);
		di.show();
		// The attributes read before show() are written back to the window once it is shown.
		di.getWindow().setAttributes(doalog);
		
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The single button runs onDialogTwo before dismissing, not onDialogOne.
				onDialogTwo();
				di.dismiss();

			}
		});
	}
	
	/**
	 * Called by showTwoDialog with 1 for the left button and 2 for the right button.
	 */
	protected void onDialogOne(int id){
		
	}
	protected void onDialogTwo() {
		
	}
	/**
	 * 统一的dialog(下面两个按钮)
	 * 
	 * @param context
	 * @param msg
	 * @param rightbtn
	 * @param liftbtn
	 * @param title
	 * @param isVip
	 */
	public void showTwoDialog(Context context, String msg, String rightbtn,String liftbtn, String title,final boolean isVip) {
		final Dialog di = new Dialog(context, R.style.Dialog_image);
		di.requestWindowFeature(Window.FEATURE_NO_TITLE);
		di.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams doalog = di.getWindow().getAttributes();
		TextView textView = (TextView) di.findViewById(R.id.text_message);
		TextView tv_title=(TextView) di.findViewById(R.id.tv_title);
		LinearLayout middleLL=(LinearLayout) di.findViewById(R.id.middleLL);
		ImageView middleIv=(ImageView) di.findViewById(R.id.middleIv);
		Button btn_one = (Button) di.findViewById(R.id.btn_one);
		Button btn_two = (Button) di.findViewById(R.id.btn_two);
		if(TextUtils.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
		}else{
			tv_title.setText(title);
		}
		// isVip picks the decorated background and shows middleIv; otherwise the background is
		// plain White and the icon is hidden.
		if(isVip){
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.VISIBLE);
		}else{
			middleLL.setBackgroundResource(R.color.White);
			middleIv.setVisibility(View.GONE);
		}
		textView.setText(msg);
		// liftbtn labels btn_one and rightbtn labels btn_two, even though rightbtn comes first in
		// the parameters.
		btn_one.setText(liftbtn);
		btn_two.setText(rightbtn);
		di.getWindow().setGravity(Gravity.CENTER);
		di.show();
		di.getWindow().setAttributes(doalog);
		
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the hook runs.
				di.dismiss();
				onDialogOne(1);
				return;

			}
		});
		btn_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				di.dismiss();
				onDialogOne(2);
				return;

			}
		});
	}
	/**
	 * 统一的dialog(电话)
	 * 
	 * @param context
	 * @param msg
	 * @param rightbtn
	 * @param liftbtn
	 * @param title
	 * @param isVip
	 */
	protected void showTwoDialogPhone(Context context, String msg,String rightbtn, String liftbtn, String title,boolean isVip) {
		// Uses the same layout and label order as showTwoDialog, but its buttons report 1 and 2 to
		// onDialogOnePhone.
		final Dialog di = new Dialog(context, R.style.Dialog_image);
		di.requestWindowFeature(Window.FEATURE_NO_TITLE);
		di.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams doalog = di.getWindow().getAttributes();
		TextView textView = (TextView) di.findViewById(R.id.text_message);
		TextView tv_title=(TextView) di.findViewById(R.id.tv_title);
		LinearLayout middleLL=(LinearLayout) di.findViewById(R.id.middleLL);
		ImageView middleIv=(ImageView) di.findViewById(R.id.middleIv);
		Button btn_one = (Button) di.findViewById(R.id.btn_one);
		Button btn_two = (Button) di.findViewById(R.id.btn_two);
		if(TextUtils.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
		}else{
			tv_title.setText(title);
		}
		// Both branches set the same drawable, so isVip only toggles middleIv here.
		if(isVip){
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.VISIBLE);
		}else{
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.GONE);
		}
		textView.setText(msg);
		btn_one.setText(liftbtn);
		btn_two.setText(rightbtn);
		di.getWindow().setGravity(Gravity.CENTER);
		di.show();
		di.getWindow().setAttributes(doalog);
		
		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				di.dismiss();
				onDialogOnePhone(1);
				return;

			}
		});
		btn_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				di.dismiss();
				onDialogOnePhone(2);
				return;

			}
		});
	}
	/*
	 * 电话dialog的按钮回调
	 */
	protected void onDialogOnePhone(int id){
		
	}
	
	/**
	 * The null check only guards repeated calls on the same instance. Each new activity starts
	 * with imageLoader null, so it builds the configuration again.
	 */
	private void initFinalBitmap(){
		if (imageLoader == null) {
			// 2 * 1024 * 1024 = 2,097,152 bytes of memory cache and 50 * 1024 * 1024 = 52,428,800
			// bytes of disk cache. Five loader threads run at priority NORM_PRIORITY - 2 = 3, and
			// LIFO order loads the most recently requested images first.
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
					this).memoryCacheExtraOptions(480, 800)
					// 内存缓存文件的最大长宽
					.threadPoolSize(5)
					// 线程数量
					.threadPriority(Thread.NORM_PRIORITY - 2)
					// 设置当前线程的优先级
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					// 文件名md5加密
					.memoryCache(
							new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
					// 50 Mb Sd卡(本地)缓存的最大值
					.diskCacheSize(50 * 1024 * 1024)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDownloader(
							new BaseImageDownloader(context,
									5 * 1000, 30 * 1000)) // connectTimeout(5 s), readTimeout(30 s)超时时间
					.writeDebugLogs();
			// 初始化ImageLoader
			imageLoader = ImageLoader.getInstance();
			imageLoader.getInstance().init(config.build());
			// Shared display defaults. RGB_565 uses 2 bytes per pixel, and IN_SAMPLE_INT decodes
			// at an integer reduction factor, which keeps each bitmap's memory down.
			mOptions = new DisplayImageOptions.Builder()	
					.showImageOnFail(R.drawable.ic_error)// 设置图片加载失败后显示的图片
					.showImageOnLoading(R.drawable.ic_stub)// 设置图片加载时 显示的图片
					.showImageForEmptyUri(R.drawable.ic_error)// 设置图片uri为空或是错误的时候显示的图片
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片等比例缩放
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.resetViewBeforeLoading(true) // 在ImageView加载前是否强行将ImageView的状态还原
					.cacheOnDisc(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.build();
		}
	}
}
