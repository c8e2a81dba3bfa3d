package app.listeners;

import android.content.IntentSender;

/**
 * The wrapped object must match the cast in whichever method is called: a String in e, a
 * LocationHelper in d. Otherwise a ClassCastException follows.
 */
public final class CallbackWrapper implements l2.b_2.a_2, q3.f_2, n4.d_2, N1.n_2.a_2 {
    public final Object wrapped;

    public CallbackWrapper(Object it) {
        this.wrapped = it;
    }

    /**
     * Does nothing on failure, and errors while recording are ignored.
     */
    @Override
    public void e(boolean success) {
        String tag = (String) this.wrapped;

        if (success) {
            try {
                T1.a_2 entry = new T1.a_2(tag);
                if (entry.b != null && entry.c != null)
                    P1.h_2.g(entry.a, entry.toString());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public Object c(n4.w_2 task) {
        return wrapped;
    }

    /**
     * O2.i_2 exceptions start an intent sender for result with request code 1, which the
     * activity's result handling must expect. Any other exception only hides the loading state.
     */
    @Override
    public void d(Exception e) {
        LocationHelper locationHelper = (LocationHelper) wrapped;
        if (e instanceof O2.i_2) {
            try {
                O2.i_2 resolvable = (O2.i_2) e;
                if (resolvable.j.l != null) {
                    Q2.m_2.i(resolvable.j.l);
                    locationHelper.activity.startIntentSenderForResult(
                            resolvable.j.l.getIntentSender(),
                            1,
                            null,
                            0,
                            0,
                            0
                    );
                }
            } catch (IntentSender.SendIntentException sendEx) {
                sendEx.printStackTrace();
            }
        } else {
            locationHelper.hideLoadingState();
        }
    }

    @Override
    public Object b() {
        return ((k2.c_2) wrapped).d();
    }
}
