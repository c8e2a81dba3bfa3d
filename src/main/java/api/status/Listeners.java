package api.status;

/** Holds the status listener callback interface. */
public interface Listeners {

    /** Callback used when a {@link Status2} is received. */
    interface StatusListener {
        /**
         * Called with a status.
         *
         * @param status The received status.
         */
        void onResult(Status2 status);
    }
}
