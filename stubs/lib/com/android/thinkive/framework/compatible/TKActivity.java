// Stand-in for the thinkive framework TKActivity (not served): an activity whose onCreate runs findViews,
// initData, initViews and setListeners, and colours the status bar when enableStatusBarColor() says so.
package com.android.thinkive.framework.compatible;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class TKActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableStatusBarColor() && Build.VERSION.SDK_INT >= 21) getWindow().setStatusBarColor(getStatusBarColor());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViews();
        initData();
        initViews();
        setListeners();
    }

    protected boolean enableStatusBarColor() {
        return true;
    }

    protected int getStatusBarColor() {
        return 0xFF000000;
    }

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void setListeners();
}
