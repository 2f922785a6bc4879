/*
 * Robolectric shadow that answers false for every context and intent in place of the static
 * isSdkSandboxActivityIntent; tests enable it through @Config(shadows = ...).
 */
package com.bm.wukongwuliu;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host gap: at SDK 35 Robolectric cannot answer whether an embedded activity (LocalActivityManager of
 * an ActivityGroup) is an SDK sandbox activity. None of the app's activities is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
