/*
 * Builds a two-column picker of provinces and their cities from the supplied province data and
 * writes the chosen city back into the hosting LocalMarkerActivity as the map's end point. The
 * constructor stores the views and data, then findId looks up the widgets, fills both lists in
 * initData and attaches the click handlers. A province click refills the city list in place. A
 * city click stores the ids, shows the chosen name in the route bar, resets some vehicle filters
 * and asks the activity to reload. The context must be a LocalMarkerActivity, because the city
 * handler casts it.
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
import com.bm.wukongwuliu.bean.LocalProvinceData;

import java.util.ArrayList;
import java.util.List;

public class ViewLocalEndMark {

	public Context context;
	public View view;
	private ListView show_city, show_country;
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	private LinearLayout two;
	FeiLeiAdapter countryAdapter;
	FeiLeiAdapter cityAdapter;
	private String end = "陕西省";
	private TextView startTv, endTv, meixuanTv;
	private LinearLayout luxianLL, xuanleLL;
	private int flag;

	public ViewLocalEndMark(Context context, View view, int flag,
			LinearLayout lineartwo, LinearLayout luxianLL,
			ArrayList<LocalProvinceData> date) {
		super();
		this.context = context;
		this.view = view;
		this.flag = flag;
		this.two = lineartwo;
		this.luxianLL = luxianLL;
		this.date = date;
		findId();
	}

	/**
	 * Index of the last clicked province. It starts at 0, which matches the cities initData shows
	 * first, so a city click before any province click still reads from province 0.
	 */
	private int pos = 0;
	private ArrayList<LocalProvinceData> date;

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
	 * Turns each LocalProvinceData into a Country holding the province name and its city names in
	 * their original order. The province data must not be empty, because the initial city column
	 * is read from element 0.
	 */
	private void initData() {
		for (int i = 0; i < date.size(); i++) {
			Country c = new Country();
			c.name = date.get(i).proName;
			for (int j = 0; j < date.get(i).cityList.size(); j++) {
				c.str.add(date.get(i).cityList.get(j).cityName);

			}
			list_country.add(c);
		}

		for (int i = 0; i < list_country.size(); i++) {
			countrys.add(list_country.get(i).name);
		}
		countryAdapter = new FeiLeiAdapter(context, countrys);
		show_country.setAdapter(countryAdapter);
		// The adapters keep these same list objects, so later clear/addAll calls followed by
		// notifyDataSetChanged refresh the lists without new adapters.
		citys.addAll(list_country.get(0).str);
		cityAdapter = new FeiLeiAdapter(context, citys);
		show_city.setAdapter(cityAdapter);
	}

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				// The position is stored before the city list is rebuilt, because the city handler
				// looks up ids through pos.
				pos = postion;
				countryAdapter.notifyDataSetChanged();
				show_city.setVisibility(View.VISIBLE);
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
				// The name comes from citys, but the ids come from date.get(pos). Both lookups
				// assume citys keeps the same order as that province's cityList.
				end = citys.get(postion);
				((LocalMarkerActivity) context).city = date.get(pos).cityList
						.get(postion).cityId;
				((LocalMarkerActivity) context).pro = date.get(pos).proId;
				cityAdapter.notifyDataSetChanged();
				two.setVisibility(View.GONE);
				xuanleLL.setVisibility(View.VISIBLE);
				meixuanTv.setVisibility(View.GONE);
				// Only the first matching suffix is removed. For example, "西安市" shows as "西安", and
				// a name containing 省 loses 省 but keeps any 市.
				if(end.contains("省")){
					endTv.setText(end.replace("省", ""));
				}else if(end.contains("市")){
					endTv.setText(end.replace("市", ""));
				}else if(!end.contains("省")||!end.contains("市")){
					endTv.setText(end);
				}
				/**
				 * 清空数据重新获取
				 */
				((LocalMarkerActivity) context).dituData.clear();
				((LocalMarkerActivity) context).cityName = endTv.getText().toString();
				String chexing = ((LocalMarkerActivity) context).chexingTv.getText().toString().trim();
				String chechange = ((LocalMarkerActivity) context).chechangTv.getText().toString().trim();
				// Any label that differs from its compared literal is reset to 不限, and its filter
				// fields are emptied, so the reload uses no type or length filter.
				if (!chexing.equals("车型")) {
					((LocalMarkerActivity) context).chexingTv.setText("不限");
					((LocalMarkerActivity) context).carType = "";
					((LocalMarkerActivity) context).carParentType = "";
				}
				if (!chechange.equals("车长")) {
					((LocalMarkerActivity) context).chechangTv.setText("不限");
					((LocalMarkerActivity) context).carLength = "";
				}
				((LocalMarkerActivity) context).initData();
				((LocalMarkerActivity) context).getProCarType();
			}
		});
	}
}
