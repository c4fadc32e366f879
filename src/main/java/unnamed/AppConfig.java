/*
 * Holds feature flags from the app-info answer in static fields. load replaces only the keys
 * present in the answer and keeps the current value for absent ones. The four flags that default
 * to "1" therefore stay at "1" until the server sends another value, and the other three stay
 * null.
 */
package unnamed;

import org.json.JSONObject;

public class AppConfig {
	public static String dealPushFlag;
	public static String sellerReceiptFlag = "1";
	public static String scoreFlag = "1";
	public static String shakeFlag = "1";
	public static String sellerFeaturesFlag = "1";
	public static String cartFlag;
	public static String cartEnabled;

	public static void load(JSONObject info) {
		dealPushFlag = info.optString("dealPushFlag", dealPushFlag);
		sellerReceiptFlag = info.optString("sellerReceiptFlag", sellerReceiptFlag);
		scoreFlag = info.optString("scoreFlag", scoreFlag);
		shakeFlag = info.optString("shakeFlag", shakeFlag);
		sellerFeaturesFlag = info.optString("sellerFeaturesFlag", sellerFeaturesFlag);
		cartFlag = info.optString("cartFlag", cartFlag);
		cartEnabled = info.optString("cartEnabled", cartEnabled);
	}
}
