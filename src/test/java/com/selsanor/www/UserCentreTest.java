/*
 * Drives the user centre under Robolectric against a local ShopServer, whose users, tokens and
 * flags each test seeds before acting through Start. Assertions read the top activity, the visible
 * views, texts and the latest toast. Server refusals (code 1) are expected as toasts carrying the
 * server's own message. A token the server no longer knows (code 2) must leave the user logged
 * out.
 */
package com.selsanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;
import unnamed.AppConfig;
import unnamed.CartCollection;
import unnamed.DataCacheStore;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	/**
	 * JUnit makes a fresh test instance for each method, so every test gets its own Start.
	 */
	final Start app = new Start();

	@Before
	public void setUp() throws Exception {
		app.startServer();
		app.launch(app.app.getPackageManager().getLaunchIntentForPackage(app.app.getPackageName()));
	}

	@After
	public void tearDown() {
		app.stopServer();
	}

	@Test
	public void launcherShowsLoggedOutUserCentreAndMenuReachesSettings() {
		assertTrue(app.top() instanceof MyActivity_);
		assertTrue(app.shown("has_not_login_container"));
		assertFalse(app.shown("logined_container"));
		app.steps("menu_more");
		assertTrue(app.top() instanceof MoreActivity);
		app.steps("menu_user");
		assertTrue(app.top() instanceof MyActivity_);
		assertEquals(2, app.stack.size());
	}

	@Test
	public void registerLogsTheNewUserInAndTakenNameIsRefused() {
		app.server.addUser("alice", "pw");
		// alice already exists, so user/register answers code 1 with the message checked below and
		// stores no session.
		app.steps("register name=alice password=secret submit");
		assertEquals("用户名已被使用", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof LoginActivity);
		assertFalse(UserSession.isLoggedIn(app.top()));
		// A free name makes user/register fall through into user/login, so the reply already holds
		// a token and the new user, whose money 0.0 is formatted as 0.00.
		app.steps("name=amy submit");
		assertEquals("amy", app.text("username"));
		assertEquals("账户余额：0.00元", app.text("balance"));
	}

	@Test
	public void loginRefusesEmptyFieldAndWrongPassword() {
		app.server.addUser("bob", "pw");
		// No password is given, and ShopServer never sends this text, so the app itself refuses
		// the incomplete form.
		app.steps("login name=bob submit");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		app.steps("password=wrong submit");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password returns before a token is made, so the token map stays empty.
		assertTrue(app.server.tokens.isEmpty());
		app.steps("password=pw submit");
		assertTrue(app.top() instanceof MyActivity_);
		assertEquals("bob", app.text("username"));
	}

	@Test
	public void loggedOutEntryOpensLogin() {
		app.steps("优惠券");
		assertTrue(app.top() instanceof LoginActivity);
	}

	@Test
	public void countsAndSellerBlockFollowTheUser() {
		ShopServer.User seller = app.server.addUser("shop", "pw");
		seller.role = "seller";
		seller.coupons = 2;
		seller.lottery = 3;
		// json() formats money with two decimals in Locale.US, so 12.5 reaches the page as 12.50.
		seller.money = 12.5;
		app.steps("login name=shop password=pw submit");
		assertEquals("2", app.text("coupon_count"));
		assertEquals("3", app.text("lottery_count"));
		assertEquals("账户余额：12.50元", app.text("balance"));
		assertTrue(app.shown("group_my_seller"));
		app.steps("shop 退出登录");
		app.login("plain");
		assertFalse(app.shown("group_my_seller"));
	}

	@Test
	public void signInOncePerDay() {
		app.login("carol");
		// signDays holds today's date, so a second sign-in on the same day is refused; a run that
		// crosses midnight would see a new date and succeed.
		app.steps("每日签到");
		assertTrue(app.shown("签到成功"));
		app.steps("确定 每日签到");
		assertTrue(app.shown("今天已经签到过了"));
	}

	@Test
	public void localFavouritesGoToTheServerAfterLogin() {
		CartCollection local = new CartCollection();
		for (String id : new String[] { "7", "8" }) {
			CartCollection.Item item = new CartCollection.Item();
			item.productId = id;
			local.items.add(item);
		}
		DataCacheStore.getInstance(app.top()).put("DataCache.collection", local);
		app.steps("back back");
		app.launch(MyActivity_.class);
		assertEquals("2", app.text("favorite_count"));
		ShopServer.User user = app.login("dave");
		// ShopServer adds favourites only in user/favorite, so both cached ids must have been
		// posted after login.
		assertEquals(2, user.favorites.size());
		assertEquals("2", app.text("favorite_count"));
		assertEquals(null, DataCacheStore.getInstance(app.top()).get("DataCache.collection"));
	}

	@Test
	public void eachEntryOpensItsPage() {
		app.server.addUser("erin", "pw").role = "seller";
		app.steps("login name=erin password=pw submit");
		String[][] entries = { { "优惠券", "我的优惠券" }, { "我的订单", "我的订单" }, { "购物车", "购物车" },
				{ "我的云购", "我的云购" }, { "摇一摇", "摇一摇" }, { "抽奖", "抽奖" }, { "积分商城", "积分商城" },
				{ "卖家收款", "卖家收款" }, { "卖家功能", "卖家功能" }, { "验证优惠券", "验证优惠券" }, { "erin", "我的账户" } };
		for (String[] entry : entries) {
			app.steps(entry[0]);
			assertEquals(entry[0], entry[1], app.text("topbar_title"));
			String url = app.top().getIntent().getStringExtra("com.selsanor.www.intent.extra.EXTRA_URL");
			assertFalse(entry[0], String.valueOf(url).startsWith("http://www"));
			app.steps("back");
		}
		assertTrue(app.top() instanceof MyActivity_);
		app.steps("扫码验证");
		assertEquals("请先安装条码扫描软件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flagsHideEntries() {
		// Flags reach the app through app/info, and loadAppInfo refetches them, so the relaunched
		// page sees shakeFlag and cartFlag as "0".
		app.server.flags.put("shakeFlag", "0");
		app.server.flags.put("cartFlag", "0");
		((TTtuangouApplication) app.app).loadAppInfo();
		app.steps("back back");
		app.launch(MyActivity_.class);
		assertFalse(app.shown("摇一摇"));
		assertFalse(app.shown("购物车"));
		assertTrue(app.shown("我的云购"));
		// AppConfig's flags are static and outlive this test, so they are set back to the server's
		// default "1".
		AppConfig.shakeFlag = "1";
		AppConfig.cartFlag = "1";
	}

	@Test
	public void tokenErrorShowsLoggedOutPage() {
		app.login("fred");
		// Dropping every token makes the next call's token unknown, so ShopServer answers code 2
		// with the expiry message.
		app.server.tokens.clear();
		app.steps("每日签到");
		assertFalse(UserSession.isLoggedIn(app.top()));
		assertTrue(app.shown("has_not_login_container"));
		assertTrue(app.shown("登录已过期，请重新登录"));
	}
}
