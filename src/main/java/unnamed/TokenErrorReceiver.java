/*
 * On any broadcast it is registered for, logs the user out, refreshes the cart, and tells the user
 * in the confirm dialog that the login has expired and they must log in again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsanor.www.MyActivity;

public class TokenErrorReceiver extends BroadcastReceiver {
	private final MyActivity activity;

	public TokenErrorReceiver(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UserSession.logout(activity);
		MyActivity.refreshCartProducts(activity);
		activity.confirmDialog.setMessage("登录已过期，请重新登录");
		activity.confirmDialog.show();
	}
}
