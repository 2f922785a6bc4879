/*
 * Shortcuts for the mine-area tests that skip the login screen. A logged-in driver is written
 * straight into the cache. The mine tab is then opened, and the caller waits until its getUserMsg
 * reply has arrived. Screens the app opened can then be started from their intents. Forms can also
 * be posted to the stub server directly, acting as another client, to set up or check server
 * state.
 */
package com.bm.wukongwuliu.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the mine-area tests share: a logged-in driver on the mine tab, the next screen, a server call. */
public class Mine {

	/**
	 * Fills the cache as LoginActivity does for a long-distance driver, then shows the mine tab and
	 * waits for its getUserMsg answer (which sets isMember).
	 */
	public static MyContentActivity login(String id, String telephone, String usertype) {
		// isMember is cleared here so that the wait below can only end once the tab's reply has
		// written a non-empty value.
		Host.logIn("loginname", telephone, "telephone", telephone, "userid", id, "usertype", usertype, "isMember", "",
				"isPerfectInfo", "1", "identity", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_home_button_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The current local activity is the mine tab only because its button was just clicked and
		// the looper idled.
		MyContentActivity mine = (MyContentActivity) main.getLocalActivityManager().getCurrentActivity();
		Host.waitUntil(() -> !XDCacheJsonManager.getValue(mine, "userinfo", "isMember", 0).isEmpty());
		return mine;
	}

	/** Starts the screen the app opened last, and shows it. */
	public static <T extends Activity> T next(Class<T> expected) {
		// Unlike Driving.next, nothing is polled: the screen must already have been started once
		// the looper idles, or the assertion fails with "no screen opened".
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen opened", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The screen is not passed to Host.show; callers that need it shown call that themselves.
		T screen = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Posts a form to a path of the stub server, as another program (the shipper side, WeChat's server) would. */
	public static JsonObject post(WkwlServer server, String path, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// keyValues must alternate key and value; an odd count throws on the missing value.
		// ("userId", "1", "type", "1") becomes "userId=1&type=1". Only values are URL-encoded, so
		// keys must already be form-safe.
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
		// A new HttpClient per call; the reply is read whole as a string.
		String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		// The reply must be a JSON object, otherwise parsing or the cast throws.
		return JsonParser.parseString(body).getAsJsonObject();
	}
}
