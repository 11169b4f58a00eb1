/*
 * Minimal presenter contract with a single start entry point.
 */
package com.wellebex.user.member;

public interface MemberBasePresenter {

    void start();
}
