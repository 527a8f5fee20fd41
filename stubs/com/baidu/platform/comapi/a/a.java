// Stand-in for Baidu map SDK's internal class com.baidu.platform.comapi.a.a (not served): the members its
// callback class b calls: the result receiver a_2 and the accessor that turns a reply into the result
// (plain text here; there is no protobuf decoding).
package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

public class a {
    public interface a_2 {
        void a(HttpClient.HttpStateError error);

        void a(String result);
    }

    static String access$8400(a owner, String reply) { return reply; }
}
