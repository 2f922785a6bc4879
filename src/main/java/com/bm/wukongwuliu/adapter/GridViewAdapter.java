/*
 * Binds GridViewItme entries to item_grid cells, setting each cell's icon from getIcon_image and
 * its label from getIcon_name. Newly inflated cells carry a ViewHolder tag, so recycled cells
 * reuse the views already looked up. The list is read at bind time and must be non-null.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.home.bean.GridViewItme;

import java.util.List;

/** 首页九宫格 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<GridViewItme> list;

	public GridViewAdapter(Context mContext, List<GridViewItme> list) {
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid, null);
			vh = new ViewHolder();
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			vh.tv_name = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both views are rewritten on every bind, so a recycled cell never keeps the previous
		// entry's icon or label.
		GridViewItme item = list.get(position);
		vh.iv_icon.setImageResource(item.getIcon_image());
		vh.tv_name.setText(item.getIcon_name());
		return convertView;
	}

	/**
	 * Caches the icon and text views of one cell and is stored as that cell's tag.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
