/*
 * Asks app/info for the newest versionCode and compares it with the installed one. If the server's
 * is higher, a dialog offers to open the returned url in a viewer. A failed answer goes to
 * ApiTask's default handling; in mode manual an up-to-date result gets a toast, and otherwise it
 * passes silently.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONObject;

public class UpdateCheckTask extends ApiTask {
	private final String mode;

	public UpdateCheckTask(Context context, String mode) {
		super(context, "app", "info");
		this.mode = mode;
	}

	@Override
	protected void onAnswer(boolean ok, String msg, JSONObject data) {
		if (!ok) {
			super.onAnswer(ok, msg, data);
			return;
		}
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be found, it counts as version 0, so any positive
			// server versionCode is offered as an update.
			current = 0;
		}
		final String url = data.optString("url");
		if (data.optInt("versionCode") > current) {
			new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("是否下载新版本？")
					.setNegativeButton("以后再说", null)
					.setPositiveButton("下载", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
					.show();
		} else if ("manual".equals(mode)) {
			DialogHelper.showToast(context, "已是最新版本", Toast.LENGTH_SHORT);
		}
	}
}
