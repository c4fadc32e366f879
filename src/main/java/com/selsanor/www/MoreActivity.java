/*
 * Settings screen that builds its rows in onCreate, loads two boolean preferences into fields, and
 * keeps those fields, the toggle images and SharedPreferences in step on every tap. All taps on
 * the registered views arrive in onClick, which picks the action by comparing the view reference
 * with the stored fields. The cache row shows the size of the image-loader cache directory,
 * recomputed on create and on every resume. Clearing runs a CacheClearTask, and the cacheClearIdle
 * flag blocks a second task until resetCacheDisplay runs. The static helpers let outside code
 * reach the private dialog and reset methods.
 */
package com.selsanor.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import desire.FileUtil;

import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.CacheClearTask;
import unnamed.DialogHelper;
import unnamed.FeedbackClickListener;
import unnamed.UpdateCheckTask;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private ImageView noPictureToggle;// 3G无图模式开关
	private ImageView dealToggle;// 新单推送开关
	private LinearLayout clearCacheContainer;
	private LinearLayout versionUpdateContainer;// 版本更新栏
	private RelativeLayout feedbackContainer;// 反馈
	private TextView cacheSizeText;// 显示缓存大小
	private CacheClearTask cacheClearTask;
	private ProgressDialog progressDialog;
	private SharedPreferences preferences;
	/**
	 * These mirror the stored preferences; onClick flips them first and then writes them back, so
	 * they must always match the toggle images shown.
	 */
	private boolean noPictureModeEnabled;
	private boolean pushEnabled;
	private RelativeLayout notificationContainer;
	private RelativeLayout invitationContainer;
	private TextView payText;
	private TextView aboutText;
	private TextView versionNameText;

	private long lastTapTime = 0;

	/**
	 * The dialog is not cancelable, so back or an outside touch cannot close it; only
	 * dismissProgressDialog does. Each call replaces the field with a new dialog.
	 */
	private void showProgressDialog(int resourceId) {
		progressDialog = ProgressDialog
				.show(MoreActivity.this, null, getString(resourceId));
		progressDialog.setCancelable(false);
	}

	private void initViews() {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// When nothing is stored, push defaults to on and no-picture mode to off; the keys must
		// stay identical to the ones onClick writes.
		pushEnabled = preferences.getBoolean("com.selsanor.www.intent.setting.SETTING_NEWDEAL_PUSH",
				true);
		noPictureModeEnabled = preferences.getBoolean(
				"com.selsanor.www.intent.setting.SETTING_3G_NO_PIC", false);
		noPictureToggle = (ImageView) findViewById(R.id.no_picture_mode_toggle);
		noPictureToggle.setOnClickListener(this);

		dealToggle = (ImageView) findViewById(R.id.deal_toggle);
		dealToggle.setOnClickListener(this);

		cacheSizeText = (TextView) findViewById(R.id.cache_size);

		payText = (TextView) findViewById(R.id.settings_pay);

		payText.setOnClickListener(this);

		clearCacheContainer = (LinearLayout) findViewById(R.id.clear_cache);
		clearCacheContainer.setOnClickListener(this);

		versionUpdateContainer = (LinearLayout) findViewById(R.id.version_update);
		versionUpdateContainer.setOnClickListener(this);
		notificationContainer = (RelativeLayout) findViewById(R.id.settings_notification);
		notificationContainer.setOnClickListener(this);
		invitationContainer = (RelativeLayout) findViewById(R.id.settings_invitation);
		invitationContainer.setOnClickListener(this);
		feedbackContainer = (RelativeLayout) findViewById(R.id.settings_feedback_parent);
		// Feedback taps go to their own listener and never reach onClick.
		feedbackContainer.setOnClickListener(new FeedbackClickListener(this));
		versionNameText = (TextView) findViewById(R.id.version_name);
		versionNameText.setText("当前版本 " + DialogHelper.getVersionName(this));
		aboutText = (TextView) findViewById(R.id.about_tiantuan);
		aboutText.setOnClickListener(this);
	}

	private void applyToggleStates() {
		// A null dealPushFlag hides the whole new-deal push row, so dealToggle's image is never
		// set in that case.
		if (AppConfig.dealPushFlag == null) {
			findViewById(R.id.settings_notification_deal).setVisibility(
					View.GONE);
		} else {
			// Only the non-default states swap images; push on and no-picture off keep whatever
			// image the views start with.
			if (!pushEnabled) {
				dealToggle.setImageResource(R.drawable.bg_settings_drag_off);
			}
		}
		if (noPictureModeEnabled) {
			noPictureToggle
					.setImageResource(R.drawable.bg_settings_drag_on);
		}
	}

	/**
	 * Requires showProgressDialog to have run first, since progressDialog is null until then.
	 */
	private void dismissProgressDialog() {
		this.progressDialog.dismiss();
	}

	private void showClearCacheDialog() {
		showProgressDialog(R.string.tips_clear_cache);
	}

	/**
	 * Static bridges give code outside the class access to these private methods.
	 */
	public static void showClearCacheDialog(MoreActivity m) {
		m.showClearCacheDialog();
	}

	private void resetCacheDisplay() {
		// Shows 0KB directly instead of measuring the folder again.
		cacheSizeText.setText("0KB");
		dismissProgressDialog();
		// Reopens startCacheClear for the next tap.
		cacheClearIdle = true;
	}

	public static void resetCacheDisplay(MoreActivity m) {
		m.resetCacheDisplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMContentView(R.layout.more_layout);
		setLogo(R.string.menu_more);
		initViews();
		applyToggleStates();
		// Must come after initViews, because it writes into cacheSizeText.
		refreshCacheSize();
	}

	/**
	 * 更新缓存文件夹大小
	 */
	public void refreshCacheSize() {

		// The size is treated as bytes and cut to whole KB by integer division: 5000 / 1024 shows
		// 4KB, and anything under 1024 bytes shows 0KB.
		long cacheSize = FileUtil.getFolderSize(StorageUtils.getCacheDirectory(this));
		cacheSizeText.setText(cacheSize / 1024 + "KB");
	}

	/**
	 * True while no clear is running. startCacheClear sets it false and only resetCacheDisplay
	 * sets it true again, so repeated taps during a clear start nothing.
	 */
	private boolean cacheClearIdle = true;

	/**
	 * 清除缓存，开启清除缓存的异步任务
	 */
	public void startCacheClear() {
		if (cacheClearIdle) {
			cacheClearIdle = false;
			cacheClearTask = new CacheClearTask(
					this, this);
			cacheClearTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == clearCacheContainer) {
			startCacheClear();
		} else if (v == aboutText) {
			// The about dialog needs the application info to be loaded; until it is, only a toast
			// is shown.
			if (((TTtuangouApplication) this
					.getApplication()).getAppInfo() != null) {
				DialogHelper.showAbout(this);
			} else {
				DialogHelper.showToast(this, "正在获取信息，请稍后", Toast.LENGTH_SHORT);
			}
		} else if (v == versionUpdateContainer) {// 点击版本更新栏
			// A new check task is created on every tap.
			new UpdateCheckTask(this, "manual").execute();
		} else if (v == dealToggle) {// 新单推送的开关切换
			if (pushEnabled) {
				this.pushEnabled = false;
				dealToggle.setImageResource(R.drawable.bg_settings_drag_off);
				// stopPush is called on every switch-off, but resumePush only when the push
				// service reports itself stopped.
				JPushInterface.stopPush(MoreActivity.this);
			} else {
				pushEnabled = true;
				dealToggle.setImageResource(R.drawable.bg_settings_drag_on);
				if (JPushInterface.isPushStopped(MoreActivity.this)) {
					JPushInterface.resumePush(MoreActivity.this);
				}
			}
			// commit writes synchronously, so the new value is stored before the handler returns.
			SharedPreferences.Editor edit = this.preferences.edit();
			edit.putBoolean("com.selsanor.www.intent.setting.SETTING_NEWDEAL_PUSH", this.pushEnabled);
			edit.commit();
			edit.clear();
		} else if (v == noPictureToggle) {
			if (this.noPictureModeEnabled) {
				this.noPictureModeEnabled = false;
				noPictureToggle
						.setImageResource(R.drawable.bg_settings_drag_off);
			} else {
				this.noPictureModeEnabled = true;
				noPictureToggle.setImageResource(R.drawable.bg_settings_drag_on);
			}
			SharedPreferences.Editor edit = this.preferences.edit();
			edit.putBoolean("com.selsanor.www.intent.setting.SETTING_3G_NO_PIC", this.noPictureModeEnabled);
			edit.commit();
		} else if (v == notificationContainer) {
			// The first platform that is custom or can authorize opens the share settings and
			// returns, which also skips super.onClick below. The toast appears only when the list
			// is null or no platform qualifies.
			Platform platforms[] = ShareSDK.getPlatformList(this);
			if (platforms != null) {
				for (Platform m : platforms) {
					String name = m.getName();
					if (m instanceof CustomPlatform
							|| ShareCore.canAuthorize(m.getContext(), name)) {
						DialogHelper.openShareSettings(this);
						return;
					}
				}
			}
			DialogHelper.showToast(this, "暂无授权平台", Toast.LENGTH_LONG);
		} else if (v == this.payText) {
			Intent intent = new Intent(this, GeneralWebView.class);
			intent.putExtra("com.selsanor.www.intent.extra.EXTRA_TITLE", getResources().getString(R.string.settings_pay));
			intent.putExtra("com.selsanor.www.intent.extra.EXTRA_URL", ApiUrls.getInstance(this).getPaymentHelpUrl());
			startActivity(intent);
		} else if (v == this.invitationContainer) {
			DialogHelper.openInvitation(this);
		}
		// Every branch except the early return above also passes the view on to BaseActivity.
		super.onClick(v);
	}

	@Override
	protected void onBackKeyPressed(int keyCode) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Recomputed on resume so the shown size is current after returning from other screens.
		refreshCacheSize();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is fully consumed here; DialogHelper.handleBackKey decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogHelper.handleBackKey(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
