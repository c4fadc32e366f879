/*
 * Reuses the login layout as a one-field form for binding a phone number: the name field becomes a
 * phone field and the password field is hidden. Submit posts the number as "mobile" to the
 * user/phone API. On success the returned user is saved to the session and the page closes with
 * RESULT_OK.
 */
package com.selsanor.www;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.DialogHelper;
import unnamed.UserInfo;
import unnamed.UserSession;

public class BindPhoneActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMContentView(R.layout.login_layout);
		setTitleText(R.string.bind_phone);
		final TextView phone = (TextView) findViewById(R.id.name);
		phone.setHint("手机号码");
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		findViewById(R.id.password).setVisibility(View.GONE);
		findViewById(R.id.submit).setOnClickListener(view -> {
			List<NameValuePair> fields = DialogHelper.getFields(this, new String[] { "mobile" }, phone);
			if (fields != null) {
				new ApiTask(this, "user", "phone") {
					@Override
					protected void onAnswer(boolean ok, String msg, JSONObject data) {
						// The base onAnswer shows the server message as a toast, on success as
						// well as on failure.
						super.onAnswer(ok, msg, data);
						if (ok) {
							UserSession.saveUserInfo(context, UserInfo.fromJson(data));
							setResult(RESULT_OK);
							finish();
						}
					}
				}.execute(fields);
			}
		});
	}
}
