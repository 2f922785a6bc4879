/*
 * Walks a first-time driver from the splash screen through the guide pages and the identity choice
 * into MainActivity's home tab, then switches to the message tab. next takes the intent the
 * previous screen started, checks its target, builds that activity with the intent and prints its
 * texts. Each test starts the stub server with the small banner seed, or with the file named by
 * wkwl.seed, and @After stops it. The native graphics mode is what lets savePng draw real pixels.
 */
package com.bm.wukongwuliu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.ShadowSdkSandboxActivityAuthority;
import com.bm.wukongwuliu.activity.home.HomeActivity;
import com.bm.wukongwuliu.activity.message.MessageActivity;
import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a new driver goes through it. Also the README's start command: with
 * -Dwkwl.seed=stubs/server/seed.json it runs on the sample seed; it prints each screen and saves
 * the last one as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	private static final String SEED = "{\"banners\":[{\"id\":\"1\",\"type\":\"3\",\"client\":\"1\",\"imagepath\":\"/b1.jpg\"}]}";

	private WkwlServer server;

	@After
	public void stop() {
		Host.stop(server);
	}

	private void startServer() throws Exception {
		String seed = System.getProperty("wkwl.seed");
		// A seed file is read as UTF-8, so Chinese text in it survives.
		server = Host.server(seed == null ? SEED : new String(Files.readAllBytes(Paths.get(seed)), "UTF-8"));
	}

	/** Starts the screen the previous one opened, and shows it. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If the previous screen started nothing, intent is null and this line throws.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Host.show(screen);
		return screen;
	}

	@Test
	public void aNewDriverGoesThroughTheGuideAndTheChoiceToTheMainScreen() throws Exception {
		startServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Host.show(splash);
		// Five seconds of looper time covers the splash screen's wait before it starts the next
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		// The guide is moved to page index 3, and the next lines click the parent view of the
		// "立即体验" text rather than the text itself.
		GuiderActivity guide = next(splash, GuiderActivity.class);
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		((android.view.View) Host.text(guide.getWindow().getDecorView(), "立即体验").getParent()).performClick();

		ChoiceActivity choice = next(guide, ChoiceActivity.class);
		choice.findViewById(R.id.ll_choice_changtuzhaohuo).performClick();
		// Clicking ll_choice_changtuzhaohuo caches identity "1" before MainActivity starts.
		assertEquals("1", XDCacheJsonManager.getValue(choice, "userinfo", "identity", 0));

		MainActivity main = next(choice, MainActivity.class);
		// MainActivity shows its tabs as embedded activities through LocalActivityManager, and the
		// home tab appears asynchronously, so the test waits for it.
		Host.waitUntil(() -> main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.show(main);

		main.findViewById(R.id.ll_home_button_message).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MessageActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		Host.show(main);
		// The PNG goes into the directory named by wkwl.build, or into target when it is unset.
		Host.savePng(main, System.getProperty("wkwl.build", "target") + "/start.png");
	}

	@Test
	public void aSecondRunSkipsTheGuide() throws Exception {
		startServer();
		// Caching isfirst as false marks the guide as already seen; a bare Activity only serves as
		// the Context.
		XDCacheJsonManager.setIsFirst(Robolectric.setupActivity(Activity.class), "isfirst", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(splash, ChoiceActivity.class);
	}
}
