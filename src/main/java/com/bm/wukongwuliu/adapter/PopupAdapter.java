/*
 * Shows a list of strings, one per row, by inflating a layout and writing each string into one
 * TextView inside it. The public constructor uses pop_list_item and pop_tv. Subclasses pick their
 * own layout and text view id through the protected constructor.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.wukongwuliu.R;

import java.util.List;

/** 下拉列表弹窗 (排序等); 也是其它文字列表的基础, 没有数据时 (null) 为空表 */
public class PopupAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;
	private int layout;
	private int textId;

	public PopupAdapter(Context mContext, List<String> list) {
		this(mContext, list, R.layout.pop_list_item, R.id.pop_tv);
	}

	protected PopupAdapter(Context mContext, List<String> list, int layout, int textId) {
		this.mContext = mContext;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and list.get is not reached
		// through getView.
		return list == null ? 0 : list.size();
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
		// Rows keep no tag, so the text view is looked up on every bind; a recycled row only skips
		// inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
		}
		((TextView) convertView.findViewById(textId)).setText(list.get(position));
		return convertView;
	}
}
