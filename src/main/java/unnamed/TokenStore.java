/*
 * Keeps the login token in the app's default shared preferences under one fixed key. Each
 * getInstance call returns a new wrapper over the same preferences, so instances hold no state of
 * their own.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TokenStore {
	private static final String KEY = "com.selsanor.www.intent.setting.SETTING_TOKEN";
	private final SharedPreferences preferences;

	private TokenStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static TokenStore getInstance(Context context) {
		return new TokenStore(context);
	}

	public String getToken() {
		// A missing token reads as "", which UserSession treats as logged out.
		return preferences.getString(KEY, "");
	}

	public void setToken(String token) {
		preferences.edit().putString(KEY, token).commit();
	}
}
