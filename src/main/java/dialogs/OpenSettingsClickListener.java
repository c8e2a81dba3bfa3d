/*
 * Click handler that opens the system settings page for this app's package from the permission
 * dialog's host activity, then closes the dialog.
 */
package dialogs;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final PermissionDialogFragment dialog;

    public OpenSettingsClickListener(PermissionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PermissionDialogFragment dialog = this.dialog;
        try {
            FragmentActivity activity = dialog.activity;
            Log.d("my open settings", "ok settingutils");
            // Request code 445 returns in the activity's result callback. The dialog is dismissed
            // only if the start succeeds; otherwise the exception is logged and the dialog stays
            // open.
            activity.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + activity.getPackageName())), 445);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
