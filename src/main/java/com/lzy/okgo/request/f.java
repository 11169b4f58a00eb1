package com.lzy.okgo.request;

import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class f extends a_2<f> {

    public f(String url) {
        super(url);
    }

    @Override
    public Request c(RequestBody requestBody) {
        try {
            q.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            OkLogger.e(e);
        }
        return HttpUtils.appendHeaders(q).method("OPTIONS", requestBody).url(f).tag(h).build();
    }
}
