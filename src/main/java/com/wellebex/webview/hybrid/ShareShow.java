/*
 * Callback contract for share data: onDataRefresh passes url, tit and desc, and onShareShow also
 * passes imgurl.
 */
package com.wellebex.webview.hybrid;

public interface ShareShow {
    void onDataRefresh(String url, String tit, String desc);
    void onShareShow(String imgurl, String url, String tit, String desc);

}
