package app.datafetch;

import android.content.ContentResolver;
import android.net.Uri;

import stream.StreamData;

import requests.Request;

import source.StreamDataSource;

import java.io.InputStream;

import loading.LoaderFactory;
import loading.LoaderHost;

import future.RequestFuture;
import future.ResponseCallback;

public class AssetStreamLoader extends BaseStreamLoader {

    @Override
    public RequestFuture<StreamData> loadData(
            final LoaderHost host,
            final Request request,
            final ResponseCallback<LoaderFactory.LoadData> callback) {
        // Any other URI, or one with no scheme, gets null and no work is posted.
        if (request.uri.getScheme() == null || !request.uri.toString().startsWith(ContentResolver.SCHEME_FILE + ":///android_asset/")) {
            return null;
        }
        final StreamFuture future = new StreamFuture();
        host.client.server.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final InputStream stream = host.context.getAssets().open(Uri.parse(request.uri.toString()).getPath().replaceFirst("^/android_asset/", ""));
                    if(stream != null) {
                        // The reported total length is what available() returns, not a size read
                        // from the asset.
                        final int totalLength = stream.available();
                        StreamDataSource ds = new StreamDataSource(host.client.server, stream);
                        // The future is completed before the callback runs, so the callback
                        // already sees it done.
                        future.set(null, ds, null);
                        callback.onResponse(null, new LoaderFactory.LoadData(ds, totalLength, 2, null, null));
                    } else {
                        throw new Exception("Unable to load content stream");
                    }
                } catch (Exception ex) {
                    future.set(ex, null, null);
                    callback.onResponse(ex, null);
                }
            }
        }, 0);
        return future;
    }
}
