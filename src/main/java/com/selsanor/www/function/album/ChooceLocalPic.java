/*
 * Lets the user pick one local image from the device media store, or take a new one with the
 * camera. initViews builds the grid and starts a loader that queries all external images, newest
 * first. showImages then groups the paths into folderMap by bucket, plus a "全部图片" entry that holds
 * every path, and shows that entry. Tapping a cell opens the camera (cell 0) or the detail pager
 * at that image. The selection made there comes back through onActivityResult into
 * onImageSelected, the only method here that assigns selectedPath. The pick button, and some child
 * results, finish with the path in EXTRA_DATA and RESULT_OK.
 */
package com.selsanor.www.function.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.selsanor.www.BaseActivity;
import com.selsanor.www.R;
import com.selsanor.www.function.camera.CommentCameraActivity;
import com.selsanor.www.function.evaluation.CommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FolderPopupWindow;
import unnamed.ImageGridAdapter;
import unnamed.OnFolderSelectListener;
import unnamed.OnImageSelectListener;

public class ChooceLocalPic extends BaseActivity
  implements LoaderManager.LoaderCallbacks<Cursor>, OnImageSelectListener, OnFolderSelectListener
{
  /**
   * Request codes that onActivityResult uses to tell the detail pager's result from the camera's.
   */
  public static int REQUEST_ALBUM_DETAIL = 0;
  public static int REQUEST_CAMERA = 1;
  /**
   * Columns read per row: the file path, the row id used for sorting, and the bucket name used for
   * grouping.
   */
  private static final String[] PROJECTION = { "_data", "_id", "bucket_display_name" };
  FolderPopupWindow popupWindow;
  ArrayList<String> imagePaths;
  /**
   * Maps each bucket name to its paths in cursor order, plus the "全部图片" key holding every path.
   */
  private HashMap<String, List<String>> folderMap = new HashMap();
  private ImageGridAdapter adapter = null;

  private GridView gridView;
  private Button pickButton;
  private Button previewButton;
  public View translucentView;
  /**
   * An empty string means no image is selected.
   */
  String selectedPath = "";

  /**
   * Rebuilds the map from scratch on each load, walking the cursor with moveToNext from wherever
   * it stands; a new cursor starts before its first row, so every row is read. For example, rows a
   * (Camera), b (Shots) and c (Camera) give {"全部图片": [a, b, c], Camera: [a, c], Shots: [b]}.
   */
  private void loadFolders(Cursor paramCursor)
  {
    this.folderMap.clear();
    this.folderMap.put("全部图片", new ArrayList());
    while (true) {
      if (!paramCursor.moveToNext()) {
        return;
      }
      this.folderMap.get("全部图片").add(paramCursor.getString(paramCursor.getColumnIndex("_data")));
      // The first path of an unseen bucket creates that bucket's list; later paths of the same
      // bucket are appended to it.
      if (!this.folderMap.containsKey(paramCursor.getString(paramCursor.getColumnIndex("bucket_display_name")))) {

        ArrayList localArrayList = new ArrayList();
        localArrayList.add(paramCursor.getString(paramCursor.getColumnIndex("_data")));
        this.folderMap.put(paramCursor.getString(paramCursor.getColumnIndex("bucket_display_name")), localArrayList);
        continue;

      }
      this.folderMap.get(paramCursor.getString(paramCursor.getColumnIndex("bucket_display_name"))).add(paramCursor.getString(paramCursor.getColumnIndex("_data")));
    }
  }

  private void initViews() {
    this.gridView = ((GridView)findViewById(R.id.gridview));
    this.pickButton = ((Button)findViewById(R.id.pick));
    // Stays disabled until onImageSelected receives a non-empty path.
    this.pickButton.setEnabled(false);
    this.pickButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        if (!ChooceLocalPic.this.selectedPath.equals("")) {
          Intent localIntent = new Intent(ChooceLocalPic.this, CommentActivity.class);
          localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", ChooceLocalPic.this.selectedPath);
          ChooceLocalPic.this.setResult(RESULT_OK, localIntent);
          ChooceLocalPic.this.finish();
        }
      }
    });
    this.previewButton = ((Button)findViewById(R.id.preview));
    this.previewButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // Opens the detail pager with only the selected path. Because no position or selection is
        // sent, the pager starts at page 0 with the box unchecked. It is started without
        // requesting a result, so whatever it returns is dropped.
        if (!ChooceLocalPic.this.selectedPath.equals("")) {
          ArrayList localArrayList = new ArrayList();
          localArrayList.add(ChooceLocalPic.this.selectedPath);
          Intent localIntent = new Intent(ChooceLocalPic.this, AlbumDetailActivity.class);
          localIntent.putStringArrayListExtra("com.selsanor.www.intent.extra.EXTRA_CURSOR", localArrayList);
          ChooceLocalPic.this.startActivity(localIntent);
        }
      }
    });
    // Starts empty; showImages and onFolderSelected later replace this field and pass the new list
    // to the adapter through setImages.
    this.imagePaths = new ArrayList();
    this.adapter = new ImageGridAdapter(this, this.imagePaths, this);
    this.translucentView = findViewById(R.id.translucent_view);
    this.translucentView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        ChooceLocalPic.this.popupWindow.showAsDropDown(ChooceLocalPic.this.findViewById(R.id.topbar_rl));
      }
    });
    this.gridView.setAdapter(this.adapter);

    // position 0 is the camera entry, image positions are shifted by one
    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (position == 0) {
          Intent localIntent = new Intent(ChooceLocalPic.this, CommentCameraActivity.class);
          ChooceLocalPic.this.startActivityForResult(localIntent, ChooceLocalPic.REQUEST_CAMERA);
        } else {
          Intent localIntent = new Intent(ChooceLocalPic.this, AlbumDetailActivity.class);
          // Sends the list for the folder on screen, so the shifted index points at the tapped
          // image; for example, grid position 3 opens imagePaths.get(2).
          localIntent.putStringArrayListExtra("com.selsanor.www.intent.extra.EXTRA_CURSOR", ChooceLocalPic.this.imagePaths);
          localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_POSITION", position - 1);
          localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", ChooceLocalPic.this.selectedPath);
          ChooceLocalPic.this.startActivityForResult(localIntent, ChooceLocalPic.REQUEST_ALBUM_DETAIL);
        }
      }
    });
    // Starts loader 0, which leads to onCreateLoader and later onLoadFinished.
    getSupportLoaderManager().initLoader(0, null, this);
  }

  /**
   * For which 8, once folders have loaded, it creates the folder popup on first use and shows it
   * below the top bar. For which 4 it closes the activity. Every value is then passed on to the
   * base class.
   */
  protected void onTopBarClick(int which)
  {
    if ((which == 8) && (this.folderMap.size() > 0)) {
      if (this.popupWindow == null) {
        this.popupWindow = new FolderPopupWindow(this, this.folderMap);
        this.popupWindow.setListener(this);
      }
      this.popupWindow.showBelow(findViewById(R.id.topbar_rl));
    }
    else if (which == 4) {
      finish();
    }
    super.onTopBarClick(which);
  }

  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {
    // No selection filter is used, so every external image is returned, sorted by descending _id.
    return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "_id DESC");
  }

  public void onLoadFinished(Loader<Cursor> paramLoader, Cursor paramCursor)
  {
    showImages(paramLoader, paramCursor);
  }

  public void onLoaderReset(Loader<Cursor> paramLoader)
  {
  }

  /**
   * Each completed load resets the view to the all-images folder, which drops any folder the user
   * had chosen.
   */
  public void showImages(Loader<Cursor> paramLoader, Cursor paramCursor)
  {
    loadFolders(paramCursor);
    // The field now points at the map's own list, so the grid and the detail intent share that
    // exact list.
    this.imagePaths = ((ArrayList)this.folderMap.get("全部图片"));
    this.adapter.setImages(this.folderMap.get("全部图片"));
    setTopBarText("全部图片");
    this.adapter.notifyDataSetChanged();
  }

  public void setMaskVisibility(int visibility)
  {
    this.translucentView.setVisibility(visibility);
  }

  /**
   * The "(1)" in the label shows one image is selected; passing "" clears the selection and
   * disables the button again.
   */
  public void onImageSelected(String path)
  {
    this.selectedPath = path;
    if (path.equals("")) {
      this.pickButton.setText("完成");
      this.pickButton.setEnabled(false);
    } else {
      this.pickButton.setEnabled(true);
      this.pickButton.setText("(1)完成");
    }
    this.adapter.setSelectedPath(this.selectedPath);
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Folder names that are not in the map are ignored and leave the grid unchanged.
   */
  public void onFolderSelected(String folder)
  {
    if (this.folderMap.containsKey(folder)) {
      setTopBarText(folder);
      this.imagePaths = ((ArrayList)this.folderMap.get(folder));
      this.adapter.setImages(this.imagePaths);
      this.adapter.notifyDataSetChanged();
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // From the preview: RESULT_OK only updates the selection, while 1 also finishes with that path.
    if (requestCode == REQUEST_ALBUM_DETAIL) {
      if (resultCode == RESULT_OK) {
        String path = data.getStringExtra("com.selsanor.www.intent.extra.EXTRA_DATA");
        if (path != null)
          onImageSelected(path);
      }
      else if (resultCode == 1) {
        String path = data.getStringExtra("com.selsanor.www.intent.extra.EXTRA_DATA");
        if (path != null)
          onImageSelected(path);
        // Sends selectedPath after any update, so if the returned path was null the earlier
        // selection is sent instead.
        Intent localIntent = new Intent(this, CommentActivity.class);
        localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", this.selectedPath);
        setResult(RESULT_OK, localIntent);
        finish();
      }
    } else if (requestCode == REQUEST_CAMERA) {
      if (resultCode == RESULT_OK) {
        String path = data.getStringExtra("com.selsanor.www.intent.extra.EXTRA_DATA");
        // A missing or empty camera path still finishes with RESULT_OK, but without EXTRA_DATA.
        Intent localIntent = new Intent(this, CommentActivity.class);
        if ((path != null) && (!path.equals(""))) {
          localIntent.putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", path);
        }
        setResult(RESULT_OK, localIntent);
        finish();
      }
      else if (resultCode == 1) {
        // Result code 1 from the camera only selects the path; the picker stays open.
        String path = data.getStringExtra("com.selsanor.www.intent.extra.EXTRA_DATA");
        if ((path != null) && (!path.equals(""))) {
          onImageSelected(path);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentLayout(R.layout.fragment_image_grid);
    setTopBarTitle(getString(R.string.chooice_image));
    initTopBar();
    initViews();
  }
}
