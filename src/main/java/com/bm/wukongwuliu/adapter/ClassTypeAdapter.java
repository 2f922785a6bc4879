/*
 * List adapter that shows one text row per region item from an untyped list. The flag string
 * decides which response class each element is cast to and which field is shown. Rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.Response.LongCityListResponse;
import com.bm.wukongwuliu.Response.LongProvinceListResponse;
import com.bm.wukongwuliu.Response.SameCityListResponse;

import java.util.List;

public class ClassTypeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Every element must be of the class that flag names, or the cast in getView throws
	 * ClassCastException.
	 */
	private List<?> list_result;
	/**
	 * Expected values are "city", "province", "long-province" and "long-city". The value must be
	 * non-null, because getView calls equals on it.
	 */
	private String flag;

	public ClassTypeAdapter(Context mContext, List<?> list_result, String flag) {
		this.mContext = mContext;
		this.list_result = list_result;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows, and getView is then never called.
		return list_result.size();
	}

	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when there is no view to reuse. A reused row gets its holder
		// back from the tag instead of looking up the views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.feilei_item, null);
			vh = new ViewHolder();
			vh.replyContent = (TextView) convertView
					.findViewById(R.id.replyContent);
			vh.More_list_lishi = (LinearLayout) convertView
					.findViewById(R.id.More_list_lishi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// flag selects which response item type the list holds
		if(flag.equals("city")){
			SameCityListResponse.CityInfo info = (SameCityListResponse.CityInfo) list_result.get(pos);
			vh.replyContent.setText(info.cityName);
		}else if(flag.equals("province")){
			SameCityListResponse.ProvinceInfo info = (SameCityListResponse.ProvinceInfo) list_result.get(pos);
			vh.replyContent.setText(info.proName);
		}else if(flag.equals("long-province")){
			// The long-province and long-city items both display their region_name field.
			LongProvinceListResponse.ProInfo info = (LongProvinceListResponse.ProInfo) list_result.get(pos);
			vh.replyContent.setText(info.region_name);
		}else if(flag.equals("long-city")){
			LongCityListResponse.RegionInfo info = (LongCityListResponse.RegionInfo) list_result.get(pos);
			vh.replyContent.setText(info.region_name);
		}
		
		// The colour is set again on every bind, so recycled rows always show the same grey. An
		// unrecognised flag sets no text, so a reused row keeps the text of its previous item.
		vh.replyContent.setTextColor(Color.parseColor("#808080"));

		return convertView;
	}

	/**
	 * Holds the row views found once at inflation and reused on later binds.
	 */
	class ViewHolder {
		TextView replyContent;
		LinearLayout More_list_lishi;
	}
}
