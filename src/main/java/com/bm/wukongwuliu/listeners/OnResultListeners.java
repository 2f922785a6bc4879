/*
 * Callback that NetWorkTask invokes on the UI thread with each request's outcome.
 */
package com.bm.wukongwuliu.listeners;

public interface OnResultListeners {

	public void onGetResult(Object response, int requestType, int tag);
}
