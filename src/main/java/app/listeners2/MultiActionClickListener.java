/*
 * Handles two unrelated clicks, chosen by the kind given at construction. Kind 0 closes the
 * settings screen as if Back were pressed, and kind 1 checks the code typed into the subscribe
 * dialog. A recognized code stores its purchase id in shared preferences and opens the
 * subscription flow, and any other code shows a long toast and clears the field. The target must
 * have the type its kind expects, or the cast throws ClassCastException. Other kinds do nothing.
 */
package app.listeners2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.locale.SharedPrefs;
import dialogs.SubscribeDialogFragment;
import live.local.weather.forecast.radar.activity.SettingsActivity;

public final class MultiActionClickListener implements View.OnClickListener{
    public final int kind;
    public final Object target;

    public MultiActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick (View v) {
        Object i = target;
        // kind selects which target type this listener serves
        switch (kind) {
            case 0: {
                boolean notificationDenied = SettingsActivity.notificationDenied;
                ((SettingsActivity) i).onBackPressed();
                break;
            }
            case 1: {
                SubscribeDialogFragment dialog = (SubscribeDialogFragment) i;
                Log.d("my promo", dialog.email.getText().toString());
                // Matching is exact and case-sensitive, so "sale50" falls through to the rejection
                // branch.
                if (dialog.email.getText().toString().equals("SALE50")) {
                    SharedPrefs.writeString(dialog.activity, "purchaseId", "weather_forever_pro_version_50");
                    dialog.openSubscribe();
                } else if (dialog.email.getText().toString().equals("SUPERSALE")) {
                    SharedPrefs.writeString(dialog.activity, "purchaseId", "weather_forever_pro_version_90");
                    dialog.openSubscribe();
                } else if(dialog.email.getText().toString().equals("qqq")) {
                    SharedPrefs.writeString(dialog.activity,"purchaseId","weather_forever_pro_version");
                    dialog.openSubscribe();
                }
                else {
                    // Exceptions from the toast or the clearing are swallowed so that the dialog
                    // is still dismissed below.
                    try {
                        Context context = dialog.activity;
                        Toast.makeText(context, context.getResources().getString(2131886344), Toast.LENGTH_LONG).show();
                        dialog.email.setText("");
                    } catch (Exception ignored) {
                    }
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
