/*
 * authorize only records the name in one static set; no sign-in runs.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for ShareSDK's Platform (a sign-in service, not served here): a platform's name and context; authorizing just records it. */
public class Platform {
	private static final Set<String> authorized = new HashSet<String>();
	private final Context context;
	private final String name;

	public Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public boolean isValid() {
		return authorized.contains(name);
	}

	public void authorize() {
		authorized.add(name);
	}

	public void removeAccount() {
		authorized.remove(name);
	}
}
