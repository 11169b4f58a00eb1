/*
 * Forwards each page title the WebView reports to the default EventBus. When a title view is set,
 * it also shows the title unless it looks like a URL or raw HTML.
 */
package com.wellebex.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

public class TitleChromeClient extends WebChromeClient {

    private TextView titleView;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // Posted before the filter below, so subscribers also receive URL-like titles.
        EventBus.getDefault().post(title);

        if (titleView != null && title != null && !title.startsWith("http") && !title.endsWith("</html>")) {
            titleView.setText(title);
        }
    }


    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
