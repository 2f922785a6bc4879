/*
 * A dialog pinned to the bottom at full width holding the given layout. Its two button views are
 * looked up once at build time and handed out for the caller to set listeners; Show and Close only
 * wrap show and dismiss.
 */
package com.bm.wukongwuliu.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bm.wukongwuliu.R;

/**
 * Bottom dialog hosting a wheel picker (layout choice_show with a ShowPicker, or the layout given),
 * with a cancel (id cancel) and an OK (id city_ok) button whose listeners the caller sets.
 * The picker's static list must be set before the dialog is built.
 */
public class ChoiceDialog extends Dialog {

	private View closeView;
	private View sureView;

	public ChoiceDialog(Context context) {
		this(context, R.layout.choice_show);
	}

	public ChoiceDialog(Context context, int layoutId) {
		super(context, R.style.Dialog_image);
		setContentView(layoutId);
		// Null when the layout has no view with that id.
		closeView = findViewById(R.id.cancel);
		sureView = findViewById(R.id.city_ok);
		getWindow().setGravity(Gravity.BOTTOM);
		// Full screen width, with height set by the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public View CloseDialog() {
		return closeView;
	}

	public View SureDialog() {
		return sureView;
	}

	public void Show() {
		show();
	}

	public void Close() {
		dismiss();
	}
}
