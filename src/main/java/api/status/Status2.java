package api.status;

import androidx.annotation.RecentlyNonNull;

/**
 * Immutable pair of a numeric code and a message, delivered to status and failure listeners.
 */
public final class Status2 {

    public final int code;

    public final String message;

    public Status2(
            int code,
            @RecentlyNonNull String message) {
        this.code = code;
        this.message = message;
    }
}
