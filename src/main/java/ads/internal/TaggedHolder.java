/*
 * Multi-purpose holder whose behaviour depends on the kind tag set by each constructor. Two
 * untyped slots, first and second, hold that kind's objects. Each interface method casts the slots
 * to the types its kind expects, so a method called on the wrong kind throws ClassCastException or
 * misreads the slots. onSuccess, onFailure and applyCallback switch on kind; the other methods
 * assume the matching constructor was used. The kinds cover future counting, component creation,
 * signal chaining, web-view messages, extension loading, key parameters, string splitting and
 * analytics callbacks.
 */
package ads.internal;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import app.ads.ViewUpdateTask;
import app.rpc.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class TaggedHolder implements EventAction, callbacks.StateListener, ValueSink, ComponentFactory, FutureListener, ServiceCall, DirectorySupplier, RangeFactory {
    /**
     * Fixed at construction; it decides which slot casts are valid and which switch branch runs.
     */
    public final int kind;
    public Object first;
    public Object second;

    // Kinds 3, 15 and 17 set up their own state, kind 4 none; any other kind holds a pending result future and a counter.
    public TaggedHolder(int kind) {
        this.kind = kind;
        if (kind != 3) {
            if (kind != 4) {
                if (kind != 15) {
                    if (kind != 17) {
                        // Default kinds: first is a ResultFuture and second an AtomicInteger
                        // starting at 0. A ViewUpdateTask that pairs the future with a
                        // CountCallback for this holder is added as a listener on the callback
                        // executor.
                        this.first = new ResultFuture();
                        this.second = new AtomicInteger(0);
                        ResultFuture future = (ResultFuture)this.first;
                        CountCallback callback = new CountCallback(this);
                        TaskExecutor executor = AdExecutors.callbackExecutor;
                        future.addListener(new ViewUpdateTask(future, callback), executor);
                        return;
                    }
                    // Kind 17 starts with no key size and the default variant, so buildKey fails
                    // with "Key size is not set" until first holds an Integer.
                    this.first = null;
                    this.second = KeyVariant.DEFAULT_VARIANT;
                    return;
                }
                // Kind 15: second is a view over the same SharedState that first holds.
                SharedState state = new SharedState();
                this.first = state;
                this.second = new SharedStateView(state);
                return;
            }
            // Kind 4 leaves both slots null.
            return;
        }
        // Kind 3: a buffer with an initial capacity of 512 bytes, wrapped by a DataOutputStream,
        // so bytes written through second land in first.
        this.first = new ByteArrayOutputStream(512);
        this.second = new DataOutputStream((ByteArrayOutputStream)this.first);
    }

    public TaggedHolder(Context context) {
        this.kind = 5;
        this.second = context;
        this.first = null;
    }

    public TaggedHolder(Context context, String str) {
        this.kind = 7;
        this.first = context;
        this.second = str;
    }

    public TaggedHolder(Map map) {
        this.kind = 11;
        // The fixed message name that onSuccess sends, along with the map, to the web view.
        this.first = "sendMessageToNativeJs";
        this.second = map;
    }

    public TaggedHolder(EventSource source) {
        this.kind = 9;
        this.first = source;
    }

    public TaggedHolder(ComponentGraph graph, ComponentFactory factory) {
        this.kind = 8;
        this.first = graph;
        this.second = factory;
    }

    public TaggedHolder(SignalCollector collector, FutureListener listener) {
        this.kind = 10;
        // Kind 10 stores the collector in second and the listener in first, the reverse of the
        // argument order; onSuccess and onFailure rely on this.
        this.second = collector;
        this.first = listener;
    }

    public TaggedHolder(RequestHandler handler, client.RequestInfo request) {
        this.kind = 0;
        this.first = handler;
        this.second = request;
    }

    public TaggedHolder(ViewController controller, AdWebView webView) {
        this.kind = 13;
        this.first = controller;
        this.second = webView;
    }

    public TaggedHolder(SessionManager manager, String str) {
        this.kind = 12;
        // Kind 12 also swaps the order: manager in second, string in first, as the default branch
        // of onSuccess expects.
        this.second = manager;
        this.first = str;
    }

    public TaggedHolder(BridgeSession session, BridgeHandle handle) {
        this.kind = 14;
        this.second = session;
        this.first = handle;
    }

    public TaggedHolder(SplitStrategy strategy) {
        this.kind = 16;
        // Kind 16 always uses the default character filter in first; only the strategy varies.
        CharFilter filter = CharFilter.DEFAULT;
        this.second = strategy;
        this.first = filter;
    }

    public TaggedHolder(EventContext eventContext, Exception exc) {
        this.kind = 22;
        this.first = eventContext;
        this.second = exc;
    }

    public TaggedHolder(EventContext eventContext, ErrorDetails details) {
        this.kind = 23;
        this.first = eventContext;
        this.second = details;
    }

    public TaggedHolder(EventContext eventContext, LoadDetails loadDetails) {
        this.kind = 21;
        this.first = eventContext;
        this.second = loadDetails;
    }

    public TaggedHolder(EventContext eventContext, EventData data) {
        this.kind = 20;
        this.first = eventContext;
        this.second = data;
    }

    public TaggedHolder(SelectionParameters parameters, String str) {
        this.kind = 24;
        this.first = parameters;
        this.second = str;
    }

    public TaggedHolder(ExtensionLoader loader) {
        this.kind = 25;
        this.first = loader;
        // Starts false. It becomes true for good once the extension class is found to be missing.
        this.second = new AtomicBoolean(false);
    }

    @Override
    public Component create() {
        ComponentGraph graph = (ComponentGraph)this.first;
        ComponentFactory factory = (ComponentFactory)this.second;
        // Kind 8: the graph supplies base, dependency and extra, and the wrapped factory builds a
        // new inner component on every call.
        return new ComponentInstance(graph.base, factory.create(), graph.dependency, graph.extra, graph, new ComponentModule(graph));
    }

    @Override
    public List computeRanges(int index, TrackGroupInfo group, int[] values) {
        SelectionParameters parameters = (SelectionParameters)this.first;
        String label = (String)this.second;
        ValueOrder order = TrackSelectionDefaults.FORMAT_ORDER;
        ListBuilder builder = com.google.android.gms.internal.ads.h0_2.o();
        int position = 0;
        while (true) {
            // getClass() throws NullPointerException when group is null, before anything is added.
            group.getClass();
            // The first pass adds the candidate for position 0, and the second pass returns. The
            // list therefore always holds exactly one entry, and values needs at least one
            // element.
            if (position > 0) {
                return builder.build();
            }
            builder.add(new TrackCandidate(index, group, position, parameters, values[position], label));
            position++;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Kind 10 chains signal futures, kind 11 sends a web-view message, and every other kind
        // takes the default branch, whose casts fit kind 12.
        switch (this.kind) {
            case 10:
                SignalBatch batch = (SignalBatch)obj;
                SignalCollector collector = (SignalCollector)this.second;
                List list = batch.futures;
                FutureListener listener = (FutureListener)this.first;
                // With no futures, the listener's success runnable goes straight to the
                // collector's executor.
                if (list == null || list.isEmpty()) {
                    collector.executor.execute(new client.SuccessRunnable(listener));
                    return;
                }
                // Starting from an immediate null future, each link first passes the chain so far
                // through catchingAsync with an ErrorFallback for any Throwable, then chains
                // NextStep for the next future. All of it runs on the collector's executor. For
                // example, two futures give two catch-then-step links.
                ChainableFuture chain = FutureUtils.immediate(null);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ChainableFuture next = (ChainableFuture)it.next();
                    chain = FutureUtils.chainAsync(FutureUtils.catchingAsync(chain, Throwable.class, new pipeline.ErrorFallback(listener), collector.executor), new pipeline.NextStep(collector, listener, next), collector.executor);
                }
                // Only the final link gets the bridge, which reports back to the collector and the
                // listener.
                CallbackBridge bridge = new CallbackBridge(collector, listener);
                Executor executor = collector.executor;
                chain.addListener(new ViewUpdateTask(chain, bridge), executor);
                return;
            case 11:
                ((AdWebView)obj).sendMessage((String)this.first, (Map)this.second);
                return;
            default:
                LoadState state = (LoadState)obj;
                // The load state is marked handled before the string is recorded in the manager's
                // tracker.
                state.handled = true;
                ((SessionManager)this.second).tracker.record((String)this.first);
                return;
        }
    }

    public boolean hasFlag(int i) {
        // Kind 19: reads bit i of the PrefsUtil's flags.
        return ((PrefsUtil)this.first).flags.get(i);
    }

    @Override
    public File getCacheFile() {
        // Kind 5: the File for "volley" under the app cache directory is built on the first call
        // and returned on later calls. Only the path object is made; no directory is created.
        if (this.first == null) {
            this.first = new File(((Context)this.second).getCacheDir(), "volley");
        }
        return (File)this.first;
    }

    public Extractor newExtractor(Object... args) {
        Constructor constructor;
        // The AtomicBoolean doubles as the lock. After a ClassNotFoundException sets it, every
        // later call returns null at once without trying again.
        synchronized (this.second) {
            if (((AtomicBoolean)this.second).get()) {
                return null;
            }
            try {
                constructor = ((ExtensionLoader)this.first).loadConstructor();
            } catch (ClassNotFoundException unused) {
                ((AtomicBoolean)this.second).set(true);
                return null;
            } catch (Exception e) {
                // Any other loading error is wrapped and thrown, and the flag stays false, so the
                // next call tries again.
                throw new RuntimeException("Error instantiating extension", e);
            }
        }
        // A loader that yields no constructor also means no extractor.
        if (constructor == null) {
            return null;
        }
        try {
            // The instance is built outside the lock; any failure becomes an
            // IllegalStateException.
            return (Extractor)constructor.newInstance(args);
        } catch (Exception e2) {
            throw new IllegalStateException("Unexpected error creating extractor", e2);
        }
    }

    @Override
    public void setEnabled(boolean z) {
        ViewController controller = (ViewController)this.first;
        AdWebView webView = (AdWebView)this.second;
        // Kind 13: the order is controller reset, then web view prepare, then a refresh of the web
        // view's client adapter. The boolean argument is not read.
        controller.reset();
        webView.prepare();
        ((ClientAdapter)webView.getClientAdapter()).refresh();
    }

    @Override
    public void forwardResult(ErrorInfo info) {
        try {
            ((RemoteListener)this.first).deliver(info.toInternal());
        } catch (RemoteException e) {
            // A failed remote delivery is logged with an empty message and not thrown on.
            AdLog.error("", e);
        }
    }

    public KeyParameters buildKey() throws GeneralSecurityException {
        // Kind 17: the size is checked before the variant, so when both are missing the message is
        // about the size.
        Integer num = (Integer)this.first;
        if (num == null) {
            throw new GeneralSecurityException("Key size is not set");
        } else if (((KeyVariant)this.second) == null) {
            throw new GeneralSecurityException("Variant is not set");
        } else {
            return new KeyParameters(num, (KeyVariant)this.second);
        }
    }

    public EventContext getFragment(int i) {
        EventContext eventContext = (EventContext)((SparseArray)this.second).get(i);
        // Throws NullPointerException when no context is stored under i.
        Objects.requireNonNull(eventContext);
        return eventContext;
    }

    public Iterable splitIterable(CharSequence charSequence) {
        // A null input fails here, straight away, rather than later during iteration.
        Objects.requireNonNull(charSequence);
        return new SplitIterable(this, charSequence);
    }

    /**
     * Completes the kind's ResultFuture exceptionally with a plain Exception.
     */
    @Deprecated
    public void reportError() {
        ((ResultFuture)this.first).setException(new Exception());
    }

    @Deprecated
    public int getCount() {
        // Reads the counter that the default constructor creates at 0.
        return ((AtomicInteger)this.second).get();
    }

    public Iterator matchIterator(CharSequence charSequence) {
        // Kind 16: the strategy builds the iterator and gets this holder, and so its filter, as
        // context.
        return ((SplitStrategy)this.second).iterator(this, charSequence);
    }

    @Deprecated
    public void runWithCallback(ValueListener valueListener, ErrorListener errorListener) {
        ResultFuture future = (ResultFuture)this.first;
        CallbackBridge bridge = new CallbackBridge(valueListener, errorListener);
        TaskExecutor executor = AdExecutors.callbackExecutor;
        ViewUpdateTask task = new ViewUpdateTask(future, bridge);
        // The task is added to future.inner, not to the future itself, and runs on the callback
        // executor.
        future.inner.addListener(task, executor);
    }

    public static TaggedHolder fromSelector(CharSelector selector) {
        // Builds a kind-16 holder whose strategy splits on the given selector.
        return new TaggedHolder(new SelectorStrategy(selector));
    }

    public TaggedHolder(long[] firstValues, long[] secondValues) {
        this.kind = 2;
        this.first = firstValues;
        this.second = secondValues;
    }

    public TaggedHolder(RemoteListener listener, ListenerOptions options) {
        this.kind = 6;
        this.first = listener;
        this.second = options;
    }

    public TaggedHolder(byte[] firstBytes, byte[] secondBytes) {
        this.kind = 18;
        this.first = firstBytes;
        this.second = secondBytes;
    }

    public TaggedHolder(PrefsUtil prefsUtil, SparseArray sparseArray) {
        this.kind = 19;
        this.first = prefsUtil;
        // Kind 19 copies only the ids that prefsUtil lists, in its order. With ids [3, 7], entries
        // 3 and 7 are taken from sparseArray, and a missing id throws NullPointerException.
        SparseArray sparseArray2 = new SparseArray<>(prefsUtil.size());
        for (int i = 0; i < prefsUtil.size(); i++) {
            int a = prefsUtil.get(i);
            EventContext eventContext = (EventContext)sparseArray.get(a);
            Objects.requireNonNull(eventContext);
            sparseArray2.append(a, eventContext);
        }
        this.second = sparseArray2;
    }

    @Override
    public void onFailure(Throwable th) {
        // Only kind 10 reacts: it passes the failure to the listener, then finishes the collector.
        // Every other kind ignores the failure.
        switch (this.kind) {
            case 10:
                ((FutureListener)this.first).onFailure(th);
                SignalCollector.finish((SignalCollector)this.second);
                return;
            default:
                return;
        }
    }

    @Override
    public void sendPackageName(PackageService service) {
        Context context = (Context)this.first;
        String str = (String)this.second;
        // Kind 7: the context is wrapped, and the stored string and the context's own package name
        // are sent with it.
        service.register(new wrapping.ValueWrapper<>(context), str, context.getPackageName());
    }

    @Override
    public void applyCallback(Object obj) {
        // Only kind 20 calls the callback. Kinds 21 and 22, and every other kind, only cast obj,
        // which throws ClassCastException when obj isn't an AnalyticsCallback.
        switch (this.kind) {
            case 21:
            case 22:
                AnalyticsCallback callback = (AnalyticsCallback)obj;
                return;
            case 20:
                ((AnalyticsCallback)obj).onEventData((EventContext)this.first, (EventData)this.second);
                return;
            default:
                AnalyticsCallback other = (AnalyticsCallback)obj;
                return;
        }
    }
}
