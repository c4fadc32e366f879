/*
 * Drives the account screen end to end against the local shop server. Each test starts the server,
 * opens MyActivity_, logs amy in with balance 5 and taps her name to reach the account page. The
 * tests then check the shown name, masked phone and balance, the password and recharge card rules,
 * the site pages, and the refresh and logout on returning.
 */
package com.selsanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	final Start app = new Start();
	ShopServer.User user;

	@Before
	public void setUp() throws Exception {
		app.startServer();
		app.launch(MyActivity_.class);
		user = app.login("amy");
		// The server-side user is changed directly after login, so the account page opened next
		// shows the balance as 5.00元.
		user.money = 5;
		app.steps("amy");
	}

	@After
	public void tearDown() {
		app.stopServer();
	}

	@Test
	public void pageShowsNamePhoneAndBalance() {
		assertEquals("amy", app.text("user_name"));
		assertEquals("未绑定", app.text("has_binded_phone"));
		assertEquals("5.00元", app.text("account_remain_money"));
		user.mobile = "13812345678";
		app.steps("back amy");
		// The phone shows masked, keeping its first three and last four digits: 13812345678
		// becomes 138****5678.
		assertEquals("138****5678", app.text("binding_phone"));
	}

	@Test
	public void passwordChangeChecksFieldsAndOldPassword() {
		app.steps("修改密码 原密码=pw 确定");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		app.steps("修改密码 原密码=bad 新密码=new 确定");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		app.steps("修改密码 原密码=pw 新密码=new 确定");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new", user.password);
	}

	@Test
	public void rechargeCardIsGoodOnce() {
		// Card c1 with password p1 adds 20, so 5 + 20 gives 25.00元; a second use of the card is
		// refused and the balance stays 25.
		app.server.cards.put("c1", new String[] { "p1", "20" });
		app.steps("账户余额 充值卡充值 充值卡号=c1 充值卡密码=p1 确定");
		assertEquals("25.00元", app.text("account_remain_money"));
		app.steps("账户余额 充值卡充值 充值卡号=c1 充值卡密码=p1 确定");
		assertEquals("该充值卡已使用", ShadowToast.getTextOfLatestToast());
		assertEquals(25, user.money, 0);
	}

	@Test
	public void otherPaymentAndAddressOpenSitePages() {
		app.steps("账户余额 其他支付方式充值");
		assertEquals("充值", app.text("topbar_title"));
		assertTrue(shadowOf((WebView) app.view("web")).getLastLoadedUrl().contains("code=recharge&"));
		app.steps("back 收货地址");
		assertTrue(shadowOf((WebView) app.view("web")).getLastLoadedUrl().contains("code=address&"));
	}

	@Test
	public void bindPhoneRefusesABadNumber() {
		app.steps("modify_phone 手机号码=123 submit");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		app.steps("手机号码=13812345678 submit");
		assertEquals("13812345678", app.text("binding_phone"));
		assertEquals("13812345678", user.mobile);
	}

	@Test
	public void backRefreshesUserCentreAndLogoutShowsItLoggedOut() {
		// The coupon count is changed only on the server, so 4 can appear only if returning to the
		// user centre reloads it.
		user.coupons = 4;
		app.steps("back");
		assertEquals("4", app.text("coupon_count"));
		app.steps("amy 退出登录");
		assertTrue(app.shown("has_not_login_container"));
		assertTrue(app.top() instanceof MyActivity_);
	}
}
