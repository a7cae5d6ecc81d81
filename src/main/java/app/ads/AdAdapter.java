/*
 * Abstract contract for an ad backend: subclasses implement initialization, loading, showing, a
 * readiness check and ad view creation.
 */
package app.ads;

import android.app.Activity;

public abstract class AdAdapter {

    public abstract void initialize(AdConfig config, AdCallback callback);
    public abstract void loadAd(AdRequestOptions options, AdLoadRequest request);
    public abstract void showAd(AdShowOptions options, ResponseListener listener);
    public abstract boolean isReady();
    public abstract AdError createAdView(Activity activity, AdRequest request);
}
