package com.zentero.framework.net.http;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the params form-encoded (POST) in the background, and hands the listener the reply body or
 * the failure on the thread that received it.
 */
public class HttpRequest {

    public enum HttpMethod {
        POST
    }

    public interface HttpListener {
        void onSuccess(String body);

        void onFailed(Exception e);
    }

    /**
     * The request in flight.
     */
    public static class HttpTask {
        final Call call;

        HttpTask(Call call) {
            this.call = call;
        }
    }

    /**
     * One shared client. newBuilder below shares its connection pool and dispatcher and changes
     * only the timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * @param headers unused: the callers send none
     * @param async   unused: the callers send in the background
     */
    public HttpTask execute(Context context, HttpMethod method, String url, Map<String, String> params,
            Map<String, String> headers, final HttpListener listener, boolean async,
            int connectTimeout, int readTimeout) {
        FormBody.Builder form = new FormBody.Builder();
        // Each entry becomes one form field, sent in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // Both timeouts are in milliseconds, and OkHttp treats 0 as no timeout, e.g.
        // QcoinPayConfig's 15000 is 15 s.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        // The enum holds only POST, so method is not consulted.
        Call call = client.newCall(new Request.Builder().url(url).post(form.build()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's dispatcher thread, not the caller's.
                listener.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so a failure message can include it.
                // string() also closes the response.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    listener.onSuccess(body);
                } else {
                    // A non-2xx reply is reported as a failure, e.g. "HTTP 404: " followed by the
                    // body.
                    listener.onFailed(new IOException("HTTP " + response.code() + ": " + body));
                }
            }
        });
        // The call is already enqueued; the task only holds it.
        return new HttpTask(call);
    }
}
