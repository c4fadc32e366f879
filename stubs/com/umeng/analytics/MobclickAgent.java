/*
 * Both calls do nothing here.
 */
package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (it does not load here): a plain analytics service that records nothing. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
