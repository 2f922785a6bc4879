/*
 * Paging for a LinearLayout container.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * MyViewPages of the purchase history (全部/支出/收入).
 */
public class PurchaseHistoryViewPages extends MyViewPages {

	/**
	 * Same behaviour as the parent class.
	 */
	public PurchaseHistoryViewPages(Context context, LinearLayout layout, List<View> views, int start) {
		super(context, layout, views, start);
	}
}
