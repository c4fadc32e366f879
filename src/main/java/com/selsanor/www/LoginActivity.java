/*
 * Serves both login and registration, chosen by the boolean "register" extra, which sets both the
 * title and the API code. Both fields must be non-empty before anything is sent. On success the
 * token and user from the answer start the session, and the page closes with RESULT_OK, which
 * callers using DialogHelper receive under request code 1.
 */
package com.selsanor.www;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.DialogHelper;
import unnamed.UserInfo;
import unnamed.UserSession;

public class LoginActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMContentView(R.layout.login_layout);
		final boolean register = getIntent().getBooleanExtra("register", false);
		setTitleText(register ? R.string.register : R.string.login);
		findViewById(R.id.submit).setOnClickListener(view -> {
			List<NameValuePair> fields = DialogHelper.getFields(this, new String[] { "name", "password" },
					(TextView) findViewById(R.id.name), (TextView) findViewById(R.id.password));
			if (fields != null) {
				new ApiTask(this, "user", register ? "register" : "login") {
					@Override
					protected void onAnswer(boolean ok, String msg, JSONObject data) {
						// Only failures show the server message; a success closes the page without
						// a toast.
						if (!ok) {
							super.onAnswer(ok, msg, data);
							return;
						}
						UserSession.login(context, data.optString("token"), UserInfo.fromJson(data.optJSONObject("user")));
						setResult(RESULT_OK);
						finish();
					}
				}.execute(fields);
			}
		});
	}
}
