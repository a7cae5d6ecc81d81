/*
 * Builds an AdService from a fixed set of injected providers each time provide is called. The
 * constructor only stores the providers, and nothing is resolved until provide runs. Most
 * AdService arguments come from the stored providers, while two come from static sources and two
 * come from providers read through their concrete types.
 */
package ads.internal;

import android.content.Context;

import androidx.appcompat.widget.m_2;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Acts as an InstanceFactory whose product is a new AdService on each call.
 */
public final class ServiceFactory implements InstanceFactory {
    /**
     * The providers are held unresolved; nothing is fetched or created until provide runs.
     */
    public final InstanceProvider contextProvider;
    public final InstanceProvider keysetHandleProvider;
    public final InstanceProvider settingsProvider;
    public final InstanceProvider timeSourceProvider;
    public final InstanceProvider widgetHelperProvider;
    public final InstanceProvider eventTrackerProvider;
    public final InstanceProvider taskExecutorProvider;
    public final InstanceProvider signalCollectorProvider;
    public final InstanceProvider loaderConfigProvider;
    public final InstanceProvider impressionReporterProvider;
    public final InstanceProvider executorProvider;
    public final InstanceProvider mediationNetworkProvider;
    public final InstanceProvider userAgentProvider;
    public final InstanceProvider consentStoreProvider;
    public final InstanceProvider pingTrackerProvider;
    public final InstanceProvider registryHolderProvider;

    /**
     * Only assigns the sixteen providers, in the same order as the fields, without checking or
     * calling them.
     */
    public ServiceFactory(InstanceProvider contextProvider, InstanceProvider keysetHandleProvider, InstanceProvider settingsProvider, InstanceProvider timeSourceProvider, InstanceProvider widgetHelperProvider, InstanceProvider eventTrackerProvider, InstanceProvider taskExecutorProvider, InstanceProvider signalCollectorProvider, InstanceProvider loaderConfigProvider, InstanceProvider impressionReporterProvider, InstanceProvider executorProvider, InstanceProvider mediationNetworkProvider, InstanceProvider userAgentProvider, InstanceProvider consentStoreProvider, InstanceProvider pingTrackerProvider, InstanceProvider registryHolderProvider) {
        this.contextProvider = contextProvider;
        this.keysetHandleProvider = keysetHandleProvider;
        this.settingsProvider = settingsProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.widgetHelperProvider = widgetHelperProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.signalCollectorProvider = signalCollectorProvider;
        this.loaderConfigProvider = loaderConfigProvider;
        this.impressionReporterProvider = impressionReporterProvider;
        this.executorProvider = executorProvider;
        this.mediationNetworkProvider = mediationNetworkProvider;
        this.userAgentProvider = userAgentProvider;
        this.consentStoreProvider = consentStoreProvider;
        this.pingTrackerProvider = pingTrackerProvider;
        this.registryHolderProvider = registryHolderProvider;
    }

    /**
     * Each call creates a new AdService and calls the providers again, so whether instances are
     * shared across services depends on those providers.
     */
    @Override
    public AdService provide() {
        // Each provide result is cast to the matching parameter type, so a provider of the wrong
        // type throws ClassCastException here. The time-source and signal-collector providers must
        // be those concrete provider classes, because they are read through get. A null
        // ExecutorModule.executor throws NullPointerException with the message shown.
        return new AdService(
            (Context) contextProvider.provide(),
            (KeysetStore) keysetHandleProvider.provide(),
            (AdSettings) settingsProvider.provide(),
            ((TimeSourceProvider) timeSourceProvider).get(),
            m_2.k(),
            (EventTracker) eventTrackerProvider.provide(),
            Objects.requireNonNull(ExecutorModule.executor, "Cannot return null from a non-@Nullable @Provides method"),
            ((SignalCollectorProvider) signalCollectorProvider).get(),
            (AdLoaderConfig) loaderConfigProvider.provide(),
            (ImpressionReporter) impressionReporterProvider.provide(),
            (ScheduledExecutorService) executorProvider.provide(),
            (MediationNetwork) mediationNetworkProvider.provide(),
            (UserAgentSource) userAgentProvider.provide(),
            (ConsentStore) consentStoreProvider.provide(),
            (PingTracker) pingTrackerProvider.provide(),
            (RegistryHolder) registryHolderProvider.provide()
        );
    }
}
