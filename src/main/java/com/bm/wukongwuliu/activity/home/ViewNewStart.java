/*
 * Builds a two-column picker from generated sample data: ten province names on the left and five
 * city names per province on the right. The constructor finds both lists, fills them, then
 * attaches the click handlers. Clicking a province swaps the contents of the shared `citys` list
 * in place, and the city adapter then refreshes from it. Clicking a city broadcasts the chosen
 * province and city joined by a hyphen.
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

public class ViewNewStart {
	public Context context;
	public View view;
	private ListView show_country, show_city;
	/**
	 * Holds one entry per province, each with its own city names in `str`; `citys` is refilled
	 * from here on every province click.
	 */
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	FeiLeiAdapter countryAdapter;
	FeiLeiAdapter cityAdapter;
	LinearLayout two;
	/**
	 * These are the defaults until a click replaces them, so a city chosen before any province
	 * click is paired with this province text.
	 */
	String country = "陕西省";
	String city = "西安市";

	public ViewNewStart(Context context, View view, LinearLayout two) {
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
		// Each entry gets 5 cities; for example, i = 2 gives the name "陕西省2" and the cities
		// "陕西省20城市0" through "陕西省2城市4".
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
		// The right column starts with the first province's cities. The adapter is given this same
		// list object, so the later clear and addAll calls show up after notifyDataSetChanged.
		citys.addAll(list_country.get(0).str);
		cityAdapter = new FeiLeiAdapter(context, citys);
		show_city.setAdapter(cityAdapter);
	}

	private void setListener() {

		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				country = list_country.get(position).name;
				countryAdapter.notifyDataSetChanged();
				citys.clear();
				// Only the entry whose index equals the clicked position is copied, so after the
				// click `citys` holds exactly that province's five cities.
				for (int i = 0; i < list_country.size(); i++) {
					if (position == i) {
						citys.addAll(list_country.get(i).str);
						cityAdapter.notifyDataSetChanged();
					}
				}

			}
		});

		show_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Yields extras such as "陕西省3-陕西省3城市1" for the third city after clicking the
				// fourth province. Anything registered for the "city_select" action receives it.
				city = citys.get(position);
				cityAdapter.notifyDataSetChanged();
				Intent intent = new Intent("city_select");
				intent.putExtra("over", "4");
				intent.putExtra("city", country + "-" + city);
				context.sendBroadcast(intent);
			}
		});

	}

}
