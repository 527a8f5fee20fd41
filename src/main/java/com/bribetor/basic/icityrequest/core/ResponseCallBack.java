/*
 * Callbacks for one request: start, any result, success, failure message, error.
 */
package com.bribetor.basic.icityrequest.core;

public interface ResponseCallBack<T> {

    void onStart();

    void onResponse(T result);

    void onSuccess(T result);

    void onFail(String msg);

    void onError(Throwable t);
}
