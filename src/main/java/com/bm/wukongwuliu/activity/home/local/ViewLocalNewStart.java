/*
 * Shows a two-column list of ten provinces with five cities each and broadcasts the chosen
 * province and city. The constructor triggers findId, which fills the lists in initData and then
 * attaches the handlers. A province click records the province name and swaps the city column in
 * place. A city click hides the container and sends a "city_select" broadcast with over "4" and
 * the combined name.
 */
package com.bm.wukongwuliu.activity.home.local;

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

public class ViewLocalNewStart {

	public Context context;
	public View view;
	private ListView show_city, show_country;
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	LinearLayout two;
	FeiLeiAdapter countryAdapter;
	FeiLeiAdapter cityAdapter;
	/**
	 * These defaults are sent if a city is picked before any province is clicked.
	 */
	String country="陕西省";
	String city="西安市";

	public ViewLocalNewStart(Context context, View view, LinearLayout lineartwo) {
		super();
		this.context = context;
		this.view = view;
		this.two = lineartwo;
		findId();
	}

	private void findId() {
		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);

		initData();
		setListener();
	}

	private void initData() {
		// The names are built from the loop indices, so province i is "陕西省i" and its city j is
		// "陕西省i城市j".
		for (int i = 0; i < 10; i++) {
			Country c = new Country();
			c.name = "陕西省" + i;
			for (int j = 0; j < 5; j++) {
				c.str.add("陕西省" + i + "城市" + j);

			}
			list_country.add(c);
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

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				// Only the name is kept here; the city handler joins it with the city string.
				country = list_country.get(postion).name;
				countryAdapter.notifyDataSetChanged();
				citys.clear();
				for (int i = 0; i < list_country.size(); i++) {
					if (postion == i) {
						citys.addAll(list_country.get(i).str);
						cityAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		show_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				city = citys.get(postion);
				cityAdapter.notifyDataSetChanged();
				two.setVisibility(View.GONE);
				Intent bc=new Intent("city_select");
				bc.putExtra("over","4");
				// The value is province, hyphen, city. Picking province 2 and then city 1 sends
				// "陕西省2-陕西省2城市1". With no province click first, it sends "陕西省-陕西省0城市1".
				bc.putExtra("city",country+"-"+city);
				context.sendBroadcast(bc);
			}
		});
	}
}
