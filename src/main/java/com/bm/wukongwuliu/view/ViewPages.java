/*
 * Paging for a RelativeLayout container.
 */
package com.bm.wukongwuliu.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * MyViewPages in a RelativeLayout (the route/address panels).
 */
public class ViewPages extends MyViewPages {

	/**
	 * Same behaviour as the parent class.
	 */
	public ViewPages(Context context, RelativeLayout layout, List<View> views, int start) {
		super(context, layout, views, start);
	}
}
