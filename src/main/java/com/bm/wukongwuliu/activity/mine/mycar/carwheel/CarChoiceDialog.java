/*
 * ChoiceDialog fixed to the car_choice_show layout, so callers pass only a Context. All behaviour
 * comes from ChoiceDialog.
 */
package com.bm.wukongwuliu.activity.mine.mycar.carwheel;

import android.content.Context;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.view.wheel.ChoiceDialog;

/**
 * ChoiceDialog hosting the CarShowPicker (layout car_choice_show).
 */
public class CarChoiceDialog extends ChoiceDialog {

	public CarChoiceDialog(Context context) {
		super(context, R.layout.car_choice_show);
	}
}
