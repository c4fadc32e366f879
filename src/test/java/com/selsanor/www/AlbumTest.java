/*
 * Exercises the local picture chooser, its preview pager, the comment image viewer and the deal
 * album. A media provider declared here is registered under the authority media before each test
 * and serves the static pictures list. Each test therefore fills pictures before launching the
 * chooser, and setUp empties it first. Taps and texts go through Start, and the asserted counters,
 * titles and result extras show what each screen did.
 */
package com.selsanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;

import com.selsanor.www.function.album.ChooceLocalPic;
import com.selsanor.www.function.album.CommentAlbumActivity;
import com.selsanor.www.function.album.DealAlbumActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CommentImage;
import unnamed.Deal;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	static final String EXTRA = "com.selsanor.www.intent.extra.";
	static final List<String> pictures = new ArrayList<String>();
	final Start app = new Start();

	/** The host's media provider: a row a picture, in the folder its path names; scanning gives a file a uri. */
	public static class Media extends ContentProvider {
		/**
		 * Returns every picture whatever the query, one row each with its path, its index in
		 * pictures and the first segment of its path. For example, /b/3.jpg in [/a/1.jpg,
		 * /a/2.jpg, /b/3.jpg] gives ("/b/3.jpg", 2, "b"). The caller's projection must therefore
		 * have three columns, or MatrixCursor rejects the row.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : pictures) {
				cursor.addRow(new Object[] { path, pictures.indexOf(path), path.split("/")[1] });
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return scanned;
		}

		public boolean onCreate() { return true; }

		public String getType(Uri uri) { return null; }

		public Uri insert(Uri uri, ContentValues values) { return null; }

		public int delete(Uri uri, String selection, String[] args) { return 0; }

		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		app.startServer();
		// pictures is static and read by the provider, so it must be emptied before every test.
		pictures.clear();
		Robolectric.setupContentProvider(Media.class, "media");
	}

	@After
	public void tearDown() {
		app.stopServer();
	}

	@Test
	public void chooseInAFolderPreviewAndSend() {
		pictures.addAll(List.of("/a/1.jpg", "/a/2.jpg", "/b/3.jpg"));
		Activity pick = app.launch(ChooceLocalPic.class);
		GridView grid = (GridView) app.view("gridview");
		// Three pictures plus the camera cell make 4 cells.
		assertEquals(4, grid.getCount());
		app.steps("全部图片");
		assertTrue(app.shown("translucent_view"));
		// Picking folder b, labelled with its count of 1, leaves only the camera cell and
		// /b/3.jpg, and hides the folder overlay.
		app.steps("b（1）");
		assertEquals(2, grid.getCount());
		assertFalse(app.shown("translucent_view"));
		// The first mark tap selects /b/3.jpg and the done button counts 1; a second tap clears it
		// and disables the button.
		app.steps("mark");
		assertEquals("(1)完成", app.text("pick"));
		app.steps("mark");
		assertFalse(app.view("pick").isEnabled());
		// Selects again and opens the preview from the image, which shows only that picture: 1/1
		// with its box checked.
		app.steps("mark image");
		assertEquals("1/1", app.text("count"));
		assertTrue(((CheckBox) app.view("select")).isChecked());
		// The first select tap unchecks the picture, so send does not finish; checking it again
		// lets send finish with its path as EXTRA_DATA.
		app.steps("select send");
		assertFalse(pick.isFinishing());
		app.steps("select send");
		assertTrue(pick.isFinishing());
		assertEquals("/b/3.jpg", shadowOf(pick).getResultIntent().getStringExtra(EXTRA + "EXTRA_DATA"));
	}

	@Test
	public void previewPagesWithCounterAndBox() {
		pictures.addAll(List.of("/a/1.jpg", "/a/2.jpg"));
		app.launch(ChooceLocalPic.class);
		// Marks /a/1.jpg, then opens the preview from the grid, so the pager holds both pictures
		// and only the first page's box is checked.
		app.steps("mark");
		app.steps("image");
		((ViewPager) app.view("pager")).setCurrentItem(1);
		assertEquals("2/2", app.text("count"));
		assertFalse(((CheckBox) app.view("select")).isChecked());
		((ViewPager) app.view("pager")).setCurrentItem(0);
		assertEquals("1/2", app.text("count"));
		assertTrue(((CheckBox) app.view("select")).isChecked());
		// Reopening through the preview button shows only the selection, a single page.
		app.steps("back 预览");
		assertEquals("1/1", app.text("count"));
	}

	@Test
	public void cameraCellReturnsThePhoto() {
		Activity pick = app.launch(ChooceLocalPic.class);
		// With no pictures the grid holds only the camera cell.
		assertEquals(1, ((GridView) app.view("gridview")).getCount());
		app.steps("拍照");
		// The camera intent leaves the app, so Start records it instead of opening it; answering
		// RESULT_OK makes the chooser return a .jpg path.
		assertEquals("android.media.action.IMAGE_CAPTURE", app.external.get(0).getAction());
		app.answer(Activity.RESULT_OK, null);
		assertTrue(shadowOf(pick).getResultIntent().getStringExtra(EXTRA + "EXTRA_DATA").endsWith(".jpg"));
	}

	@Test
	public void commentImageTitleAndClose() {
		CommentImage image = new CommentImage();
		// An anonymous uploader's name is masked to its first letter followed by ***, so tom shows
		// as t***.
		image.anonymous = "1";
		image.userName = "tom";
		Intent intent = new Intent(app.app, CommentAlbumActivity.class).putExtra(EXTRA + "EXTRA_DATA", image);
		app.launch(intent);
		assertEquals("t***", app.text("title"));
		image.anonymous = "0";
		// uploadTime is in seconds; a named uploader's title shows the name and that instant as
		// year-month-day.
		image.uploadTime = 1500000000L;
		app.launch(intent.putExtra(EXTRA + "EXTRA_DATA", image));
		assertEquals("tom 上传于 2017-07-14", app.text("title"));
		// Tapping the image closes the viewer, leaving only the first launched page.
		app.steps("image");
		assertEquals(1, app.stack.size());
	}

	@Test
	public void dealAlbumCountsAndKeepsItsPage() {
		Deal deal = new Deal();
		deal.title = "双人套餐";
		// The HTML description is shown as plain text, without its tags.
		deal.description = "<b>含饮料</b>";
		deal.images = List.of("1.jpg", "2.jpg", "3.jpg");
		app.launch(new Intent(app.app, DealAlbumActivity_.class).putExtra(EXTRA + "EXTRA_DEAL", deal));
		assertEquals("1/3", app.text("count"));
		assertEquals("含饮料", app.text("description"));
		((ViewPager) app.view("pager")).setCurrentItem(1);
		assertEquals("2/3", app.text("count"));
		// Recreating the activity keeps page 1 and its 2/3 counter.
		app.stack.get(0).controller().recreate();
		assertEquals(1, ((ViewPager) app.view("pager")).getCurrentItem());
		assertEquals("2/3", app.text("count"));
		// With no images the counter reads 1/0: the page number starts at 1 even when there are no
		// pages.
		deal.images = null;
		app.launch(new Intent(app.app, DealAlbumActivity_.class).putExtra(EXTRA + "EXTRA_DEAL", deal));
		assertEquals("1/0", app.text("count"));
	}
}
