/*
 * Checks both outcomes of RegistAgreementActivity's request. With the server seeded under
 * protocols key "1", the returned HTML is loaded into the WebView. With the server stopped, the
 * screen shows a toast and loads nothing.
 */
package com.bm.wukongwuliu.httputil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.mine.RegistAgreementActivity;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A screen's request goes through NetWorkTask and HttpClientUtil to the server the setting names. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkTaskTest {

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	@Test
	public void theAnswerReachesTheScreen() throws Exception {
		server = Host.server("{\"protocols\":{\"1\":\"<p>协议正文</p>\"}}");
		RegistAgreementActivity screen = Robolectric.setupActivity(RegistAgreementActivity.class);
		ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.tv_registargg));
		Host.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>协议正文</p>", web.getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aRefusedRequestComesBackAsNothing() throws Exception {
		server = Host.server("{}");
		// Starting and then stopping the server leaves nothing listening, so the request is
		// refused. server is set to null so that stop() is not handed this already stopped server.
		server.stop();
		server = null;
		RegistAgreementActivity screen = Robolectric.setupActivity(RegistAgreementActivity.class);
		Host.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("服务器无响应,请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf((WebView) screen.findViewById(R.id.tv_registargg)).getLastLoadDataWithBaseURL());
	}
}
