/*
 * Support-library fragment base that gives OnResultListeners an empty onGetResult for subclasses
 * to override.
 */
package com.bm.wukongwuliu.base;

import android.support.v4.app.Fragment;

import com.bm.wukongwuliu.listeners.OnResultListeners;

public class BaseFragment extends Fragment implements OnResultListeners{

	@Override
	public void onGetResult(Object results, int type,int id) {
		
	}

}
