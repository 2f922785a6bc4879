/*
 * Runs the same two-column destination picker against a MarkerActivity, whose dituData is cleared
 * and reloaded when a destination is chosen. Provinces from listPro fill the left column and names
 * from listCity fill the right. A province click stores its id in the activity's endPro and
 * refills the city column. A city click stores endCity, clears dituData, calls initData and hides
 * the panel. A static Handler, replaced by each new instance, lets other code empty the city
 * column with message 100, and the static isShowCityEndList flag keeps the column's visibility
 * across instances.
 */
package com.bm.wukongwuliu.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class ViewEndMark {
	public Context context;
	public View view;
	private TextView meixuanTv,startTv, endTv;
	private LinearLayout xuanleLL;
	private int flag;
	// 城市
	private ListView show_country, show_city;
	private LinearLayout two,luxianLL;
	private ArrayList<Province> listPro,listCity;
	private List<Country> list_country = new ArrayList<Country>();
	private List<String> countrys = new ArrayList<String>();
	private List<String> citys = new ArrayList<String>();
	/**
	 * 是否显示市的list
	 */
	public static boolean isShowCityEndList = false;
	/**
	 * Because it is static, this points at the most recently constructed instance, and messages
	 * sent through it act on that instance's citys and cityAdapter.
	 */
	public static Handler handler;
	public ViewEndMark(Context context, View view, int flag,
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
		// 消息100时清空市的list
		handler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 100 empties the city column; any other what value is ignored.
				if(msg.what==100){
					citys.clear();
					cityAdapter.notifyDataSetChanged();
				}
				
			}
		};
	}

	private void findId() {
		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);
		// The city column stays hidden unless a province click set the static flag and no city has
		// been picked since.
		if (!isShowCityEndList) {
			show_city.setVisibility(View.INVISIBLE);
		}
		meixuanTv = (TextView) luxianLL.findViewById(R.id.meixuanTv);
		startTv = (TextView) luxianLL.findViewById(R.id.startTv);
		endTv = (TextView) luxianLL.findViewById(R.id.endTv);
		xuanleLL = (LinearLayout) luxianLL.findViewById(R.id.xuanleLL);
		// If the cast to MarkerActivity or the field read throws, the unselected state is shown:
		// meixuanTv is visible and xuanleLL is gone.
		try {
			String cityName = ((MarkerActivity) context).cityName;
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
		// Only the first Country gets the city names from listCity; the others keep empty str
		// lists.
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
		// listPro must hold at least one entry. Otherwise get(0) throws IndexOutOfBoundsException
		// and neither the city adapter nor the listeners are set up.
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
				isShowCityEndList = true;
				show_city.setVisibility(View.VISIBLE);
				// Row 0 works as the "all" choice. endPro and endCity become "", the label reads
				// 全部, the city column empties and dituData reloads from page 1.
				if(position==0){
					((MarkerActivity) context).endTv.setText("全部");
					((MarkerActivity) context).endPro = "";
					countryAdapter.notifyDataSetChanged();
					citys.clear();
					cityAdapter.notifyDataSetChanged();
					((MarkerActivity) context).endCity = "";
					((MarkerActivity) context).dituData.clear();
					cityAdapter.notifyDataSetChanged();
					((MarkerActivity) context).pageNumber = 1;
					((MarkerActivity) context).initData();
					two.setVisibility(View.GONE);
					xuanleLL.setVisibility(View.VISIBLE);
					meixuanTv.setVisibility(View.GONE);
					((MarkerActivity) context).gamePageTwo.setCurrentItem(0);
				}else{
					((MarkerActivity) context).endPro = listPro.get(position).region_id;
					countryAdapter.notifyDataSetChanged();
					citys.clear();
					// Only i == position matches. getCity is called for that province, then citys
					// is rebuilt from whatever listCity holds when the call returns.
					for (int i = 0; i < listPro.size(); i++) {
						if (position == i) {
							((MarkerActivity) context).getCity(listPro.get(position).region_id,"1","1");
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a city hides the column and clears the static flag, so a new instance
				// also starts with the column hidden.
				isShowCityEndList = false;
				show_city.setVisibility(View.INVISIBLE);
				// The label and endCity both come from listCity at the clicked position. 市 is
				// stripped for display, so 西安市 becomes 西安. initData then runs with whatever
				// pageNumber the activity holds, since this branch does not reset it.
				String city = listCity.get(position).region_name;
				if(!TextUtils.isEmpty(city)){
					if(city.contains("市")){//切除市
						((MarkerActivity) context).endTv.setText(city.replace("市", ""));
					}else{
						((MarkerActivity) context).endTv.setText(city);
					}
				}
				((MarkerActivity) context).endCity = listCity.get(position).region_id;
				((MarkerActivity) context).dituData.clear();
				((MarkerActivity) context).initData();
				cityAdapter.notifyDataSetChanged();
				two.setVisibility(View.GONE);
				xuanleLL.setVisibility(View.VISIBLE);
				meixuanTv.setVisibility(View.GONE);
				((MarkerActivity) context).gamePageTwo.setCurrentItem(0);
			}
		});
	}

}
