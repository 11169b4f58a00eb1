// Stand-in for the thinkive framework BaseWebFragment (not served): a fragment showing a MyWebView. It loads the
// "url" argument when its activity is created, takes H5 messages in onMessageReceive, and registers itself as a
// module under its web view name.
package com.android.thinkive.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IWebModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.view.MyWebView;

public class BaseWebFragment extends Fragment implements IWebModule {
    protected Context mContext;
    protected MyWebView mWebView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mWebView == null) {
            mWebView = new MyWebView(getActivity());
            mWebView.setModule(this);
        }
        ModuleManager.getInstance().registerModule(this);
        return mWebView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) loadUrl(url);
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        if (mWebView != null) mWebView.loadUrl(url);
    }

    /** Loads url in the web view now (loadUrl may be overridden to defer the load). */
    public void reloadUrl(String url) {
        if (mWebView != null) mWebView.loadUrl(url);
    }

    public void sendMessageToH5(AppMessage message) {
        if (mWebView != null) mWebView.sendMessageToH5(message);
    }

    @Override
    public String returnWebViewName() {
        return getClass().getName();
    }

    @Override
    public void sendMessageByWebModule(AppMessage appMessage) {
        sendMessageToH5(appMessage);
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        return null;
    }

    @Override
    public void onModuleMessage(ModuleMessage message) {
    }

    @Override
    public void onDestroy() {
        if (ModuleManager.getInstance().getModule(returnWebViewName()) == this) ModuleManager.getInstance().unRegisterModule(returnWebViewName());
        super.onDestroy();
    }
}
