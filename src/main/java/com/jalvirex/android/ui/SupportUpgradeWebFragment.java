/*
 * WebFragment that defers loading its page until locally packaged H5 content is ready. loadUrl
 * stores the target URL and registers a receiver for the unzip-complete and upgrade-complete
 * broadcasts; if H5 upgrade is on and unzipping is not finished, it shows a blocking spinner and
 * waits for a broadcast, otherwise it loads at once. Every load goes through reloadUrl, which adds
 * a random query parameter, and the receiver is unregistered in onDestroy.
 */
package com.jalvirex.android.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.util.Log;

/**
 * 内容：支持H5升级的WebFragment
 *
 */
public abstract class SupportUpgradeWebFragment extends BaseWebFragment {

    /**
     * Set by loadUrl and read on each broadcast, so a later broadcast reloads the most recent URL.
     */
    private String mTargetUrl;

    private ProgressDialog mProgressDialog;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The upgrade broadcast only reloads; the unzip broadcast also closes the spinner
            // shown while waiting.
            if("com.jalvirex.android.h5.upgrade.complete".equals(intent.getAction())){
                Log.d("SupportUpgradeWebFragment >>> h5 upgrade complete!");
                _onLoadUrl();

            } else if(intent.getAction().equals("com.jalvirex.android.h5.unzip.complete")){
                Log.d("SupportUpgradeWebFragment >>> h5 unzip complete!");
                if(mProgressDialog != null){
                    mProgressDialog.dismiss();
                }

                _onLoadUrl();

            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 开始加载url，覆盖该方法，以达到支持H5升级
     *
     * @param url url
     */
    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are rejected before any state changes.
        if(TextUtils.isEmpty(url)){
            throw new NullPointerException("url不能为空！");
        }

        mTargetUrl = url;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalvirex.android.h5.unzip.complete");
        filter.addAction("com.jalvirex.android.h5.upgrade.complete");
        mContext.registerReceiver(mReceiver, filter);

        if(WebViewManager.getInstance().isSupportH5Upgrade()){
            if(WebViewManager.getInstance().getH5UnZipState() == WebViewManager.unZipState.STATUS_FINISHED){
                Log.d("SupportUpgradeWebFragment >>> load url on unzip finished!");
                _onLoadUrl();
            } else {
                // The dialog cannot be cancelled by the user, so it stays until the unzip
                // broadcast dismisses it.
                getProgressDialog().show();
                Log.d("SupportUpgradeWebFragment >>> load url on unzip running!");
            }
        } else {
            _onLoadUrl();
            Log.d("SupportUpgradeWebFragment >>> load remote url!");
        }
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    protected ProgressDialog getProgressDialog(){
        if(mProgressDialog == null){
            mProgressDialog = new ProgressDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("正在加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
        }

        return mProgressDialog;
    }

    private void _onLoadUrl(){
        reloadUrl(getTargetUrl());
    }

    @Override
    public void reloadUrl(String url) {

        Log.d("reloadUrl : "+ url);

        // The random parameter goes right after '?' and before any '#' fragment, so "a/p?x=1#t"
        // becomes "a/p?random=0.42&x=1#t" and "a/p" becomes "a/p?random=0.42", and each reload
        // requests a distinct URL.
        int hashIndex = url.indexOf('#');
        String base = hashIndex >= 0 ? url.substring(0, hashIndex) : url;
        String fragment = hashIndex >= 0 ? url.substring(hashIndex) : "";
        int queryIndex = base.indexOf('?');
        if(queryIndex >= 0){
            url = base.substring(0, queryIndex + 1) + "random=" + Math.random() + "&" + base.substring(queryIndex + 1) + fragment;
        } else {
            url = base + "?random=" + Math.random() + fragment;
        }

        super.reloadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }

    protected String getTargetUrl(){
        return mTargetUrl;
    }

}
