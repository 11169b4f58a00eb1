/*
 * Wraps one HybridBrowserView in a full-size layout that becomes this view's container, and points
 * it at the bundle's "url" both when built and whenever a new bundle is set.
 */
package com.wellebex.information.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.wellebex.common.base.BaseView;

/** Main-screen view showing the web page of bundle extra "url". */
public class CustomizedWebView extends BaseView {
    private HybridBrowserView browser;

    public CustomizedWebView(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
        init();
    }

    @Override
    protected void init() {
        LinearLayout layout = new LinearLayout(context);
        browser = new HybridBrowserView(context);
        layout.addView(browser, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        container = layout;
        showPage();
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        showPage();
    }

    private void showPage() {
        // A bundle set before init has run loads nothing, because browser is still null; loadPage
        // also skips a url equal to the one already shown.
        if (browser != null && bundle != null) {
            browser.loadPage(bundle.getString("url"));
        }
    }
}
