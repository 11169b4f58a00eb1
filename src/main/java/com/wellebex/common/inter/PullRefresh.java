package com.wellebex.common.inter;

/** A home widget that reloads its data when the page is pulled down. */
public interface PullRefresh {
    void onRefresh();
}
