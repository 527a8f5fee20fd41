package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a.a_2 a_4;
    final a b;
    b (a a1, a.a_2 a_) {
        b = a1;
        this.a_4 = a_;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        a_4.a(error);
    }

    @Override
    public void onSuccess(String protobuffer) {
        a_4.a(a.access$8400(b, protobuffer));
    }
}
