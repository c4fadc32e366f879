/*
 * Calls the user/sign endpoint through ApiTask and shows the returned message in the activity's
 * confirm dialog, whether or not the call succeeded.
 */
package unnamed;

import com.selsanor.www.MyActivity;

import org.json.JSONObject;

public class GroupSignTask extends ApiTask {
	private final MyActivity activity;

	public GroupSignTask(MyActivity activity) {
		super(activity, "user", "sign");
		this.activity = activity;
	}

	@Override
	protected void onAnswer(boolean ok, String msg, JSONObject data) {
		activity.confirmDialog.setMessage(msg);
		activity.confirmDialog.show();
	}
}
