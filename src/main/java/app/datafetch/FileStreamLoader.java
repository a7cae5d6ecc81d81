/*
 * Turns a file-scheme URI into a FileDataSource without opening the file on the calling thread.
 * loadData posts the work to host.client.server and returns a FileStreamFuture immediately. The
 * posted task builds a File from the URI, then completes the future and calls the callback, or
 * reports a conversion error to both.
 */
package app.datafetch;

import android.content.ContentResolver;

import stream.FileDataSource;
import stream.StreamData;

import requests.Request;

import java.io.File;
import java.net.URI;

import loading.LoaderFactory;
import loading.LoaderHost;

import future.RequestFuture;
import future.RequestExecutor;
import future.ResponseCallback;

public class FileStreamLoader extends BaseStreamLoader {

    @Override
    public RequestFuture<StreamData> loadData(final LoaderHost host,
                                              final Request request,
                                              final ResponseCallback<LoaderFactory.LoadData> callback) {
        if (request.uri.getScheme() == null || !request.uri.getScheme().startsWith(ContentResolver.SCHEME_FILE)) {
            return null;
        }
        final FileStreamFuture future = new FileStreamFuture(null);
        host.client.server.post(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    // URI.create and the File(URI) constructor both throw IllegalArgumentException
                    // for URIs a File cannot represent, and the task stops after reporting it.
                    file = new File(URI.create(request.uri.toString()));
                } catch (IllegalArgumentException e) {
                    future.set(e, null, null);
                    callback.onResponse(e, null);
                    return;
                }
                FileDataSource ds = new FileDataSource(host.client.server, file);
                future.set(null, ds, null);
                // Unlike the stream loaders, this passes the request on; file.length() is 0 for a
                // missing file, because existence is not checked.
                callback.onResponse(null, new LoaderFactory.LoadData(ds, (int)file.length(), 2, null, request));
            }
        }, 0);
        return future;
    }
    /**
     * Its constructor body is empty, so the EmptyTask argument has no effect; loadData passes
     * null.
     */
    public static final class FileStreamFuture extends RequestExecutor<StreamData> {
        public FileStreamFuture(EmptyTask task) {}
    }
}
