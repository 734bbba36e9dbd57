/*
 * Tests OKHTTPTool's JSON POST, form POST and GET helpers against a MockWebServer that is started
 * and shut down around each test. Both callbacks store into one AtomicReference. awaitReply polls
 * it while draining the main looper, in case the callback was posted there. The typed callback
 * receives the body parsed into YHHolidayResponse, while the raw one receives text or the error.
 */
package com.pririzo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OKHTTPToolTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds a parsed reply, a body string or an Exception; null means nothing has arrived yet.
     */
    private final AtomicReference<Object> reply = new AtomicReference<>();

    /** Keeps what reaches it; OKHTTPTool parses into the type argument of its class's interface, as the app's callers write it. */
    private final OKHttpDataResponse<YHHolidayResponse> typed = new OKHttpDataResponse<YHHolidayResponse>() {
        @Override
        public void onSuccess(YHHolidayResponse data) {
            reply.set(data);
        }

        @Override
        public void onError(Exception e) {
            reply.set(e);
        }
    };

    /** Keeps what reaches it; a raw callback gets the body as text. */
    private final OKHttpDataResponse raw = new OKHttpDataResponse() {
        @Override
        public void onSuccess(Object data) {
            reply.set(data);
        }

        @Override
        public void onError(Exception e) {
            reply.set(e);
        }
    };

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Object awaitReply() throws InterruptedException {
        for (int i = 0; i < 250 && reply.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getAndSet(null) returns and resets in one step, so the next wait cannot see an earlier
        // reply. After 250 rounds of 20 ms with nothing stored, it returns null.
        return reply.getAndSet(null);
    }

    @Test
    public void postSendsJsonAndParsesTheTypedReply() throws Exception {
        // The body uses unquoted keys and single quotes, and the test expects it to parse anyway.
        server.enqueue(new MockResponse().setBody("{code:0,msg:'ok',data:{'10-01':{holiday:true}}}"));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-App", "a1");
        // A header with a null value is dropped: the request carries X-App but no X-None.
        headers.put("X-None", null);
        OKHTTPTool.post(server.url("/h").toString(), new YHHolidayRequest("a1", "2026"), headers, typed);
        YHHolidayResponse data = (YHHolidayResponse) awaitReply();
        assertEquals("ok", data.getMsg());
        assertTrue(data.getData().get("10-01").isHoliday());
        RecordedRequest request = server.takeRequest();
        assertEquals("a1", request.getHeader("X-App"));
        assertEquals(null, request.getHeader("X-None"));
        // The request object is serialized as JSON with its fields app and year, in that order.
        assertEquals("{\"app\":\"a1\",\"year\":\"2026\"}", request.getBody().readUtf8());
    }

    @Test
    public void errorStatusReachesOnErrorUnlessTheResultIsDirect() throws Exception {
        // A 500 status reaches onError with the message "Server Error". With the boolean set to
        // true, the raw callback gets the body "down" instead. A non-JSON body, or a server that
        // is down, also ends in onError.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        OKHTTPTool.post(server.url("/h").toString(), "{}", typed);
        assertEquals("Server Error", ((Exception) awaitReply()).getMessage());

        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        OKHTTPTool.post(server.url("/h").toString(), (Object) "x", true, raw);
        assertEquals("down", awaitReply());

        server.enqueue(new MockResponse().setBody("not json"));
        OKHTTPTool.post(server.url("/h").toString(), "{}", typed);
        assertTrue(awaitReply() instanceof Exception);

        // After shutdown the URL points at a closed port, so the request cannot connect.
        server.shutdown();
        OKHTTPTool.post(server.url("/h").toString(), "{}", typed);
        assertTrue(awaitReply() instanceof Exception);
    }

    @Test
    public void formPostAndGet() throws Exception {
        server.enqueue(new MockResponse().setBody("posted"));
        HashMap<String, String> form = new HashMap<>();
        form.put("app", "a 1");
        // Form fields are URL-encoded, with a space written as %20.
        OKHTTPTool.postwww(server.url("/f").toString(), form, true, raw);
        assertEquals("posted", awaitReply());
        assertEquals("app=a%201", server.takeRequest().getBody().readUtf8());

        // doGet hands the body to the raw callback even with a 404 status.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("raw"));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Token", "t");
        OKHTTPTool.doGet(server.url("/g").toString(), headers, raw);
        assertEquals("raw", awaitReply());
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("t", get.getHeader("Token"));

        server.enqueue(new MockResponse().setBody("calendar"));
        // getHttpData returns the response itself, whose body is read directly; it is reached
        // through a YHRUtil built for a started activity.
        YHRUtil util = YHRUtil.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("calendar", util.getHttpData(server.url("/d").toString()).body().string());
    }
}
