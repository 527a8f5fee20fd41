/*
 * Base for Retrofit API clients. Each constructor stores the base URL and optional interceptor,
 * builds one OkHttp client, then builds a Jackson-converting Retrofit on it for subclasses.
 * mapCallAsync runs a call that returns a JSON map and sends the outcome to a MapResponseCallBack,
 * based on whether there is a body and on its res_code field.
 */
package com.bribetor.basic.icityrequest.core;

import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.basic.icityrequest.utils.Constants;
import com.bribetor.basic.icityrequest.utils.StringHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class BaseClient {

    protected Retrofit retrofit = null;
    protected OkHttpClient mOkHttpClient = null;

    private String baseUrl = "";
    /**
     * Added before the logging interceptor, so it sees each request first; null adds nothing.
     */
    private Interceptor commonRequestParamsInteceptor = null;

    /**
     * Leaves baseUrl empty, so initRetrofit always throws; subclasses must use a constructor
     * taking a URL.
     */
    protected BaseClient() {
        initOkHttpClient();
        initRetrofit();
    }

    protected BaseClient(String baseUrl) {
        this.baseUrl = baseUrl;
        initOkHttpClient();
        initRetrofit();
    }

    protected BaseClient(String baseUrl, Interceptor commonRequestParamsInteceptor) {
        this.baseUrl = baseUrl;
        this.commonRequestParamsInteceptor = commonRequestParamsInteceptor;
        // The interceptor must be set and the OkHttp client built before initRetrofit, because the
        // Retrofit builder takes mOkHttpClient.
        initOkHttpClient();
        initRetrofit();
    }

    private void initRetrofit() {
        // A null or blank base URL is rejected here, before Retrofit parses it.
        if (baseUrl == null || StringHelper.isBlank(baseUrl)) {
            throw new NullPointerException("baseUrl is NUll!!! Please initialize baseUrl befor of invoke construction method!!!");
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    private void initOkHttpClient() {

        if (mOkHttpClient == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (commonRequestParamsInteceptor != null) {
                builder.addInterceptor(commonRequestParamsInteceptor);
            }
            // Timeouts are read from Constants in seconds when the client is built; failed
            // connections are not retried automatically.
            builder.addInterceptor(loggingInterceptor)
                    .connectTimeout(Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(Constants.READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(Constants.WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false);

            mOkHttpClient = builder.build();
        }

    }

    protected void mapCallAsync(Call<Map> mapCall, final MapResponseCallBack callBack) {
        // onStart runs on the calling thread, before the request is enqueued.
        if (callBack != null)
            callBack.onStart();
        mapCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // Retrofit gives a null body for non-2xx HTTP responses, which ends in onFail with
                // a fixed message.
                Map map = response.body();
                if (map != null) {
                    // onResponse gets every non-null body, before success or failure is decided.
                    if (callBack != null)
                        callBack.onResponse(map);
                    String resCode = StringHelper.convertToString(map.get("res_code"));
                    String resMsg = StringHelper.convertToString(map.get("res_msg"));
                    // Only a res_code whose string form is exactly "0" counts as success; for
                    // example, "1" leads to onFail with res_msg.
                    if ("0".equals(resCode)) {
                        if (callBack != null)
                            callBack.onSuccess(map);
                    } else {
                        if (callBack != null)
                            callBack.onFail(resMsg);
                    }
                } else {
                    if (callBack != null)
                        callBack.onFail("map is null");
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                // Network, timeout and conversion errors arrive here as a Throwable, not as a
                // message.
                if (callBack != null)
                    callBack.onError(t);
            }
        });
    }
}
