package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK's CustomPlatform (not served here): a platform the app adds itself. */
public class CustomPlatform extends Platform {
	public CustomPlatform(Context context, String name) {
		super(context, name);
	}
}
