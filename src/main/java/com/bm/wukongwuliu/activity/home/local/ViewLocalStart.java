/*
 * Shows a two-column list of ten provinces with five cities each for choosing a start point inside
 * the given route bar. The constructor stores the views, and findId resets the bar to its
 * unselected state, fills both lists and attaches the handlers. A province click records the
 * province name in start and swaps the city column. A city click writes that province name, with 省
 * removed, into the start label and sends a "city_select" broadcast with over "5".
 */
package com.bm.wukongwuliu.activity.home.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.bean.Country;
import com.bm.wukongwuliu.adapter.FeiLeiAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewLocalStart {

	public Context context;
	public View view;
	private ListView show_city, show_country;
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	private LinearLayout two;
	FeiLeiAdapter countryAdapter;
	FeiLeiAdapter cityAdapter;
	/**
	 * This holds the last clicked province name, not a city. It is the only value the city handler
	 * writes into startTv.
	 */
	private String start = "陕西省";
	private TextView startTv, endTv, meixuanTv;
	private LinearLayout luxianLL, xuanleLL;
	private int flag;

	public ViewLocalStart(Context context, View view, int flag,
			LinearLayout lineartwo, LinearLayout luxianLL) {
		super();
		this.context = context;
		this.view = view;
		this.flag = flag;
		this.two = lineartwo;
		this.luxianLL = luxianLL;
		findId();
	}

	private void findId() {
		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);
		meixuanTv = (TextView) luxianLL.findViewById(R.id.meixuanTv);
		startTv = (TextView) luxianLL.findViewById(R.id.startTv);
		endTv = (TextView) luxianLL.findViewById(R.id.endTv);
		xuanleLL = (LinearLayout) luxianLL.findViewById(R.id.xuanleLL);
		// The selected-route group is hidden and the unselected text is shown, so the bar starts
		// with nothing chosen.
		xuanleLL.setVisibility(View.GONE);
		meixuanTv.setVisibility(View.VISIBLE);
		initData();
		setListener();
	}

	private void initData() {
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
		// Province 0's cities are shown first, matching start's default of no province click.
		citys.addAll(list_country.get(0).str);
		cityAdapter = new FeiLeiAdapter(context, citys);
		show_city.setAdapter(cityAdapter);
	}

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				// The name is taken from countrys, which holds the same names in the same order as
				// list_country.
				start = countrys.get(postion);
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
				cityAdapter.notifyDataSetChanged();
				// The clicked city's position is not read. After clicking "陕西省3" the label shows
				// "陕西3", and with no province click it shows "陕西".
				startTv.setText(start.replace("省", ""));
				Intent bc=new Intent("city_select");
				// The broadcast carries only the over marker, with no city extra, unlike the one
				// sent by ViewLocalNewStart.
				bc.putExtra("over","5");
				context.sendBroadcast(bc);
			}
		});
	}
}
