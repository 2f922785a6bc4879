/*
 * ChoiceDialog bound to the carcard_show layout, so callers build it from a Context alone. All
 * behaviour is inherited unchanged.
 */
package com.bm.wukongwuliu.activity.mine.mycertification.whell;

import android.content.Context;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.view.wheel.ChoiceDialog;

/**
 * ChoiceDialog hosting the CarCardShowPicker (layout carcard_show).
 */
public class CarCardDialog extends ChoiceDialog {

	public CarCardDialog(Context context) {
		super(context, R.layout.carcard_show);
	}
}
