/*
 * Account management screen: onCreate finds the rows, attaches helper listeners, then fills name,
 * phone and balance from the locally stored UserInfo. Each resume starts an AccountRefreshTask,
 * and the static getters hand the progress dialog and balance view to outside code. Leaving by
 * back always returns result code 5, which MyActivity treats as a return from this screen.
 */
package com.selsanor.www;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import unnamed.AccountRefreshTask;
import unnamed.AddressClickListener;
import unnamed.DialogHelper;
import unnamed.LogoutClickListener;
import unnamed.ModifyPasswordClickListener;
import unnamed.ModifyPhoneClickListener;
import unnamed.RechargeChoiceListener;
import unnamed.UserInfo;
import unnamed.UserSession;

/**
 * 用户管理界面
 */
public class MyAccountActivity extends BaseActivity {
	private ProgressDialog progressDialog;
	private Button logoutButton;
	private TextView userNameText;
	private TextView bindingPhoneText;
	private TextView boundPhoneText;
	private TextView remainMoneyText;
	/**
	 * Built in initViews and shown only from the balance row.
	 */
	AlertDialog chooseOperationDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMContentView(R.layout.user_admin_layout_new);
		setTitleText(R.string.user_admin_label);

		initViews();
		fillAccountInfo();
	}

	private void initViews() {
		userNameText = (TextView) findViewById(R.id.user_name);
		findViewById(R.id.modify_password_container).setOnClickListener(
				new ModifyPasswordClickListener(this));
		
		findViewById(R.id.account_remian_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The field is read at tap time, so creating the dialog after this listener is
				// attached causes no problem.
				chooseOperationDialog.show();
				
			}});
		
		// The listener receives the tapped item's position, so reordering these two items changes
		// which choice it sees.
		chooseOperationDialog = new AlertDialog
				.Builder(this)
				.setTitle(R.string.choose_operation)
				.setItems(
						new String[] { "充值卡充值", "其他支付方式充值" },
						new RechargeChoiceListener(
								this))
				.create();
		
		findViewById(R.id.modify_phone).setOnClickListener(
				new ModifyPhoneClickListener(this));

		boundPhoneText = (TextView) findViewById(R.id.has_binded_phone);
		bindingPhoneText = (TextView) findViewById(R.id.binding_phone);
		remainMoneyText = (TextView) findViewById(R.id.account_remain_money);
		findViewById(R.id.manage_consignee_address_container)
		.setOnClickListener(new AddressClickListener(this));
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		// Created but not shown here; because it is not cancelable, only code can close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
	}
	
	private void fillAccountInfo() {
		UserInfo userInfo = UserSession.getUserInfo(this);
		// With no stored user info, every view keeps its layout text.
		if (userInfo != null) {
			userNameText.setText(userInfo.userName);
			// The not-bound text and the formatted number go to two different views.
			if (userInfo.mobile == null) {
				boundPhoneText.setText(getString(R.string.user_admin_not_binded_phone));
			} else {
				bindingPhoneText
						.setText(DialogHelper
								.formatPhone(userInfo.mobile));
			}
			// The balance is whatever formatMoney returns, followed by 元.
			remainMoneyText
					.setText(DialogHelper.formatMoney(userInfo.money)
							+ "元");
		}
	}
	
	@Override
	protected void onBackKeyPressed(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Result code 5 tells MyActivity to refresh when it is logged in.
			this.setResult(5, new Intent(this, MyActivity.class));
			finish();
			break;
		}
	}

	public static ProgressDialog getProgressDialog(MyAccountActivity m) {
		return m.progressDialog;
	}

	public static TextView getRemainMoneyText(MyAccountActivity a) {
		return a.remainMoneyText;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; requestCode and data are ignored.
		switch (resultCode) {
		case RESULT_OK:
			//取出本地缓存的用户信息，显示绑定的手机
			UserInfo ui = UserSession.getUserInfo(this);
			// Assumes stored user info exists here. The number is shown as stored, without
			// formatPhone.
			if (ui.mobile != null) {
				bindingPhoneText.setText(ui.mobile);
			}
			break;
			
		default:
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down action finishes the screen; every other key event goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.setResult(5, new Intent(this,MyActivity.class));
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, including the first one after onCreate.
		new AccountRefreshTask(this).execute();
	}
}
