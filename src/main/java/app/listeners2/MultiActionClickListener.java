package app.listeners2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.locale.SharedPrefs;
import dialogs.SubscribeDialogFragment;
import safety.CrashGuard;
import buttons.ActionButton;
import events.EventLogger;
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
                Log.d("my promo", dialog.emailField.getText().toString());
                if (dialog.emailField.getText().toString().equals("SALE50")) {
                    SharedPrefs.writeString(dialog.activity, "purchaseId", "weather_forever_pro_version_50");
                    dialog.openSubscribe();
                } else if (dialog.emailField.getText().toString().equals("SUPERSALE")) {
                    SharedPrefs.writeString(dialog.activity, "purchaseId", "weather_forever_pro_version_90");
                    dialog.openSubscribe();
                } else if(dialog.emailField.getText().toString().equals("qqq")) {
                    SharedPrefs.writeString(dialog.activity,"purchaseId","weather_forever_pro_version");
                    dialog.openSubscribe();
                }
                else {
                    try {
                        Context context = dialog.activity;
                        Toast.makeText(context, context.getResources().getString(2131886344), Toast.LENGTH_LONG).show();
                        dialog.emailField.setText("");
                    } catch (Exception ignored) {
                    }
                }
                dialog.g(false,false);
                break;
            }
            default:{
                ActionButton actionButton = (ActionButton) i;
                if (!CrashGuard.isBlocked(ActionButton.class)) {
                    try {
                        I5.k_2.f(actionButton, "this$0");

                            Context context = actionButton.getContext();

                            if (!CrashGuard.isBlocked(actionButton)) {
                                try {
                                    EventLogger eventLogger = new EventLogger(context, null);

                                    String applicationId =actionButton.analyticsName;

                                    com.facebook.g_2 instance = com.facebook.g_2.a;

                                    if (com.facebook.q_2.c()) {

                                        eventLogger.logEvent(null, applicationId);

                                    }
                                } catch (Throwable th) {
                                    CrashGuard.handleThrowable(actionButton, th);
                                }
                            }
                            View.OnClickListener onClickListener = actionButton.primaryClickListener;

                            if (onClickListener != null) {
                                onClickListener.onClick(v);
                            } else {
                                View.OnClickListener onClickListener2 = actionButton.fallbackClickListener;

                                if (onClickListener2!= null) {
                                    onClickListener2.onClick(v);
                                }
                            }

                    } catch (Throwable th2) {
                        CrashGuard.handleThrowable(ActionButton.class, th2);
                    }
                }
            }
        }
    }
}
