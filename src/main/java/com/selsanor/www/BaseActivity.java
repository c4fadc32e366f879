/*
 * Builds every page inside one shared frame: a top bar with a title, a back button and a
 * right-hand text, a content slot, and a bottom menu. A subclass must call setMContentView first,
 * because every other helper here looks its views up in the stored frame. setLogo then turns a
 * page into a top page that shows the menu. Clicks on back and on the two menu entries reach
 * onClick, which either finishes the page or brings the other top page forward.
 */
package com.selsanor.www;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	private View frame;

	protected void setMContentView(int layout) {
		// The frame is inflated with no parent, so it is attached only when setContentView is
		// called at the end of this method.
		frame = getLayoutInflater().inflate(R.layout.base_frame, null);
		// The page's own layout is placed in the frame's content slot, which sits between the top
		// bar and the bottom menu.
		getLayoutInflater().inflate(layout, (ViewGroup) frame.findViewById(R.id.content));
		frame.findViewById(R.id.topbar_back).setOnClickListener(this);
		setContentView(frame);
	}

	protected void setContentLayout(int layout) {
		setMContentView(layout);
	}

	/** A top page: its title, no back button, and the bottom menu with this page marked. */
	protected void setLogo(int title) {
		setTitleText(title);
		frame.findViewById(R.id.topbar_back).setVisibility(View.GONE);
		frame.findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
		// Both menu entries route to onClick. The entry for this page is then coloured red:
		// menu_user when the title is R.string.menu_user, and menu_more for any other title.
		frame.findViewById(R.id.menu_user).setOnClickListener(this);
		frame.findViewById(R.id.menu_more).setOnClickListener(this);
		((TextView) frame.findViewById(title == R.string.menu_user ? R.id.menu_user : R.id.menu_more))
				.setTextColor(0xFFE8412C);
	}

	protected void setTitleText(int title) {
		setTopBarTitle(getString(title));
	}

	protected void setTopBarTitle(String title) {
		((TextView) frame.findViewById(R.id.topbar_title)).setText(title);
	}

	protected void setTopBarText(String text) {
		((TextView) frame.findViewById(R.id.topbar_right)).setText(text);
	}

	protected void initTopBar() {
		// These listeners replace the back listener set in setMContentView, so back now goes
		// through onTopBarClick, which subclasses can override. The right-hand text reports 8, and
		// the base version ignores it.
		frame.findViewById(R.id.topbar_back).setOnClickListener(view -> onTopBarClick(4));
		frame.findViewById(R.id.topbar_right).setOnClickListener(view -> onTopBarClick(8));
	}

	protected void onTopBarClick(int which) {
		if (which == 4) {
			onBackKeyPressed(KeyEvent.KEYCODE_BACK);
		}
	}

	/**
	 * The base version only finishes the page. Both the back button and onTopBarClick(4) end up
	 * here.
	 */
	protected void onBackKeyPressed(int keyCode) {
		finish();
	}

	private void bringForward(Class<?> page) {
		// Nothing is started when this page is already the target. Otherwise REORDER_TO_FRONT
		// brings an existing instance in the task to the front instead of stacking a second copy.
		if (!page.isInstance(this)) {
			startActivity(new Intent(this, page).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_back:
			onBackKeyPressed(KeyEvent.KEYCODE_BACK);
			break;
		case R.id.menu_user:
			bringForward(MyActivity_.class);
			break;
		case R.id.menu_more:
			bringForward(MoreActivity.class);
			break;
		default:
		}
	}
}
