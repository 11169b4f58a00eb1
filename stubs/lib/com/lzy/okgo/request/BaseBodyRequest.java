// Stand-in for the okgo library's BaseBodyRequest (not served):
// a form body from the parameters, or a raw body when one is set.
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    protected RequestBody body;

    public BaseBodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upString(String json, MediaType mediaType) {
        body = RequestBody.create(mediaType, json);
        return (R) this;
    }

    @Override
    public RequestBody generateRequestBody() {
        if (body != null) return body;
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        return form.build();
    }
}
