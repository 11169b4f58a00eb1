package com.lzy.okgo.request;

import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class h extends a_2<h> {

    public h(String url) {
        super(url);
    }

    @Override
    public Request c(RequestBody requestBody) {
        try {
            q.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            OkLogger.e(e);
        }
        return HttpUtils.appendHeaders(q).put(requestBody).url(f).tag(h).build();
    }
}
