/*
 * Drives a two-level province and city picker inside a layout it is handed. It fills the left list
 * from the given provinces, fetches the cities of the chosen province from the server, and
 * announces the final pick as a broadcast. Building it selects the first province and starts its
 * city request. onGetResult fills the shared city list that the city click handler later reads by
 * row. A city pick hides the outer panel, asks either the edit screen or the publish adapter
 * whether the start or the end point is being chosen, and sends the names and ids.
 */
package com.bm.wukongwuliu.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongCityListResponse;
import com.bm.wukongwuliu.Response.LongProvinceListResponse;
import com.bm.wukongwuliu.adapter.ClassTypeAdapter;
import com.bm.wukongwuliu.adapter.NewPublishCarAdapter;
import com.bm.wukongwuliu.base.BaseResponse;
import com.bm.wukongwuliu.httputil.NetWorkTask;
import com.bm.wukongwuliu.httputil.Params;
import com.bm.wukongwuliu.listeners.OnResultListeners;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 *长期车源选择地址
 */
public class LongSiteSelect extends View implements OnResultListeners {
	public Context context;
	public View view;
	/**
	 * Outer panel, set to GONE as soon as a city is picked.
	 */
	private LinearLayout two;
	private ClassTypeAdapter cityAdapter;
	private ClassTypeAdapter countryAdapter;
	private ListView show_country, show_city;
	/**
	 * Shared between onGetResult, which appends each reply, and the city click handler, which
	 * indexes into it by row position; it must be cleared before each new request.
	 */
	private ArrayList<LongCityListResponse.RegionInfo> citys = new ArrayList<LongCityListResponse.RegionInfo>();
	/**
	 * Current picks; city and cityId keep their previous or starting values until a city reply
	 * arrives or a city row is clicked.
	 */
	private String country = "", city = "";
	private int countryId = 0, cityId = 0;

	private ArrayList<LongProvinceListResponse.ProInfo> data;
	/**
	 * Compared with "edit" on each city pick to choose where the start/end mode is read from, so
	 * it must not be null by then.
	 */
	private String flag;// edit publish
	private String startEnd;

	/**
	 * Does all setup at once: the view passed in must already contain both list views, and data
	 * must hold at least one province, because its first entry is read straight away.
	 */
	public LongSiteSelect(Context context, View view, LinearLayout two,
			ArrayList<LongProvinceListResponse.ProInfo> data, String flag) {
		super(context);
		this.context = context;
		this.view = view;
		this.two = two;
		this.data = data;
		this.flag = flag;
		findId();
	}

	private void findId() {
		show_country = (ListView) view.findViewById(R.id.show_country);
		show_city = (ListView) view.findViewById(R.id.show_city);
		// INVISIBLE hides the city list but keeps its space in the layout until a province row is
		// clicked.
		show_city.setVisibility(View.INVISIBLE);
		initData();
		setListener();
	}

	private void initData() {
		// The first province counts as selected before any click, so its cities load at once.
		country = data.get(0).region_name;
		countryId = data.get(0).region_id;
		countryAdapter = new ClassTypeAdapter(context, data, "long-province");
		show_country.setAdapter(countryAdapter);
		getCityList(countryId);
	}

	/**
	 * The reply comes back through onGetResult with request code 1001, the case that handles city
	 * lists.
	 */
	private void getCityList(int pid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid + "");
		Params params = new Params(LongSiteSelect.this,
				"http://203.0.113.10/WKWL/interfacte/DriverInterfacteAction/getCityList",
				map, true, true, 2, 1001, context);
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.executeViewProxy(params);
	}

	private void setListener() {
		show_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				show_city.setVisibility(View.VISIBLE);
				country = data.get(position).region_name;
				countryId = data.get(position).region_id;
				countryAdapter.notifyDataSetChanged();
				// Clearing and then refreshing the old adapter empties the visible city list while
				// the new request is in flight; without it the next reply would be appended after
				// the old province's cities.
				citys.clear();
				if (cityAdapter != null) {
					cityAdapter.notifyDataSetChanged();
				}
				// Only the index equal to the clicked position passes, so exactly one city request
				// is made per click.
				for (int i = 0; i < data.size(); i++) {
					if (position == i) {
						getCityList(countryId);
					}
				}
			}
		});
		show_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city = citys.get(position).region_name;
				cityId = citys.get(position).region_id;
				cityAdapter.notifyDataSetChanged();

				two.setVisibility(View.GONE);
				// Nothing is broadcast when the start/end mode is empty, but the panel is hidden
				// and the city list is reset either way.
				Intent intent = new Intent("city_select");
				if (flag.equals("edit")) {// edit publish
					startEnd = EditePublishCarActivity.getStartEnd();
				} else {
					startEnd = NewPublishCarAdapter.getStartAddress();
				}
				if (!TextUtils.isEmpty(startEnd)) {
					// "start" sends over "4"; any other non-empty value sends "5".
					if (startEnd.equals("start")) {// 起点
						intent.putExtra("over", "4");

					} else {// 终点
						intent.putExtra("over", "5");
					}
					// Province and city names are joined by one space, so province A and city B
					// give "A B".
					intent.putExtra("city", country + " " + city);
					intent.putExtra("countryId", countryId);
					intent.putExtra("cityId", cityId);
					context.sendBroadcast(intent);
				}
				show_city.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void onGetResult(Object result, int iError, int requestCode) {
		if (result != null) {
			String res = (String) result;
			Gson gson = new Gson();
			// The reply is parsed twice: first as the base envelope for the success flag and
			// message, then as the city-list type once the request code is matched.
			BaseResponse fromjson1 = gson.fromJson(res, BaseResponse.class);
			if (fromjson1.isSuccess()) {
				switch (requestCode) {
				case 1001:// get city
					LongCityListResponse fromjson2 = gson.fromJson(res,
							LongCityListResponse.class);
					if (fromjson2.isSuccess()) {
						citys.addAll(fromjson2.data.list);
						// Preselects the first city when the server returned any.
						if (!citys.isEmpty()) {
							city = citys.get(0).region_name;
							cityId = citys.get(0).region_id;
						}
						// A new adapter is built over the same citys list on every reply,
						// replacing the one that province clicks refresh.
						cityAdapter = new ClassTypeAdapter(context, citys,
								"long-city");
						show_city.setAdapter(cityAdapter);
					} else {
						Toast.makeText(context, fromjson2.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			} else {
				Toast.makeText(context, fromjson1.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
