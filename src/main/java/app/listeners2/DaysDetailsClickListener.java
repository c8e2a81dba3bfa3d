/*
 * Click handler for DaysDetailsActivity: when AppState.IS_PRO is true it hides the activity's
 * upgrade text, otherwise it starts SubscribeActivity from that activity.
 */
package app.listeners2;

import app.listeners.AppState;

import android.content.Intent;
import android.view.View;

import live.local.weather.forecast.radar.activity.DaysDetailsActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;

/**
 * Hides the upgrade view for pro users, otherwise opens the subscription screen.
 */
public final class DaysDetailsClickListener implements View.OnClickListener {

  public final DaysDetailsActivity activity;

  public DaysDetailsClickListener(DaysDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    int dayInFullDays = DaysDetailsActivity.DEFAULT_INDEX;

    // The flag is read on every click, so a change to it takes effect on the next tap.
    if (AppState.IS_PRO) {
      activity.upgradeText.setVisibility(View.GONE);
    } else {
      Intent intent = new Intent(activity, SubscribeActivity.class);
      activity.startActivity(intent);
    }
  }
}
