/*
 * Next-button handler for the onboarding ViewPager2. It moves to the following page; from the last
 * page it shows the progress bar, hides the button, starts LocationActivity and finishes the
 * onboarding activity.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Objects;

import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.OnboardActivity;

/**
 * Manages onboard pager next click event.
 */
public final class OnboardNextClickListener implements View.OnClickListener {

  public final OnboardActivity activity;
  public final ViewPager2 pager;
  public final ProgressBar progressBar;
  public final Button nextButton;

  public OnboardNextClickListener(
      OnboardActivity activity,
      ViewPager2 pager,
      ProgressBar progress,
      Button next) {

    this.activity = activity;
    this.pager = pager;
    this.progressBar = progress;
    this.nextButton = next;
  }

  @Override
  public final void onClick(View view) {
    ProgressBar progressBar = this.progressBar;
    Button nextButton = this.nextButton;

    boolean isAlreadyLaunched = OnboardActivity.alreadyLaunched;
    OnboardActivity activity = this.activity;

    int currentVisibleItemPosition = pager.getCurrentItem();
    int nextPosition = currentVisibleItemPosition + 1;
    RecyclerView.Adapter adapter = pager.getAdapter();
    // A pager without an adapter throws NullPointerException here, before the try, so the catch
    // below does not handle it.
    Objects.requireNonNull(adapter);
    int itemCount = adapter.getItemCount();

    try {
      // With 3 pages, current item 2 gives nextPosition 3, which is not below 3, so onboarding
      // ends; current item 1 moves to page 2.
      boolean isLast = nextPosition >= itemCount;
      if (isLast) {
        progressBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        Intent intent = new Intent(activity, LocationActivity.class);
        activity.startActivity(intent);
        // finish removes onboarding from the back stack, so Back from LocationActivity does not
        // return to it.
        activity.finish();
      } else {
        ViewPager2 pager = this.pager;
        pager.setCurrentItem(nextPosition);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
