/*
 * Callback reporting a LongOrder together with its list position.
 */
package com.bm.wukongwuliu.listeners;

import com.bm.wukongwuliu.bean.LongOrder;

public interface OnOrderBackListeners {
	public void onAddDataChange(int position, LongOrder data);
}
