/*
 * Callback reporting changed long-distance car-source detail data along with an int flag.
 */
package com.bm.wukongwuliu.listeners;

import com.bm.wukongwuliu.Response.CarSourceLongDetailsResponse;

public interface OnLongDistanceDataChangeListener {
	public void onDataChange(int flag, CarSourceLongDetailsResponse.CarSourceLongDetailsData data);
}
