/*
 * Abstract class that extends s2_2 and declares no members of its own.
 */
package inappreview;

import com.google.android.gms.internal.play_billing.s2_2;

public abstract class ReviewServiceBase extends s2_2 {}
