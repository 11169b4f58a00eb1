package com.wellebex.webview.base;

import android.os.Bundle;

/** The main screen while it is shown (set by it), so that a web page can switch its tab. */
public class MainViewHolder {

    public interface MainView {
        /** Shows the view registered under id in the main screen. */
        void changeView(String id, Bundle bundle);
    }

    public static MainView mainView;
}
