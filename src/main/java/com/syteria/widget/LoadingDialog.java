package com.syteria.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syteria.utils.ScreenUtils;

/**
 * Dialog showing the given view in a window of width x height dp.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int widthDp, int heightDp, View layout, int style) {
        super(context, style);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.dip2px(context, widthDp);
        params.height = ScreenUtils.dip2px(context, heightDp);
        getWindow().setAttributes(params);
    }
}
