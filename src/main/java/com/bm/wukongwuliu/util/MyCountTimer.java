/*
 * Drives a countdown on a text button: onTick disables it and shows the seconds left, onFinish
 * enables it again with a retry label. Calling start begins the count.
 */
package com.bm.wukongwuliu.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down 60 s on the "get code" button, which can't be pressed again until the end.
 */
public class MyCountTimer extends CountDownTimer {

	private final TextView button;
	private final int countingColor;
	private final int readyColor;

	public MyCountTimer(TextView button, int countingColor, int readyColor) {
		// 60000 ms in all with a tick every 1000 ms.
		super(60000, 1000);
		this.button = button;
		this.countingColor = countingColor;
		this.readyColor = readyColor;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setTextColor(countingColor);
		// Integer division drops the fraction, so 59600 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setTextColor(readyColor);
		button.setText("重新获取");
	}
}
