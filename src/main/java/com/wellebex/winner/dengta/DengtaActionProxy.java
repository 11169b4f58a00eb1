package com.wellebex.winner.dengta;

import android.util.Log;

/**
 * Stands in for the page actions of the external quote ("dengta") SDK, which is not part of the
 * project: each action only logs that the page is unavailable.
 */
public class DengtaActionProxy {

    private static final DengtaActionProxy INSTANCE = new DengtaActionProxy();

    public static DengtaActionProxy getInstance() {
        return INSTANCE;
    }

    public void showEquityPledgeActivity(Object params) {
        unavailable("equity pledge");
    }

    public void showSimilarKActivity(Object params) {
        unavailable("similar K-line");
    }

    public void showXinshidaiConvergeActivity() {
        unavailable("converge");
    }

    private void unavailable(String page) {
        Log.w("DengtaActionProxy", page + " page needs the quote SDK, which is not present");
    }
}
