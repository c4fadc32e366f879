/*
 * Checks the settings screen against the local server. Each test starts the server and opens
 * MoreActivity, then drives it through Start by tapping labels and ids. It checks toasts, shown
 * views, what the server recorded, and library state such as JPush's stopped flag and ShareSDK's
 * platform list. Some tests reset app state first, such as appInfo or AppConfig.dealPushFlag, to
 * reach screens the normal start would skip.
 */
package com.selsanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Start app = new Start();

	@Before
	public void setUp() throws Exception {
		app.startServer();
		app.launch(MoreActivity.class);
	}

	@After
	public void tearDown() {
		app.stopServer();
	}

	/**
	 * Compares drawables by constant state, which two loads of the same resource share, to tell
	 * which toggle image is showing.
	 */
	private boolean shows(String toggle, int drawable) {
		return ((ImageView) app.view(toggle)).getDrawable().getConstantState()
				.equals(app.app.getDrawable(drawable).getConstantState());
	}

	@Test
	public void cacheSizeShowsAndClearingEmptiesIt() throws Exception {
		assertEquals("当前版本 1.0", app.text("version_name"));
		File file = new File(StorageUtils.getCacheDirectory(app.app), "images/a");
		file.getParentFile().mkdirs();
		// 3072 bytes written into the image loader's cache directory show as 3KB once the screen
		// is reopened, and clearing deletes the file.
		Files.write(file.toPath(), new byte[3072]);
		app.launch(MoreActivity.class);
		assertEquals("3KB", app.text("cache_size"));
		app.steps("清除缓存");
		assertEquals("0KB", app.text("cache_size"));
		assertFalse(file.exists());
	}

	@Test
	public void togglesSwitchAndKeepTheirState() {
		// Turning deal push off stops JPush, and both toggle states survive a relaunch; tapping
		// both again restores them.
		app.steps("deal_toggle no_picture_mode_toggle");
		assertTrue(JPushInterface.isPushStopped(app.app));
		app.launch(MoreActivity.class);
		assertTrue(shows("deal_toggle", R.drawable.bg_settings_drag_off));
		assertTrue(shows("no_picture_mode_toggle", R.drawable.bg_settings_drag_on));
		app.steps("deal_toggle no_picture_mode_toggle");
		assertFalse(JPushInterface.isPushStopped(app.app));
		assertTrue(shows("deal_toggle", R.drawable.bg_settings_drag_on));
		assertTrue(shows("no_picture_mode_toggle", R.drawable.bg_settings_drag_off));
		// With AppConfig.dealPushFlag cleared, the reopened screen hides the deal toggle
		// altogether.
		AppConfig.dealPushFlag = null;
		app.launch(MoreActivity.class);
		assertFalse(app.shown("deal_toggle"));
	}

	@Test
	public void updateIsOfferedOnlyWhenNewer() {
		app.steps("检查更新");
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		// Only a server versionCode above the installed one offers the dialog; its download button
		// starts an outside ACTION_VIEW on newestUrl.
		app.server.newestVersion = 2;
		app.steps("检查更新 下载");
		Intent download = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(app.server.newestUrl, download.getDataString());
	}

	@Test
	public void feedbackIsSentUnlessEmpty() {
		app.steps("意见反馈 确定");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		app.steps("意见反馈 请输入您的意见=很好用 确定");
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("很好用"), app.server.feedback);
	}

	@Test
	public void aboutShowsTheAppInfoOnceArrived() {
		// With appInfo cleared, the about item only toasts a wait message; after loadAppInfo
		// completes and the looper settles, it shows the about text with the version.
		ReflectionHelpers.setField(app.app, "appInfo", null);
		app.steps("关于");
		assertEquals("正在获取信息，请稍后", ShadowToast.getTextOfLatestToast());
		((TTtuangouApplication) app.app).loadAppInfo();
		app.settle();
		app.steps("关于");
		assertTrue(app.shown(app.server.about + "\n当前版本 1.0"));
	}

	@Test
	public void shareSettingsSwitchPlatforms() {
		// With no authorised platform listed, share settings only toast; a listed platform's row
		// flips between its unauthorised and authorised labels on each tap.
		ShareSDK.platformNames.removeAll(List.of("SinaWeibo", "QZone"));
		app.steps("分享设置");
		assertEquals("暂无授权平台", ShadowToast.getTextOfLatestToast());
		ShareSDK.platformNames.add("SinaWeibo");
		app.steps("分享设置 SinaWeibo（未授权）");
		assertFalse(app.shown("Wechat（未授权）"));
		app.steps("SinaWeibo（已授权）");
		assertTrue(app.shown("SinaWeibo（未授权）"));
	}

	@Test
	public void paymentHelpAndInvitationOpenSitePages() {
		app.steps("支付帮助");
		assertTrue(shadowOf((WebView) app.view("web")).getLastLoadedUrl().contains("code=payhelp&"));
		app.steps("back 邀请好友");
		assertEquals("邀请好友", app.text("topbar_title"));
	}

	@Test
	public void secondBackWithinTwoSecondsLeaves() {
		app.steps("back");
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Three seconds outlast the two-second window, so this back only toasts again; the next
		// back, inside the window, empties the stack.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		app.steps("back");
		assertEquals(1, app.stack.size());
		app.steps("back");
		assertTrue(app.stack.isEmpty());
	}
}
