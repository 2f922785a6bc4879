/*
 * Callback that receives a face-check result as a raw JSON string.
 */
package com.bm.wukongwuliu.listeners;

public interface OnFaceResultListeners {
	public void onGetFaceResult(String jsonString);
}
