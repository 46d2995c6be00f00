package com.zentero.framework.net.http;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the params form-encoded (POST) or in the query (GET), and hands the listener the reply
 * body or the failure on the thread that received it.
 */
public class HttpRequest {

    public enum HttpMethod {
        POST, GET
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

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * @param headers extra request headers, or null for none
     * @param async   true sends in the background; false sends on the calling thread
     */
    public HttpTask execute(Context context, HttpMethod method, String url, Map<String, String> params,
            Map<String, String> headers, final HttpListener listener, boolean async,
            int connectTimeout, int readTimeout) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(query.build());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        Call call = client.newCall(builder.build());
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // okhttp does not report a failure once onResponse has been called
                    listener.onFailed(e);
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailed(new IOException("HTTP " + response.code() + ": " + body));
                }
            }
        };
        if (async) {
            call.enqueue(callback);
        } else {
            try {
                callback.onResponse(call, call.execute());
            } catch (IOException e) {
                callback.onFailure(call, e);
            }
        }
        return new HttpTask(call);
    }
}
