/*
 * View contract typed by its presenter, with a toast and a liveness check.
 */
package com.wellebex.user.member;

public interface MemberBaseView<T extends MemberBasePresenter> {
    void setPresenter(T presenter);
    void showToast(String content);
    boolean isAlive();
}
