/*
 * Chooses, for one address, the proxies through which connections are attempted. The constructor
 * fixes the proxy list once: the address's own proxy when set, a direct connection when the URI
 * has no host or the proxy selector returns nothing, and otherwise the selector's list.
 * nextProxyIndex walks that list, and postponedRoutes holds routes kept aside, so hasNext stays
 * true while either a proxy or a postponed route remains. Selection is a single-pass cursor over a
 * fixed list of routes.
 */
package app.net;

import http.Address;
import http.Call;
import http.EventListener;
import http.HttpUrl;
import http.Route;

import app.home.TypedHolder;
import app.factory.Util;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import lists.EmptyLists;

import s2.p_2;

import collections.SingletonLists;

public final class RouteSelector {
    public final Address address;
    public final TypedHolder routeDatabase;
    public final Call call;
    public final EventListener eventListener;
    public List<? extends Proxy> proxies;
    public int nextProxyIndex;
    public List<? extends InetSocketAddress> inetSocketAddresses;
    public final List<Route> postponedRoutes;

    public final static class Selection {
        public final List<Route> routes;
        /**
         * Starts at 0 and only moves forward through next, so a Selection cannot be rewound.
         */
        public int nextIndex;

        public Selection(List<Route> routes) {
            this.routes = routes;
        }

        public final boolean hasNext() {
            return nextIndex < routes.size();
        }

        public final Route next() {
            // Calling next after the last route throws NoSuchElementException instead of returning
            // null.
            if (!hasNext()) throw new NoSuchElementException();
            return routes.get(nextIndex++);
        }
    }

    public RouteSelector(Address address, TypedHolder routeDatabase, Call call, EventListener eventListener) {
        p_2.g(address, "address");
        p_2.g(routeDatabase, "routeDatabase");
        p_2.g(call, "call");
        p_2.g(eventListener, "eventListener");
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        // Both lists start empty; proxies is replaced at the end of the constructor, while
        // inetSocketAddresses stays empty here.
        this.proxies = EmptyLists.EMPTY;
        this.inetSocketAddresses = EmptyLists.EMPTY;
        this.postponedRoutes = new ArrayList();
        HttpUrl url = address.url;
        Proxy proxy = address.proxy;
        p_2.g(url, "url");
        // Use the explicit proxy if set, no proxy for host-less URIs, else ask the proxy selector
        List<Proxy> selected;
        if (proxy != null) {
            selected = SingletonLists.of(proxy);
        } else {
            URI uri = url.uri();
            if (uri.getHost() == null) {
                selected = Util.listOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                List<Proxy> proxiesForUri = address.proxySelector.select(uri);
                // A null or empty selector result falls back to a direct connection, so the proxy
                // list is never empty and hasNextProxy is true right after construction.
                if (proxiesForUri == null || proxiesForUri.isEmpty()) {
                    selected = Util.listOf(new Proxy[]{Proxy.NO_PROXY});
                } else {
                    selected = Util.toList(proxiesForUri);
                }
            }
        }
        this.proxies = selected;
        // Resetting the index makes the first proxy in the new list the next one tried.
        this.nextProxyIndex = 0;
    }

    public final boolean hasNext() {
        return hasNextProxy() || !this.postponedRoutes.isEmpty();
    }

    public final boolean hasNextProxy() {
        return this.nextProxyIndex < this.proxies.size();
    }
}
