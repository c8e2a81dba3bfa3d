/*
 * Holds one shared Converter, created when the class is first initialized.
 */
package app.oblanex;

import app.runtime.Converter;

public final class ConverterHolder {

    public static final Converter instance;

    static {
        instance = new Converter();
    }
}
