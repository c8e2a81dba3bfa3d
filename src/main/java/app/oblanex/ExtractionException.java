package app.oblanex;

/**
 * Used to report errors during asset pack operations.
 *
 * <p>Instances of this class represent error conditions with an optional cause and error code.
 */
public final class ExtractionException extends RuntimeException {
    public final int errorCode;

    public ExtractionException(String message) {
        super(message);
        // -1 marks an error raised without a specific code.
        this.errorCode = -1; // Default error code
    }

    public ExtractionException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ExtractionException(Exception cause, String message) {
        super(message, cause);
        this.errorCode = -1; // Default error code
    }

    /**
     * Carries both the cause and an explicit code for callers that need to tell failures apart.
     */
    public ExtractionException(String message, Exception cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
