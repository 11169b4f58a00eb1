/*
 * Builds JavaScript call text from a function name and a raw argument string, either as a bare
 * call or as a javascript: URL for WebView.loadUrl.
 */
package com.wellebex.webview;

import android.text.TextUtils;

public class JsCallBuilder {

    public static String buildCall(String funcname, String params) {

        // Example: ("show", "1,'a'") gives "show(1,'a')", an empty params gives "show()", and an
        // empty name gives "".
        if (!TextUtils.isEmpty(funcname)) {

            StringBuffer buffer = new StringBuffer(funcname);
            buffer.append("(");
            if (!TextUtils.isEmpty(params)) {

                buffer.append(params);
            }
            buffer.append(")");

            return buffer.toString();
        }

        return "";
    }

    public static String buildJavascript(String funcname, String params) {

        // With an empty name the result is "javascript:;", which runs nothing.
        String body = buildCall(funcname, params);

        StringBuffer buffer = new StringBuffer("javascript:");
        buffer.append(body).append(";");

        return buffer.toString();

    }
}
