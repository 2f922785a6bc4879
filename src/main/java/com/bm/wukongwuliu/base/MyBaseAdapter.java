/*
 * Base for list adapters. It keeps the context passed in, points imageLoader at the process-wide
 * ImageLoader with the same cache and downloader settings as BaseActivity, and leaves getCount,
 * getItem, getItemId and getView to subclasses. Its dialog helpers mirror the activity's one- and
 * two-button dialogs but store the dialog in a shared field. Their buttons call the overridable
 * onDialogOne and onDialogTwo hooks, which do nothing by default.
 */
package com.bm.wukongwuliu.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/*
 * 自定义adapter父类
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	/**
	 * Set before initFinalBitmap runs, because the configuration and the downloader are both built
	 * from it.
	 */
	public Context mContext;
	protected ImageLoader imageLoader;
	/**
	 * Order matters here: mContext is assigned first because initFinalBitmap reads it.
	 */
	public MyBaseAdapter(Context context) {
		super();
		this.mContext =context;
		initFinalBitmap();
	}

	/**
	 * The four BaseAdapter methods are redeclared abstract, so each subclass supplies its own data
	 * and row views.
	 */
	@Override
	public abstract int getCount();

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	/**
	 * imageLoader is null for every new adapter, so each construction rebuilds the configuration
	 * and hands it to the singleton's init. No DisplayImageOptions are built here.
	 */
	private void initFinalBitmap() {
		if (imageLoader == null) {
			// Limits are 2,097,152 bytes (2 * 1024 * 1024) in memory, 52,428,800 bytes on disk, 5
			// threads, and timeouts of 5,000 ms to connect and 30,000 ms to read.
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
					mContext).memoryCacheExtraOptions(480, 800)
					// 内存缓存文件的最大长宽
					.threadPoolSize(5)
					// 线程数量
					.threadPriority(Thread.NORM_PRIORITY - 2)
					// 设置当前线程的优先级
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					// 文件名md5加密
					.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
					// 50 Mb Sd卡(本地)缓存的最大值
					.diskCacheSize(50 * 1024 * 1024)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000)) // connectTimeout(5 s), readTimeout(30 s)超时时间
					.writeDebugLogs();
			// 初始化ImageLoader
			imageLoader = ImageLoader.getInstance();
			imageLoader.getInstance().init(config.build());
		}
	}
/*
 * 公共dialog
 */
	Dialog dialog;

	/**
	 * Each call replaces the dialog field, so the field always points at the latest dialog from
	 * either helper.
	 */
	public void showOneDialog(Context context, String msg, String btn1, String title) {
		dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_one_bt);
		WindowManager.LayoutParams doalog = dialog.getWindow().getAttributes();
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
		dialog.getWindow().setAttributes(doalog);

		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls onDialogTwo first, then dismisses whatever dialog the field holds at the
				// moment of the click.
				onDialogTwo();
				dialog.dismiss();

			}
		});
	}

	/**
	 * Receives 1 for the left button and 2 for the right button from showTwoDialog.
	 */
	protected void onDialogOne(int id) {

	}

	protected void onDialogTwo() {

	}

/*
 * 下面2个按钮
 */
	protected void showTwoDialog(Context context, String msg, String rightbtn, String liftbtn, String title,
			final boolean isVip) {
		// Shares the dialog field with showOneDialog. isVip chooses the decorated background with
		// the icon, or a plain White background without it.
		dialog = new Dialog(context, R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_two_bt);
		WindowManager.LayoutParams doalog = dialog.getWindow().getAttributes();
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
		if (isVip) {
			middleLL.setBackgroundResource(R.drawable.xdg_shape_bg_white);
			middleIv.setVisibility(View.VISIBLE);
		} else {
			middleLL.setBackgroundResource(R.color.White);
			middleIv.setVisibility(View.GONE);
		}
		textView.setText(msg);
		// liftbtn labels btn_one, which reports 1, and rightbtn labels btn_two, which reports 2.
		btn_one.setText(liftbtn);
		btn_two.setText(rightbtn);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(doalog);

		btn_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses through the field, then notifies the hook.
				dialog.dismiss();
				onDialogOne(1);
				return;

			}
		});
		btn_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onDialogOne(2);
				return;

			}
		});
	}
}
