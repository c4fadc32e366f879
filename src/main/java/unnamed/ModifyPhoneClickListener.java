/*
 * Opens BindPhoneActivity for a result with request code 3, so the calling activity's
 * onActivityResult receives the outcome of the phone binding screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsanor.www.BindPhoneActivity;

public class ModifyPhoneClickListener implements View.OnClickListener {
	private final Activity activity;

	public ModifyPhoneClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), 3);
	}
}
