/*
 * Login state is split between the token in TokenStore and the UserInfo in DataCacheStore. login
 * writes both, logout clears both, and a user counts as logged in only when both are present.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class UserSession {
	private static final String KEY = "DataCache.userinfo";

	public static UserInfo getUserInfo(Context context) {
		return (UserInfo) DataCacheStore.getInstance(context).get(KEY);
	}

	public static boolean isLoggedIn(Context context) {
		// A non-empty token with no cached profile still reads as logged out.
		return !TextUtils.isEmpty(TokenStore.getInstance(context).getToken()) && getUserInfo(context) != null;
	}

	public static void saveUserInfo(Context context, UserInfo user) {
		DataCacheStore.getInstance(context).put(KEY, user);
	}

	public static void login(Context context, String token, UserInfo user) {
		TokenStore.getInstance(context).setToken(token);
		saveUserInfo(context, user);
	}

	public static void logout(Context context) {
		TokenStore.getInstance(context).setToken("");
		DataCacheStore.getInstance(context).remove(KEY);
	}
}
