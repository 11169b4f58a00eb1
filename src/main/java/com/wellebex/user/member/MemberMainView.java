package com.wellebex.user.member;

public interface MemberMainView<T> extends MemberBaseView {


    void showMemberTotalSorce(String sorce);

    void showNoMemberMessage();
}
