/*
 * Test harness that runs the app's activities under Robolectric on its own back stack. open builds
 * an activity for each intent. settle pumps the main looper and the AsyncTask pool, and turns
 * started and finished activities into pushes and pops that carry results. steps turns a script
 * into back presses, text entries and taps on views found by id, text or hint. startServer must
 * run before any launch, because it points the API host at the server.
 */
package com.selsanor.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shop.ShopServer;
import unnamed.ApiUrls;

/**
 * The app's start (see README): launches the manifest's launcher under Robolectric against the shop's stand-in on
 * 127.0.0.1, takes the steps, prints the screen's texts and saves target/start.png. The tests drive the app through it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	/**
	 * One pushed activity: its controller, the intent that built it, and the request code its
	 * result goes back under, -1 for none.
	 */
	record Page(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
	}

	public ShopServer server;
	/**
	 * The back stack, bottom first; the last entry is the visible activity.
	 */
	public final List<Page> stack = new ArrayList<Page>();
	/**
	 * Intents for components outside the app, kept in order so that answer can reply to the latest
	 * one.
	 */
	public final List<Intent> external = new ArrayList<Intent>();
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// The API host preference must be written before loadAppInfo so that its request reaches
		// this server.
		server = new ShopServer(0);
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ApiUrls.SETTING_API_HOST, "http://127.0.0.1:" + server.port()).commit();
		((TTtuangouApplication) app).loadAppInfo();
		settle();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		steps(System.getProperty("steps", ""));
		for (View root : roots()) {
			System.out.println(String.join(" | ", texts(root)));
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		screenshot(System.getProperty("shot", "target/start.png"));
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller().get();
	}

	public Activity launch(Intent intent) {
		open(intent, -1);
		settle();
		return top();
	}

	private void open(Intent intent, int requestCode) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).controller().pause().stop();
		}
		for (Page page : stack) {
			// An intent with FLAG_ACTIVITY_REORDER_TO_FRONT reuses an open activity of the same
			// class, moving it to the top and resuming it instead of building another.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
					&& page.controller().get().getClass().getName().equals(intent.getComponent().getClassName())) {
				stack.remove(page);
				stack.add(page);
				page.controller().start().resume();
				return;
			}
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives the new activity through create, start and resume, so it is visible
			// before open returns.
			stack.add(new Page(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper and the tasks until all is quiet, opening the activities started and closing the finished. */
	public void settle() {
		// Reads pending work from the pool's task counts, which assumes AsyncTask's executor is a
		// ThreadPoolExecutor.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Stops after five quiet rounds in a row, or after 1000 rounds in all; e.g. if round 3 is
		// busy, the loop ends no sooner than after round 8.
		for (int quiet = 0, round = 0; quiet < 5 && round < 1000; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			// A task still queued or running counts as busy, so the loop waits for background
			// requests and then for the callbacks they post.
			boolean busy = pool.getTaskCount() != pool.getCompletedTaskCount();
			IntentForResult next = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
			if (next != null) {
				busy = true;
				// Only intents naming a component in this package are opened; implicit or outside
				// intents are recorded in external instead.
				if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(app.getPackageName())) {
					open(next.intent, next.requestCode);
				} else {
					external.add(next.intent);
				}
			} else if (top() != null && top().isFinishing()) {
				busy = true;
				Page child = stack.remove(stack.size() - 1);
				child.controller().pause().stop().destroy();
				if (top() != null) {
					// Only a page opened for a result passes its result code and intent back to
					// the page below it.
					if (child.requestCode() >= 0) {
						shadowOf(top()).receiveResult(child.intent(), shadowOf(child.controller().get()).getResultCode(),
								shadowOf(child.controller().get()).getResultIntent());
					}
					stack.get(stack.size() - 1).controller().start().resume();
				}
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				// The sleeps give pool threads time to finish between rounds.
				Thread.sleep(busy ? 5 : 10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public void answer(int resultCode, Intent data) {
		// Replies to the latest outside intent on the top activity, as if that activity had
		// returned, then settles.
		shadowOf(top()).receiveResult(external.get(external.size() - 1), resultCode, data);
		settle();
	}

	public Activity launch(Class<?> page) {
		return launch(new Intent(app, page));
	}

	public String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	public boolean shown(String name) {
		try {
			// view throws AssertionError when nothing matches, which shown turns into false.
			return view(name) != null;
		} catch (AssertionError e) {
			return false;
		}
	}

	public ShopServer.User login(String name) {
		// Adds the user with password pw on the server, then logs in through the visible form's
		// name, password and submit views.
		ShopServer.User user = server.addUser(name, "pw");
		steps("login name=" + name + " password=pw submit");
		return user;
	}

	public void steps(String steps) {
		// Steps are split on whitespace; an empty script gives one empty step, which only settles.
		for (String step : steps.trim().split("\\s+")) {
			// back sends a key down and a key up; name=value is split at the first '=' and sets
			// the text of the view found by name; any other word taps the view it names.
			if (step.equals("back")) {
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (step.contains("=")) {
				((TextView) view(step.substring(0, step.indexOf('=')))).setText(step.substring(step.indexOf('=') + 1));
			} else if (!step.isEmpty()) {
				tap(view(step));
			}
			// Settles after every step, so the next step finds the screen this one produced.
			settle();
		}
	}

	/**
	 * Walks up from the view. If an ancestor sits in an AdapterView, it clicks that item at its
	 * position; otherwise it clicks the first clickable ancestor. The AdapterView check comes
	 * first, so taps on list cells become item clicks.
	 */
	private static void tap(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("nothing to tap at " + view);
	}

	/** The windows shown, topmost first: popups and dialogs, then the top activity. */
	public List<View> roots() {
		List<View> roots = new ArrayList<View>();
		// Reads WindowManagerGlobal's private window list and keeps only windows that are not any
		// stacked activity's decor view.
		List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View window : windows) {
			boolean activity = false;
			for (Page page : stack) {
				activity |= page.controller().get().getWindow().getDecorView() == window;
			}
			if (!activity) {
				roots.add(window);
			}
		}
		Collections.reverse(roots);
		if (top() != null) {
			// Only the top activity's decor is added, so views of covered activities are never
			// found.
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	public View view(String name) {
		for (View root : roots()) {
			View found = find(root, name);
			if (found != null) {
				return found;
			}
		}
		// The failure message lists the texts of the first root, to show what was on screen.
		throw new AssertionError("no view " + name + " in " + texts(roots().get(0)));
	}

	private View find(View view, String name) {
		// An invisible view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The name matches a view's id entry name, a TextView's text or its hint, searched depth
		// first, so the first match in tree order wins; views without a positive id match only by
		// text or hint.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (id.equals(name) || view instanceof TextView && (name.equals(((TextView) view).getText().toString())
				|| name.equals(String.valueOf(((TextView) view).getHint())))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		if (root.getVisibility() == View.VISIBLE) {
			// Empty texts are left out, as are invisible subtrees.
			if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
				texts.add(((TextView) root).getText().toString());
			}
			for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}

	public void screenshot(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		// Draws the top activity's decor at its laid-out size into an ARGB bitmap and writes it as
		// a PNG at full quality.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
