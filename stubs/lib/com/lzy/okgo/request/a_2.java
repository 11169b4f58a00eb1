// Stand-in for the okgo library's body request base (not served; kept under the name its request pieces use):
// a form body from the parameters, or a raw body when one is set.
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class a_2<R extends a_2> extends b<R> {
    protected RequestBody body;

    public a_2(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R a(String json, MediaType mediaType) {
        body = RequestBody.create(mediaType, json);
        return (R) this;
    }

    @Override
    public RequestBody a() {
        if (body != null) return body;
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : p.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        return form.build();
    }
}
