/*
 * Holds one shared NewPlaceHelper, created at class initialization.
 */
package app.oblanex;

import app.helpers.NewPlaceHelper;

public final class NewPlaceHelperHolder {

    public static final NewPlaceHelper instance;

    static {
        instance = new NewPlaceHelper();
    }
}
