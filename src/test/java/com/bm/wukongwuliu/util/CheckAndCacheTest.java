/*
 * Pins the rules of XDCheckUtil and XDCacheJsonManager with fixed examples. An 11-digit number
 * starting with 1 passes isMobileNO, while 10 digits or a leading 2 fail. A blank string counts as
 * empty. The cache returns "" for a userid that is missing or removed.
 */
package com.bm.wukongwuliu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input rules of the forms and the cache that every screen reads. */
@RunWith(RobolectricTestRunner.class)
public class CheckAndCacheTest {

	@Test
	public void phoneNumbersAndCodes() {
		assertTrue(XDCheckUtil.isMobileNO("13800138000"));
		assertFalse(XDCheckUtil.isMobileNO("1380013800"));
		assertFalse(XDCheckUtil.isMobileNO("23800138000"));
		assertFalse(XDCheckUtil.isMobileNO(""));
		assertTrue(XDCheckUtil.isPlane("029-88886666"));
		assertFalse(XDCheckUtil.isPlane("13800138000"));
		assertTrue(XDCheckUtil.isEmpty(" "));
		assertFalse(XDCheckUtil.isEmpty("1234"));
	}

	@Test
	public void cacheAnswersEmptyTextAndRemembersTheFirstRun() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		XDCacheJsonManager.saveValue(context, "userinfo", "userid", "7");
		XDCacheJsonManager.saveValue(context, "islogin", "YESLOGIN", true);
		assertEquals("7", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));
		assertTrue(XDCacheJsonManager.getboolean(context, "islogin", "YESLOGIN"));
		XDCacheJsonManager.remove(context, "userinfo", "userid");
		assertEquals("", XDCacheJsonManager.getValue(context, "userinfo", "userid", 0));

		// getIsFirst is true until setIsFirst stores false. Robolectric starts each test with
		// empty preferences, so the order of the tests does not matter.
		assertTrue(XDCacheJsonManager.getIsFirst(context, "isfirst"));
		XDCacheJsonManager.setIsFirst(context, "isfirst", false);
		assertFalse(XDCacheJsonManager.getIsFirst(context, "isfirst"));
	}
}
