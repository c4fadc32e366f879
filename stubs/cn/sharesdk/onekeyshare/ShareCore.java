package cn.sharesdk.onekeyshare;

import android.content.Context;

/** Stand-in for ShareSDK's ShareCore (not served here): every platform but Wechat, which shares through its own app, can authorize. */
public class ShareCore {
	public static boolean canAuthorize(Context context, String platform) {
		return !"Wechat".equals(platform);
	}
}
