// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechSynthesizer): the text is spoken by
// Android's TextToSpeech; text given before the engine is ready is spoken once it is;
// with no engine nothing is spoken. One synthesizer per application.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer implements TextToSpeech.OnInitListener {

	private static SpeechSynthesizer synthesizer;

	private final Context context;
	private final TextToSpeech tts;
	private boolean initDone;
	private boolean ready;
	private final List<String> pending = new ArrayList<String>();

	public static synchronized SpeechSynthesizer createSynthesizer(Context context) {
		Context app = context.getApplicationContext();
		if (synthesizer == null || synthesizer.context != app) {
			synthesizer = new SpeechSynthesizer(app);
		}
		return synthesizer;
	}

	private SpeechSynthesizer(Context context) {
		this.context = context;
		tts = new TextToSpeech(context, this);
	}

	@Override
	public synchronized void onInit(int status) {
		initDone = true;
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			for (String text : pending) {
				say(text);
			}
		}
		pending.clear();
	}

	public synchronized void startSpeaking(String text) {
		if (ready) {
			say(text);
		} else if (!initDone) {
			pending.add(text);
		}
	}

	@SuppressWarnings("deprecation")
	private void say(String text) {
		tts.speak(text, TextToSpeech.QUEUE_ADD, null);
	}
}
