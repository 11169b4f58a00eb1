/*
 * Lets a host handle forward() requests first; returning true skips the built-in handling.
 */
package com.wellebex.webview.sx;

import com.wellebex.common.json.JSONObject;

public interface SxJsFunctionListener {

    boolean onJsFunction(SxJsFunction jsfuntion, String action, JSONObject jobj);
}
