/*
 * Does the same province-and-city start picker for a page hosted by MarkerActivity. The context
 * must be that activity, because the click handlers cast to it and set `startPro`, `startCity`,
 * `startTv` and the pager page on it. The province column comes from `listPro`. The city column is
 * refilled from the shared `listCity` list after each `getCity` call for the clicked province. A
 * city click also hands control onward by sending message 100 to the static handler of
 * ViewEndMark.
 */
package com.bm.wukongwuliu.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.bean.Country;
import com.bm.wukongwuliu.adapter.FeiLeiAdapter;
import com.bm.wukongwuliu.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class ViewStartMark {
	/**
	 * Static and separate from the flag of the same name in ViewStart. A province click sets it to
	 * true and a city click resets it. When it is false, a new instance hides the city column.
	 */
	public static boolean isShowCityStarList;
	public Context context;
	public View view;
	private ListView show_country, show_city;
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	FeiLeiAdapter countryAdapter;
	FeiLeiAdapter cityAdapter;
	private LinearLayout two;
	private LinearLayout luxianLL;
	private int flag;
	private ArrayList<Province> listPro;
	private ArrayList<Province> listCity;
	private TextView startTv, endTv;
	private TextView meixuanTv;
	private LinearLayout xuanleLL;

	public ViewStartMark(Context context, View view, int flag, LinearLayout two, LinearLayout luxianLL, ArrayList<Province> listPro, ArrayList<Province> listCity) {
		this.context = context;
		this.view = view;
		this.flag = flag;
		this.two = two;
		this.luxianLL = luxianLL;
		this.listPro = listPro;
		this.listCity = listCity;
		findId();
	}

	private void findId() {

		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);

		// These views are looked up in the route bar `luxianLL`, not in the picker `view`.
		meixuanTv = (TextView) luxianLL.findViewById(R.id.meixuanTv);
		startTv = (TextView) luxianLL.findViewById(R.id.startTv);
		endTv = (TextView) luxianLL.findViewById(R.id.endTv);
		xuanleLL = (LinearLayout) luxianLL.findViewById(R.id.xuanleLL);

		// If the context is not MarkerActivity, the cast throws and the catch falls back to the
		// "nothing chosen" state, with `xuanleLL` gone and `meixuanTv` shown.
		try {
			String cityName = ((MarkerActivity) context).cityName;
			if (cityName != null && !TextUtils.isEmpty(cityName)) {
				xuanleLL.setVisibility(View.VISIBLE);
				meixuanTv.setVisibility(View.GONE);
			} else {
				xuanleLL.setVisibility(View.GONE);
				meixuanTv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			xuanleLL.setVisibility(View.GONE);
			meixuanTv.setVisibility(View.VISIBLE);
		}

		initData();
		setListener();
		// initData here never sets the city column visible, so this check can only hide it.
		if (!isShowCityStarList) {
			show_city.setVisibility(View.INVISIBLE);
		}
	}

	private void initData() {
		// Only index 0 is given the city names from `listCity`; every later province keeps an
		// empty list. For example, listPro of 4 and listCity of 6 gives one entry with 6 cities
		// and three with none.
		for (int i = 0; i < listPro.size(); i++) {
			Country country = new Country();
			country.name = listPro.get(i).region_name;
			if (i == 0) {
				for (int j = 0; j < listCity.size(); j++) {
					country.str.add(listCity.get(j).region_name);
				}
			}
			list_country.add(country);
		}
		for (int i = 0; i < list_country.size(); i++) {
			countrys.add(list_country.get(i).name);
		}
		countryAdapter = new FeiLeiAdapter(context, countrys);
		show_country.setAdapter(countryAdapter);
		// This guard keeps an empty `listPro` from failing on the first entry, leaving the city
		// column empty.
		if (list_country.size() > 0) {
			citys.addAll(list_country.get(0).str);
		}
		cityAdapter = new FeiLeiAdapter(context, citys);
		show_city.setAdapter(cityAdapter);
	}

	private void setListener() {

		// 省
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isShowCityStarList = true;
				show_city.setVisibility(View.VISIBLE);
				// Row 0 clears both filters, sets the label, empties the city column and switches
				// the pager to page 1 at once.
				if (position == 0) { // 全国
					((MarkerActivity) context).startTv.setText("全部");
					((MarkerActivity) context).startPro = "";

					countryAdapter.notifyDataSetChanged();
					citys.clear();
					cityAdapter.notifyDataSetChanged();

					((MarkerActivity) context).startCity = "";
					cityAdapter.notifyDataSetChanged();
					((MarkerActivity) context).gamePageTwo.setCurrentItem(1);
				} else {
					((MarkerActivity) context).startPro = listPro.get(position).region_id;

					// The loop below runs the body only for the clicked index. It calls getCity
					// with that province's `region_id` and then copies the current `listCity`
					// names into `citys`.
					countryAdapter.notifyDataSetChanged();
					citys.clear();
					for (int i = 0; i < list_country.size(); i++) {
						if (position == i) {
							((MarkerActivity) context).getCity(listPro.get(position).region_id, "0", "1");
							for (int j = 0; j < listCity.size(); j++) {
								citys.add(listCity.get(j).region_name);
							}
							cityAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		// 市
		show_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both the stored id and the label come from `listCity` at the clicked index, so
				// they stay consistent with each other even if `citys` holds different content.
				show_city.setVisibility(View.INVISIBLE);
				isShowCityStarList = false;
				((MarkerActivity) context).startCity = listCity.get(position).region_id;
				String textStr = listCity.get(position).region_name;
				// Each "市" is removed before the name is shown, so "西安市" becomes "西安"; an empty
				// name leaves `startTv` untouched.
				if(!TextUtils.isEmpty(textStr)){
					if(textStr.contains("市")){
						((MarkerActivity) context).startTv.setText(textStr.replace("市", ""));
					}else{
						((MarkerActivity) context).startTv.setText(textStr);
					}
				}
				cityAdapter.notifyDataSetChanged();
				((MarkerActivity) context).gamePageTwo.setCurrentItem(1);
				// This runs after the pager switch and tells the end-point picker through its
				// static handler, which must already exist when a city is clicked.
				ViewEndMark.handler.sendEmptyMessage(100);
			}
		});
	}
}
