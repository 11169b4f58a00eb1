package com.wellebex.quote.inter;

/**
 * Asked by the history intraday popup to load the intraday chart of the focused K-line day.
 */
public interface RequestHisFenshiListener {
    void requestHisFS(boolean isInit);
}
