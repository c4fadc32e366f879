/*
 * Performs the injection for DealAlbumActivity. onCreate swaps in this activity's notifier so that
 * initialize registers this object with it and reads the deal extra. It then restores the previous
 * notifier and sets the layout. Every setContentView overload notifies the listener, and
 * onViewChanged looks up the four views and calls setupPager. setIntent reads the extra again.
 */
package com.selsanor.www.function.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsanor.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.Deal;

public final class DealAlbumActivity_ extends DealAlbumActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public View findViewById(int paramInt)
  {
    return super.findViewById(paramInt);
  }

  private void injectExtras() {
    // If the intent has no extras or lacks the key, deal is left as it was, which is null on a
    // first create.
    Bundle localBundle = getIntent().getExtras();if (localBundle != null)
    if (localBundle.containsKey("com.selsanor.www.intent.extra.EXTRA_DEAL"))
      this.deal = ((Deal)localBundle.getSerializable("com.selsanor.www.intent.extra.EXTRA_DEAL"));
  }

  private void initialize(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  public void onCreate(Bundle paramBundle)
  {
    // replaceNotifier returns the notifier that was active before. Saving it lets the registration
    // inside initialize go to this activity's notifier, and lets the old one be restored after
    // super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    initialize(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Comes after super.onCreate so the saved page is restored first; the overridden
    // setContentView then triggers onViewChanged.
    setContentView(R.layout.activity_albums);
  }

  public void onViewChanged(HasViews paramHasViews)
  {
    this.descriptionView = ((TextView)paramHasViews.findViewById(R.id.description));
    this.countView = ((TextView)paramHasViews.findViewById(R.id.count));
    this.titleView = ((TextView)paramHasViews.findViewById(R.id.title));
    this.pager = ((ViewPager)paramHasViews.findViewById(R.id.pager));
    // Runs after every setContentView call, so each call rebuilds the URL list and the pager
    // adapter.
    setupPager();
  }

  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    injectExtras();
  }
}
