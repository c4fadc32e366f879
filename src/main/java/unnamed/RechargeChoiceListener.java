/*
 * Handles the recharge choice dialog. The first item asks for a card number and password and
 * submits them with an AccountRefreshTask for recharge, showing a progress dialog while the
 * request runs. Any other item opens the recharge web page instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selsanor.www.MyAccountActivity;

import org.json.JSONObject;

public class RechargeChoiceListener implements DialogInterface.OnClickListener {
	private final MyAccountActivity activity;

	public RechargeChoiceListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			DialogHelper.askText(activity, "充值卡充值", new String[] { "充值卡号", "充值卡密码" },
					new String[] { "card", "password" }, new AccountRefreshTask(activity, "recharge") {
						@Override
						protected void onPreExecute() {
							MyAccountActivity.getProgressDialog(activity).show();
						}

						@Override
						protected void onAnswer(boolean ok, String msg, JSONObject data) {
							// Dismisses the dialog shown in onPreExecute, lets AccountRefreshTask
							// handle the answer, then echoes the server's message in a toast
							// whether or not ok.
							MyAccountActivity.getProgressDialog(activity).dismiss();
							super.onAnswer(ok, msg, data);
							DialogHelper.showToast(activity, msg, Toast.LENGTH_SHORT);
						}
					});
		} else {
			DialogHelper.openWeb(activity, "充值", "recharge");
		}
	}
}
