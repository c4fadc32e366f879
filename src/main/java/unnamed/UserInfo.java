/*
 * Serializable user profile built from the user JSON, which UserSession caches.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable {
	public String id;
	public String userName;
	public String mobile;
	public String money;
	public String groupId;
	public String role;
	public Integer level;

	public static UserInfo fromJson(JSONObject json) {
		UserInfo user = new UserInfo();
		user.id = json.optString("id");
		user.userName = json.optString("userName");
		// mobile and groupId stay null when absent, money defaults to "0", and the other strings
		// default to "".
		user.mobile = json.optString("mobile", null);
		user.money = json.optString("money", "0");
		user.groupId = json.optString("groupId", null);
		user.role = json.optString("role");
		// level is null when the key is missing, so a missing level and 0 stay distinct; a
		// non-numeric value gives 0.
		user.level = json.has("level") ? json.optInt("level") : null;
		return user;
	}
}
