/*
 * Holds one int constant, zero, set in a static initialiser that also fetches the class loader.
 */
package inappreview;

public final class ReviewConstants {

    public static final int NONE;

    static {
        NONE = 0;
        ReviewConstants.class.getClassLoader();
    }
}
