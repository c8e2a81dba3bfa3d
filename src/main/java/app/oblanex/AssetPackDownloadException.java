/*
 * Wraps an asset-pack error code in an ApiStatusException whose Status carries the code and a
 * readable message. The text and the anchor of its reference link come from ErrorCodes.messages
 * and ErrorCodes.names. A code missing from messages gives only the prefix; for example, 42 gives
 * "Asset Pack Download Error(42): ".
 */
package app.oblanex;

import com.google.android.gms.common.api.Status;

import java.util.Locale;

import app.api.ApiStatusException;
import app.model.ErrorCodes;

public final class AssetPackDownloadException extends ApiStatusException {

    public AssetPackDownloadException(int errorCode) {
        super(new Status(
                errorCode,
                String.format(
                        Locale.getDefault(),
                        "Asset Pack Download Error(%d): %s",
                        errorCode,
                        ErrorCodes.messages.containsKey(errorCode)
                                ? (String) ErrorCodes.messages.get(errorCode)
                                + " (https://developer.android.com/reference/com/google/android/play/core/assetpacks/model/AssetPackErrorCode.html#"
                                + (String) ErrorCodes.names.get(errorCode)
                                + ")" :
                                ""),
                null,
                null));

        // Java requires the super call first, so the Status is already built when a zero code is
        // rejected here.
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }
}
