/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): an ad request (the stand-in needs nothing in it).
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /**
     * This Builder sets nothing, while the SDK's adds keywords and other targeting.
     */
    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
