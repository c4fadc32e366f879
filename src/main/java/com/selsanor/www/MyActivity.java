/*
 * User center screen driven by AndroidAnnotations. @ViewById fields are injected after the content
 * view is set, and @AfterViews then applies feature flags, builds the confirm dialog and draws the
 * logged-in or logged-out layout. updateLoginState is the one place that switches the two layouts
 * from UserSession, while showCountsLoaded later swaps the loading bars for the count texts. Taps
 * on feature rows go through myClick, which demands a login first. In onActivityResult, RESULT_OK
 * refreshes user info and sends locally collected cart items, and code 5 from the account screen
 * refreshes if logged in. A TokenErrorReceiver lives from onCreate to onDestroy.
 */
package com.selsanor.www;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsanor.www.function.cart.CartListActivity;
import com.selsanor.www.function.game.shake.ShakeRedActivity;
import com.selsanor.www.function.order.OrderListTabActivity;
import com.selsanor.www.function.verify.VerifyCouponActivity;
import com.selsanor.www.function.yungou.MyYungouActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.CartCollection;
import unnamed.DataCacheStore;
import unnamed.DialogHelper;
import unnamed.GroupSignTask;
import unnamed.ProductLoadTask;
import unnamed.TokenErrorReceiver;
import unnamed.TokenStore;
import unnamed.UserInfo;
import unnamed.UserInfoRefreshTask;
import unnamed.UserSession;

@EActivity
public class MyActivity extends BaseActivity {

	/** 抽奖 */
	@ViewById(R.id.lottery)
	LinearLayout lotteryContainer;
	/** 显示抽奖次数的textview */
	@ViewById(R.id.lottery_count)
	public TextView lotteryCountText;
	/** 跳转到登录页面的按钮 */
	@ViewById(R.id.login)
	Button loginButton;
	/** 未登录时显示的容器 */
	@ViewById(R.id.has_not_login_container)
	LinearLayout notLoggedInContainer;
	/** 登陆后显示用户信息的容器 */
	@ViewById(R.id.logined_container)
	LinearLayout loggedInContainer;
	/** 签到功能容器 */
	@ViewById(R.id.group_sign_container)
	LinearLayout signContainer;
	/** 积分商城 */
	@ViewById(R.id.group_scoremall_container)
	LinearLayout scoreMallContainer;
	/** 卖家功能容器 */
	@ViewById(R.id.group_my_seller)
	LinearLayout sellerContainer;
	/** 卖家收款码 */
	@ViewById(R.id.seller_receipt)
	View sellerReceiptView;
	/** 卖家功能入口 */
	@ViewById(R.id.seller_features)
	View sellerFeaturesView;
	/** 用户昵称 */
	@ViewById(R.id.username)
	TextView usernameText;
	/** 用户账户余额 */
	@ViewById(R.id.balance)
	public TextView balanceText;
	/** 用户查看优惠券入口 */
	@ViewById(R.id.coupon)
	LinearLayout couponContainer;
	/** 显示优惠券数量的容器 */
	@ViewById(R.id.coupon_count_container)
	FrameLayout couponCountContainer;
	/** 显示正在加载优惠券数量的进度条 */
	@ViewById(R.id.coupon_progress)
	ProgressBar couponProgress;
	/** 用户查看收藏人口 */
	@ViewById(R.id.favorite_container)
	LinearLayout favoriteContainer;
	/** 收藏功能显示收藏数量的textview */
	@ViewById(R.id.favorite_count)
	public TextView favoriteCountText;
	/** 显示优惠券数量的textview */
	@ViewById(R.id.coupon_count)
	public TextView couponCountText;

	/** 显示正在加载收藏数量的进度条 */
	@ViewById(R.id.favorite_progress)
	ProgressBar favoriteProgress;
	/** 显示订单数量的textview */
	@ViewById(R.id.paid_order_count)
	public TextView paidOrderCountText;
	/** 卖家扫码验证 */
	@ViewById(R.id.qr_scanning)
	LinearLayout qrScanningContainer;
	/** 卖家验证优惠券 */
	@ViewById(R.id.wap_scanning)
	LinearLayout wapScanningContainer;
	/** 查看已购订单的入口 */
	@ViewById(R.id.group_order_container)
	LinearLayout orderContainer;
	/** 购物车 */
	@ViewById(R.id.group_cart_container)
	LinearLayout cartContainer;

	// 提示对话框
	public AlertDialog confirmDialog;

	private Context context = this;

	/**
	 * The drawable is looked up by name, so level 3 asks for ic_user_lv3. A missing name gives id
	 * 0, which leaves the right-hand icon empty.
	 */
	private void setLevelIcon(int level) {
		usernameText.setCompoundDrawablesWithIntrinsicBounds(
				0,
				0,
				getResources().getIdentifier("ic_user_lv" + level, "drawable",
						getPackageName()), 0);
	}

	/**
	 * Registered in onCreate for the token-error action and unregistered in onDestroy.
	 */
	TokenErrorReceiver tokenErrorReceiver;

	/**
	 * 判断用户是否已经登录，若未登录，则打开登录页面
	 * 
	 * @return 用户未登录时返回 true
	 */
	private boolean redirectIfNotLoggedIn() {
		// Opening the login screen is a side effect, so callers only need to stop when true is
		// returned.
		if (!UserSession.isLoggedIn(this)) {
			DialogHelper.openLogin(this);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据登录状态显示界面和相关的用户资料
	 * */
	private void updateLoginState() {
		// 更新登录后，显示用户昵称，等级，账户余额
		UserInfo userInfo = UserSession.getUserInfo(this);
		// userInfo is read before this check but used only in the logged-in branch.
		if (UserSession.isLoggedIn(this)) {
			// Seller rows need a non-null groupId plus either the seller role or group id 6.
			if (userInfo.groupId != null
					&& (userInfo.role.equals("seller") || userInfo.groupId.equals("6"))) {
				sellerContainer.setVisibility(View.VISIBLE);
			} else {
				sellerContainer.setVisibility(View.GONE);
			}
			// Counts start hidden behind progress bars; showCountsLoaded reverses exactly these
			// visibilities.
			couponProgress.setVisibility(View.VISIBLE);
			favoriteProgress.setVisibility(View.VISIBLE);
			favoriteCountText.setVisibility(View.GONE);
			couponCountText.setVisibility(View.GONE);
			couponCountContainer.setVisibility(View.VISIBLE);
			usernameText.setText(userInfo.userName);
			if (userInfo.level != null) {
				setLevelIcon(userInfo.level);
			}
			DialogHelper.setHighlightText(this, balanceText,
					String.format(
							getResources().getString(R.string.account_balance),
							DialogHelper.formatMoney(userInfo.money)),
					DialogHelper.formatMoney(userInfo.money));
			loggedInContainer.setVisibility(View.VISIBLE);
			notLoggedInContainer.setVisibility(View.GONE);
			paidOrderCountText.setVisibility(View.GONE);
		} else {
			// When logged out, the favorite count is the size of the locally cached collection, or
			// of an empty new one when nothing is cached.
			favoriteCountText.setText(this.getCartCollection().items.size() + "");
			sellerContainer.setVisibility(View.GONE);
			notLoggedInContainer.setVisibility(View.VISIBLE);
			loggedInContainer.setVisibility(View.GONE);
			couponCountContainer.setVisibility(View.GONE);
			favoriteProgress.setVisibility(View.INVISIBLE);
			paidOrderCountText.setVisibility(View.GONE);
			lotteryCountText.setVisibility(View.GONE);
		}
	}


	/**
	 * Redraws the screen, then starts one ProductLoadTask per cached item with its productId as
	 * pid, so three items start three tasks. The cache entry is removed after all tasks are
	 * started, so the same items are not sent again.
	 */
	private void refreshCartProducts() {
		updateLoginState();
		if (this.getCartCollection().items.size() > 0) {
			for (int i = 0; i < this.getCartCollection().items.size(); i++) {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("pid", this.getCartCollection().items.get(i).productId));
				new ProductLoadTask(this).execute(param);
			}
			this.clearCartCache();
		}
	}

	private CartCollection getCartCollection() {
		// Returns a fresh CartCollection instead of null when nothing is cached under the key.
		CartCollection cartCollection = (CartCollection) DataCacheStore
				.getInstance(this)
				.get("DataCache.collection");
		if (cartCollection != null) {
			return cartCollection;
		} else {
			return new CartCollection();
		}
	}
	private void clearCartCache() {
		DataCacheStore.getInstance(this).remove("DataCache.collection");
	}

	/**
	 * Static bridge that lets outside code call the private refresh.
	 */
	public static void refreshCartProducts(MyActivity a) {
		a.refreshCartProducts();
	}

	/**
	 * 点击事件处理
	 * 
	 * @param view
	 */
	@Click({ R.id.coupon, R.id.group_sign_container,
			R.id.group_order_container,R.id.yungou_container,
			R.id.lottery, R.id.logined_container,R.id.seller_features,
			R.id.group_cart_container, R.id.group_scoremall_container,
			R.id.group_shank_container,R.id.seller_receipt,
			R.id.wap_scanning, R.id.qr_scanning})
	public void myClick(View view) {
		// 必须保证用户已经登录
		if (redirectIfNotLoggedIn()) {
			// Without a session, the login screen is already open and no feature is started.
			return;
		}
		switch (view.getId()) {
		case R.id.yungou_container:
			DialogHelper.openActivity(this, MyYungouActivity.class);
			break;
		case R.id.group_shank_container:
			DialogHelper.openActivity(this,ShakeRedActivity.class);
			break;
		case R.id.logined_container:
			// 点击用户昵称跳转到“我的帐户”页面
			DialogHelper.openMyAccount(this);
			break;
		case R.id.coupon:
			// 点击查看优惠券的入口
			DialogHelper.openCoupons(this);// 到用户优惠券页面
			break;
		case R.id.group_sign_container:
			// 点击签到按钮，异步请求服务器进行签到
			GroupSignTask signTask = new GroupSignTask(this);
			List<NameValuePair> signParams = new ArrayList<NameValuePair>();
			// Sends the logged-in user's id as the only parameter.
			signParams.add(new BasicNameValuePair("id", UserSession.getUserInfo(this).id));
			signTask.execute(signParams);
			break;
		case R.id.seller_receipt:
			Intent receiptIntent = new Intent(this, GeneralWebView.class);
			receiptIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_TITLE",
					this.getResources().getString(R.string.seller_receipt));
			// The current token is appended as the last query parameter; the score mall and seller
			// pages below use the same pattern.
			receiptIntent.putExtra(
					"com.selsanor.www.intent.extra.EXTRA_URL",
					"https://www.shop.example/index.php?mod=wap&code=proceeds&appcode=YOUR_APP_CODE&token="
							+ TokenStore.getInstance(this).getToken());
			this.startActivity(receiptIntent);
			break;
		case R.id.group_scoremall_container://点击积分商城
			Intent intent = new Intent(this, GeneralWebView.class);
			intent.putExtra("com.selsanor.www.intent.extra.EXTRA_TITLE",
					getString(R.string.score_mall));
			intent.putExtra("com.selsanor.www.intent.extra.EXTRA_URL",
					"https://www.shop.example/index.php?mod=creditmall&code=goods&op=list&3g=1&appcode=YOUR_APP_CODE&token="
							+ TokenStore.getInstance(this).getToken());
			this.startActivity(intent);
			break;
		case R.id.seller_features://卖家功能
			Intent sellerIntent = new Intent(this, GeneralWebView.class);
			sellerIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_TITLE",
					getString(R.string.seller_features));
			sellerIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_URL",
					"https://www.shop.example/m.php?mod=seller&code=h5_seller_ckticket&appcode=YOUR_APP_CODE&token="
							+ TokenStore.getInstance(this).getToken());
			this.startActivity(sellerIntent);
			break;
		case R.id.group_cart_container:
			Intent intentCart = new Intent(this, CartListActivity.class);
			this.startActivity(intentCart);
			break;
		case R.id.group_order_container:
			// 查看已购订单的入口，跳转到相关页面
			DialogHelper.openActivity(this, OrderListTabActivity.class);
			break;
		case R.id.qr_scanning:
			// 卖家扫码验证
			DialogHelper.openQrScanner(this);
			break;
		case R.id.wap_scanning:
			// 卖家验证优惠券
			DialogHelper.openActivity(this, VerifyCouponActivity.class);
			break;
		case R.id.lottery:
			// 点击抽奖，前往抽奖页面
			DialogHelper.openLottery(this);
			break;
		default:
			break;
		}
	}

	@Click
	void login() {
		DialogHelper.openLogin(this);
	}

	@Click
	void register() {
		DialogHelper.openRegister(this);
	}

	/**
	 * Static bridge for showing the counts from outside the class.
	 */
	public static void showCountsLoaded(MyActivity a) {
		a.showCountsLoaded();
	}

	/**
	 * Shows every count text and hides both progress bars, undoing the loading state that
	 * updateLoginState sets.
	 */
	private void showCountsLoaded() {
		lotteryCountText.setVisibility(View.VISIBLE);
		couponProgress.setVisibility(View.GONE);
		favoriteProgress.setVisibility(View.GONE);
		couponCountText.setVisibility(View.VISIBLE);
		paidOrderCountText.setVisibility(View.VISIBLE);
		favoriteCountText.setVisibility(View.VISIBLE);
	}

	/** 视图注入完成后调用 */
	@AfterViews
	void onViewsReady() {
		// 根据配置标志位决定各功能入口是否显示
		if (AppConfig.sellerReceiptFlag.equals("0")) {
			// A flag equal to "0" hides its entry; any other value leaves the visibility the
			// layout gives it.
			sellerReceiptView.setVisibility(View.GONE);
		}
		if (AppConfig.scoreFlag.equals("0")) {
			findViewById(R.id.group_my_score).setVisibility(View.GONE);
		}
		if (AppConfig.shakeFlag.equals("0")) {
			findViewById(R.id.group_shank_container).setVisibility(View.GONE);
		}
		if (AppConfig.sellerFeaturesFlag.equals("0")) {
			sellerFeaturesView.setVisibility(View.GONE);
		}
		// The cart row is shown only when both values equal "1"; these two flags are null-checked
		// before comparing.
		if (AppConfig.cartFlag != null && AppConfig.cartFlag.equals("1")) {
			if (AppConfig.cartEnabled != null && AppConfig.cartEnabled.equals("1")) {
				cartContainer.setVisibility(View.VISIBLE);
			}
		}
		// The dialog has only a confirm button, which cancels it, and it cannot be dismissed any
		// other way.
		confirmDialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmDialog.cancel();
					}
				}).create();
		// Runs last, so every injected view exists when the login state is drawn.
		updateLoginState();
	}

	/** 已登录时刷新界面并重新获取用户信息 */
	public void refreshIfLoggedIn() {
		// When logged out, nothing happens. When logged in, the screen is first redrawn from
		// cached info, and then a UserInfoRefreshTask fetches fresh data.
		if (UserSession.isLoggedIn(this)) {
			updateLoginState();
			new UserInfoRefreshTask(this).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses resultCode only.
		switch (resultCode) {
		case RESULT_OK:
			if (UserSession.isLoggedIn(this)) {
				// 刷新用户信息
				new UserInfoRefreshTask(this).execute();
				// After a login, locally collected cart items are sent and the cache entry is
				// cleared.
				this.refreshCartProducts();
			} else {
				updateLoginState();
			}
			break;
		case 5:// 从用户管理界面返回时
			refreshIfLoggedIn();
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMContentView(R.layout.fragment_user_main);
		setLogo(R.string.menu_user);

		// Registered here rather than in onResume, so token errors are received even while the
		// screen is paused, until onDestroy.
		tokenErrorReceiver = new TokenErrorReceiver(this);
		IntentFilter errorFilter = new IntentFilter();
		errorFilter.addAction("com.selsanor.www.action.ACTION_TOKEN_ERROR");
		this.registerReceiver(tokenErrorReceiver, errorFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is paired with the registration made in onCreate.
		if (tokenErrorReceiver != null) {
			this.unregisterReceiver(tokenErrorReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and handled by DialogHelper.handleBackKey.
			DialogHelper.handleBackKey(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
