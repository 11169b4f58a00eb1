/*
 * HEAD request with no body, so the response carries headers only; its parameters go into the
 * query string.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.utils.HttpUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

/** HEAD请求 */
public class HeadRequest extends BaseRequest<HeadRequest> {

    public HeadRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }

    @Override
    public Request generateRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = HttpUtils.appendHeaders(headers);
        //添加请求参数
        url = HttpUtils.createUrlFromParams(baseUrl, params.urlParamsMap);
        return requestBuilder.head().url(url).tag(tag).build();
    }
}
