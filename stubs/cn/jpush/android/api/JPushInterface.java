/*
 * Only keeps a stopped flag; no push service is affected.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for JPush's Android client (not served here): keeps whether push is stopped, as the device's push service would. */
public class JPushInterface {
	private static SharedPreferences state(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static void stopPush(Context context) {
		state(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		state(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return state(context).getBoolean("stopped", false);
	}
}
