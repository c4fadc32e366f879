/*
 * Logs the user out, clearing the token and the cached profile, then finishes the account screen
 * with RESULT_OK for the activity that started it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.selsanor.www.MyAccountActivity;

public class LogoutClickListener implements View.OnClickListener {
	private final MyAccountActivity activity;

	public LogoutClickListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		UserSession.logout(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
