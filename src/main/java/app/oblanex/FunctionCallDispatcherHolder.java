/*
 * Holds one shared FunctionCallDispatcher, created at class initialization.
 */
package app.oblanex;

public final class FunctionCallDispatcherHolder {

    public static final FunctionCallDispatcher instance;

    static {
        instance = new FunctionCallDispatcher();
    }
}
