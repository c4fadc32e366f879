/*
 * Shows a list of image paths in a swipeable full-screen pager and lets the user mark at most one
 * of them as the selection. onCreate reads the path list from the intent before initViews, because
 * the counter and the check box set up there both read imagePaths. initViews also reads the start
 * page and the current selection, then wires the pager, the select box and the send button.
 * selectedPath is the one piece of state they share: the select box toggles it, page changes
 * mirror it in the check box, and the send button, backClick and system back each return it in
 * EXTRA_DATA (send with result code 1, the others with RESULT_OK).
 */
package com.selsanor.www.function.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsanor.www.R;

import java.util.ArrayList;

import unnamed.ImagePreviewPagerAdapter;

public class AlbumDetailActivity extends FragmentActivity
{
  /**
   * Paths in page order, so a pager position is also an index into this list.
   */
  private ArrayList<String> imagePaths;
  private View titleView;
  private View bottomView;
  private ViewPager viewPager;
  private boolean barsVisible = true;

  TextView countView;
  CheckBox selectBox;
  private View sendView;

  int currentPosition;
  /**
   * An empty string means nothing is selected; initViews replaces a missing extra with "" so it is
   * not null afterwards.
   */
  String selectedPath = "";

  private void initViews()
  {
    // Defaults to 0 when the extra is absent, as with ChooceLocalPic's preview button, which sends
    // neither a position nor a selection.
    int position = getIntent().getIntExtra("com.selsanor.www.intent.extra.EXTRA_POSITION", 0);
    this.selectedPath = getIntent().getStringExtra("com.selsanor.www.intent.extra.EXTRA_DATA");
    if (this.selectedPath == null)
      this.selectedPath = "";
    this.viewPager = ((ViewPager)findViewById(R.id.pager));
    this.countView = ((TextView)findViewById(R.id.count));
    this.selectBox = ((CheckBox)findViewById(R.id.select));
    this.sendView = findViewById(R.id.send);
    this.sendView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // With no selection the send button does nothing and the activity stays open.
        if (!AlbumDetailActivity.this.selectedPath.equals("")) {
          Intent localIntent = new Intent(AlbumDetailActivity.this, ChooceLocalPic.class);
          localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", AlbumDetailActivity.this.selectedPath);
          // Result code 1 tells ChooceLocalPic to adopt this path and finish too. Back and
          // backClick return RESULT_OK instead, which only updates the selection there.
          AlbumDetailActivity.this.setResult(1, localIntent);
          AlbumDetailActivity.this.finish();
        }
      }
    });
    this.selectBox.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // Keeps at most one selection: tapping on the selected page clears it, and tapping on any
        // other page replaces it. For example, with "a" selected while "b" is shown, a tap makes
        // "b" the selection.
        if (AlbumDetailActivity.this.imagePaths.get(AlbumDetailActivity.this.currentPosition).equals(AlbumDetailActivity.this.selectedPath))
          AlbumDetailActivity.this.selectedPath = "";
        else
          AlbumDetailActivity.this.selectedPath = AlbumDetailActivity.this.imagePaths.get(AlbumDetailActivity.this.currentPosition);
      }
    });
    this.titleView = findViewById(R.id.title);
    this.bottomView = findViewById(R.id.bottom);

    ImagePreviewPagerAdapter localAdapter = new ImagePreviewPagerAdapter(this, getSupportFragmentManager());
    this.viewPager.setAdapter(localAdapter);
    this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      public void onPageScrolled(int position, float offset, int offsetPixels)
      {
      }
      public void onPageSelected(int position)
      {
        AlbumDetailActivity.this.currentPosition = position;
        // The addition happens before the string is joined because it comes first, so position 2
        // of a 5-item list shows "3/5".
        AlbumDetailActivity.this.countView.setText(1 + position + "/" + AlbumDetailActivity.this.imagePaths.size());
        if (AlbumDetailActivity.this.selectedPath.equals(AlbumDetailActivity.this.imagePaths.get(position)))
          AlbumDetailActivity.this.selectBox.setChecked(true);
        else
          AlbumDetailActivity.this.selectBox.setChecked(false);
      }

      public void onPageScrollStateChanged(int state)
      {
      }
    });
    // Keeps up to four pages on each side of the current one alive, so nearby images are not
    // reloaded while swiping.
    this.viewPager.setOffscreenPageLimit(4);

    // When the start position is already the pager's current item, onPageSelected may not fire, so
    // the counter and the select box are set directly here.
    this.countView.setText(position + 1 + "/" + this.imagePaths.size());
    // indexOf returns -1 when the selection is empty or not in this list, which leaves the box
    // unchecked; it matches only the first copy of a duplicated path.
    this.selectBox.setChecked(this.imagePaths.indexOf(this.selectedPath) == position);
    this.viewPager.setCurrentItem(position);
  }

  /**
   * Static accessor for the path list; it returns null after onDestroy has run.
   */
  public static ArrayList<String> getImagePaths(AlbumDetailActivity paramAlbumDetailActivity)
  {
    return paramAlbumDetailActivity.imagePaths;
  }

  /**
   * Hides both bars while they are visible and shows them while they are hidden, then flips the
   * flag so the next call does the opposite.
   */
  public void toggleBars()
  {
    this.titleView.setVisibility(this.barsVisible ? View.GONE : View.VISIBLE);
    this.bottomView.setVisibility(this.barsVisible ? View.GONE : View.VISIBLE);

    this.barsVisible = (!this.barsVisible);
  }

  /**
   * setResult ignores the target class of the intent; the caller only reads its EXTRA_DATA extra.
   */
  public void backClick(View paramView)
  {
    Intent localIntent = new Intent(this, ChooceLocalPic.class);
    localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", this.selectedPath);
    // The caller stores the selection but stays open.
    setResult(RESULT_OK, localIntent);
    finish();
  }

  public void onBackPressed()
  {
    Intent localIntent = new Intent(this, ChooceLocalPic.class);
    localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", this.selectedPath);
    // The result has to be set before super.onBackPressed finishes the activity, since the result
    // is delivered when the activity finishes.
    setResult(RESULT_OK, localIntent);
    super.onBackPressed();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.fragment_image_preview);

    this.imagePaths = getIntent().getStringArrayListExtra("com.selsanor.www.intent.extra.EXTRA_CURSOR");
    initViews();
  }

  protected void onDestroy()
  {
    // Clears the list reference, so getImagePaths returns null from this point on.
    this.imagePaths = null;
    super.onDestroy();
  }
}
