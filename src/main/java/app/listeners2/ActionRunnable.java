/*
 * Runnable that dispatches on kind: for kind 0 it casts target to LocationActivity, gives its
 * search input focus, then asks the InputMethodManager passed as payload to show the soft keyboard
 * for that input.
 */
package app.listeners2;

import android.view.inputmethod.InputMethodManager;

import live.local.weather.forecast.radar.activity.LocationActivity;

/**
 * Shows the keyboard for the search field or runs a pending callback.
 */
public final class ActionRunnable implements Runnable {

  public final int kind;
  public final Object target;
  public final Object payload;

  public ActionRunnable(int kind, Object target, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void run() {
    // Other kinds match no case and do nothing.
    switch (kind) {
      case 0 -> {
        LocationActivity activity = (LocationActivity) target;
        activity.searchInput.requestFocus();
        ((InputMethodManager) payload).showSoftInput(activity.searchInput, 0);
      }
    }
  }

}
