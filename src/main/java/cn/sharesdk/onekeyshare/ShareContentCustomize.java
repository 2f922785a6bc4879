/*
 * Adjusts share parameters per platform just before sharing: for WechatMoments the title is
 * replaced by the body text, for ShortMessage the image URL is blanked and a fixed link is
 * appended to the text, and other platforms pass through unchanged.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 自定义微信等分享样式
 */
public class ShareContentCustomize implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if ("WechatMoments".equals(platform.getName())) {
			paramsToShare.setImageUrl(paramsToShare.getImageUrl());
			paramsToShare.setTitle(paramsToShare.getText());
			paramsToShare.setText(paramsToShare.getText());
			
			
		} else if ("ShortMessage".equals(platform.getName())) {
			paramsToShare.setImageUrl("");
			paramsToShare.setTitle(paramsToShare.getTitle());
			paramsToShare.setText(paramsToShare.getText()+"http://mp.weixin.qq.com/s?__biz=MzIxNTE5MDk5NQ==&mid=2651089986&idx=7&sn=4ae45db45aef49549646a03ff63f692d&scene=0#wechat_redirect");
		}
		
	}
}
