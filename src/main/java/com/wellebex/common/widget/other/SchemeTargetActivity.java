/*
 * Screen with no layout that handles a deep-link Intent: for scheme tg it passes the URI query
 * through CommonUtils.encodeStartPage and opens the result as a GMU when it is non-blank and
 * starts with gmu. Other schemes are ignored, and the activity finishes itself in onResume.
 */
package com.wellebex.common.widget.other;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.gmubase.manager.GmuManager;

/**
 * 此界面不添加布局文件
 */
public class SchemeTargetActivity extends AbstractBaseActivity {

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {

    }

    @Override
    protected void onWellebexInitPage() {

        Uri uri = getIntent().getData();


        String scheme = uri.getScheme();

        String query = uri.getQuery();

        switch (scheme) {
            case "tg":
                String realTarget = CommonUtils.encodeStartPage(query);
                if (!CommonUtils.isBlank(realTarget) && realTarget.startsWith("gmu")) {
                    GmuManager.getInstance().openGmu(this, realTarget, null, (Bundle) null);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
