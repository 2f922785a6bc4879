// Stand-in for ShareSDK's OnekeyShare module (cn.sharesdk.onekeyshare.OnekeyShare): show() passes the
// title, text and image through the customize callback (platform "Android", the system share) and
// hands the title and the text with the link to Android's ACTION_SEND chooser. The chooser shares
// text only: the image URL and the site name have no place in it.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String url;
	private ShareContentCustomizeCallback customizeCallback;

	/** Single sign-on belongs to the platforms' own apps; the chooser has none. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		if (customizeCallback != null) {
			customizeCallback.onShare(new Platform("Android"), params);
		}
		String text = params.getText() == null ? "" : params.getText();
		if (!TextUtils.isEmpty(url)) {
			text = text + "\n" + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, params.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
