/*
 * Builds server addresses from a host stored in the default shared preferences under
 * SETTING_API_HOST, falling back to a built-in host. Every API address carries the module, the
 * code, an app code and the current token from TokenStore, while image addresses carry no query.
 * The host and token are read each time a URL is built, so a change applies to the next URL.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class ApiUrls {
	public static final String SETTING_API_HOST = "com.selsanor.www.intent.setting.SETTING_API_HOST";
	private final Context context;

	private ApiUrls(Context context) {
		this.context = context;
	}

	public static ApiUrls getInstance(Context context) {
		return new ApiUrls(context);
	}

	private String getHost() {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(SETTING_API_HOST, "https://www.shop.example");
	}

	public String getUrl(String mod, String code) {
		return getHost() + "/index.php?mod=" + mod + "&code=" + code + "&appcode=YOUR_APP_CODE&token="
				+ TokenStore.getInstance(context).getToken();
	}

	public String getPaymentHelpUrl() {
		return getUrl("wap", "payhelp");
	}

	public String getLargeImageUrl(String image) {
		return getHost() + "/uploads/large/" + image;
	}
}
