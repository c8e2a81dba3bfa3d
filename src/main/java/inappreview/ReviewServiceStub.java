/*
 * Abstract s2_2 subclass that implements IReviewService and fixes DEFAULT_FLAG at zero.
 */
package inappreview;

import com.google.android.gms.internal.play_billing.s2_2;

public abstract class ReviewServiceStub extends s2_2 implements IReviewService {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
}
