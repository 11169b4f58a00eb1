/*
 * Each onCreateView makes a new LightWebView, reads the GmuConfig from the arguments, composes the
 * start address and loads it unless it is empty. onDestroyView destroys that web view.
 */
package com.wellebex.webgmu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.gmubase.widget.LightWebViewClient;

/** The "web" light module as a fragment: loads the start page of its gmu config (argument). */
public class WebGMUFragment extends Fragment {

    private LightWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new LightWebView(inflater.getContext());
        webView.setWebViewClient(new LightWebViewClient());
        // Without arguments, the config is null and goes to composeUrl as null.
        GmuConfig config = getArguments() == null ? null
                : (GmuConfig) getArguments().getParcelable(GmuManager.KEY_GMU_CONFIG);
        String url = GmuUtils.composeUrl(null, config);
        // An empty address leaves the web view blank rather than loading anything.
        if (!url.isEmpty()) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // The web view is released together with the fragment's view, and the next onCreateView
        // builds a fresh one.
        webView.destroy();
        super.onDestroyView();
    }
}
