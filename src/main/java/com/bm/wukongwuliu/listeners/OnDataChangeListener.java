/*
 * Callbacks for changing or deleting a car-source detail entry, each tagged with a flag.
 */
package com.bm.wukongwuliu.listeners;

import com.bm.wukongwuliu.Response.CarSourceDetailsResponse;

public interface OnDataChangeListener {
	public void onDataChange(int flag, CarSourceDetailsResponse.CarSourceDetailsData data);

	void onDeleteData(int flag, CarSourceDetailsResponse.CarSourceDetailsData data);
}
