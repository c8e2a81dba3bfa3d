/* Stand-in for the Google Mobile Ads SDK (outside service): ads never load here. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    NativeAdOptions(Builder builder) {
    }

    public static final class Builder {
        /**
         * Options are ignored, unlike the SDK.
         */
        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
