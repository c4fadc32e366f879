/*
 * Wires up the views of MyActivity once its layout is set. onCreate installs this page's notifier
 * for the length of super.onCreate, so a setContentView made there calls notifyViewChanged, which
 * lands in onViewChanged. That method looks up every view field, attaches the click listeners and
 * then calls onViewsReady. The previous notifier is put back afterwards, so later registrations
 * are not tied to this page.
 */
package com.selsanor.www;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyActivity_ extends MyActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public void onCreate(Bundle paramBundle) {
		// replaceNotifier returns the notifier that was current, which is kept here so it can be
		// restored. registerOnViewChangedListener adds this page to the notifier that has just
		// been installed.
		OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(paramBundle);
		// The restore must wait until super.onCreate returns, because the layout is set inside it
		// and must reach this page's notifier.
		OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
	}

	/**
	 * Only defers to the activity's own lookup. It lets this page serve as the HasViews that
	 * onViewChanged searches.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public void onViewChanged(HasViews paramHasViews) {
		// Each field is read from the current layout. An id missing from the layout leaves its
		// field null, and a cast throws if the layout holds a different widget type.
		this.lotteryContainer = ((LinearLayout) paramHasViews.findViewById(R.id.lottery));
		this.lotteryCountText = ((TextView) paramHasViews.findViewById(R.id.lottery_count));
		this.loginButton = ((Button) paramHasViews.findViewById(R.id.login));
		this.notLoggedInContainer = ((LinearLayout) paramHasViews.findViewById(R.id.has_not_login_container));
		this.loggedInContainer = ((LinearLayout) paramHasViews.findViewById(R.id.logined_container));
		this.signContainer = ((LinearLayout) paramHasViews.findViewById(R.id.group_sign_container));
		this.scoreMallContainer = ((LinearLayout) paramHasViews.findViewById(R.id.group_scoremall_container));
		this.sellerContainer = ((LinearLayout) paramHasViews.findViewById(R.id.group_my_seller));
		this.sellerReceiptView = paramHasViews.findViewById(R.id.seller_receipt);
		this.sellerFeaturesView = paramHasViews.findViewById(R.id.seller_features);
		this.usernameText = ((TextView) paramHasViews.findViewById(R.id.username));
		this.balanceText = ((TextView) paramHasViews.findViewById(R.id.balance));
		this.couponContainer = ((LinearLayout) paramHasViews.findViewById(R.id.coupon));
		this.couponCountContainer = ((FrameLayout) paramHasViews.findViewById(R.id.coupon_count_container));
		this.couponProgress = ((ProgressBar) paramHasViews.findViewById(R.id.coupon_progress));
		this.favoriteContainer = ((LinearLayout) paramHasViews.findViewById(R.id.favorite_container));
		this.favoriteCountText = ((TextView) paramHasViews.findViewById(R.id.favorite_count));
		this.couponCountText = ((TextView) paramHasViews.findViewById(R.id.coupon_count));
		this.favoriteProgress = ((ProgressBar) paramHasViews.findViewById(R.id.favorite_progress));
		this.paidOrderCountText = ((TextView) paramHasViews.findViewById(R.id.paid_order_count));
		this.qrScanningContainer = ((LinearLayout) paramHasViews.findViewById(R.id.qr_scanning));
		this.wapScanningContainer = ((LinearLayout) paramHasViews.findViewById(R.id.wap_scanning));
		this.orderContainer = ((LinearLayout) paramHasViews.findViewById(R.id.group_order_container));
		this.cartContainer = ((LinearLayout) paramHasViews.findViewById(R.id.group_cart_container));
		// All of these ids share one handler, myClick, which is passed the clicked view; login and
		// register get their own methods below. Every id listed must exist in the layout, because
		// the lookup result is used without a null check.
		int[] myClickIds = { R.id.coupon, R.id.group_sign_container, R.id.group_order_container, R.id.yungou_container,
				R.id.lottery, R.id.logined_container, R.id.seller_features, R.id.group_cart_container,
				R.id.group_scoremall_container, R.id.group_shank_container, R.id.seller_receipt, R.id.wap_scanning,
				R.id.qr_scanning };
		for (int id : myClickIds) {
			paramHasViews.findViewById(id).setOnClickListener(view -> MyActivity_.this.myClick(view));
		}
		paramHasViews.findViewById(R.id.login).setOnClickListener(view -> MyActivity_.this.login());
		paramHasViews.findViewById(R.id.register).setOnClickListener(view -> MyActivity_.this.register());
		// Runs last, so by this point every field above is set and every listener is attached.
		onViewsReady();
	}

	/**
	 * Each setContentView overload notifies only after the view is set, so onViewChanged searches
	 * the new layout. The setMContentView in BaseActivity reaches the View overload.
	 */
	public void setContentView(int paramInt) {
		super.setContentView(paramInt);
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	public void setContentView(View paramView) {
		super.setContentView(paramView);
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
		super.setContentView(paramView, paramLayoutParams);
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}
}
