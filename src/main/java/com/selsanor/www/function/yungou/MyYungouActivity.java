/*
 * A placeholder yungou page: the empty-page layout inside the shared frame, titled with the yungou
 * string, with the base back button.
 */
package com.selsanor.www.function.yungou;

import android.os.Bundle;

import com.selsanor.www.BaseActivity;
import com.selsanor.www.R;

public class MyYungouActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMContentView(R.layout.empty_page);
		setTitleText(R.string.yungou);
	}
}
