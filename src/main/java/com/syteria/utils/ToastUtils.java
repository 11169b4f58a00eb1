package com.syteria.utils;

import android.widget.Toast;

import com.syteria.factory.ApiFactory;

/**
 * Short toasts of the module, shown with the application context.
 */
public class ToastUtils {
    public static final ToastUtils instance = new ToastUtils();

    public void show(String text) {
        Toast.makeText(ApiFactory.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        show(text);
    }
}
