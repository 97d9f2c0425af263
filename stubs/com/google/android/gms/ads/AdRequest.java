// Stand-in for the ad service's request, not the real library: ads are not served here, so the
// request names nothing that is sent anywhere.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
