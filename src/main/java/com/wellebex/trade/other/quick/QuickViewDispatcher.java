/*
 * Picks the clear-all or the cancel-all action from the page's activity id and forwards each call
 * to it. activityId must be one of the two ids tested here. senRequet empties the list right after
 * sending, so old rows disappear while the query runs, and the activity's adapter gets created.
 */
package com.wellebex.trade.other.quick;

import android.content.Context;

public class QuickViewDispatcher implements QuickViewAction {
    private QuickViewAction action;
    private IQuickView view;

    public QuickViewDispatcher(String activityId, IQuickView view) {
        if (activityId.equals("1-21-4-6-2")) {
            action = new QuickSellAction(view);
        } else if (activityId.equals("1-21-4-5-2")) {
            action = new WithdrawAction(view);
        }
        this.view = view;
    }

    @Override
    public void showAlertMessage(Context context) {
        action.showAlertMessage(context);
    }

    @Override
    public void senRequet() {
        action.senRequet();
        view.clearListData();
    }

    @Override
    public void showDetailData(Context context, int pos) {
        action.showDetailData(context, pos);
    }
}
