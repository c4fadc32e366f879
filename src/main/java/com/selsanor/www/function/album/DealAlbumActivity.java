/*
 * Swipeable gallery of a deal's images, with the deal's title, HTML description and a page
 * counter. DealAlbumActivity_ injects the views and the deal extra, then calls setupPager.
 * setupPager attaches the page listener, takes the shared ImageLoader, builds the URL list and the
 * adapter in bindData, and moves to the page restored in onCreate. The static accessors give the
 * loader, the display options and the URL list to code that holds the activity.
 */
package com.selsanor.www.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

import com.selsanor.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import unnamed.ApiUrls;
import unnamed.Deal;
import unnamed.DealAlbumPageChangeListener;
import unnamed.DealAlbumPagerAdapter;

@EActivity(R.layout.activity_albums)
public class DealAlbumActivity extends Activity
{
  @ViewById(R.id.title)
  TextView titleView;

  @ViewById(R.id.description)
  TextView descriptionView;

  @ViewById(R.id.count)
  public TextView countView;

  @ViewById
  ViewPager pager;

  @Extra("com.selsanor.www.intent.extra.EXTRA_DEAL")
  Deal deal;
  private DisplayImageOptions displayOptions;
  private ImageLoader imageLoader;
  /**
   * The page to open on: 0 on a first launch, or the saved STATE_POSITION after recreation.
   */
  int position = 0;
  private ArrayList<String> imageUrls;

  public static DisplayImageOptions getDisplayOptions(DealAlbumActivity paramDealAlbumActivity)
  {
    return paramDealAlbumActivity.displayOptions;
  }

  public static ImageLoader getImageLoader(DealAlbumActivity paramDealAlbumActivity)
  {
    return paramDealAlbumActivity.imageLoader;
  }

  private void bindData()
  {
    this.imageUrls = new ArrayList();
    this.titleView.setText(this.deal.title);
    if (this.deal.description != null)
      this.descriptionView.setText(Html.fromHtml(this.deal.description));

    if (this.deal.images != null)
      for (int i = 0; i < this.deal.images.size(); i++) {
        // Each deal image becomes one large-image URL, in the same order, so page i shows
        // images.get(i).
        this.imageUrls.add(ApiUrls.getInstance(this).getLargeImageUrl(this.deal.images.get(i)));
      }
    // Always starts at "1/n", even when a saved page is restored; a deal with no images shows
    // "1/0".
    this.countView.setText("1/" + this.imageUrls.size());

    this.displayOptions = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.drawable.defalut_image)
      .showImageOnFail(R.drawable.list_thumbnail_none_m)
      .resetViewBeforeLoading(true)
      .cacheOnDisc(true)
      .imageScaleType(ImageScaleType.EXACTLY)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .considerExifParams(true)
      .displayer(new FadeInBitmapDisplayer(300)).build();

    this.pager.setAdapter(new DealAlbumPagerAdapter(this, this.imageUrls));
  }

  public static ArrayList getImageUrls(DealAlbumActivity paramDealAlbumActivity)
  {
    return paramDealAlbumActivity.imageUrls;
  }

  @AfterViews
  void setupPager() {
    this.pager.setOnPageChangeListener(new DealAlbumPageChangeListener(this, null));
    this.imageLoader = ImageLoader.getInstance();
    bindData();
    // After bindData sets the adapter: ViewPager ignores a current item set before it has one.
    this.pager.setCurrentItem(this.position);
  }

  /**
   * In DealAlbumActivity_ this runs before setContentView triggers setupPager, so the restored
   * position is in place before setCurrentItem reads it.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (paramBundle != null)
      this.position = paramBundle.getInt("STATE_POSITION");
  }

  /**
   * Saves the page currently on screen, which onCreate reads back under the same key.
   */
  public void onSaveInstanceState(Bundle paramBundle)
  {
    paramBundle.putInt("STATE_POSITION", this.pager.getCurrentItem());
  }
}
