/*
 * Drives the start-location picker of a page hosted by LongDistanceGoodsActivity, with provinces
 * on the left and cities on the right. The context must be that activity, because the click
 * handlers cast to it and write `startPro`, `startCity`, `startTv` and the pager page on it.
 * Provinces come from `listPro`. City names come from the `listCity` list passed in, which is read
 * again right after each `getCity` call, so the right column shows whatever that list holds at
 * that moment. The static flag keeps the city column's visibility across instances.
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

public class ViewStart {
	/**
	 * Static, so it is shared by every instance. A province click sets it to true and a city click
	 * sets it to false. A newly built instance hides its city column when it is false.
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

	public ViewStart(Context context, View view, int flag, LinearLayout two, LinearLayout luxianLL, ArrayList<Province> listPro, ArrayList<Province> listCity) {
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

		// If the context is not LongDistanceGoodsActivity, the cast throws and the catch shows the
		// same "nothing chosen" state as an empty `cityName`: `xuanleLL` is gone and `meixuanTv`
		// is visible.
		try {
			String cityName = ((LongDistanceGoodsActivity) context).cityName;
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
		// This must run after initData, which forces the city column visible, so the column is
		// hidden again unless a province click left the flag true.
		if (!isShowCityStarList) {
			show_city.setVisibility(View.INVISIBLE);
		}
	}

	private void initData() {
		// Only the first province receives city names, all of them taken from `listCity`; the
		// others keep empty lists. For example, listPro of 5 and listCity of 3 gives one entry
		// with 3 cities and four with none.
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
		// With an empty `listPro` there is no first entry, so the city column starts empty instead
		// of throwing.
		if (list_country.size() > 0) {
			citys.addAll(list_country.get(0).str);
		}
		cityAdapter = new FeiLeiAdapter(context, citys);
		show_city.setAdapter(cityAdapter);

		show_city.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	private void setListener() {

		// 省
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isShowCityStarList = true;
				show_city.setVisibility(View.VISIBLE);
				// The first row acts as a catch-all. It clears both the province and the city
				// filters, empties the city column, and moves the pager to page 1 without waiting
				// for a city pick.
				if (position == 0) { // 全国
					((LongDistanceGoodsActivity) context).startTv.setText("全部");
					((LongDistanceGoodsActivity) context).startPro = "";

					countryAdapter.notifyDataSetChanged();
					citys.clear();
					cityAdapter.notifyDataSetChanged();

					((LongDistanceGoodsActivity) context).startCity = "";
					cityAdapter.notifyDataSetChanged();
					((LongDistanceGoodsActivity) context).gamePageTwo.setCurrentItem(1);
				} else {
					((LongDistanceGoodsActivity) context).startPro = listPro.get(position).region_id;

					// The clicked row's `region_id` has already been stored as the start province.
					// The loop below matches only the clicked index: it requests that province's
					// cities and copies the names currently in `listCity` into `citys`.
					countryAdapter.notifyDataSetChanged();
					citys.clear();
					for (int i = 0; i < list_country.size(); i++) {
						if (position == i) {
							((LongDistanceGoodsActivity) context).getCity(listPro.get(position).region_id, "0", "1");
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
				// `startCity` is read from `listCity` by the clicked index, which assumes `citys`
				// was filled from `listCity` in the same order.
				show_city.setVisibility(View.INVISIBLE);
				isShowCityStarList = false;
				((LongDistanceGoodsActivity) context).startCity = listCity.get(position).region_id;
				String textStr = citys.get(position);
				// Every "市" is removed from the label, so "西安市" shows as "西安"; an empty name
				// leaves the label unchanged.
				if(!TextUtils.isEmpty(textStr)){
					if(textStr.contains("市")){
						((LongDistanceGoodsActivity) context).startTv.setText(textStr.replace("市", ""));
					}else{
						((LongDistanceGoodsActivity) context).startTv.setText(textStr);
					}
				}
				cityAdapter.notifyDataSetChanged();
				((LongDistanceGoodsActivity) context).gamePageTwo.setCurrentItem(1);
			}
		});
	}
}
