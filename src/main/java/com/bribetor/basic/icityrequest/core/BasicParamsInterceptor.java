/*
 * Appends a fixed set of key/value pairs to every outgoing OkHttp request; the Builder fills the
 * map and intercept reads it on each call. For a form body, the old fields are copied into a new
 * form and the pairs are added as extra fields. Any other request, including one with a non-form
 * body, gets the pairs in its URL query string instead.
 */
package com.bribetor.basic.icityrequest.core;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器：把 Builder 加入的参数附加到每个请求上，
 * 表单请求加到表单字段中，其它请求加到 URL 查询参数中。
 */
public class BasicParamsInterceptor implements Interceptor {

    /**
     * Insertion-ordered, so added parameters appear in the order addParam was first called for
     * each key.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() instanceof FormBody) {
            FormBody oldBody = (FormBody) request.body();
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < oldBody.size(); i++) {
                // Existing fields are copied with addEncoded so their already-encoded text is not
                // encoded twice; the new pairs go through add, which encodes them.
                body.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i));
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
            request = request.newBuilder().method(request.method(), body.build()).build();
        } else {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            request = request.newBuilder().url(url.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {

        private final BasicParamsInterceptor interceptor = new BasicParamsInterceptor();

        public Builder addParam(String key, String value) {
            // A repeated key replaces the earlier value but keeps its original position in the
            // order.
            interceptor.params.put(key, value);
            return this;
        }

        /**
         * Returns the same instance on every call, so an addParam after build changes an
         * interceptor already built.
         */
        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
