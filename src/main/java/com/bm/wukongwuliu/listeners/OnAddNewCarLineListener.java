/*
 * Callback reporting a new or changed LineInfo at a list position.
 */
package com.bm.wukongwuliu.listeners;

import com.bm.wukongwuliu.activity.home.bean.LineInfo;

public interface OnAddNewCarLineListener {
	public void onAddDataChange(int position, LineInfo data);
}
