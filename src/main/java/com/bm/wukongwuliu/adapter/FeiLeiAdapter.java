/*
 * Turns a list of strings into feilei_item rows, one row per string in list order, each drawn in
 * grey. Rows are recycled: the TextView is stored as the row's tag, so a reused row skips
 * findViewById. The list must be non-null, because getCount calls size() on it directly.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.wukongwuliu.R;

import java.util.List;

/** 分类列表 (省、市、车型等文字) */
public class FeiLeiAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list_result;

	public FeiLeiAdapter(Context mContext, List<String> list_result) {
		this.mContext = mContext;
		this.list_result = list_result;
	}

	@Override
	public int getCount() {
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView replyContent;
		// A new row is inflated only when the list view offers none to reuse; a reused row always
		// carries the TextView tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.feilei_item, null);
			replyContent = (TextView) convertView.findViewById(R.id.replyContent);
			convertView.setTag(replyContent);
		} else {
			replyContent = (TextView) convertView.getTag();
		}
		replyContent.setText(list_result.get(pos));
		// The colour is set on every bind, not only on inflation, so a recycled row always ends up
		// grey.
		replyContent.setTextColor(Color.parseColor("#808080"));
		return convertView;
	}
}
