// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, a host service): an ad
// request and its Builder; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
