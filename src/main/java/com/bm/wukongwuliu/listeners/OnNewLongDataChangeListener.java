/*
 * Callback that passes a new CarLongLineInfo along with an int flag.
 */
package com.bm.wukongwuliu.listeners;

import com.bm.wukongwuliu.activity.home.bean.CarLongLineInfo;

public interface OnNewLongDataChangeListener {
	public void onNewDataChange(int flag, CarLongLineInfo data);
}
