/*
 * Tests the pay and password-reset requests against an HttpServer started once for the class and
 * reached through the qcoinpay.base_url system property. The handler records the path with the
 * method, decodes the form into a sorted map, and sets signed when sign equals the MD5 of the
 * other fields, joined as key=value with "&" in key order and followed by KEY. Requests complete
 * on another thread, so Answer's latch waits up to ten seconds for the listener. decrypt undoes
 * the AES-CBC encryption of some fields, using the first half of KEY as the key and the second
 * half as the IV.
 */
package com.zentero.qcoinpay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.zentero.framework.net.http.HttpRequest;
import com.zentero.qcoinpay.utils.HashUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class QcoinRequestTest {

    /**
     * Its 32 characters split into a 16-byte AES key and a 16-byte IV.
     */
    static final String KEY = "0123456789abcdefFEDCBA9876543210";
    static HttpServer server;
    /** The pay server's side: the path and the form of the last request, and whether it was signed right. */
    static volatile String path;
    static volatile Map<String, String> form;
    static volatile boolean signed;
    static volatile int status = 200;

    @BeforeClass
    public static void startPayServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath() + " " + exchange.getRequestMethod();
            // A TreeMap sorts the keys, so the string rebuilt below follows key order just as the
            // signer's must.
            form = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (!e.getKey().equals("sign")) {
                    // For {a=1, b=2, sign=s} this gives "a=1&b=2", to which KEY is appended before
                    // hashing.
                    query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                }
            }
            signed = HashUtils.md5(query + KEY).equals(form.get("sign"));
            byte[] body = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            // Tests can change the status; a 500 here must reach the listener as a failure.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the requests at this server.
        System.setProperty("qcoinpay.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopPayServer() {
        server.stop(0);
    }

    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(KEY.substring(16).getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    /** The listener's answer: the reply body, or the failure. */
    static class Answer implements HttpRequest.HttpListener {
        /**
         * Either callback counts down once, so the first answer ends the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String body;
        Exception failure;

        public void onSuccess(String body) { this.body = body; done.countDown(); }
        public void onFailed(Exception e) { failure = e; done.countDown(); }

        Answer await() throws InterruptedException {
            // Fails the test if neither callback arrives within ten seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void qcoinPayPostsSignedFieldsAndTheListenerGetsTheReply() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Answer answer = new Answer();
        assertNotNull(new QcoinPayRequest(activity, answer).requestQcoinPay("123456", "tok", KEY));
        assertEquals("{\"errno\":0}", answer.await().body);
        assertEquals("/pay/qcoin POST", path);
        assertTrue(signed);
        assertEquals("MOBILE_QCOIN", form.get("bank_code"));
        assertEquals("tok", form.get("token"));
        assertNotNull(form.get("ts"));
        assertNotNull(form.get("os_version"));
        // The pay password is MD5-hashed with the fixed prefix and then encrypted, so decrypting
        // it gives back the hash.
        assertEquals(HashUtils.md5("360pay360123456"), decrypt(form.get("qid_paypwd")));
        String secure = decrypt(form.get("secure_url_paras"));
        // The encrypted copy of the fields lists them as key=value pairs in key order.
        assertTrue(secure.startsWith("bank_code=MOBILE_QCOIN&os_version=") && secure.contains("&token=tok&ts="));

        answer = new Answer();
        // Mobile pay sends the card password as given in yaphonepwd and sends no qid_paypwd.
        new QcoinPayRequest(activity, answer).requestQcoinMobilePay("card-pwd", "tok", KEY);
        answer.await();
        assertTrue(signed);
        assertEquals("card-pwd", form.get("yaphonepwd"));
        assertNull(form.get("qid_paypwd"));
    }

    @Test
    public void resetPasswordRequestsPostToTheirAddresses() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Answer answer = new Answer();
        // A reset by question sends the answer and the new password hashed with the prefix, plus
        // the new password's plain MD5, all unencrypted.
        new ResetPwdRequest(activity, answer).requestResetPwdByQuestion("654321", "pet", "cat", "tok", KEY);
        answer.await();
        assertEquals("/paypwd/reset POST", path);
        assertTrue(signed);
        assertEquals("question", form.get("by"));
        assertEquals(HashUtils.md5("360pay360cat"), form.get("reset_answer"));
        assertEquals(HashUtils.md5("360pay360654321"), form.get("reset_paypass"));
        assertEquals(HashUtils.md5("654321"), form.get("reset_paypass_md5"));

        answer = new Answer();
        new ResetPwdRequest(activity, answer).requestResetPwdBySms("8888", "654321", "tok", KEY);
        answer.await();
        assertEquals("sms_code", form.get("by"));
        assertEquals("8888", form.get("reset_smscode"));

        answer = new Answer();
        // The reset by answers posts to its own path and encrypts the hashed passwords and the
        // hashed answer.
        new ResetPwdAnswerRequest(activity, answer).requestResetPwdByAnswers("login", "654321", "pet", "cat", "tok", KEY);
        answer.await();
        assertEquals("/paypwd/reset_by_answer POST", path);
        assertTrue(signed);
        assertEquals(HashUtils.md5("360pay360654321"), decrypt(form.get("paypwd")));
        assertEquals(HashUtils.md5("login"), decrypt(form.get("loginpwd")));
        assertEquals(HashUtils.md5("360pay360cat"), decrypt(form.get("answer")));
    }

    @Test
    public void failingReplyReachesTheListenerAsAFailure() throws Exception {
        // status is static and the order of tests is not fixed, so finally restores 200 even when
        // an assertion fails.
        status = 500;
        try {
            Answer answer = new Answer();
            new ResetPwdRequest(Robolectric.setupActivity(Activity.class), answer)
                    .requestResetPwdBySms("8888", "654321", "tok", KEY);
            assertNotNull(answer.await().failure);
            assertNull(answer.body);
        } finally {
            status = 200;
        }
    }
}
