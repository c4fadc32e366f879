/*
 * Builds new platforms from platformNames each call, not from configuration.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for ShareSDK (a sign-in service, not served here): lists the platforms named in platformNames. */
public class ShareSDK {
	public static final List<String> platformNames = new ArrayList<String>(Arrays.asList("SinaWeibo", "QZone", "Wechat"));

	public static Platform[] getPlatformList(Context context) {
		Platform[] platforms = new Platform[platformNames.size()];
		for (int i = 0; i < platforms.length; i++) {
			platforms[i] = new Platform(context, platformNames.get(i));
		}
		return platforms;
	}
}
