/*
 * PopupAdapter that shows each string in the text view of all_view_item; a null list shows no
 * rows.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;

import com.bm.wukongwuliu.R;

import java.util.List;

/** 消费记录列表 */
public class AllViewAdapter extends PopupAdapter {

	public AllViewAdapter(Context mContext, List<String> list) {
		super(mContext, list, R.layout.all_view_item, R.id.text);
	}
}
