package com.baidu.platform.comapi.a;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.http.HttpClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The map SDK's callback b hands a reply, decoded by its owner, or an error on to the receiver. */
public class ResultCallbackTest {

    @Test
    public void replyAndErrorReachTheReceiver() {
        List<Object> got = new ArrayList<>();
        // Both receiver overloads append to one list, so the assertion also checks the order: the
        // reply first, then the error.
        b callback = new b(new a(), new a.a_2() {
            @Override public void a(HttpClient.HttpStateError error) { got.add(error); }
            @Override public void a(String result) { got.add(result); }
        });
        callback.onSuccess("route:ok");
        callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
        assertEquals(List.of("route:ok", HttpClient.HttpStateError.NETWORK_ERROR), got);
    }
}
