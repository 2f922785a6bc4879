// Stand-in for the AMap search SDK (com.amap.api.services.help.Inputtips): AMap's server cannot be
// had here. Tips come from a small table of Chinese cities: one tip for each city whose name the
// text holds (so "河北省石家庄市" finds 石家庄), answered on the main thread with code 0; text that
// names no city of the table is answered with code 1 and no tips.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	/** City, latitude, longitude (city centres). */
	private static final Object[][] CITIES = {
			{ "北京", 39.904, 116.407 }, { "天津", 39.125, 117.190 }, { "上海", 31.230, 121.474 },
			{ "重庆", 29.563, 106.551 }, { "石家庄", 38.042, 114.514 }, { "太原", 37.870, 112.549 },
			{ "呼和浩特", 40.842, 111.749 }, { "沈阳", 41.806, 123.432 }, { "大连", 38.914, 121.615 },
			{ "长春", 43.817, 125.324 }, { "哈尔滨", 45.803, 126.535 }, { "南京", 32.060, 118.797 },
			{ "苏州", 31.299, 120.585 }, { "杭州", 30.274, 120.155 }, { "宁波", 29.868, 121.544 },
			{ "合肥", 31.821, 117.227 }, { "福州", 26.075, 119.296 }, { "厦门", 24.480, 118.089 },
			{ "南昌", 28.682, 115.858 }, { "济南", 36.651, 117.120 }, { "青岛", 36.067, 120.383 },
			{ "郑州", 34.747, 113.625 }, { "武汉", 30.593, 114.305 }, { "长沙", 28.228, 112.939 },
			{ "广州", 23.129, 113.264 }, { "深圳", 22.543, 114.058 }, { "南宁", 22.817, 108.366 },
			{ "海口", 20.044, 110.199 }, { "成都", 30.573, 104.066 }, { "贵阳", 26.647, 106.630 },
			{ "昆明", 25.038, 102.718 }, { "拉萨", 29.652, 91.172 }, { "西安", 34.341, 108.940 },
			{ "兰州", 36.061, 103.834 }, { "西宁", 36.617, 101.778 }, { "银川", 38.487, 106.231 },
			{ "乌鲁木齐", 43.826, 87.617 } };

	private final InputtipsQuery query;
	private InputtipsListener listener;

	public Inputtips(Context context, InputtipsQuery query) {
		this.query = query;
	}

	public void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtipsAsyn() {
		final List<Tip> tips = new ArrayList<Tip>();
		String text = query.keyword == null ? "" : query.keyword;
		for (Object[] city : CITIES) {
			// Cities match by containment, in table order: "从北京到上海" yields 北京 then 上海, where
			// AMap's server also suggests streets and other places.
			if (text.contains((String) city[0])) {
				tips.add(new Tip(new LatLonPoint((Double) city[1], (Double) city[2])));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, tips.isEmpty() ? 1 : 0);
				}
			}
		});
	}
}
