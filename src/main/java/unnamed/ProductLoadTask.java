/*
 * Fetches user/favorite and, only on success, shows the returned favorites count in the activity's
 * favorite counter; a failure leaves the counter as it was.
 */
package unnamed;

import com.selsanor.www.MyActivity;

import org.json.JSONObject;

public class ProductLoadTask extends ApiTask {
	private final MyActivity activity;

	public ProductLoadTask(MyActivity activity) {
		super(activity, "user", "favorite");
		this.activity = activity;
	}

	@Override
	protected void onAnswer(boolean ok, String msg, JSONObject data) {
		if (ok) {
			activity.favoriteCountText.setText(data.optString("favorites"));
		}
	}
}
