/*
 * Loads user/info and, on success, caches the profile, refreshes the cart, and fills the lottery,
 * coupon, favorite and paid-order counters before marking the counts as loaded. A failed answer
 * changes nothing.
 */
package unnamed;

import com.selsanor.www.MyActivity;

import org.json.JSONObject;

public class UserInfoRefreshTask extends ApiTask {
	private final MyActivity activity;

	public UserInfoRefreshTask(MyActivity activity) {
		super(activity, "user", "info");
		this.activity = activity;
	}

	@Override
	protected void onAnswer(boolean ok, String msg, JSONObject data) {
		if (ok) {
			UserSession.saveUserInfo(activity, UserInfo.fromJson(data));
			MyActivity.refreshCartProducts(activity);
			activity.lotteryCountText.setText(data.optString("lottery"));
			activity.couponCountText.setText(data.optString("coupons"));
			activity.favoriteCountText.setText(data.optString("favorites"));
			activity.paidOrderCountText.setText(data.optString("paidOrders"));
			MyActivity.showCountsLoaded(activity);
		}
	}
}
