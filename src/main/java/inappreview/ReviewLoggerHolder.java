/*
 * A single shared ReviewLogger, created once with a fixed tag.
 */
package inappreview;

public final class ReviewLoggerHolder {
    public static final ReviewLogger LOGGER = new ReviewLogger("PhoneskyVerificationUtils");
}
