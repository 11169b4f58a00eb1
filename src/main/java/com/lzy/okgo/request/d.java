package com.lzy.okgo.request;

import com.lzy.okgo.utils.HttpUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

/** GET请求 */
public class d extends b<d> {

    public d(String url) {
        super(url);
    }

    @Override
    public RequestBody a() {
        return null;
    }

    @Override
    public Request c(RequestBody requestBody) {
        Request.Builder requestBuilder = HttpUtils.appendHeaders(q);
        //添加请求参数
        f = HttpUtils.createUrlFromParams(g, p.urlParamsMap);
        return requestBuilder.get().url(f).tag(h).build();
    }
}
