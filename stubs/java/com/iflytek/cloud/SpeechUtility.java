// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechUtility): the speech service cannot be
// had here; speech goes to Android's TextToSpeech (see SpeechSynthesizer). The app id is not checked.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}
}
