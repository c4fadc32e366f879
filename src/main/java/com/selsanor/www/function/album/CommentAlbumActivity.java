/*
 * Shows one comment image full screen with a caption about who uploaded it. onCreate reads a
 * CommentImage from EXTRA_DATA, fills in the caption, and loads the image's URL through the shared
 * Universal Image Loader instance. Tapping either the image or the close view finishes the
 * activity.
 */
package com.selsanor.www.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsanor.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import unnamed.CommentImage;
import unnamed.DialogHelper;

public class CommentAlbumActivity extends Activity
{
  private ImageView imageView;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  private TextView titleView;
  private CommentImage album;
  /**
   * One listener shared by the image and the close button, so tapping either one closes the
   * screen.
   */
  View.OnClickListener clickListener = new View.OnClickListener()
  {
    public void onClick(View paramView)
    {
      finish();
    }
  };

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_comment_albums);
    this.album = ((CommentImage)getIntent().getSerializableExtra("com.selsanor.www.intent.extra.EXTRA_DATA"));
    this.imageView = ((ImageView)findViewById(R.id.image));
    this.imageView.setOnClickListener(this.clickListener);
    findViewById(R.id.close_image).setOnClickListener(this.clickListener);
    this.titleView = ((TextView)findViewById(R.id.title));
    // The ternary covers the whole concatenation. When anonymous is "1", only the formatted name
    // is shown. Otherwise the caption is the raw name, " 上传于 ", and uploadTime times 1000L
    // formatted as yyyy-MM-dd.
    this.titleView.setText(this.album.anonymous.equals("1") ? DialogHelper.formatName(this.album.userName) : this.album.userName + " 上传于 " + DialogHelper.formatDate(this.album.uploadTime * 1000L, "yyyy-MM-dd"));
    this.imageLoader = ImageLoader.getInstance();
    // Sets a placeholder for an empty URI and another for a failed load, caches on disk, and fades
    // the image in over 300 ms. It also uses RGB_565, which stores two bytes per pixel instead of
    // four.
    this.displayOptions = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.drawable.defalut_image)
      .showImageOnFail(R.drawable.list_thumbnail_none_m)
      .resetViewBeforeLoading(true)
      .cacheOnDisc(true)
      .imageScaleType(ImageScaleType.EXACTLY)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .considerExifParams(true)
      .displayer(new FadeInBitmapDisplayer(300)).build();
    this.imageLoader.displayImage(this.album.imageUrl, this.imageView, this.displayOptions);
  }
}
