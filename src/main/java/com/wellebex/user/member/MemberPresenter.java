/*
 * Drives the member score screen: start() reads the stored member id and either loads the score
 * for it or asks the model whether the user is a member, registering one when the model says so.
 * Each model call takes an anonymous callback that forwards success data to the view or shows its
 * error text as a toast. A successful registration stores the new id and then loads the score.
 */
package com.wellebex.user.member;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;

public class MemberPresenter implements MemberMainPresenter {
    private MemberModel model;
    private MemberContract.MainView view;

    public MemberPresenter(MemberModel model, MemberContract.MainView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void loadMemberSore() {
        model.queryMemberScore(new MemberModel.QueryMemberSorceCallBack() {
            @Override
            public void onQueryMemberSorceSuccess(String data) {
                view.showMemberTotalSorce(data);
            }

            @Override
            public void onError(String message) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void checkMember() {
        model.checkMember(new MemberModel.CheckMemberCallBack() {
            @Override
            public void checkMemberSuccess(int checkResult, final String memberId) {
                // A result of 1 leads to registration; only 0, 1 and 9 are handled, and any other
                // code leaves the view unchanged.
                if (checkResult == 0) {
                    view.showNoMemberMessage();
                } else if (checkResult == 1) {
                    registerMember(memberId);
                } else if (checkResult == 9) {//手机和证件号已经使用
                    view.showToast("手机号和证件号已使用");
                }
            }

            @Override
            public void onError(String message) {
                view.showToast(message);
            }
        });
    }

    private void registerMember(final String memberId) {
        model.quickRegSaveMember2(new MemberModel.QuickRegSaveMember() {
            @Override
            public void quickRegSaveMember(String newMemberId) {
                // The id is saved even when blank, but the score is loaded only for a non-blank
                // one, so a blank result makes the next start() check membership again.
                ConfigManager2.getInstance().getLocalStorage().putString("zy_crm_member_id", newMemberId);
                if (!CommonUtils.isBlank(newMemberId))
                    loadMemberSore();

            }

            @Override
            public void onError(String message) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void start() {
        String memberID = ConfigManager2.getInstance().getLocalStorage().getString("zy_crm_member_id");
        if (!CommonUtils.isBlank(memberID)) {
            loadMemberSore();
        } else {
            checkMember();
        }
    }
}
