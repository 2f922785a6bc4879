/*
 * Helpers that drive the account screens under Robolectric and wait for their asynchronous
 * answers. Each helper leaves the main looper idle before it returns, so the next helper starts
 * from a settled UI. Screens the app starts are taken from the application shadow's queue of
 * started intents; next and opened consume one entry per call. Dialogs and toasts are read from
 * Robolectric's shadows, and cached user data from the "userinfo" group of XDCacheJsonManager.
 */
package com.bm.wukongwuliu.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.wukongwuliu.Host;
import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.activity.MainActivity;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** How the account tests drive the screens: the mine tab, the next screen, dialogs and toasts. */
public class Driving {

	/** The main screen (长途 picked) showing the mine tab. */
	public static ActivityController<MainActivity> mineTab() {
		// Written before MainActivity is built, so the screen starts with identity "1" already
		// chosen.
		XDCacheJsonManager.saveValue(RuntimeEnvironment.getApplication(), "userinfo", "identity", "1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Clicking the tab button only posts work; the idle below lets the tab switch finish
		// before the caller looks at it.
		main.get().findViewById(R.id.ll_home_button_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Only valid while the mine tab is the current local activity, for example right after
	 * mineTab; on another tab the cast throws.
	 */
	public static MyContentActivity mine(ActivityController<MainActivity> main) {
		return (MyContentActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	/** Back on the main screen from another screen: it refreshes the mine tab; waits for its answer. */
	public static MyContentActivity back(ActivityController<MainActivity> main, String name) {
		// The pause and resume cycle is what makes the tab reload the user; the wait below ends
		// only when the name field holds the expected text.
		main.pause().resume();
		TextView shown = (TextView) mine(main).findViewById(R.id.tv_mine_name);
		Host.waitUntil(() -> name.equals(shown.getText().toString()));
		Host.show(main.get());
		return mine(main);
	}

	/** The class of the screen the app opened last. */
	public static String opened() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the intent, so a second call returns the next one, or null once the queue is
		// empty.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Waits for the screen the app opens, which must be the expected one, starts it and shows it. */
	public static <T extends Activity> T next(Class<T> expected) {
		// Peeks rather than takes, so waiting leaves the intent in the queue for the get on the
		// next line.
		Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Host.show(screen);
		return screen;
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs whatever the click posted to the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a message dialog and returns its text; leaves it open. */
	public static Dialog dialog() {
		Host.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Requiring a text_message view means a dialog without that view never ends the wait.
			return d != null && d.isShowing() && d.findViewById(R.id.text_message) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a one-button dialog, returns its text and presses its button. */
	public static String answer() {
		Dialog d = dialog();
		String text = ((TextView) d.findViewById(R.id.text_message)).getText().toString();
		// Pressing btn_one closes the dialog, so a following dialog() call waits for a new one.
		d.findViewById(R.id.btn_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	/** Runs the action and waits for the toast it brings. */
	public static String toast(Runnable action) {
		// Counting toasts, not comparing text, still detects a new toast whose text matches the
		// previous one.
		int before = ShadowToast.shownToastCount();
		action.run();
		Host.waitUntil(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through LoginActivity; returns it once it has finished (or shows its refusal). */
	public static LoginActivity login(String telephone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_telphone, telephone);
		type(login, R.id.et_login_password, password);
		// Does not wait for the reply; callers wait on isFinishing for success or call answer()
		// for a refusal.
		click(login, R.id.bt_login_submit);
		return login;
	}

	public static String cache(String key) {
		// Reads from the "userinfo" group, the same group that mineTab writes identity into.
		return XDCacheJsonManager.getValue(RuntimeEnvironment.getApplication(), "userinfo", key, 0);
	}

	public static boolean loggedIn() {
		return XDCacheJsonManager.getboolean(RuntimeEnvironment.getApplication(), "islogin", "YESLOGIN");
	}
}
