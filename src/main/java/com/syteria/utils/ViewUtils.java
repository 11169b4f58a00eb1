package com.syteria.utils;

import android.view.View;

import butterknife.ButterKnife;

public class ViewUtils {
    /** Binds the fragment's annotated views to its inflated root. */
    public static void inject(Object target, View root) {
        ButterKnife.bind(target, root);
    }
}
