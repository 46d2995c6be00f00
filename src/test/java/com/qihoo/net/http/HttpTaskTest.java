/*
 * Tests an HTTP task layer against an HttpServer on a free loopback port. The server is created
 * before each test and stopped after it. The handler stores the method, raw query, form body and
 * one header of the last request in fields, which the tests then assert on. It answers with the
 * reply field, and when the query carries an rkey it encrypts that reply with the key decoded from
 * it, so a signed task has something to decrypt. The send helper reads the holder straight after
 * task.send returns, so it expects the callback to have run by then.
 */
package com.qihoo.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.qihoo.gamecenter.sdk.common.EventReporter;
import com.qihoo.http.body.MediaTypeBody;
import com.qihoo.net.http.crypto.CryptoHelper;
import com.qihoo.net.http.crypto.Md5Helper;
import com.qihoo.net.http.response.ResponseHolder;
import com.qihoo.net.http.response.ResultCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    HttpServer server;
    String base;
    /** The last request the server got: method, query, form and header. */
    String method, query, form, header;
    /**
     * JUnit builds a new instance for each test, so every test starts from this reply until it
     * assigns its own.
     */
    String reply = "{\"errno\":0}";

    @Before
    public void startServer() throws Exception {
        // The 7 and 3 given here come back as pluginid and pluginversion in
        // deviceParamsAddedAndErrorsParsed.
        HttpClientProvider.init(RuntimeEnvironment.getApplication(), 7, 3);
        // Port 0 lets the system choose a free port, so parallel runs or leftover servers do not
        // clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // The base ends with "?" so the task can append its parameters directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        method = exchange.getRequestMethod();
        query = exchange.getRequestURI().getRawQuery();
        // For a GET the body is empty, so form becomes the empty string rather than null.
        form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        header = exchange.getRequestHeaders().getFirst("X-Game");
        String body = reply;
        // Only a request carrying rkey gets an encrypted reply; plain tasks see the reply text
        // unchanged.
        if (query != null && query.contains("rkey=")) {
            body = CryptoHelper.encrypt(reply, key(params(query).get("rkey")));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The exact byte length is sent, so the client gets a fixed-length body rather than a
        // chunked one.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Splits on "&" and on the first "=" only, then URL-decodes each value; "q=a+b" gives q to "a
     * b". The LinkedHashMap keeps the parameters in the order they were sent.
     */
    private static Map<String, String> params(String text) throws java.io.UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    /**
     * The rkey parameter is Base64 text whose decoded bytes, read as UTF-8, are the key the
     * handler encrypts with.
     */
    private static String key(String rkey) {
        return new String(Base64.decode(rkey, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Builds a map from alternating key and value arguments, so map("a", "1") gives {a=1}.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static ResponseHolder send(HttpTask task, String url, HashMap params, HashMap post) {
        final ResponseHolder[] got = new ResponseHolder[1];
        // send must return true for an accepted request; the callback stores the holder in a
        // one-slot array because an anonymous class cannot assign a local.
        assertTrue(task.send(url, params, post, new ResultCallback() {
            public void onResult(ResponseHolder holder) {
                got[0] = holder;
            }
        }));
        return got[0];
    }

    @Test
    public void getsWithTheQueryAndPostsTheFormWithHeaders() throws Exception {
        reply = "{\"errno\":0,\"data\":\"ok\"}";
        DeviceHttpTask task = new DeviceHttpTask();
        // Only this task has the header; the second task below has none, which is why header reads
        // null afterwards.
        task.headers = map("X-Game", "ppjt");
        // The space in "a b" must be encoded in the query and come back decoded, which shows the
        // task escapes parameter values.
        ResponseHolder got = send(task, base, map("q", "a b"), null);
        assertEquals("GET", method);
        assertEquals("a b", params(query).get("q"));
        assertEquals("ppjt", header);
        assertEquals(reply, got.body);
        // Null params with a post map makes the task POST; the "&" in "x&y" checks that form
        // values are escaped too.
        send(new DeviceHttpTask(), base, null, map("name", "x&y"));
        assertEquals("POST", method);
        assertEquals("x&y", params(form).get("name"));
        assertNull(header);
    }

    @Test
    public void refusedConnectionGivesTheExceptionAndIsReported() throws Exception {
        int port;
        // The socket is closed as soon as its port is read, so nothing listens there and the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // The report list is static, so it is cleared first to make index 0 this test's failure.
        EventReporter.reports.clear();
        String url = "http://127.0.0.1:" + port + "/api?";
        ResponseHolder got = send(new HttpTask(), url, null, null);
        assertNotNull(got.exception);
        assertEquals(url, EventReporter.reports.get(0).get("errurl"));
        // An empty URL makes send return false before any callback is needed.
        assertFalse(new HttpTask().send("", null, null, null));
    }

    @Test
    public void deviceParamsAddedAndErrorsParsed() throws Exception {
        reply = "{\"errno\":5,\"errmsg\":\"bad\"}";
        ResponseHolder got = send(new DeviceHttpTask(), base, map("pname", "mine"), null);
        Map<String, String> sent = params(query);
        // The caller's pname is replaced by the app package name, and the other device fields are
        // added alongside it.
        assertEquals("org.egret.launcher.PPJTAPP", sent.get("pname"));
        assertEquals("default", sent.get("channel"));
        assertEquals("7", sent.get("pluginid"));
        assertEquals("3", sent.get("pluginversion"));
        assertTrue(sent.containsKey("os") && sent.containsKey("model") && sent.containsKey("sdkver"));
        assertEquals(5, got.errno);
        assertEquals("bad", got.errmsg);
        // With errno absent, errno reads 0 and errmsg stays null even though the reply has one.
        reply = "{\"errmsg\":\"ignored\"}";
        got = send(new DeviceHttpTask(), base, null, null);
        assertEquals(0, got.errno);
        assertNull(got.errmsg);
        // A reply that is not JSON yields errno -1.
        reply = "<html>";
        assertEquals(-1, send(new DeviceHttpTask(), base, null, null).errno);
    }

    @Test
    public void signedRequestCarriesRkeyAndSignidAndItsReplyIsDecrypted() throws Exception {
        reply = "{\"errno\":0,\"data\":\"secret\"}";
        ResponseHolder got = send(new SignedHttpTask(), base, map("b", "2", "a", "1"), null);
        // signid must be the last parameter in the query.
        assertTrue(query.matches(".*&signid=[^&]+$"));
        Map<String, String> sent = params(query);
        String key = key(sent.get("rkey"));
        assertEquals(8, key.length());
        assertEquals(got.key, key);
        // Rebuilds the signature from every parameter except signid. Each becomes key plus value,
        // the pieces are sorted and joined, the result is MD5-hashed and prefixed with "sign=",
        // and the decrypted signid must match. For example a=1, b=2 contribute "a1" and "b2".
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : sent.entrySet()) {
            if (!e.getKey().equals("signid")) {
                pairs.add(e.getKey() + e.getValue());
            }
        }
        Collections.sort(pairs);
        assertEquals("sign=" + Md5Helper.md5(String.join("", pairs)), CryptoHelper.decrypt(sent.get("signid"), key));
        assertEquals(reply, got.body);
        assertEquals(0, got.errno);
    }

    @Test
    public void encryptionRoundTripsAndRejectsOtherKeys() {
        String text = CryptoHelper.encrypt("sign=abc", "k1234567");
        assertEquals("sign=abc", CryptoHelper.decrypt(text, "k1234567"));
        // Decrypting with another key, or decrypting text that is not Base64, gives null rather
        // than throwing.
        assertNull(CryptoHelper.decrypt(text, "other123"));
        assertNull(CryptoHelper.decrypt("not base64!", "k1234567"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Helper.md5("abc"));
    }

    @Test
    public void mediaTypeBodyGivesItsMimeType() {
        // The anonymous subclass only fills in the abstract members; getMimeType must return the
        // string given to the constructor.
        MediaTypeBody body = new MediaTypeBody("text/plain") {
            public void writeTo(OutputStream out) { }
            public String getContentType() { return getMimeType(); }
        };
        assertEquals("text/plain", body.getMimeType());
    }
}
