/*
 * Base fragment that forwards the page framework's onInitPage call to the subclass's initContent.
 */
package com.wellebex.common.base;

import com.wellebex.gmubase.widget.PageBaseFragment;

/**
 * 所有界面的父类
 *
 */

public abstract class AbstractBaseFragment extends PageBaseFragment {

    @Override
    protected void onInitPage() {
        initContent();
    }

    protected abstract void initContent();
}
