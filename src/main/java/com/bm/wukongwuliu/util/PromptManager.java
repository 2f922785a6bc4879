/*
 * Shows at most one loading dialog at a time and a short no-network toast. The dialog is held in
 * one static field, so showing a new one first closes the old.
 */
package com.bm.wukongwuliu.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.bm.wukongwuliu.R;

/**
 * The loading dialog shown while a request runs, and the no-network notice.
 */
public class PromptManager {

	/**
	 * The one dialog open now, or null.
	 */
	private static Dialog dialog;

	public static void showProgressDialog(Context context) {
		// Without this, an earlier dialog would be left on screen with no reference to close it.
		closeProgressDialog();
		dialog = new Dialog(context, R.style.loadingDialog);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void closeProgressDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its window is already gone with its activity
			}
			// Cleared even when dismiss failed, so the next close does nothing.
			dialog = null;
		}
	}

	public static void showNoNetWork(Context context) {
		Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
	}
}
