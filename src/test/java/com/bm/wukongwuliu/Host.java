/*
 * Static helpers shared by the Robolectric tests: start and stop the stub server, put a logged-in
 * driver into the cache, wait for asynchronous work, and read or draw what is on screen. server
 * points the wkwl.server system property at the stub's base URL and stop clears it, so every test
 * that calls server needs an @After that calls stop. waitUntil drives the main looper while
 * requests run on real threads. show, text and savePng all work from the activity's decor view.
 */
package com.bm.wukongwuliu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.wukongwuliu.server.WkwlServer;
import com.bm.wukongwuliu.util.XDCacheJsonManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stub server under the wkwl.server setting, and waiting for answers. */
public class Host {

	/** Starts the stub server on a free loopback port with the given seed and points the app at it. */
	public static WkwlServer server(String seedJson) throws IOException {
		// Port 0 lets the stub pick a free port; baseUrl reports the port actually bound.
		WkwlServer server = WkwlServer.start(0, seedJson);
		System.setProperty("wkwl.server", server.baseUrl());
		return server;
	}

	/** Stops the test's stub server (if it started) and unsets the setting. */
	public static void stop(WkwlServer server) {
		// The property is cleared even when server is null, so a test that failed before starting
		// its server still leaves no setting behind.
		System.clearProperty("wkwl.server");
		if (server != null) {
			server.stop();
		}
	}

	/** Logs a driver in as LoginActivity leaves the cache: islogin, and the given "userinfo" keys and values. */
	public static void logIn(String... userinfo) {
		Context app = RuntimeEnvironment.getApplication();
		XDCacheJsonManager.saveValue(app, "islogin", "YESLOGIN", true);
		// Arguments are read as key/value pairs: logIn("userid", "1", "identity", "2") saves
		// userid=1 and identity=2 under "userinfo", and an odd count throws on the last key.
		for (int i = 0; i < userinfo.length; i += 2) {
			XDCacheJsonManager.saveValue(app, "userinfo", userinfo[i], userinfo[i + 1]);
		}
	}

	/** Runs the main looper until the condition holds; requests run on real threads. */
	public static void waitUntil(BooleanSupplier condition) {
		// One-minute deadline; after it the wait fails with an AssertionError instead of hanging
		// the test.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			// Idling first runs callbacks that finished requests have posted, so the condition
			// sees their effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// The short sleep gives the request threads time to progress between looper
				// passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Prints the screen's activity and the texts a driver sees on it. */
	public static void show(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Newlines become spaces so each screen prints on a single line.
			texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The shown view whose text is the given one. */
	public static TextView text(View view, String text) {
		// Depth-first search for an exact, whole-text match; the first visible match wins and null
		// means none.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws the screen into a PNG file (needs @GraphicsMode(NATIVE)). */
	public static void savePng(Activity screen, String file) throws IOException {
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a screen with zero width or height
		// makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
