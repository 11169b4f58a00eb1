/*
 * Holds what ApiManager gathered and sends nothing until request() is called. Each request()
 * builds a fresh form and enqueues it on ApiManager's client. Every outcome reaches the callback
 * through a handler on the main looper, so callers may touch views directly.
 */
package com.obrito.lib.core.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obrito.lib.core.http.callback.ReqResponseCallBack;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One prepared POST: form parameters to a URL, its JSON answer parsed into T. request() sends it
 * and reports on the main thread.
 */
public class Call<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final List<Parameter> params;
    private final Type bodyType;

    Call(String url, List<Parameter> params, Type bodyType) {
        this.url = url;
        this.params = params;
        this.bodyType = bodyType;
    }

    public void request(final ReqResponseCallBack<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Parameter p : params) {
            // Fields with a null key or a null value are left out of the form.
            if (p.key != null && p.value != null) {
                form.add(p.key, p.value);
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            // A url that okhttp cannot parse, e.g. "null", fails before anything is sent.
            fail(callback, "bad url: " + url);
            return;
        }
        ApiManager.ready().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read before the status check, and a missing body counts as empty
                // text.
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // Any status outside 200 to 299 fails here without parsing, e.g. "HTTP 500".
                    fail(callback, "HTTP " + response.code());
                    return;
                }
                final T body;
                try {
                    // Malformed JSON or a type mismatch makes Gson throw, and the failure carries
                    // its message; empty text parses to null instead.
                    body = new Gson().fromJson(text, bodyType);
                } catch (RuntimeException e) {
                    fail(callback, "bad answer: " + e.getMessage());
                    return;
                }
                final int code = response.code();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body, as from empty text, counts as a failure rather than a
                        // success with nothing in it.
                        if (body == null) {
                            callback.onReqFailed("empty answer");
                        } else {
                            callback.onReqSuccess(new HttpResponse<T>(code, body));
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the failure to the main thread, so errors raised on okhttp's thread and on the
     * caller's thread arrive the same way.
     */
    private static void fail(final ReqResponseCallBack<?> callback, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onReqFailed(msg);
            }
        });
    }
}
