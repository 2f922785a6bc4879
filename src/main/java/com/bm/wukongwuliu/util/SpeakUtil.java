/*
 * Speaks text as soon as the object is built.
 */
package com.bm.wukongwuliu.util;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报：创建即朗读给定文字（讯飞语音合成）
 */
public class SpeakUtil {

	public SpeakUtil(Context context, String text) {
		// A new synthesizer is created for each call; nothing keeps it afterwards.
		SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(context);
		synthesizer.startSpeaking(text);
	}
}
