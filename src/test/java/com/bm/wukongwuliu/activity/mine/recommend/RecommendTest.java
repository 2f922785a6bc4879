/*
 * Checks the recommend screen reached from the mine tab. It waits until the seeded user's code
 * appears, then presses the share button and reads the text handed to the system chooser. The
 * helper shared() takes the next started activity off the queue, so each share press must be
 * followed by exactly one shared() call, in order. The second share, made after radioButton2 is
 * pressed, must name the other app, which shows that the radio choice changes the shared text.
 */
package com.bm.wukongwuliu.activity.mine.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.mine.Mine;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class RecommendTest {

	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1", "vip": "0",
			  "code": "WK8866"}],
			 "protocols": {"recommend": "<p>好友填写推荐码</p>"}}
			""";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/**
	 * Asserts that the next started activity is a chooser and returns the EXTRA_TEXT of the intent
	 * wrapped inside it. A press that started nothing leaves chooser null, and the test fails
	 * here.
	 */
	private static String shared() {
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void recommendShowsTheCodeAndSharesTheDriverOrShipperText() throws Exception {
		server = Host.server(SEED);
		Mine.login("1", "13800000001", "1").findViewById(R.id.ll_mine_tuijianhaoyou).performClick();
		MyrecommendActivity recommend = Mine.next(MyrecommendActivity.class);
		TextView code = (TextView) recommend.findViewById(R.id.tv_gerenzhongxin_denglu_or_zhuce);
		// The code comes from the server after the screen opens, so the test polls for it instead
		// of reading the view at once.
		Host.waitUntil(() -> code.getText().toString().equals("WK8866"));
		Host.show(recommend);

		recommend.findViewById(R.id.bt_tuijina_haoyou).performClick();
		String driverText = shared();
		assertTrue(driverText, driverText.contains("无空找车APP") && driverText.contains("13800000001"));
		recommend.findViewById(R.id.radioButton2).performClick();
		recommend.findViewById(R.id.bt_tuijina_haoyou).performClick();
		assertTrue(shared().contains("无空找货APP"));
	}
}
