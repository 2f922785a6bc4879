/*
 * PopupAdapter variant that renders each string into tv_long_content of item_long_chexing_gride; a
 * null list yields zero items.
 */
package com.bm.wukongwuliu.adapter;

import android.content.Context;

import com.bm.wukongwuliu.R;

import java.util.List;

/** 网格弹窗 (车型、车长、载重) */
public class MyDialogAdapter extends PopupAdapter {

	public MyDialogAdapter(Context mContext, List<String> list) {
		super(mContext, list, R.layout.item_long_chexing_gride, R.id.tv_long_content);
	}
}
