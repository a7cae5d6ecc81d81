/*
 * Passes a loaded remote template ad on to the app side: it wraps the ad, stores it on the
 * listener's bridge and then notifies the bridge's listener, logging remote failures instead of
 * throwing them.
 */
package ads.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import g4.CustomTemplateAd;
import o3.TemplateAdListener;

import java.util.Objects;

public final class AdLoadedAdapter extends AdLoadedCallbackStub {
    public final TemplateAdapterHolder adapterHolder;

    public AdLoadedAdapter(TemplateAdapterHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public final void onAdLoaded(RemoteTemplateAd result) {
        TemplateAdapterHolder holder = adapterHolder;
        CustomTemplateAd.OnLoadedListener listener = holder.listener;
        CustomTemplateAd ad = TemplateAdapterHolder.wrapAd(holder, result);
        AdCallbackBridge bridge = (AdCallbackBridge) ((TemplateAdListener) listener).delegate;
        Objects.requireNonNull(bridge);
        // Throws unless it runs on the main thread, so the bridge below is only written from
        // there.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        TemplateAdWrapper wrapper = (TemplateAdWrapper) ad;
        String templateId;
        try {
            // The id is used only for the debug log; on a RemoteException it stays null and is
            // logged as the text null.
            templateId = wrapper.delegate.getCustomTemplateId();
        } catch (RemoteException e) {
            AdLog.error("", e);
            templateId = null;
        }
        AdLog.debug("Adapter called onAdLoaded with template id ".concat(String.valueOf(templateId)));
        bridge.loadedAd = ad;
        try {
            bridge.listener.onAdLoaded();
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }
}
