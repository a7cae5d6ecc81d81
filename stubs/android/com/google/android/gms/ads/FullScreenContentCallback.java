// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads, a host
// service): the events of a shown full-screen ad. No ad is ever filled here, so none is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
