/* Stand-in for the Google Mobile Ads SDK (outside service): ads never load here. */
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();

    boolean hasVideoContent();
}
