/*
 * Wraps a centered, non-cancellable dialog with a message and two buttons. Callers set the text,
 * attach listeners to the views returned by submit_ok and submit_no, then call Show and Close.
 */
package com.bm.wukongwuliu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.wukongwuliu.R;

/**
 * Message dialog with an OK and a cancel button (layout dialog_show); callers set the button
 * listeners through submit_ok() and submit_no().
 */
public class DialogMsg {

	private View loadingView;
	private Dialog loading;

	public DialogMsg(Activity activity) {
		loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_show, null);
		loading = new Dialog(activity, R.style.Dialog_image);
		loading.setContentView(loadingView);
		// Back and outside taps can't close it, so a button listener must call Close.
		loading.setCancelable(false);
		loading.setCanceledOnTouchOutside(false);
		loading.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * Appending "" makes a null message show as the text "null".
	 */
	public void Set_Msg(String msg) {
		((TextView) loadingView.findViewById(R.id.tishi_msg)).setText(msg + "");
	}

	/**
	 * Returns the view so the caller can set its listener; the dialog adds none.
	 */
	public View submit_ok() {
		return loadingView.findViewById(R.id.submit_ok);
	}

	public View submit_no() {
		return loadingView.findViewById(R.id.submit_no);
	}

	public void Show() {
		loading.show();
	}

	public void Close() {
		loading.dismiss();
	}
}
