// Stand-in for Baidu map SDK's com.baidu.mapapi.http.HttpClient (not served): only the result callback
// type and its error kinds, which the SDK's own com.baidu.platform.comapi.a.b extends.
package com.baidu.mapapi.http;

public class HttpClient {
    public enum HttpStateError { NO_ERROR, NETWORK_ERROR, INNER_ERROR, REQUEST_ERROR, SERVER_ERROR }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }
}
