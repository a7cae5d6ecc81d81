/*
 * Bundles many unrelated deferred jobs into one Runnable. Each constructor stores a kind code and
 * two objects, and run() switches on that code, casts the objects back and performs one task. The
 * tasks include timing out a pending IPC request, finishing a sign-in, queuing a preloaded ad,
 * piping bytes into a descriptor, parsing adapter-initialization settings and relaying media
 * player events. The fields are final and set once, so an instance can be handed to executors or
 * handlers from any thread. Kind 19 delegates to sendInspectorInfo, the default branch may post
 * the same instance again, and any throwable leaving a case passes through rethrow unchanged.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.f2_2;
import com.google.android.gms.internal.ads.h0_2;
import com.google.android.gms.internal.ads.v_2;
import com.google.android.gms.internal.ads.z1_2;
import com.google.android.gms.internal.ads.zzbpu;

import d4.AdRequest;

import app.rpc.MessengerConnection;
import app.rpc.PendingRequest;
import app.rpc.RequestException;

import app.util.PacketUtils;

import e5.ConnectionStatus;

import f6.BillingLog;

import g5.ClientConnection;
import g5.SignInCallback;
import g5.SignInRunner;

import i5.AccountAccessor;
import i5.AccountResolution;
import i5.BaseClient;

import j4.ServiceRegistry;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import k4.AdClientConfig;
import k4.LoadError;

import l6.DelayedTask;
import l6.ServiceHost;

import app.ads.tasks.AdapterInitCompletion;
import app.ads.tasks.AppSettingsStore;
import app.ads.tasks.SdkLog;

import n0.ScanResult;

import n6.SignInConfig;
import n6.SignInSession;

import o6.SignInResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p5.HandleWrapper;
import p5.WrappedHandle;

import s4.AdPreloader;
import s4.StatusEvent;

import ads.internal.AdExecutors;
import ads.internal.AdInspector;
import ads.internal.AdLog;
import ads.internal.AdSize;
import ads.internal.AdapterCreationException;
import ads.internal.AdapterInitCallback;
import ads.internal.AdapterInitTask;
import ads.internal.AdapterStatusEvent;
import ads.internal.AdapterStatusManager;
import ads.internal.AdapterTimeoutListener;
import ads.internal.AdapterWrapper;
import ads.internal.AllCompleteFuture;
import ads.internal.AnalyticsQueue;
import ads.internal.AudioEventCallback;
import ads.internal.AudioEventInfo;
import ads.internal.AudioEventRelay;
import ads.internal.CldResponseListener;
import ads.internal.ClearcutHolder;
import ads.internal.ClearcutLogger;
import ads.internal.ClearcutLoggerProxy;
import ads.internal.ClearcutLoggerStub;
import ads.internal.ContentFetcher;
import ads.internal.ContentQueue;
import ads.internal.DynamiteLoadException;
import ads.internal.ErrorReporter;
import ads.internal.EventListeners;
import ads.internal.EventSnapshot;
import ads.internal.ExecutorAdapter;
import ads.internal.ExperimentFlags;
import ads.internal.FetchedContent;
import ads.internal.FrameSize;
import ads.internal.FrameSizeCallback;
import ads.internal.FutureQueue;
import ads.internal.FutureUtils;
import ads.internal.InspectorState;
import ads.internal.JsBridge;
import ads.internal.ListCursor;
import ads.internal.ListeningExecutor;
import ads.internal.LoadFailureNotifier;
import ads.internal.LoadFailureRelay;
import ads.internal.MessageForwarder;
import ads.internal.ObservableFuture;
import ads.internal.PendingPlayerMessage;
import ads.internal.PlatformInfo;
import ads.internal.PlaybackLoop;
import ads.internal.PlayerListenerBridge;
import ads.internal.PlayerStateException;
import ads.internal.PreloadedAd;
import ads.internal.QueuedRequest;
import ads.internal.RendererErrorCallback;
import ads.internal.RendererEventListener;
import ads.internal.RendererEventRelay;
import ads.internal.RequestQueueWorker;
import ads.internal.ResultFuture;
import ads.internal.SdkEnvironment;
import ads.internal.SeekInfo;
import ads.internal.ThreadUtil;
import ads.internal.TraceLogger;
import ads.internal.TraceSpan;
import ads.internal.UnseekableInfo;
import ads.internal.VideoCommandHandler;
import ads.internal.VideoEventDispatcher;
import ads.internal.VideoEventListener;
import ads.internal.VideoPlayerAdapter;
import ads.internal.ViewBinder;
import ads.internal.ViewTaskHost;
import ads.internal.WebViewHolder;

/**
 * Each kind value is set by exactly one constructor, and run() casts subject and argument back to
 * that constructor's parameter types, so the pairing stays consistent only as long as any new kind
 * follows the same pattern of a unique code plus a matching case.
 */
public final class AdTaskRunnable implements Runnable {

    // Selects which task run() performs; each constructor sets its own value.
    public final int kind;
    /**
     * The object the task acts on. For kinds 6, 7, 8, 10 and 29 it is the constructor's second
     * parameter rather than the first, and for kind 23 it is derived from the parameter, so check
     * the constructor before relying on it.
     */
    public final Object subject;
    /**
     * The companion input for the task; it may be null only where run() tolerates that, as with
     * the fallback Runnable of kind 1.
     */
    public final Object argument;

    /**
     * Kind 4 starts a load through the ad view's b.d with the request's internalRequest; an
     * IllegalStateException from that call is reported and not thrown further.
     */
    public AdTaskRunnable(com.google.android.gms.ads.b_2 adView, AdRequest adRequest) {
        this.kind = 4;
        this.subject = adView;
        this.argument = adRequest;
    }

    public AdTaskRunnable(com.google.android.gms.ads.internal.client.a_2 adManagerImpl, WrappedHandle viewHandle) {
        this.kind = 2;
        this.subject = adManagerImpl;
        this.argument = viewHandle;
    }

    /**
     * Kind 10 stores the parameters crosswise: the overlay parcel becomes subject and
     * overlayRequest becomes argument, matching the casts in run().
     */
    public AdTaskRunnable(zzbpu overlayRequest, AdOverlayInfoParcel adOverlayInfoParcel) {
        this.kind = 10;
        this.argument = overlayRequest;
        this.subject = adOverlayInfoParcel;
    }

    public AdTaskRunnable(f2_2 mediaPeriod, SeekInfo seekInfo) {
        this.kind = 26;
        this.subject = mediaPeriod;
        this.argument = seekInfo;
    }

    /**
     * Kind 5 is a timeout check; run() reads only requestId from this request and looks the live
     * entry up again in the connection's map.
     */
    public AdTaskRunnable(MessengerConnection connection, PendingRequest request) {
        this.kind = 5;
        this.subject = connection;
        this.argument = request;
    }

    /**
     * Kind 6 puts the runner in argument and the result in subject, the reverse of the parameter
     * order.
     */
    public AdTaskRunnable(SignInRunner signInRunner, SignInResult signInResult) {
        this.kind = 6;
        this.argument = signInRunner;
        this.subject = signInResult;
    }

    /**
     * Kind 22 copies the whole input stream into the descriptor, and both ends are closed once the
     * copy ends or fails.
     */
    public AdTaskRunnable(InputStream inputStream, ParcelFileDescriptor parcelFileDescriptor) {
        this.kind = 22;
        this.subject = inputStream;
        this.argument = parcelFileDescriptor;
    }

    /**
     * Kind 11 writes the bytes behind a length prefix and then closes the stream, so the stream
     * belongs to this task once it runs.
     */
    public AdTaskRunnable(OutputStream outputStream, byte[] bytes) {
        this.kind = 11;
        this.subject = outputStream;
        this.argument = bytes;
    }

    /**
     * Kind 1 is a watchdog for the future; the runnable may be null, and then nothing extra runs
     * after a cancel.
     */
    public AdTaskRunnable(Future future, Runnable runnable) {
        this.kind = 1;
        this.subject = future;
        this.argument = runnable;
    }

    /**
     * Kind 29 has no case of its own in run(); it is handled by the default branch.
     */
    public AdTaskRunnable(DelayedTask delayedTask, ServiceHost serviceHost) {
        this.kind = 29;
        this.argument = delayedTask;
        this.subject = serviceHost;
    }

    public AdTaskRunnable(RequestCallback requestCallback, AdLoadRequest adLoadRequest) {
        this.kind = 0;
        this.subject = requestCallback;
        this.argument = adLoadRequest;
    }

    /**
     * Kind 3 reads only the first slot of the array, so an empty array makes run() throw
     * ArrayIndexOutOfBoundsException.
     */
    public AdTaskRunnable(AdPreloader preloader, PreloadedAd[] preloadedAds) {
        this.kind = 3;
        this.subject = preloader;
        this.argument = preloadedAds;
    }

    /**
     * Kind 7 stores the worker in argument and the queued request in subject.
     */
    public AdTaskRunnable(RequestQueueWorker worker, QueuedRequest request) {
        this.kind = 7;
        this.argument = worker;
        this.subject = request;
    }

    /**
     * Kind 8 stores the fetcher in argument and the root view to scan in subject.
     */
    public AdTaskRunnable(ContentFetcher fetcher, View view) {
        this.kind = 8;
        this.argument = fetcher;
        this.subject = view;
    }

    public AdTaskRunnable(ClearcutHolder holder, Context context) {
        this.kind = 9;
        this.subject = holder;
        this.argument = context;
    }

    public AdTaskRunnable(VideoPlayerAdapter playerAdapter, String message) {
        this.kind = 12;
        this.subject = playerAdapter;
        this.argument = message;
    }

    public AdTaskRunnable(JsBridge jsBridge, JSONObject json) {
        this.kind = 15;
        this.subject = jsBridge;
        this.argument = json;
    }

    public AdTaskRunnable(VideoCommandHandler commandHandler, Map map) {
        this.kind = 13;
        this.subject = commandHandler;
        this.argument = map;
    }

    public AdTaskRunnable(ViewTaskHost host, Runnable runnable) {
        this.kind = 14;
        this.subject = host;
        this.argument = runnable;
    }

    public AdTaskRunnable(ViewBinder binder, View view) {
        this.kind = 16;
        this.subject = binder;
        this.argument = view;
    }

    public AdTaskRunnable(MessageForwarder forwarder, String message) {
        this.kind = 17;
        this.subject = forwarder;
        this.argument = message;
    }

    public AdTaskRunnable(CldResponseListener listener, String response) {
        this.kind = 18;
        this.subject = listener;
        this.argument = response;
    }

    public AdTaskRunnable(AdInspector inspector, String redirectUrl) {
        this.kind = 19;
        this.subject = inspector;
        this.argument = redirectUrl;
    }

    public AdTaskRunnable(LoadFailureNotifier notifier, LoadError loadError) {
        this.kind = 20;
        this.subject = notifier;
        this.argument = loadError;
    }

    public AdTaskRunnable(LoadFailureRelay relay, LoadError loadError) {
        this.kind = 21;
        this.subject = relay;
        this.argument = loadError;
    }

    /**
     * Kind 23 reads holder.webView here, so run() destroys the WebView the holder had at
     * construction, whatever the field holds later; a null holder throws here rather than in
     * run().
     */
    public AdTaskRunnable(WebViewHolder holder) {
        this.kind = 23;
        this.argument = holder;
        this.subject = holder.webView;
    }

    public AdTaskRunnable(PlaybackLoop playbackLoop, PendingPlayerMessage message) {
        this.kind = 24;
        this.subject = playbackLoop;
        this.argument = message;
    }

    public AdTaskRunnable(AudioEventRelay relay, AudioEventInfo eventInfo) {
        this.kind = 25;
        this.subject = relay;
        this.argument = eventInfo;
    }

    public AdTaskRunnable(RendererEventRelay relay, Exception exception) {
        this.kind = 27;
        this.subject = relay;
        this.argument = exception;
    }

    public AdTaskRunnable(RendererEventRelay relay, FrameSize frameSize) {
        this.kind = 28;
        this.subject = relay;
        this.argument = frameSize;
    }

    /**
     * Builds a JSON snapshot of the inspector state and posts it to the inspector view as
     * window.inspectorInfo. If a JSONException stops the build midway, the fields added so far are
     * still sent.
     */
    private final void sendInspectorInfo() {
        AdInspector inspector = (AdInspector) this.subject;
        String redirectUrl = (String) this.argument;
        InspectorState state = inspector.state;
        JSONObject json;
        // Locks the state because this method both reads several of its fields and may reset
        // networkExtras, so another thread cannot see a half-updated snapshot.
        synchronized (state) {
            json = new JSONObject();
            try {
                json.put("platform", "ANDROID");
                json.put("sdkVersion", state.sdkVersion);
                json.put("internalSdkVersion", state.internalSdkVersion);
                json.put("osVersion", Build.VERSION.RELEASE);
                json.put("adapters", state.adapters.toJson());
                // The plugin name is added only when the flag is on and the name is non-empty.
                if (((Boolean) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.INSPECTOR_PLUGIN_INFO)).booleanValue()) {
                    String pluginName = ServiceRegistry.INSTANCE.environment.pluginName;
                    if (!TextUtils.isEmpty(pluginName)) {
                        json.put("plugin", pluginName);
                    }
                }
                long networkExtrasExpiry = state.networkExtrasExpiry;
                ServiceRegistry registry = ServiceRegistry.INSTANCE;
                // The expiry is in seconds while the clock gives milliseconds. With an expiry of
                // 1000, a clock of 1,000,500 ms gives 1000, which is not below 1000, so the extras
                // stay; at 1,001,000 ms it gives 1001 and they are cleared.
                if (networkExtrasExpiry < registry.clock.currentTimeMillis() / 1000) {
                    // The reset is written back to the shared state, so later snapshots also see
                    // the empty object until something stores new extras.
                    state.networkExtras = "{}";
                }
                json.put("networkExtras", state.networkExtras);
                json.put("adSlots", state.getAdSlots());
                json.put("appInfo", state.appInfo.toJson());
                // The stored CLD text is parsed back into a JSONObject so it nests as an object
                // rather than a string; malformed text throws into the catch below and skips every
                // field after it.
                String cld = ((AppSettingsStore) registry.environment.getSettingsStore()).getSettings().cldJson;
                if (!TextUtils.isEmpty(cld)) {
                    json.put("cld", new JSONObject(cld));
                }
                // Server data is logged and added only when the flag is on and a value exists.
                if (((Boolean) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.INSPECTOR_SERVER_DATA)).booleanValue() && state.serverData != null) {
                    AdLog.debug("Server data: " + state.serverData.toString());
                    json.put("serverData", state.serverData);
                }
                if (((Boolean) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.INSPECTOR_OPEN_ACTION)).booleanValue()) {
                    json.put("openAction", state.openAction);
                    json.put("gesture", state.gesture);
                }
            } catch (JSONException e) {
                ServiceRegistry.INSTANCE.environment.reportException(e, "Inspector.toJson");
                AdLog.warn("Ad inspector encountered an error", e);
            }
        }
        // The redirect URL is added after the lock is released, and only when non-empty; it is the
        // only field that does not come from the shared state.
        if (!TextUtils.isEmpty(redirectUrl)) {
            try {
                json.put("redirectUrl", redirectUrl);
            } catch (JSONException e) {
            }
        }
        inspector.inspectorView.postMessage("window.inspectorInfo", json.toString());
    }

    @Override
    public final void run() {
        // Wraps the whole switch so any failure, checked or not, leaves through rethrow unchanged.
        try {
            switch (this.kind) {
                // Fails the load request right away: the error is recorded on the tracker first,
                // then the request is answered with that error and an empty result list.
                case 0: {
                    RequestCallback requestCallback = (RequestCallback) this.subject;
                    AdLoadRequest adLoadRequest = (AdLoadRequest) this.argument;
                    ErrorTracker errorTracker = requestCallback.errorTracker;
                    AdError adError = AdErrors.REQUEST_FAILED;
                    errorTracker.record(androidx.activity.o_2.h(24, 7, adError));
                    adLoadRequest.onResponse(adError, new ArrayList());
                    break;
                }
                // Cancels a future that is still running, interrupting it, and then runs the
                // fallback. A future that is already done or cancelled is left alone, and its
                // fallback never runs.
                case 1: {
                    Future future = (Future) this.subject;
                    Runnable runnable = (Runnable) this.argument;
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                        if (runnable != null) {
                            runnable.run();
                            break;
                        }
                    }
                    break;
                }
                // Adds the View held inside the wrapped handle to the subject's l through addView.
                case 2:
                    ((com.google.android.gms.ads.internal.client.a_2) this.subject).l.addView((View) HandleWrapper.unwrap((WrappedHandle) this.argument));
                    break;
                // Takes the first preloaded ad, if non-null, wraps it in an already-completed
                // future and pushes it on the front of the result queue. Using addFirst means the
                // next consumer taking from the front gets this ad before older entries; a null
                // slot adds nothing.
                case 3: {
                    AdPreloader preloader = (AdPreloader) this.subject;
                    PreloadedAd[] preloadedAds = (PreloadedAd[]) this.argument;
                    Objects.requireNonNull(preloader);
                    PreloadedAd preloadedAd = preloadedAds[0];
                    if (preloadedAd != null) {
                        FutureQueue resultQueue = preloader.resultQueue;
                        ObservableFuture result = FutureUtils.immediateFuture(preloadedAd);
                        // The queue is locked while adding because its items deque is shared with
                        // other threads.
                        synchronized (resultQueue) {
                            resultQueue.items.addFirst(result);
                        }
                        break;
                    }
                    break;
                }
                case 4: {
                    com.google.android.gms.ads.b_2 adView = (com.google.android.gms.ads.b_2) this.subject;
                    AdRequest adRequest = (AdRequest) this.argument;
                    try {
                        adView.b.d(adRequest.internalRequest);
                        break;
                    } catch (IllegalStateException e) {
                        ErrorReporter.forContext(adView.getContext()).report(e, "BaseAdView.loadAd");
                        break;
                    }
                }
                // Times out a pending IPC request only if it is still waiting: a response that
                // arrived first has already removed the id from the map, so the lookup returns
                // null and nothing happens.
                case 5: {
                    MessengerConnection connection = (MessengerConnection) this.subject;
                    int requestId = ((PendingRequest) this.argument).requestId;
                    // The lookup, removal and release run under the connection's lock so a
                    // response arriving at the same moment cannot also complete the same request.
                    synchronized (connection) {
                        PendingRequest request = connection.pendingRequests.get(requestId);
                        if (request != null) {
                            StringBuilder sb = new StringBuilder(31);
                            sb.append("Timing out request: ");
                            sb.append(requestId);
                            Log.w("MessengerIpcClient", sb.toString());
                            connection.pendingRequests.remove(requestId);
                            request.fail(new RequestException("Timed out waiting for response", null));
                            // Called after the removal so the connection can tell whether this was
                            // its last pending request.
                            connection.releaseIfIdle();
                        }
                    }
                    break;
                }
                // Finishes a sign-in in two steps: the connection result must succeed, and then
                // the account resolution status must succeed too. Either failure goes to
                // onSignInFailed with the failing status.
                case 6: {
                    SignInRunner signInRunner = (SignInRunner) this.argument;
                    SignInResult signInResult = (SignInResult) this.subject;
                    com.google.android.gms.common.api.a_2.a_3<? extends SignInSession, SignInConfig> clientBuilder = SignInRunner.CLIENT_BUILDER;
                    ConnectionStatus status = signInResult.connectionResult;
                    if (status.isSuccess()) {
                        AccountResolution resolution = signInResult.accountResolution;
                        // A successful connection without an account resolution throws
                        // NullPointerException with "null reference", which run() passes on.
                        Objects.requireNonNull(resolution, "null reference");
                        status = resolution.status;
                        if (status.isSuccess()) {
                            SignInCallback callback = signInRunner.callback;
                            AccountAccessor accountAccessor = resolution.getAccountAccessor();
                            Set<Scope> scopes = signInRunner.scopes;
                            ClientConnection clientConnection = (ClientConnection) callback;
                            Objects.requireNonNull(clientConnection);
                            // Both the accessor and the scopes must be non-null. They are stored
                            // on the connection, and the remote service is requested here only
                            // when the connection is already connected; a null value fails the
                            // sign-in with ConnectionStatus(4).
                            if (accountAccessor != null && scopes != null) {
                                clientConnection.accountAccessor = accountAccessor;
                                clientConnection.requiredScopes = scopes;
                                if (clientConnection.connected) {
                                    clientConnection.client.getRemoteService(accountAccessor, scopes);
                                }
                            } else {
                                Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                                clientConnection.onSignInFailed(new ConnectionStatus(4));
                            }
                        } else {
                            String statusText = String.valueOf(status);
                            Exception exception = new Exception();
                            // The builder is sized to the status text plus room for the fixed
                            // prefix.
                            StringBuilder sb = new StringBuilder(statusText.length() + 48);
                            sb.append("Sign-in succeeded with resolve account failure: ");
                            sb.append(statusText);
                            Log.wtf("SignInCoordinator", sb.toString(), exception);
                            ((ClientConnection) signInRunner.callback).onSignInFailed(status);
                        }
                    } else {
                        ((ClientConnection) signInRunner.callback).onSignInFailed(status);
                    }
                    ((BaseClient) signInRunner.client).disconnect();
                    break;
                }
                // Hands the request to the worker's queue. put can block until there is room; if
                // the thread is interrupted, the interrupt flag is restored for the caller and
                // this request is not queued.
                case 7:
                    try {
                        ((RequestQueueWorker) this.argument).queue.put((QueuedRequest) this.subject);
                        break;
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                // Scans the view tree for text and web content and queues the result, skipping
                // several cases. The view may already carry the last loaded tag, nothing may be
                // found, or there may be no web views and either no words or an equal item already
                // queued.
                case 8: {
                    ContentFetcher fetcher = (ContentFetcher) this.argument;
                    View view = (View) this.subject;
                    Objects.requireNonNull(fetcher);
                    try {
                        // A fresh FetchedContent per run, bounded by the fetcher's limits,
                        // collects what the scan finds.
                        FetchedContent content = new FetchedContent(fetcher.wordLimit, fetcher.textLimit, fetcher.depthLimit, fetcher.minWordLength, fetcher.phraseLimit, fetcher.snippetLimit, fetcher.viewLimit, fetcher.includeHidden);
                        Context context = ServiceRegistry.INSTANCE.activityTracker.getCurrentContext();
                        if (context != null && !TextUtils.isEmpty(fetcher.loadedTag)) {
                            Resources resources = context.getResources();
                            // The tag key is looked up by name at runtime from a flag value in the
                            // app's own package, so the check only matches when that id resource
                            // exists.
                            String tag = (String) view.getTag(resources.getIdentifier((String) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.CONTENT_FETCH_TAG_ID_NAME), "id", context.getPackageName()));
                            // the view already carries the content that was loaded last
                            if (tag != null && tag.equals(fetcher.loadedTag)) {
                                break;
                            }
                        }
                        ScanResult scanResult = fetcher.collectContent(view, content);
                        content.finish();
                        // With neither text views nor web views found, nothing is queued.
                        if (scanResult.textViewCount == 0 && scanResult.webViewCount == 0) {
                            break;
                        }
                        // The word-count and duplicate checks apply only when no web view was
                        // found; content that includes any web view is queued without them.
                        if (scanResult.webViewCount == 0) {
                            if (content.wordCount == 0) {
                                break;
                            }
                            ContentQueue contentQueue = fetcher.contentQueue;
                            boolean alreadyQueued = false;
                            // contains compares by equals, so an equal item already in the queue
                            // blocks this one; the check is done under the queue's lock.
                            synchronized (contentQueue.lock) {
                                if (contentQueue.items.contains(content)) {
                                    alreadyQueued = true;
                                }
                            }
                            if (alreadyQueued) {
                                break;
                            }
                        }
                        fetcher.contentQueue.add(content);
                    } catch (Exception e) {
                        AdLog.error("Exception in fetchContentOnUIThread", e);
                        SdkEnvironment environment = ServiceRegistry.INSTANCE.environment;
                        ErrorReporter.create(environment.context, environment.versionInfo).report(e, "ContentFetchTask.fetchContent");
                    }
                    break;
                }
                // Loads the logger through DynamiteModule only when the flag is on. Load errors
                // are wrapped in DynamiteLoadException, and that, a RemoteException from init, or
                // a NullPointerException all end in a debug log with initialized left unset.
                case 9: {
                    ClearcutHolder holder = (ClearcutHolder) this.subject;
                    Context context = (Context) this.argument;
                    if (((Boolean) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.CLEARCUT_LOGGING)).booleanValue()) {
                        try {
                            ClearcutLogger logger = null;
                            try {
                                DynamiteModule dynamiteModule;
                                try {
                                    dynamiteModule = DynamiteModule.d(context, DynamiteModule.b, "com.google.android.gms.ads.dynamite");
                                } catch (Exception e) {
                                    throw new DynamiteLoadException(e);
                                }
                                IBinder binder = dynamiteModule.c("com.google.android.gms.ads.clearcut.DynamiteClearcutLogger");
                                int stubVersion = ClearcutLoggerStub.STUB_VERSION;
                                if (binder != null) {
                                    // queryLocalInterface returns the implementation directly when
                                    // it lives in this process; otherwise calls go through a proxy
                                    // over the binder.
                                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut");
                                    logger = localInterface instanceof ClearcutLogger ? (ClearcutLogger) localInterface : new ClearcutLoggerProxy(binder);
                                }
                            } catch (Exception e) {
                                throw new DynamiteLoadException(e);
                            }
                            // A null binder leaves logger null, so the init call on the next line
                            // throws NullPointerException, which the outer catch handles;
                            // initialized is only set after init returns.
                            holder.logger = logger;
                            holder.logger.init(new HandleWrapper<>(context), "GMA_SDK");
                            holder.initialized = true;
                        } catch (DynamiteLoadException | RemoteException | NullPointerException e) {
                            AdLog.debug("Cannot dynamite load clearcut");
                        }
                    }
                    break;
                }
                // Shows the overlay described by the parcel in subject, passing argument's a and
                // true.
                case 10:
                    ServiceRegistry.INSTANCE.overlayLauncher.showOverlay(((zzbpu) this.argument).a, (AdOverlayInfoParcel) this.subject, true);
                    break;
                // Frames the bytes with their length as a 4-byte big-endian int before the data. A
                // 300-byte array is sent as 00 00 01 2C followed by the 300 bytes, so the reader
                // knows how much to read.
                case 11: {
                    OutputStream outputStream = (OutputStream) this.subject;
                    byte[] bytes = (byte[]) this.argument;
                    DataOutputStream dataOutputStream = null;
                    try {
                        dataOutputStream = new DataOutputStream(outputStream);
                        dataOutputStream.writeInt(bytes.length);
                        dataOutputStream.write(bytes);
                    } catch (IOException e) {
                        AdLog.error("Error transporting the ad response", e);
                        SdkEnvironment environment = ServiceRegistry.INSTANCE.environment;
                        ErrorReporter.create(environment.context, environment.versionInfo).report(e, "LargeParcelTeleporter.pipeData.1");
                    } finally {
                        // Closing the DataOutputStream also closes the wrapped stream; the raw
                        // stream is closed directly only if the wrapper was never made. Errors on
                        // close are ignored, and a null byte array throws out of the try after
                        // this block still closes the stream.
                        try {
                            if (dataOutputStream != null) {
                                dataOutputStream.close();
                            } else if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                    break;
                }
                // Reports a player error as an "exception" event with "what" and "extra" pairs;
                // with no listener set, the message is dropped.
                case 12: {
                    VideoPlayerAdapter playerAdapter = (VideoPlayerAdapter) this.subject;
                    String message = (String) this.argument;
                    VideoEventListener eventListener = playerAdapter.eventListener;
                    if (eventListener != null) {
                        ((VideoEventDispatcher) eventListener).dispatchEvent("exception", "what", "ExoPlayerAdapter exception", "extra", message);
                        break;
                    }
                    break;
                }
                case 13:
                    ((VideoCommandHandler) this.subject).messenger.send("pubVideoCmd", (Map) this.argument);
                    break;
                // Moves the work off the calling thread: a ViewUpdateTask pairing the host and the
                // runnable is executed on the background executor.
                case 14: {
                    ViewTaskHost host = (ViewTaskHost) this.subject;
                    Runnable runnable = (Runnable) this.argument;
                    ListeningExecutor executor = AdExecutors.BACKGROUND;
                    ((ExecutorAdapter) executor).executor.execute(new ViewUpdateTask(host, runnable));
                    break;
                }
                // Pushes the active-view JSON to the page through the AFMA_updateActiveView JS
                // call.
                case 15:
                    ((JsBridge) this.subject).callJs("AFMA_updateActiveView", (JSONObject) this.argument);
                    break;
                case 16: {
                    ViewBinder binder = (ViewBinder) this.subject;
                    binder.attachView((View) this.argument, binder.session.getContainer());
                    break;
                }
                case 17:
                    ((MessageForwarder) this.subject).target.onMessage((String) this.argument);
                    break;
                // Parses the CLD response and starts one initialization per key under
                // initializer_settings.config. Each adapter gets a trace span, a timeout-bounded
                // future, a start event, an ad-size list and a background AdapterInitTask, and a
                // combined future runs AdapterInitCompletion once all have finished.
                case 18: {
                    CldResponseListener listener = (CldResponseListener) this.subject;
                    String response = (String) this.argument;
                    AdapterStatusManager manager = listener.manager;
                    TraceSpan span = PacketUtils.createRenderer(manager.context, 5);
                    span.start();
                    try {
                        ArrayList futures = new ArrayList();
                        // This is the only call in the outer try that can throw the JSONException
                        // caught below, so a malformed response fails before any adapter has been
                        // started.
                        JSONObject config = new JSONObject(response).getJSONObject("initializer_settings").getJSONObject("config");
                        Iterator<String> keys = config.keys();
                        while (keys.hasNext()) {
                            String adapterName = keys.next();
                            TraceSpan adapterSpan = PacketUtils.createRenderer(manager.context, 5);
                            adapterSpan.start();
                            adapterSpan.setLabel(adapterName);
                            // The same lock and result future go to both the timeout listener and
                            // the init callback, so the two completion paths share one
                            // synchronization point.
                            Object lock = new Object();
                            ResultFuture resultFuture = new ResultFuture();
                            // The timeout comes from a flag in seconds and runs on the manager's
                            // scheduler; the list keeps this wrapped future rather than the raw
                            // one.
                            ObservableFuture timedFuture = FutureUtils.withTimeout(resultFuture, (Long) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.ADAPTER_INIT_TIMEOUT_SECONDS), TimeUnit.SECONDS, manager.scheduler);
                            manager.analytics.onAdapterStarted(adapterName);
                            manager.eventDispatcher.dispatch(new AdapterStatusEvent(adapterName, 1));
                            long startTime = ServiceRegistry.INSTANCE.clock.elapsedRealtime();
                            timedFuture.addListener(new AdapterTimeoutListener(manager, lock, resultFuture, adapterName, startTime, adapterSpan), manager.callbackExecutor);
                            futures.add(timedFuture);
                            AdapterInitCallback callback = new AdapterInitCallback(manager, lock, adapterName, startTime, adapterSpan, resultFuture);
                            // optJSONObject returns null when the adapter's value is missing or
                            // not an object, and the adapter then starts with an empty size list.
                            JSONObject adapterConfig = config.optJSONObject(adapterName);
                            ArrayList adSizes = new ArrayList();
                            if (adapterConfig != null) {
                                try {
                                    JSONArray dataArray = adapterConfig.getJSONArray("data");
                                    for (int index = 0; index < dataArray.length(); index++) {
                                        JSONObject entry = dataArray.getJSONObject(index);
                                        // A missing format becomes the empty string rather than
                                        // failing the entry.
                                        String format = entry.optString("format", "");
                                        JSONObject entryData = entry.optJSONObject("data");
                                        Bundle bundle = new Bundle();
                                        if (entryData != null) {
                                            Iterator<String> dataKeys = entryData.keys();
                                            while (dataKeys.hasNext()) {
                                                String dataKey = dataKeys.next();
                                                // Every data value is stored as a string through
                                                // optString, so {"width": 320} becomes the string
                                                // "320" in the bundle.
                                                bundle.putString(dataKey, entryData.optString(dataKey, ""));
                                            }
                                        }
                                        adSizes.add(new AdSize(format, bundle));
                                    }
                                } catch (JSONException e) {
                                    // a malformed entry only cuts this adapter's list short
                                }
                            }
                            // The adapter is marked as not ready before creation starts, so its
                            // status exists even if creation fails.
                            manager.updateStatus(adapterName, false, "", 0);
                            try {
                                // A creation failure is reported through the same callback the
                                // init task would use, so it is handled like any other failed
                                // initialization.
                                AdapterWrapper adapter = manager.adapterFactory.createAdapter(adapterName, new JSONObject());
                                manager.backgroundExecutor.execute(new AdapterInitTask(manager, adapter, callback, adSizes, adapterName));
                            } catch (AdapterCreationException e) {
                                try {
                                    callback.onInitializationFailed("Failed to create Adapter.");
                                } catch (RemoteException e2) {
                                    AdLog.error("", e2);
                                }
                            }
                        }
                        ListCursor emptyCursor = h0_2.r;
                        // Combines every timeout-bounded future from the loop; with no keys in
                        // config, the list is empty.
                        h0_2 futureList = h0_2.q(futures);
                        AdapterInitCompletion completion = new AdapterInitCompletion(manager, span);
                        Executor executor = manager.callbackExecutor;
                        new AllCompleteFuture(futureList, false, executor, completion);
                        break;
                    } catch (JSONException e) {
                        SdkLog.error("Malformed CLD response", e);
                        manager.eventDispatcher.dispatch(new StatusEvent(2));
                        AnalyticsQueue analytics = manager.analytics;
                        synchronized (analytics) {
                            // The analytics event is added only when the init-analytics flag is on
                            // and its off-switch flag is not.
                            if (((Boolean) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.ADAPTER_INIT_ANALYTICS)).booleanValue() && !((Boolean) AdClientConfig.INSTANCE.flags.get(ExperimentFlags.ADAPTER_INIT_ANALYTICS_OFF)).booleanValue()) {
                                Map event = analytics.newEvent();
                                HashMap eventMap = (HashMap) event;
                                eventMap.put("action", "aaia");
                                eventMap.put("aair", "MalformedJson");
                                analytics.pendingEvents.add(event);
                            }
                        }
                        // Fails the status future with the parse error so anything waiting on
                        // adapter status sees the failure instead of hanging.
                        manager.statusFuture.setException(e);
                        SdkEnvironment environment = ServiceRegistry.INSTANCE.environment;
                        ErrorReporter.create(environment.context, environment.versionInfo).report(e, "AdapterInitializer.updateAdapterStatus");
                        TraceLogger tracer = manager.tracer;
                        // The outer span is marked as failed and logged, since no completion will
                        // run to close it.
                        span.setError(e);
                        span.setSuccess(false);
                        tracer.log(span.build());
                        break;
                    }
                }
                case 19:
                    sendInspectorInfo();
                    break;
                // Forwards the load error to the owner's listener on the thread running this task.
                case 20: {
                    LoadFailureNotifier notifier = (LoadFailureNotifier) this.subject;
                    LoadError loadError = (LoadError) this.argument;
                    notifier.owner.listener.onLoadFailed(loadError);
                    break;
                }
                // Same forwarding as kind 20, reached through a different holder type.
                case 21: {
                    LoadFailureRelay relay = (LoadFailureRelay) this.subject;
                    LoadError loadError = (LoadError) this.argument;
                    relay.owner.listener.onLoadFailed(loadError);
                    break;
                }
                // Both streams are closed by try-with-resources; closing an AutoCloseOutputStream
                // also closes its ParcelFileDescriptor.
                case 22: {
                    InputStream inputStream = (InputStream) this.subject;
                    ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.argument;
                    try (InputStream source = inputStream;
                         OutputStream autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor)) {
                        com.google.android.gms.common.util.c_2.a(source, autoCloseOutputStream, false, 1024);
                    } catch (IOException e) {
                        // a failed copy is dropped silently
                    }
                    break;
                }
                // Destroys the WebView captured when this task was built.
                case 23:
                    ((WebView) this.subject).destroy();
                    break;
                // Delivers a message held for an external thread. A player-state failure is logged
                // and rethrown as a RuntimeException, which then passes through rethrow unchanged.
                case 24: {
                    PendingPlayerMessage message = (PendingPlayerMessage) this.argument;
                    try {
                        PlaybackLoop.deliverMessage(message);
                        break;
                    } catch (PlayerStateException e) {
                        v_2.c("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                        throw new RuntimeException(e);
                    }
                }
                // Records an audio event with key 1007: the snapshot goes into u, the callback is
                // queued under the same key, and the listeners are flushed in the same call.
                case 25: {
                    AudioEventRelay relay = (AudioEventRelay) this.subject;
                    AudioEventInfo eventInfo = (AudioEventInfo) this.argument;
                    PlayerListenerBridge bridge = (PlayerListenerBridge) relay.listener;
                    int sdkLevel = PlatformInfo.SDK_LEVEL;
                    z1_2 player = bridge.player;
                    int playerState = z1_2.X;
                    // A bridge without a player throws NullPointerException here, before anything
                    // is queued.
                    Objects.requireNonNull(player);
                    a2_2 analyticsCollector = (a2_2) bridge.player.p;
                    EventSnapshot snapshot = analyticsCollector.l();
                    AudioEventCallback eventCallback = new AudioEventCallback(snapshot, eventInfo, 1);
                    analyticsCollector.u.put(1007, snapshot);
                    EventListeners listeners = analyticsCollector.v;
                    listeners.queueEvent(1007, eventCallback);
                    listeners.flushEvents();
                    break;
                }
                // Applies newly known seek information to mediaPeriod and passes duration,
                // seekability and the unknown-length flag to v.p.
                case 26: {
                    f2_2 mediaPeriod = (f2_2) this.subject;
                    SeekInfo seekInfo = (SeekInfo) this.argument;
                    // When E is null, L takes the given seek info; otherwise L becomes an
                    // UnseekableInfo built from the same constant used in the duration test below.
                    mediaPeriod.L = mediaPeriod.E == null ? seekInfo : new UnseekableInfo(-9223372036854775807L, 0L);
                    mediaPeriod.M = seekInfo.getDurationUs();
                    // N is true only when S is false and the duration equals that constant. O is
                    // then 7, while in every other case, such as S being true, N is false and O is
                    // 1.
                    boolean unknownLength = !mediaPeriod.S && seekInfo.getDurationUs() == -9223372036854775807L;
                    mediaPeriod.N = unknownLength;
                    mediaPeriod.O = true == unknownLength ? 7 : 1;
                    mediaPeriod.v.p(mediaPeriod.M, seekInfo.isSeekable(), mediaPeriod.N);
                    if (!mediaPeriod.I) {
                        mediaPeriod.w();
                        break;
                    }
                    break;
                }
                // Records a renderer error with key 1030, storing the snapshot and queuing the
                // callback under that key before flushing.
                case 27: {
                    RendererEventRelay relay = (RendererEventRelay) this.subject;
                    Exception exception = (Exception) this.argument;
                    RendererEventListener listener = relay.listener;
                    int sdkLevel = PlatformInfo.SDK_LEVEL;
                    PlayerListenerBridge bridge = (PlayerListenerBridge) listener;
                    a2_2 analyticsCollector = (a2_2) bridge.player.p;
                    EventSnapshot snapshot = analyticsCollector.l();
                    RendererErrorCallback errorCallback = new RendererErrorCallback(snapshot, exception);
                    analyticsCollector.u.put(1030, snapshot);
                    EventListeners listeners = analyticsCollector.v;
                    listeners.queueEvent(1030, errorCallback);
                    listeners.flushEvents();
                    break;
                }
                // Frame-size changes go to the player's k listener set with event 25, not through
                // the collector used by kinds 25 and 27.
                case 28: {
                    RendererEventRelay relay = (RendererEventRelay) this.subject;
                    FrameSize frameSize = (FrameSize) this.argument;
                    RendererEventListener listener = relay.listener;
                    int sdkLevel = PlatformInfo.SDK_LEVEL;
                    PlayerListenerBridge bridge = (PlayerListenerBridge) listener;
                    z1_2 player = bridge.player;
                    int playerState = z1_2.X;
                    Objects.requireNonNull(player);
                    EventListeners listeners = bridge.player.k;
                    listeners.queueEvent(25, new FrameSizeCallback(frameSize));
                    listeners.flushEvents();
                    break;
                }
                // Kind 29. On the main thread this same instance is posted to the host's scheduler
                // instead of running. Otherwise scheduledTime is read and then set to zero, and
                // the task runs only if it was nonzero, so a repeat run does nothing until
                // scheduledTime is set again.
                default: {
                    ServiceHost serviceHost = (ServiceHost) this.subject;
                    // Checks the host before either path, so an uninitialized host fails before
                    // anything is posted or run.
                    serviceHost.checkInitialized();
                    if (ThreadUtil.isMainThread()) {
                        serviceHost.getScheduler().post(this);
                    } else {
                        DelayedTask delayedTask = (DelayedTask) this.argument;
                        boolean wasScheduled = delayedTask.scheduledTime != 0L;
                        delayedTask.scheduledTime = 0L;
                        if (wasScheduled) {
                            delayedTask.runNow();
                        }
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only satisfies the compiler, and the
            // original throwable leaves run() as is.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check runs, and because T is inferred as
        // unchecked at the call site, checked throwables pass out of run() without a throws
        // clause.
        throw (T) thrown;
    }
}
