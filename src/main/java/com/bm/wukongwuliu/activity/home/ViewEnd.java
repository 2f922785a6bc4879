/*
 * Drives a two-column destination picker inside a LongDistanceGoodsActivity, with province names
 * from listPro in the left column and city names from listCity in the right. The constructor
 * stores its arguments, then findId binds the views, initData fills both adapters and setListener
 * wires the clicks. Picking a province writes its id to the activity's endPro and refills the city
 * column. Picking a city writes endCity, clears goodList, resets paging to page 1, reloads the
 * activity's data, hides the panel and shows the chosen name. The static isShowCityEndList flag
 * keeps the city column's visibility across instances.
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

public class ViewEnd {
	public Context context;
	public View view;
	private TextView meixuanTv,startTv, endTv;
	private LinearLayout xuanleLL;
	private int flag;
	// 城市
	private ListView show_country, show_city;
	private LinearLayout two,luxianLL;
	/**
	 * listPro supplies the province rows and listCity the city rows. A city click reads listCity
	 * and citys at the same position, so both must keep the same order and length.
	 */
	private ArrayList<Province> listPro,listCity;
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	/**
	 * 是否显示市的list
	 */
	public static boolean isShowCityEndList = false;

	public ViewEnd(Context context, View view, int flag,
			LinearLayout two,LinearLayout luxianLL,ArrayList<Province> listPro,ArrayList<Province> listCity) {
		this.context = context;
		this.view = view;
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
		// The city column starts hidden unless the last action was a province click, which sets
		// the flag, with no city picked since.
		if (!isShowCityEndList) {
			show_city.setVisibility(View.INVISIBLE);
		}
		meixuanTv = (TextView) luxianLL.findViewById(R.id.meixuanTv);
		startTv = (TextView) luxianLL.findViewById(R.id.startTv);
		endTv = (TextView) luxianLL.findViewById(R.id.endTv);
		xuanleLL = (LinearLayout) luxianLL.findViewById(R.id.xuanleLL);
		// The context is cast to LongDistanceGoodsActivity. If the cast or the field read throws,
		// the code falls back to the unselected state: meixuanTv is shown and xuanleLL is hidden.
		try {
			String cityName = ((LongDistanceGoodsActivity) context).cityName;
			// A non-empty activity cityName shows the chosen-route row; a null or empty name shows
			// meixuanTv instead.
			if(cityName!=null && !TextUtils.isEmpty(cityName)){
				 xuanleLL.setVisibility(View.VISIBLE);
				 meixuanTv.setVisibility(View.GONE);
			 }else{
				 xuanleLL.setVisibility(View.GONE);
				 meixuanTv.setVisibility(View.VISIBLE);
			 }
		} catch (Exception e) {
			 xuanleLL.setVisibility(View.GONE);
			 meixuanTv.setVisibility(View.VISIBLE);
		}
		
		initData();
		setListener();
	}

	private void initData() {
		// Only the first Country gets city names, copied from listCity; the rest keep empty str
		// lists. For example, three provinces and four cities give str sizes of 4, 0 and 0.
		for (int i = 0; i < listPro.size(); i++) {
			Country country = new Country();
			country.name = listPro.get(i).region_name;
			if(i==0){
				for (int j = 0; j < listCity.size(); j++) {
					country.str.add(listCity.get(j).region_name);
				}
			}
			list_country.add(country);
		}

		for (int i = 0; i < listPro.size(); i++) {
			countrys.add(listPro.get(i).region_name);
		}
		countryAdapter = new FeiLeiAdapter(context, countrys);
		show_country.setAdapter(countryAdapter);
		// When listPro is empty the city adapter is never created, so cityAdapter remains null.
		if(list_country!=null && list_country.size()>0){
			citys.addAll(list_country.get(0).str);
			cityAdapter = new FeiLeiAdapter(context, citys);
			show_city.setAdapter(cityAdapter);	
		}
		
	}

	/**
	 * The adapters are built over countrys and citys. The listeners change those lists and then
	 * call notifyDataSetChanged so the columns redraw.
	 */
	FeiLeiAdapter countryAdapter, cityAdapter;

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any province click shows the city column and records that in the static flag, so
				// a new instance keeps it visible.
				isShowCityEndList = true;
				show_city.setVisibility(View.VISIBLE);
				// Row 0 works as the "all" choice. endPro and endCity are set to "", the label
				// reads 全部, the city column is emptied and the goods list reloads from page 1.
				if(position==0){
					((LongDistanceGoodsActivity) context).endTv.setText("全部");
					((LongDistanceGoodsActivity) context).endPro = "";
					countryAdapter.notifyDataSetChanged();
					citys.clear();
					cityAdapter.notifyDataSetChanged();
					((LongDistanceGoodsActivity) context).endCity = "";
					((LongDistanceGoodsActivity) context).goodList.clear();
					cityAdapter.notifyDataSetChanged();
					((LongDistanceGoodsActivity) context).pageNumber = 1;
					((LongDistanceGoodsActivity) context).initData();
					two.setVisibility(View.GONE);
					xuanleLL.setVisibility(View.VISIBLE);
					meixuanTv.setVisibility(View.GONE);
					((LongDistanceGoodsActivity) context).gamePageTwo.setCurrentItem(0);
				}else{
					((LongDistanceGoodsActivity) context).endPro = listPro.get(position).region_id;
					countryAdapter.notifyDataSetChanged();
					citys.clear();
					// Only i == position matches, so the body runs once for a valid row. getCity
					// is asked for that province's cities, and citys is then rebuilt from whatever
					// listCity holds when getCity returns.
					for (int i = 0; i < listPro.size(); i++) {
						if (position == i) {
							((LongDistanceGoodsActivity) context).getCity(listPro
									.get(position).region_id,"1","1");
							for (int j = 0; j < listCity.size(); j++) {
								 citys.add(listCity.get(j).region_name);
							}
							cityAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		show_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a city hides the city column and clears the static flag, so the next
				// instance also starts with it hidden.
				isShowCityEndList = false;
				show_city.setVisibility(View.INVISIBLE);
				((LongDistanceGoodsActivity) context).endCity = listCity.get(position).region_id;
				((LongDistanceGoodsActivity) context).goodList.clear();
				cityAdapter.notifyDataSetChanged();
				((LongDistanceGoodsActivity) context).pageNumber = 1;
				((LongDistanceGoodsActivity) context).initData();
				two.setVisibility(View.GONE);
				xuanleLL.setVisibility(View.VISIBLE);
				meixuanTv.setVisibility(View.GONE);
				// The label comes from citys, while endCity was taken from listCity at the same
				// position. A 市 is stripped for display, and replace removes every occurrence, so
				// 西安市 shows as 西安.
				String city = citys.get(position);
				if(!TextUtils.isEmpty(city)){
					if(city.contains("市")){//切除市
						((LongDistanceGoodsActivity) context).endTv.setText(city.replace("市", ""));
					}else{
						((LongDistanceGoodsActivity) context).endTv.setText(city);
					}
				}
				((LongDistanceGoodsActivity) context).gamePageTwo.setCurrentItem(0);
			}
		});
	}

}
