/*
 * A LinearLayout holding one wheel picker filled from a static label list, which turns each
 * selection change into a broadcast Intent carrying the chosen text. Picker callbacks post a
 * REFRESH_VIEW message to the handler, which notifies the OnSelectingListener and then calls
 * getCity_string to send the broadcast. The static list_year must be non-null before the view is
 * constructed, because the constructor reads its size and onFinishInflate hands it to the picker.
 * The static flag chooses the broadcast action.
 */
package com.bm.wukongwuliu.view.wheel;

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

import java.util.ArrayList;
import java.util.List;

public class ShowPicker extends LinearLayout {
	private ScrollerNumberPicker provincePicker;

	private OnSelectingListener onSelectingListener;

	/**
	 * Static, so every instance and the static accessors share one list; replacing it only affects
	 * pickers inflated afterwards.
	 */
	private static ArrayList<String> list_year;

	private int tempProvinceIndex = -1;

	private int temCityIndex = -1;

	private int tempCounyIndex = -1;

	private static final int REFRESH_VIEW = 0x001;

	private Context context;

	private String city_code_string;

	private String city_string;

	private CitycodeUtil citycodeUtil;

	private static ArrayList<String> province_list_code = new ArrayList<String>();

	// "1" and "2" broadcast "city_select" with that value as "over", anything else "city_choice"
	private static String flag="0";
	
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();// 所有省

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// A Handler made with no Looper argument runs on the thread that built the view, so
		// broadcasts go out from that thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (null != onSelectingListener)
					onSelectingListener.selected(true);
				String text = (String) msg.obj;
				getCity_string(text);

				break;
			default:
				break;
			}
		}
	};

	public ShowPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Queues the first entry so a broadcast for the default selection goes out once the
		// message is handled, matching setDefault(0) in onFinishInflate.
		if (list_year.size() > 0) {
			Message message = new Message();
			message.obj = list_year.get(0).toString();
			message.what = 0x001;
			handler.sendMessage(message);
		}
	}

	/**
	 * Replaces the shared static list with four fixed entries for every later instance.
	 */
	public void YearMsg(){
		list_year = new ArrayList<String>();
		list_year.add("淫秽色情");
		list_year.add("垃圾短信");
		list_year.add("虚假信息");
		list_year.add("其他");
	}
	
	
	public static ArrayList<String> getList_year() {
		return list_year;
	}

	public static void setList_year(ArrayList<String> list_year) {
		ShowPicker.list_year = list_year;
	}

	public static void setFlag(String flag) {
		ShowPicker.flag = flag;
	}

	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating with this as root attaches the wheel layout as children of this view.
		LayoutInflater.from(getContext()).inflate(R.layout.wheel_view_picker,
				this);
		citycodeUtil = CitycodeUtil.getSingleton();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.wheel_msg);
		provincePicker.setData(list_year);
		provincePicker.setDefault(0);
		provincePicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
					@Override
					public void endSelect(int id, String text) {
						System.out.println("id-->" + id + "text----->" + text);
						// Null or empty text sends nothing; otherwise both endSelect and selecting
						// post the same message, so one drag can broadcast several times.
						if (text == null || text.equals(""))
							return;
						Message message = new Message();
						message.obj = text;
						Log.i("Gander", text + "");
						message.what = REFRESH_VIEW;
						handler.sendMessage(message);
					}

					@Override
					public void selecting(int id, String text) {
						System.out.println("id+1-->" + id + "text+1----->"
								+ text);
						if (text == null || text.equals(""))
							return;
						Message message = new Message();
						message.obj = text;
						Log.i("Gander", text + "");
						message.what = REFRESH_VIEW;
						handler.sendMessage(message);
					}
				});
	}

	public void setOnSelectingListener(
			OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public static interface OnSelectingListener {
		public void selected(boolean selected);
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	/**
	 * Example: with flag "2" and text T the action is "city_select" with over="2",
	 * provincePicker=T and gender="gender"; with the default "0" the action is "city_choice" and
	 * no over extra is set.
	 */
	public void getCity_string(String text) {
		Intent intent;
		if (flag.equals("1")) {
			intent = new Intent("city_select");
			intent.putExtra("over", "1");
		} else if (flag.equals("2")) {
			intent = new Intent("city_select");
			intent.putExtra("over", "2");
		} else {
			intent = new Intent("city_choice");
		}
		intent.putExtra("provincePicker", text);
		intent.putExtra("gender", "gender");
		getContext().sendBroadcast(intent);

	}
}
