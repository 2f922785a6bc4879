package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.wukongwuliu.R;

import java.util.List;

/** 下拉列表弹窗 (排序等) */
public class PopupAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public PopupAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_item, null);
		}
		TextView pop_tv = (TextView) convertView.findViewById(R.id.pop_tv);
		pop_tv.setText(list.get(position));
		return convertView;
	}
}
