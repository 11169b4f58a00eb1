/*
 * Hosts the account-opening H5 page inside the shared web fragment. onActivityCreated installs a
 * web view client whose error page can reload or leave. onMessageReceive answers one H5 message id
 * itself and sends every other id to the superclass.
 */
package com.jalvirex.android.ui;

import android.os.Bundle;
import android.view.View;

import com.android.thinkive.framework.message.AppMessage;
import com.jalvirex.mobile.account.ErrorPageEventListener;
import com.jalvirex.mobile.account.OpenWebViewClient;
import com.jalvirex.mobile.account.base.Constant;
import com.jalvirex.mobile.account.base.TKOpenPluginManager;

/**
 * The account-opening page: registered as the "open" module, it loads its "url" argument with
 * OpenWebViewClient's error pages (reload loads the target again, back closes the activity), and
 * passes H5 action message 60099 to TKOpenPluginManager.
 */
public class OpenWebFragment extends SupportUpgradeWebFragment {
    public static final int MSG_NOTIFY_ACTION = 60099;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        OpenWebViewClient client = new OpenWebViewClient(getActivity());
        client.setErrorPageEventListener(new ErrorPageEventListener() {
            @Override
            public void onError(View view) {
            }

            @Override
            public void onReload(View view) {
                reloadUrl(getTargetUrl());
            }

            @Override
            public void onBack(View view) {
                // The fragment may already be detached when the back button on the error page is
                // pressed, which leaves getActivity null.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onPageFinished(View view) {
            }
        });
        // Installed before super.onActivityCreated, so the superclass setup runs with this client
        // already on the web view.
        getWebView().setWebViewClient(client);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String returnWebViewName() {
        return Constant.OPEN_MODEL_NAME;
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        if (appMessage.getMsgId() == MSG_NOTIFY_ACTION) {
            TKOpenPluginManager._notifyAction(getActivity(), appMessage.getContent());
            // This message is answered here with a zero error code and never reaches the
            // superclass.
            return "{\"error_no\":\"0\"}";
        }
        return super.onMessageReceive(appMessage);
    }
}
