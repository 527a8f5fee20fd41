/*
 * Adapts an HTTP protobuf callback to a receiver kept with its owner. A failure passes the error
 * straight to the receiver. On success, the response string and the owner go to a static helper of
 * the owner's class, and that result goes to the receiver.
 */
package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a.a_2 receiver;
    final a owner;
    b (a owner, a.a_2 receiver) {
        this.owner = owner;
        this.receiver = receiver;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        receiver.a(error);
    }

    @Override
    public void onSuccess(String protobuffer) {
        receiver.a(a.access$8400(owner, protobuffer));
    }
}
