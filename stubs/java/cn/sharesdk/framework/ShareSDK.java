// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): sharing goes to Android's ACTION_SEND
// chooser (see cn.sharesdk.onekeyshare.OnekeyShare), so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
