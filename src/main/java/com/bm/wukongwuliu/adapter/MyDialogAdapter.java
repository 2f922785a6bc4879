package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.wukongwuliu.R;

import java.util.List;

/** 网格弹窗 (车型、车长、载重) */
public class MyDialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public MyDialogAdapter(Context mContext, List<String> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_long_chexing_gride, null);
		}
		TextView tv_long_content = (TextView) convertView.findViewById(R.id.tv_long_content);
		tv_long_content.setText(list.get(position));
		return convertView;
	}
}
