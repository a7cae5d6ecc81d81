/*
 * Implements each LoaderFactory method by returning null, so subclasses override only the methods
 * they need and inherit null for the rest.
 */
package app.datafetch;

import android.content.Context;

import stream.StreamData;

import requests.Request;

import java.lang.reflect.Type;

import loading.LoaderFactory;
import loading.LoaderHost;

import future.RequestFuture;
import future.ResponseCallback;

import handle.RequestHandle;

public class BaseLoaderFactory implements LoaderFactory {

    @Override
    public RequestFuture<StreamData> loadData(LoaderHost host, Request request, ResponseCallback<LoadData> callback) {
        return null;
    }

    @Override
    public <T> RequestHandle<T> createHandle(LoaderHost host, Request request, Type type) {
        return null;
    }

    @Override
    public RequestFuture<Request> createFuture(Context context, LoaderHost host, Request request) {
        return null;
    }

}
