/*
 * On click, opens the wap "address" page in GeneralWebView under a shipping-address title.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class AddressClickListener implements View.OnClickListener {
	private final Context context;

	public AddressClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.openWeb(context, "收货地址", "address");
	}
}
