/*
 * Drives the request layer against the shared test backend. IcityClient calls report start, then
 * response, then success or fail through a map callback, while a client aimed at an address where
 * nothing answers reports start and then error. The synchronous HTTP helper, the parsers, MD5 and
 * the plugin client are called directly. The register helper chains a verification-code request
 * with a registration that reads back the code the backend issued.
 */
package com.bribetor.basic.icityrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bribetor.basic.icityrequest.core.BaseClient;
import com.bribetor.basic.icityrequest.core.BasicParamsInterceptor;
import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.http.HttpClient;
import com.bribetor.dangjian.http.ProtocolHelper;
import com.bribetor.dangjian.http.ResponseObject;
import com.bribetor.dangjian.protocol.IcityDataApi;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.MD5Util;
import com.bribetor.plugin.client.AppCommendCollectionClient;
import com.bribetor.plugin.domain.ResInfo;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import standin.backend.BackendServer;

/**
 * Robolectric supplies the Android main looper that the callbacks are posted to.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // The backend is shared and started at most once, on first use.
        server = TestBackend.get();
    }

    /** Records the callbacks of one request in order. */
    static class Recorder extends MapResponseCallBack {
        final List<String> events = new ArrayList<>();
        /**
         * Each recorder expects one terminal callback, and the latch is counted down by success,
         * fail or error.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Map map;
        String msg;
        Throwable error;

        @Override public void onStart() { events.add("start"); }
        @Override public void onResponse(Map m) { events.add("response"); }
        @Override public void onSuccess(Map m) { map = m; events.add("success"); done.countDown(); }
        @Override public void onFail(String m) { msg = m; events.add("fail"); done.countDown(); }
        @Override public void onError(Throwable t) { error = t; events.add("error"); done.countDown(); }

        /**
         * Fails the test if no terminal callback arrives within the wait limit of
         * AppLauncher.waitFor.
         */
        Recorder await() {
            // callbacks arrive on the main looper, as on a device
            assertTrue("no callback", AppLauncher.waitFor(() -> done.getCount() == 0));
            return this;
        }
    }

    private Map register(String mobile) throws Exception {
        IcityClient client = IcityClient.getInstance();
        Recorder code = new Recorder();
        client.getVerCode(mobile, "00B", code);
        // The code request must succeed before the backend has a code to hand back through
        // lastVerCode.
        assertEquals(List.of("start", "response", "success"), code.await().events);
        Recorder r = new Recorder();
        client.UserRegister("model", "35", mobile, "nick", "00A", "6.0.3", MD5Util.toMD5("pw123456"),
                server.lastVerCode(mobile), mobile, "", "", "2", r);
        r.await();
        // The fail message, if any, becomes the assertion message, so a rejected registration
        // shows why.
        assertEquals(r.msg, "success", r.events.get(r.events.size() - 1));
        // Returns the userInfo map of the success reply, which holds USER_ID.
        return (Map) r.map.get("userInfo");
    }

    @Test
    public void icityClientReportsStartResponseThenSuccessOrFail() throws Exception {
        Recorder ok = new Recorder();
        IcityClient.getInstance().checkUserExistence("13900000001", "", "", "2", ok);
        ok.await();
        assertEquals(List.of("start", "response", "success"), ok.events);
        assertEquals("1", ok.map.get("existence"));

        Recorder bad = new Recorder();
        // The code 0000 is not one the backend issued, so the reply ends in fail with a non-empty
        // message.
        IcityClient.getInstance().checkVerCode("13900000001", "00B", "0000", "2", "m", "35", "6.0.3", "", "", bad);
        bad.await();
        assertEquals(List.of("start", "response", "fail"), bad.events);
        assertTrue(bad.msg, bad.msg.length() > 0);
    }

    @Test
    public void connectionFailureGoesToOnError() throws Exception {
        class Unreachable extends BaseClient {
            /**
             * The test expects nothing to answer on port 1 of loopback, so the call fails before
             * any reply and onResponse never runs.
             */
            Unreachable() { super("http://127.0.0.1:1/", new BasicParamsInterceptor.Builder().build()); }
            /**
             * Builds the service interface on this client's retrofit and hands the call and the
             * recorder to mapCallAsync.
             */
            void call(Recorder r) { mapCallAsync(retrofit.create(IcityApiService.class).getVerCode("1", "00A"), r); }
        }
        Recorder r = new Recorder();
        new Unreachable().call(r);
        r.await();
        assertEquals(List.of("start", "error"), r.events);
        assertNotNull(r.error);
    }

    @Test
    public void saveUserInfoPostsSignedFieldsAndReadsTheReply() throws Exception {
        // Registers a fresh number first, because saving needs the USER_ID the backend assigned.
        Map user = register("13900000002");
        Map<String, Object> reply = new IcityDataApi().saveUserInfo(String.valueOf(user.get("USER_ID")),
                "13900000002", "", "", "1", "新昵称", "");
        assertEquals("0", reply.get("res_code"));
        assertEquals("新昵称", ((Map) reply.get("userInfo")).get("USER_NAME"));
    }

    @Test
    public void postMapsAnErrorStatusToItsMessage() {
        try {
            // An unknown path makes the backend reply with a not-found status, which post turns
            // into an exception whose message names that status.
            HttpClient.post(server.url() + "dj/no_such_call", new ArrayList<BasicNameValuePair>());
            fail();
        } catch (Exception e) {
            assertEquals("服务响应错误: （未找到） 服务器找不到请求的网页.", e.getMessage());
        }
    }

    @Test
    public void parsersAcceptGoodAndRejectMalformedJson() throws Exception {
        ResponseObject res = ProtocolHelper.parserRes("{\"success\":\"0\",\"msg\":\"ok\",\"data\":{\"a\":1}}");
        assertEquals("0", res.getSuccess());
        assertEquals(1, res.getData().get("a"));
        try {
            ProtocolHelper.parserRes("{not json");
            fail();
        } catch (Exception e) {
            assertEquals("解析相应的json出错", e.getMessage());
        }
        assertEquals("x", JSONUtil.readJsonMapObject("{\"k\":\"x\"}").get("k"));
        // Unlike parserRes, readJsonMapObject returns null on malformed JSON instead of throwing.
        assertNull(JSONUtil.readJsonMapObject("{broken"));
        // This is the well-known MD5 of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.toMD5("abc"));
    }

    @Test
    public void pluginClientSendsTheCollectionAndParsesTheHead() throws Exception {
        ResInfo ok = new AppCommendCollectionClient().search("imis", "123", "测试应用", "SN1", "1");
        assertEquals("0", ok.getHeadInfo().getInfo());
        assertEquals("测试应用", ok.getResMap().get("appName"));
        // With an empty second argument, the head info is 1 rather than 0.
        assertEquals("1", new AppCommendCollectionClient().search("imis", "", "x", "SN1", "1").getHeadInfo().getInfo());
    }
}
