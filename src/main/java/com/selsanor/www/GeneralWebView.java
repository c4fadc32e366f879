/*
 * Shows a web page inside the shared frame, taking its title and address from the intent extras
 * that DialogHelper.openWeb fills in.
 */
package com.selsanor.www;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GeneralWebView extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMContentView(R.layout.web_layout);
		setTopBarTitle(getIntent().getStringExtra("com.selsanor.www.intent.extra.EXTRA_TITLE"));
		WebView web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps clicked links loading inside this view rather than passing
		// them to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("com.selsanor.www.intent.extra.EXTRA_URL"));
	}
}
