package app.io;

/**
 * Library internals (Crashlytics, Chucker, Play services location registration, recording of
 * analytics) that were merged into app listener classes; no app code reaches them, so they stay
 * out of the build like the other library copies.
 */
final class MergedListenerBranches {
    // from app.listeners.CallbackWrapper (recording and lazy-value halves)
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

    @Override
    public Object b() {
        return ((k2.c_2) wrapped).d();
    }

    // from app.listeners.LocationSuccessListener (Chucker export half)
    @Override
    public void b(Object callback) {
        Uri uri = (Uri) callback;
        t1.u_2 fragment = (t1.u_2) target;
        I5.k_2.f(fragment, "this$0");
        HttpTransaction httpTransaction = ((t1.A_2) fragment.j.getValue()).f.d();
        // Saving needs both a chosen URI and a loaded transaction; either being null shows the
        // failure toast.
        if (uri != null && httpTransaction != null) {
            I5.t_2.c(R5.y_2.b(fragment), null, new t1.w_2(fragment, uri, httpTransaction, null), 3);
        } else {
            Toast.makeText(fragment.requireContext(), R.string.fail_save, Toast.LENGTH_SHORT).show();
        }
    }

    // from app.listeners.CrashReportHandler (Crashlytics half)
    @Override
    public Object then(Task task) {
        ((s4.z_2) target).getClass();
        // Returns false only when enqueueing failed; the report file is then kept for a later
        // retry.
        if (!task.o()) {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.j());
            return false;
        }
        s4.s_2 report = (s4.s_2) task.k();
        p4.e_2 logger = p4.e_2.a;
        logger.b("Crashlytics report successfully enqueued to DataTransport: " + report.c());
        File file = report.b();
        // A delete failure is only logged and still counts as success, since the report was
        // already enqueued.
        if (file.delete()) {
            logger.b("Deleted report file: " + file.getPath());
            return true;
        }
        logger.d(null, "Crashlytics could not delete report file: " + file.getPath());
        return true;
    }

    // from app.listeners.LocationFetchCallback: the inlined body of requestLocationUpdates
            if (looper == null) {
                looper = Looper.myLooper();
                Q2.m_2.j(looper, "invalid null looper");
            }
            String simpleName = i3.c_2.class.getSimpleName();
            P2.h_2 listenerHolder = new P2.h_2<>(looper, callback, simpleName);
            f3.f_2 updateListener = new f3.f_2(fusedProviderClient, listenerHolder);
            Bv register_bv = new Bv(updateListener, locationRequest);

            // Register the location updates listener through the API dispatcher.
            P2.l_2 builder = new P2.l_2<>();
            builder.a = register_bv;
            builder.b = updateListener;
            builder.c = listenerHolder;
            builder.d = 2436;
            P2.h_2.a_2 listenerKey = listenerHolder.c;
            Q2.m_2.j(listenerKey, "Key must not be null");

            K_2 register_or_unreg = new K_2(builder, builder.c, builder.d);

            L register_else = new L(builder, listenerKey);
            Q2.m_2.j(builder.c.c, "Listener has already been released.");

            P2.d_2 dispatcher = fusedProviderClient.h;
            q3.k_2 source = new q3.k_2<>();

            dispatcher.e(source, builder.d, fusedProviderClient);
            S_2 result = new S_2(new I_2(register_or_unreg, register_else), source);
            H_2 task = new H_2(result, dispatcher.r.get(), fusedProviderClient);
            Handler handler = dispatcher.v;
            Message message = handler.obtainMessage(8, task);
            // Registration is posted to the dispatcher's handler, so it finishes after this method
            // returns.
            handler.sendMessage(message);

    // from app.oblanex.CellLocationTask (asset pack clean-up half)
    @Override
    public void accept(Object data) {
        ExtractorBackend manager = (ExtractorBackend) this.target;
        List<String> keepList = (List<String>) data;
        // Read once before the loop so every directory is compared against the same version.
        int currentVersion = manager.versionSource.get();

        for (File file : (ArrayList<File>) manager.listPackDirs()) {
            // A directory survives if it is named in the keep list or its stored version equals
            // the current one; only directories failing both checks are deleted.
            if (!keepList.contains(file.getName()) && ExtractorBackend.readVersion(file) != currentVersion) {
                ExtractorBackend.deleteFile(file);
            }
        }
    }

}
