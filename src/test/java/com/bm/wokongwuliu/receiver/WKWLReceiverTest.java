/*
 * Checks that the push receiver reads a notification's content aloud only when the cached isSpeak
 * setting is "1". push broadcasts a JPush notification-received intent with a JSON extra holding
 * the content. It then advances the main looper by two seconds so the receiver's delayed work
 * runs. The test looks at Robolectric's last TextToSpeech instance to see whether speech was set
 * up and what it spoke.
 */
package com.bm.wokongwuliu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.bm.wukongwuliu.util.XDCacheJsonManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import cn.jpush.android.api.JPushInterface;

/** A push that arrives is read aloud when the driver has voice on. */
@RunWith(RobolectricTestRunner.class)
public class WKWLReceiverTest {

	/** A push with this content arrives; the receiver's delayed speech has run after it. */
	public static void push(Application app, String content) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		// Setting the package delivers the broadcast only to this app's receivers.
		intent.setPackage(app.getPackageName());
		// The extra is a JSON object whose content field carries the text to be spoken.
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"content\":\"" + content + "\"}");
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void aPushIsSpokenOnlyWithVoiceOn() {
		Application app = RuntimeEnvironment.getApplication();
		XDCacheJsonManager.saveValue(app, "userinfo", "isSpeak", "2");
		push(app, "静音");
		// With isSpeak "2", no TextToSpeech engine is ever created.
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		XDCacheJsonManager.saveValue(app, "userinfo", "isSpeak", "1");
		push(app, "您有新的货源");
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric does not initialise the engine by itself; calling its init listener with
		// SUCCESS and idling lets the receiver's listener run and speak.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您有新的货源", shadowOf(tts).getLastSpokenText());
	}
}
