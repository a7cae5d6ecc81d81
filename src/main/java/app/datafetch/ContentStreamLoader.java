/*
 * Opens a content-scheme URI through the ContentResolver and delivers it as a stream. loadData
 * checks the scheme on the calling thread, posts the open to host.client.server and returns a
 * StreamFuture at once. The posted task completes the future and then calls the callback, either
 * with a StreamDataSource or with the failure.
 */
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

public class ContentStreamLoader extends BaseStreamLoader {

    @Override
    public RequestFuture<StreamData> loadData(final LoaderHost host,
                                              final Request request,
                                              final ResponseCallback<LoaderFactory.LoadData> callback) {
        // Only schemes starting with content are accepted; checking for null first keeps
        // startsWith from throwing on a scheme-less URI.
        if (request.uri.getScheme() == null || !request.uri.getScheme().startsWith(ContentResolver.SCHEME_CONTENT)) {
            return null;
        }
        final StreamFuture future = new StreamFuture();
        host.client.server.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // openInputStream can return null, and that case throws so that it ends in the
                    // same catch as an open failure.
                    final InputStream stream = host.context.getContentResolver().openInputStream(Uri.parse(request.uri.toString()));
                    if(stream != null) {
                        final int totalLength = stream.available();
                        StreamDataSource ds = new StreamDataSource(host.client.server, stream);
                        // The future is set before the callback, so the callback already sees it
                        // completed.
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
