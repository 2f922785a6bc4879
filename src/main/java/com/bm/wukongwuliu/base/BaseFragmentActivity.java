/*
 * FragmentActivity base that gives OnResultListeners an empty onGetResult, so subclasses override
 * only when they need results.
 */
package com.bm.wukongwuliu.base;

import android.support.v4.app.FragmentActivity;

import com.bm.wukongwuliu.listeners.OnResultListeners;

public class BaseFragmentActivity extends FragmentActivity implements OnResultListeners {

	@Override
	public void onGetResult(Object results, int type,int id) {
		
	}

}
