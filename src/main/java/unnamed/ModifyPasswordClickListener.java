/*
 * Asks through DialogHelper.askText for the old and new password, pairing each label with the key
 * old or new, and hands it an ApiTask for user/password.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class ModifyPasswordClickListener implements View.OnClickListener {
	private final Activity activity;

	public ModifyPasswordClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.askText(activity, "修改密码", new String[] { "原密码", "新密码" }, new String[] { "old", "new" },
				new ApiTask(activity, "user", "password"));
	}
}
