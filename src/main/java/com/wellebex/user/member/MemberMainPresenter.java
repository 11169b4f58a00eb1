package com.wellebex.user.member;

public interface MemberMainPresenter extends MemberContract.Presenter {

    void loadMemberSore();

    void checkMember();
}
