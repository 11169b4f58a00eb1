package com.lzy.okgo.request;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class c extends a_2<c> {

    public c(String url) {
        super(url);
    }

    @Override
    public Request c(RequestBody requestBody) {
        try {
            q.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            com.lzy.okgo.c.b.a(e);
        }
        return com.lzy.okgo.c.a_2.a(q).delete(requestBody).url(f).tag(h).build();
    }
}
