/*
 * Walks the main screen's tabs against a seeded server. The mall tab shows its titled screen, and
 * home grid item 3 opens the toolbox, which its back area closes. The mine tab's settings open the
 * usage guide, whose web view shows the seeded protocol text. Tab screens come from main's
 * LocalActivityManager, and screens started from them are read from main's recorded intents by
 * next.
 */
package com.bm.wukongwuliu.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.activity.mall.MallActivity;
import com.bm.wukongwuliu.activity.mine.MyContentActivity;
import com.bm.wukongwuliu.activity.mine.setiing.SetingActivity;
import com.bm.wukongwuliu.server.WkwlServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mall tab, the toolbox from the home grid and the usage guide from the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class ToolboxMallGuideTest {

	/**
	 * Protocol entry "3" is the HTML the guide loads, compared verbatim at the end.
	 */
	private static final String SEED = """
			{"users": [{"id": "1", "telephone": "13800000001", "name": "王师傅", "usertype": "1",
			            "iswordspush": "1", "isvoicepush": "2"}],
			 "protocols": {"3": "<p>先选长途或同城，再看货源。</p>"}}
			""";

	/**
	 * Set in the test and stopped after it.
	 */
	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	/**
	 * Unlike OrderPages.next, this does not idle the main looper after setup, so callers wait or
	 * idle themselves.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void theMallTabTheToolboxAndTheGuideShow() throws Exception {
		server = Host.server(SEED);
		Host.logIn("userid", "1", "usertype", "1", "identity", "1");
		// Idles so the main screen's tab hosting settles before any tab is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(R.id.ll_home_button_mall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tab's screen is read from the local activity manager; no intent is involved.
		Activity mall = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(MallActivity.class, mall.getClass());
		assertEquals("商城", ((TextView) mall.findViewById(R.id.titleText)).getText().toString());

		main.findViewById(R.id.ll_home_button_home).performClick();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		((GridView) home.findViewById(R.id.myGridView)).performItemClick(null, 3, 3);
		BaiBaoBoxActivity box = next(main, BaiBaoBoxActivity.class);
		Host.show(box);
		assertEquals("百宝箱", ((TextView) box.findViewById(R.id.titleText)).getText().toString());
		box.findViewById(R.id.leftLayout).performClick();
		assertTrue(box.isFinishing());

		main.findViewById(R.id.ll_home_button_mine).performClick();
		Activity mine = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(MyContentActivity.class, mine.getClass());
		mine.findViewById(R.id.ll_mine_seting).performClick();
		SetingActivity settings = next(main, SetingActivity.class);
		settings.findViewById(R.id.ll_setting_shiyongzhinan).performClick();
		UseGuideActivity guide = next(settings, UseGuideActivity.class);
		WebView web = (WebView) guide.findViewById(R.id.mWebView);
		// The guide loads its text asynchronously, so the wait holds until loadDataWithBaseURL has
		// been called.
		Host.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		Host.show(guide);
		assertEquals("使用指南", ((TextView) guide.findViewById(R.id.titleText)).getText().toString());
		// The data handed to the web view equals the seeded protocol HTML unchanged.
		assertEquals("<p>先选长途或同城，再看货源。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// Clicking the title finishes the guide.
		guide.findViewById(R.id.titleText).performClick();
		assertTrue(guide.isFinishing());
	}
}
