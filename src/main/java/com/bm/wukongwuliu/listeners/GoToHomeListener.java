/*
 * Callback for switching to the home screen at a given position.
 */
package com.bm.wukongwuliu.listeners;

public interface GoToHomeListener {
	public void goToHome(int position);
}
