package app.io;

import android.content.Context;
import android.view.View;
import safety.CrashGuard;
import buttons.ActionButton;
import events.EventLogger;

// The Facebook SDK branch (an ActionButton click with its event logging) that was merged into
// app.listeners2.MultiActionClickListener; no app code reaches it, so it stays out of the build.
final class MultiActionClickListenerLibraryPart {
    public final Object i = null;

    public final void onClick (View v) {
        switch (0) {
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
