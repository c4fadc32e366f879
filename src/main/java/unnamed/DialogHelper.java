/*
 * Static helpers shared by the pages: opening the login, account, web and scanner pages;
 * formatting money, phones, names and dates; toasts; the two-press exit; the about box; share
 * settings; and simple forms. Form input goes through getFields, which builds the name-value list
 * that an ApiTask posts. Login and register use request code 1 and the account page uses 2, so
 * callers can tell the results apart in onActivityResult. Web pages are wap addresses from ApiUrls
 * shown in GeneralWebView.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;

import com.selsanor.www.GeneralWebView;
import com.selsanor.www.LoginActivity;
import com.selsanor.www.MyAccountActivity;
import com.selsanor.www.TTtuangouApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialogHelper {

	public static void openLogin(Activity activity) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
	}

	public static void openRegister(Activity activity) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("register", true), 1);
	}

	public static void openMyAccount(Activity activity) {
		activity.startActivityForResult(new Intent(activity, MyAccountActivity.class), 2);
	}

	public static void openActivity(Activity activity, Class<?> page) {
		activity.startActivity(new Intent(activity, page));
	}

	/**
	 * The URL, with the token current at call time, is built now and passed as an extra;
	 * GeneralWebView loads it as given.
	 */
	public static void openWeb(Context context, String title, String code) {
		context.startActivity(new Intent(context, GeneralWebView.class)
				.putExtra("com.selsanor.www.intent.extra.EXTRA_TITLE", title)
				.putExtra("com.selsanor.www.intent.extra.EXTRA_URL", ApiUrls.getInstance(context).getUrl("wap", code)));
	}

	public static void openCoupons(Activity activity) {
		openWeb(activity, "我的优惠券", "coupon");
	}

	public static void openLottery(Activity activity) {
		openWeb(activity, "抽奖", "lottery");
	}

	public static void openInvitation(Activity activity) {
		openWeb(activity, "邀请好友", "invite");
	}

	public static void openQrScanner(Activity activity) {
		// When no installed app answers the scan action, resolveActivity returns null and only a
		// toast is shown, so startActivity is never reached without a handler. The scan result is
		// not requested back.
		Intent scan = new Intent("com.google.zxing.client.android.SCAN");
		if (scan.resolveActivity(activity.getPackageManager()) == null) {
			showToast(activity, "请先安装条码扫描软件", Toast.LENGTH_SHORT);
		} else {
			activity.startActivity(scan);
		}
	}

	public static void setHighlightText(Context context, TextView view, String text, String highlight) {
		SpannableString span = new SpannableString(text);
		// Only the first occurrence of highlight is coloured, in the same red the bottom menu
		// uses. For example, text "Total 3" with highlight "3" colours index 6 up to 7.
		int start = text.indexOf(highlight);
		span.setSpan(new ForegroundColorSpan(0xFFE8412C), start, start + highlight.length(), 0);
		view.setText(span);
	}

	public static String formatMoney(String money) {
		// Parses the string, then formats it with two decimals: "3.4" gives "3.40" and "7" gives
		// "7.00". Locale.US keeps the dot as the separator whatever the device locale is.
		return String.format(Locale.US, "%.2f", Double.parseDouble(money));
	}

	public static String formatPhone(String phone) {
		// Only 11-character strings are masked, keeping the first three and last four characters:
		// 13812345678 becomes 138****5678. Anything else is returned unchanged.
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	public static String formatName(String name) {
		// Keeps only the first character, so "abc" becomes "a***".
		return name.charAt(0) + "***";
	}

	public static String formatDate(long millis, String pattern) {
		// Makes a new formatter on every call, using Locale.CHINA for any month or day names in
		// the pattern.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** On a top page: the first back says that a second leaves; a second within two seconds leaves the app. */
	public static void handleBackKey(Activity activity) {
		// The time of the last press is stored as the tag of the window's decor view, so it lasts
		// only as long as this window. For example, presses at 10000 and 11500 ms of uptime finish
		// this activity and those below it with the same affinity. A second press at 12500 ms
		// would instead store the new time and show the toast again.
		View decor = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		if (decor.getTag() != null && now - (Long) decor.getTag() < 2000) {
			activity.finishAffinity();
		} else {
			decor.setTag(now);
			showToast(activity, "再按一次退出程序", Toast.LENGTH_SHORT);
		}
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static String getVersionName(Context context) {
		try {
			// Returns the versionName from the package manager, or the empty string when the
			// package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void showAbout(Activity activity) {
		// Requires the app info to have arrived already, because getAppInfo returns null until the
		// app/info answer succeeds.
		String about = ((TTtuangouApplication) activity.getApplication()).getAppInfo().optString("about");
		new AlertDialog.Builder(activity).setTitle("关于").setMessage(about + "\n当前版本 " + getVersionName(activity))
				.setPositiveButton("确定", null).show();
	}

	/** Lists the platforms that can authorize, each marked; choosing one authorizes it or removes its account. */
	public static void openShareSettings(final Activity activity) {
		// platforms and items are filled in step, so the index the dialog reports picks the
		// matching platform.
		final List<Platform> platforms = new ArrayList<Platform>();
		List<String> items = new ArrayList<String>();
		for (Platform platform : ShareSDK.getPlatformList(activity)) {
			// Custom platforms are always listed; other platforms only when ShareCore reports that
			// they can authorize.
			if (platform instanceof CustomPlatform || ShareCore.canAuthorize(activity, platform.getName())) {
				platforms.add(platform);
				items.add(platform.getName() + (platform.isValid() ? "（已授权）" : "（未授权）"));
			}
		}
		new AlertDialog.Builder(activity).setTitle("分享设置")
				.setItems(items.toArray(new String[0]), (dialog, which) -> {
					Platform platform = platforms.get(which);
					if (platform.isValid()) {
						platform.removeAccount();
					} else {
						platform.authorize();
					}
					// Reopens the dialog after every choice so that the list is rebuilt with fresh
					// marks.
					openShareSettings(activity);
				}).show();
	}

	/**
	 * Pairs names[i] with the trimmed text of fields[i], in order. The first empty field stops the
	 * loop with a toast and returns null, so the caller sends nothing. For example, the name
	 * "mobile" with a field holding " 138 " gives the single pair mobile=138.
	 */
	public static List<NameValuePair> getFields(Context context, String[] names, TextView... fields) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < names.length; i++) {
			String value = fields[i].getText().toString().trim();
			if (value.isEmpty()) {
				showToast(context, "请填写完整", Toast.LENGTH_SHORT);
				return null;
			}
			params.add(new BasicNameValuePair(names[i], value));
		}
		return params;
	}

	public static void askText(final Context context, String title, String[] hints, final String[] names,
			final ApiTask task) {
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		// Creates one EditText per hint, stacked vertically. names must line up with hints,
		// because getFields pairs them by index.
		final EditText[] fields = new EditText[hints.length];
		for (int i = 0; i < hints.length; i++) {
			fields[i] = new EditText(context);
			fields[i].setHint(hints[i]);
			form.addView(fields[i]);
		}
		new AlertDialog.Builder(context).setTitle(title).setView(form).setNegativeButton("取消", null)
				.setPositiveButton("确定", (dialog, which) -> {
					List<NameValuePair> params = getFields(context, names, fields);
					if (params != null) {
						// The task runs only when every field is filled in. If one is empty, the
						// dialog still closes, the toast appears and nothing is sent. An AsyncTask
						// can be executed only once, so each dialog needs its own task.
						task.execute(params);
					}
				}).show();
	}
}
