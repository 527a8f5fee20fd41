/*
 * Gives ResponseCallBack over a Map empty hooks, so subclasses override only what they need; by
 * default, an error is just printed to standard error.
 */
package com.bribetor.basic.icityrequest;

import com.bribetor.basic.icityrequest.core.ResponseCallBack;

import java.util.Map;

public class MapResponseCallBack implements ResponseCallBack<Map> {

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Map resMap) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onResponse(Map responseMap) {

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
