/*
 * Fetches the user record through user/info, or through another user code that a subclass passes
 * in. A successful answer is saved to the session, and the balance is shown on the account page
 * with two decimals and a yuan suffix. Failures show no toast, because onAnswer does not call
 * super.
 */
package unnamed;

import com.selsanor.www.MyAccountActivity;

import org.json.JSONObject;

public class AccountRefreshTask extends ApiTask {
	protected final MyAccountActivity activity;

	public AccountRefreshTask(MyAccountActivity activity) {
		this(activity, "info");
	}

	protected AccountRefreshTask(MyAccountActivity activity, String code) {
		super(activity, "user", code);
		this.activity = activity;
	}

	@Override
	protected void onAnswer(boolean ok, String msg, JSONObject data) {
		if (ok) {
			UserInfo user = UserInfo.fromJson(data);
			UserSession.saveUserInfo(activity, user);
			MyAccountActivity.getRemainMoneyText(activity).setText(DialogHelper.formatMoney(user.money) + "元");
		}
	}
}
