// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): the push service cannot be had here.
// A push is the broadcast JPush would send: an intent with one of the ACTION_ names below and the
// message's JSON under EXTRA_EXTRA, sent with the app's JPUSH_MESSAGE permission.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * Does nothing here, unlike the JPush SDK, where init starts the push service.
	 */
	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void resumePush(Context context) {
	}

	/** Accepts the alias and answers 0 (set) on the main thread. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}
}
