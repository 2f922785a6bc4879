/*
 * Fills a two-column province and city picker with generated names and reports the chosen pair by
 * broadcast. initData builds ten Country entries of five cities each. A province click swaps the
 * city column to that province's cities. A city click hides the panel, sets the
 * NewPublishCarActivity's flag to false and broadcasts the action city_select.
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

public class ViewNewEnd {
	public Context context;
	public View view;
	// 城市
	private ListView show_country, show_city;
	LinearLayout two;
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	/**
	 * These are the initial values. country stays in the broadcast text until a province is
	 * clicked, while city is overwritten by each city click before sending.
	 */
	String country = "陕西省";
	String city = "西安市";

	public ViewNewEnd(Context context, View view, LinearLayout two) {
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
		// For example, i = 2 gives province 陕西省2 with cities 陕西省2城市0 through 陕西省2城市4.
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
		citys.addAll(list_country.get(0).str);
		cityAdapter = new FeiLeiAdapter(context, citys);
		show_city.setAdapter(cityAdapter);
		
	}

	FeiLeiAdapter countryAdapter, cityAdapter;

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen province name is kept in the country field so the later city
				// broadcast can pair it with a city.
				country = list_country.get(position).name;
				countryAdapter.notifyDataSetChanged();
				citys.clear();
				// Only i == position matches, so this adds the clicked province's five cities to
				// the emptied citys list.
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
				// The city name is read from citys, which holds the cities of the last clicked
				// province, or of province 0 before any click.
				city = citys.get(position);
				cityAdapter.notifyDataSetChanged();
				two.setVisibility(View.GONE);
				((NewPublishCarActivity) context).flag = false;
				// The city extra joins province and city with a hyphen, for example 陕西省2-陕西省2城市3,
				// and over is the fixed string 5.
				Intent it = new Intent("city_select");
				it.putExtra("over", "5");
				it.putExtra("city", country+"-"+city);
				context.sendBroadcast(it);
			}
		});
	}

}
