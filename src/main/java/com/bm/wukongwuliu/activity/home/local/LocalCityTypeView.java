/*
 * Two-level picker of provinces and cities built inside a given view. Construction shows the first
 * province's cities, preselected, in a city list that stays hidden until a province is tapped.
 * Tapping a province clears the shared citys list in place and refills it with that province's
 * cities. Tapping a city hides the two container and broadcasts the choice as a "city_select"
 * intent. data must hold at least one province.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.SameCityListResponse;
import com.bm.wukongwuliu.Response.SameCityListResponse.CityInfo;
import com.bm.wukongwuliu.adapter.ClassTypeAdapter;

import java.util.ArrayList;

public class LocalCityTypeView {

	private ListView show_country;
	private ListView show_city;
	/**
	 * Backing list for cityAdapter; it is cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	private ArrayList<CityInfo> citys = new ArrayList<CityInfo>();
	public Context context;
	public View view;
	ClassTypeAdapter cityAdapter;
	ClassTypeAdapter countryAdapter;
	/**
	 * country and countryId hold the selected province, and city and cityId the selected city; all
	 * four feed the broadcast.
	 */
	String country = "";
	String city = "";
	/**
	 * Container that is hidden once a city is picked.
	 */
	LinearLayout two;
	int countryId = 0;
	int cityId = 0;
	private ArrayList<SameCityListResponse.ProvinceInfo> data;

	public LocalCityTypeView(Context context, View view, LinearLayout two,
							 ArrayList<SameCityListResponse.ProvinceInfo> data) {
		this.context = context;
		this.view = view;
		this.two = two;
		this.data = data;
		findId();
	}

	private void findId() {
		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);
		show_city.setVisibility(View.INVISIBLE);
		initData();
		setListener();
	}

	private void initData() {
		// An empty data list throws here, and a null cityList on the first province fails at
		// addAll.
		country = data.get(0).proName;
		countryId = data.get(0).proId;

		countryAdapter = new ClassTypeAdapter(context, data, "province");
		show_country.setAdapter(countryAdapter);

		citys.addAll(data.get(0).cityList);
		// Preselects the first city, when the province has any, so country and city are never
		// empty before a tap.
		if (!citys.isEmpty()) {
			city = citys.get(0).cityName;
			cityId = citys.get(0).cityId;
		}
		cityAdapter = new ClassTypeAdapter(context, citys, "city");
		show_city.setAdapter(cityAdapter);
	}

	private void setListener() {
		show_country.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The city list stays hidden until the first province tap, even though the first
				// province's cities are already in it.
				show_city.setVisibility(View.VISIBLE);
				country = data.get(position).proName;
				countryId = data.get(position).proId;
				countryAdapter.notifyDataSetChanged();
				citys.clear();

				// Copies only the cities of the tapped province; for example, tapping position 2
				// of 5 adds data.get(2).cityList.
				for (int i = 0; i < data.size(); i++) {
					if (position == i) {
						citys.addAll(data.get(i).cityList);
						cityAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		show_city.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads from citys, which holds the cities of the province last tapped, or of the
				// first province if none was tapped.
				city = citys.get(position).cityName;
				cityId = citys.get(position).cityId;
				cityAdapter.notifyDataSetChanged();
				two.setVisibility(View.GONE);

				Intent intent = new Intent("city_select");
				intent.putExtra("over", "4");
				// For example, province A and city B give the extra "A-B"; the ids go separately
				// as ints.
				intent.putExtra("city", country + "-" + city);
				intent.putExtra("countryId", countryId);
				intent.putExtra("cityId", cityId);
				// Sent to every receiver registered for "city_select", with over set to "4".
				context.sendBroadcast(intent);
			}
		});
	}
}
