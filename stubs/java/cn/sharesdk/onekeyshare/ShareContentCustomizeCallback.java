// Stand-in for ShareSDK's OnekeyShare module (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback):
// lets the app change the content for the platform it goes to.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
