/*
 * Builds a two-pane picker of provinces and cities from the given province data and writes the
 * chosen city back into a LocalGoodsActivity. The constructor looks up the views, fills the
 * province pane and the first province's cities, then sets the click listeners. Tapping a province
 * swaps the city pane's contents. Tapping a city records its ids, shows a shortened name, resets
 * the car type and length filters, clears the goods list and reloads it. The context must be a
 * LocalGoodsActivity, since the city click casts to it.
 */
package com.bm.wukongwuliu.activity.home.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.bean.Country;
import com.bm.wukongwuliu.adapter.FeiLeiAdapter;
import com.bm.wukongwuliu.bean.LocalGoods;
import com.bm.wukongwuliu.bean.LocalProvinceData;

import java.util.ArrayList;
import java.util.List;

public class ViewLocalEnd {
	public Context context;
	public View view;
	private int flag;
	private LinearLayout two;// 标题路线
	private LinearLayout luxianLL;
	private ListView show_country, show_city;// 左边listview显示省,市
	FeiLeiAdapter countryAdapter, cityAdapter;// 左边listview对应适配器
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	/**
	 * Name of the last tapped city; it is reassigned before it is ever displayed.
	 */
	private String end="陕西省";
	private TextView startTv,meixuanTv,endTv;
	/**
	 * Index of the last tapped province. It matches indexes in both date and list_country, because
	 * list_country is built from date in the same order.
	 */
	private int pos=0;
	private ArrayList<LocalProvinceData> date;
	private LinearLayout xuanleLL;
	public ViewLocalEnd(Context context, View view, int flag,
			LinearLayout two,LinearLayout luxianLL,ArrayList<LocalProvinceData> date) {
		super();
		this.context = context;
		this.view = view;
		this.flag = flag;
		this.two = two;
		this.luxianLL = luxianLL;
		this.date = date;
		findId();

	}

	private void findId() {
		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);
		meixuanTv = (TextView) luxianLL.findViewById(R.id.meixuanTv);
		endTv = (TextView) luxianLL.findViewById(R.id.endTv);
		xuanleLL = (LinearLayout) luxianLL.findViewById(R.id.xuanleLL);
		xuanleLL.setVisibility(View.GONE);
		meixuanTv.setVisibility(View.VISIBLE);
		initData();
		setListener();
	}

	/**
	 * date must hold at least one province: the city pane starts with the first province's cities,
	 * and an empty list makes get(0) throw.
	 */
	private void initData() {
		for (int i = 0; i < date.size(); i++) {
			Country country = new Country();
			country.name = date.get(i).proName;
			for (int j = 0; j < date.get(i).cityList.size(); j++) {
				country.str.add(date.get(i).cityList.get(j).cityName);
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

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored so that a later city tap can look up this province's ids in date.
				pos = position;
				show_city.setVisibility(View.VISIBLE);
				countryAdapter.notifyDataSetChanged();
				citys.clear();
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
				// The city position indexes both citys and the province's cityList, which hold the
				// same cities in the same order.
				end = citys.get(position);
				((LocalGoodsActivity)context).city = date.get(pos).cityList.get(position).cityId;
				((LocalGoodsActivity)context).pro = date.get(pos).proId;
				cityAdapter.notifyDataSetChanged();
				two.setVisibility(View.GONE);
				xuanleLL.setVisibility(View.VISIBLE);
				meixuanTv.setVisibility(View.GONE);
				// Only one suffix kind is removed, with the province mark checked first, and
				// replace drops every occurrence. For example, "西安市" shows as "西安" and "陕西省" as
				// "陕西".
				if (end.contains("省")) {
					endTv.setText(end.replace("省", ""));
				} else if (end.contains("市")) {
					endTv.setText(end.replace("市", ""));
				} else if (!end.contains("省") && !end.contains("市")) {
					endTv.setText(end);
				}
				((LocalGoodsActivity)context).cityName= endTv.getText().toString();
				
				
				
				String chexing = ((LocalGoodsActivity) context).chexingTv.getText().toString().trim();
				String chechange = ((LocalGoodsActivity) context).chechangTv.getText().toString().trim();

				// A filter still showing its default label is left alone; any other value is reset
				// to "不限" and its stored codes are cleared.
				if (!chexing.equals("车型")) {
					((LocalGoodsActivity) context).chexingTv.setText("不限");
					((LocalGoodsActivity) context).carType="";
					((LocalGoodsActivity) context).carParentType="";
				}
				if (!chechange.equals("车长")) {
					((LocalGoodsActivity) context).chechangTv.setText("不限");
					((LocalGoodsActivity) context).carLength="";
				}

				// The list is emptied and paging is reset to the first page before initData
				// reloads goods for the new city.
				ArrayList<LocalGoods> slist = ((LocalGoodsActivity) context).localGoodsList;
				if (slist != null) {
					slist.clear();
					((LocalGoodsActivity) context).pageNumber = 1;
				}

				((LocalGoodsActivity) context).initData();
				((LocalGoodsActivity) context).getProCarType();
			}
		});
	}

}
