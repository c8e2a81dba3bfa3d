package app.locale;

/** Callback receiving an integer result code. */
public interface ResultCallback {
    /**
     * Receives the result code of the finished operation.
     */
    void onResult(int resultCode);
}
