/*
 * Click handler that closes the SubscribeDialogFragment it was built with, whichever view is
 * clicked.
 */
package dialogs;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final SubscribeDialogFragment dialog;

    public DismissClickListener(SubscribeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
