/*
 * Shows a single-column wheel with the two entries 男 and 女 and tracks the current choice. The
 * choice is kept in the app-wide WKWLApplication.SeX rather than in this view. Every scroll or
 * stop of the wheel updates that value and posts REFRESH_VIEW to the handler. The handler then
 * tells the registered OnSelectingListener that something was selected. getCity_string separately
 * broadcasts a given value to whoever listens for "city_choice".
 */
package com.bm.wukongwuliu.activity.mine.jibenxinxi.sexwheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.WKWLApplication;

import java.util.ArrayList;
import java.util.List;

public class SexShowPicker extends LinearLayout {

	private Context context;
	private SexCodeUtil citycodeUtil;

	private SexScrollerNumberPicker provincePicker;

	private OnSelectingListener onSelectingListener;
	private static ArrayList<String> province_list_code = new ArrayList<String>();
	private static ArrayList<String> list_year;

	private int tempProvinceIndex = -1;
	private int temCityIndex = -1;
	private int tempCounyIndex = -1;
	private List<SexCityinfo> province_list = new ArrayList<SexCityinfo>();
	private String city_string;
	private String city_code_string;
	// 刷新界面
	private static final int REFRESH_VIEW = 0x001;

	public SexShowPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		YearMsg();
	}

	/**
	 * Rebuilds the static list on every call, so the order here decides that index 0, 男, is the
	 * default picked in onFinishInflate.
	 */
	public void YearMsg() {
		list_year = new ArrayList<String>();
		list_year.add("男");
		list_year.add("女");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.item_wheel_sex, this);
		citycodeUtil = SexCodeUtil.getSingleton();
		provincePicker = (SexScrollerNumberPicker) findViewById(R.id.item_sex_one);
		provincePicker.setData(list_year);
		provincePicker.setDefault(0);
		// Seeds the shared value with entry 0, so it holds a choice even if the user never touches
		// the wheel.
		WKWLApplication.SeX = list_year.get(0);
		provincePicker.setOnSelectListener(new SexScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				// Stored before the empty check, unlike in selecting, so an empty text still
				// overwrites the shared value here.
				WKWLApplication.SeX = text;
				System.out.println("id-->" + id + "text----->" + text);
				if (text.equals("") || text == null)
					return;
				Message message = new Message();
				message.obj = text;
				Log.i("Gander", "" + text);
				message.what = REFRESH_VIEW;
				// Goes through the handler so the listener runs on the looper of the thread that
				// created this view.
				handler.sendMessage(message);

			}

			@Override
			public void selecting(int id, String text) {
				System.out.println("id+1-->" + id + "text+1----->" + text);
				if (text.equals("") || text == null)
					return;
				WKWLApplication.SeX = text;

				Message message = new Message();
				message.obj = text;
				Log.i("Gander", "" + text);
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

		});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 广播选择的性别
	 * 
	 * @param Sex
	 */
	public void getCity_string(String Sex) {
		// Sends the given value under "provincePicker" and a fixed "gender" marker under "gender";
		// it returns nothing despite its name.
		Intent intent = new Intent("city_choice");
		intent.putExtra("provincePicker", Sex);
		intent.putExtra("gender", "gender");
		getContext().sendBroadcast(intent);
	}

}
