/*
 * Provides the same two-column province and city picker over generated entries, ten provinces of
 * five cities each. Picking a province swaps the city column to that province's entries. Picking a
 * city broadcasts the pair under city_select with over set to 4. Unlike ViewEditEnd, it leaves the
 * container visible and touches no host flag.
 */
package com.bm.wukongwuliu.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.bean.Country;
import com.bm.wukongwuliu.adapter.FeiLeiAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewEditStart {

	public Context context;
	public View view;
	LinearLayout two;
	private ListView show_country;
	private ListView show_city;

	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	FeiLeiAdapter countryAdapter;
	FeiLeiAdapter cityAdapter;
	/**
	 * These initial values stay in use when a city is chosen without first choosing a province.
	 */
	String country = "陕西省";
	String city = "西安市";

	public ViewEditStart(Context context, View view, LinearLayout two) {
		this.context = context;
		this.view = view;
		this.two = two;
		findId();
	}

	private void findId() {

		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);

		initData();
		setListener();
	}

	private void initData() {
		for (int i = 0; i < 10; i++) {
			Country country = new Country();
			country.name = "陕西省" + i;
			for (int j = 0; j < 5; j++) {
				country.str.add("陕西省" + i + "城市" + j);
			}
			list_country.add(country);
		}

		for (int i = 0; i < list_country.size(); i++) {
			countrys.add(list_country.get(i).name);
		}

		countryAdapter = new FeiLeiAdapter(context, countrys);
		show_country.setAdapter(countryAdapter);

		// The city column starts with the first province's five cities, matching no province click
		// yet.
		citys.addAll(list_country.get(0).str);
		cityAdapter = new FeiLeiAdapter(context, citys);
		show_city.setAdapter(cityAdapter);

	}

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				country = list_country.get(position).name;
				countryAdapter.notifyDataSetChanged();
				citys.clear();
				// Only index position matches, so exactly the clicked province's cities are added.
				for (int i = 0; i < list_country.size(); i++) {
					if (position == i) {
						citys.addAll(list_country.get(i).str);
						cityAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		show_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city = citys.get(position);
				cityAdapter.notifyDataSetChanged();
				
				Intent intent = new Intent("city_select");
				// Both pickers send the same keys; over is 4 here and 5 in ViewEditEnd.
				intent.putExtra("over", "4");
				// With no province clicked, choosing the first city sends 陕西省-陕西省0城市0.
				intent.putExtra("city", country + "-" + city);
				context.sendBroadcast(intent);
			}
		});

	}
}
