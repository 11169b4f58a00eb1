/*
 * Base for form tasks: a subclass assigns the FormRequest that getRequest returns, and setBaseUrl
 * only stores a shared static URL.
 */
package com.wellebex.common.network.center;

abstract public class AbstractFormTask extends HttpRequest {
    private static String baseUrl;

    protected FormRequest request;

    @Override
    public HsHttpRequest getRequest() {
        return request;
    }

    public static void setBaseUrl(String baseUrl) {
        AbstractFormTask.baseUrl = baseUrl;
    }
}
