/*
 * A menu screen with five clickable views, each of which opens a trade screen through
 * ActivityRouter under a fixed activity id string. onClick maps the clicked view to its id and
 * adds a title_name extra for the two query entries. It also puts tradeType 1 and the id as
 * next_activity_id into the intent it passes to the router.
 */
package com.wellebex.sharetransferoffer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.sharetransferoffer.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class ShareTransferOfferMenuActivity extends AbstractTradeActivity implements View.OnClickListener {

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.activity_share_transfer_offer_menu, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        applyFontScale();
    }

    /**
     * Makes this activity the click listener for all five entries; onClick tells them apart by
     * view id.
     */
    void applyFontScale(){
        findViewById(R.id.btn_offer_menu_pre_acceptance).setOnClickListener(this);
        findViewById(R.id.btn_offer_menu_pre_withdrawn).setOnClickListener(this);
        findViewById(R.id.btn_offer_menu_withdrawal).setOnClickListener(this);
        findViewById(R.id.rl_information).setOnClickListener(this);
        findViewById(R.id.rl_delegate).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        String activityID = null;
        Intent intent = new Intent();
        if (R.id.btn_offer_menu_pre_acceptance == id) {//预受要约
            activityID = "1-21-82-2-1";
        } else if (R.id.btn_offer_menu_pre_withdrawn == id) {//撤回预受要约
            activityID = "1-21-82-2-2";
        } else if (R.id.btn_offer_menu_withdrawal == id) {
            activityID = "1-21-82-2-3";
        } else if (R.id.rl_information == id) {//要约信息查询
            intent.putExtra("title_name", "要约信息查询");
            activityID = "1-21-82-2-4";
        } else if (R.id.rl_delegate == id) {//要约委托查询
            intent.putExtra("title_name", "要约委托查询");
            activityID = "1-21-82-2-5";
        } else {
            // A view with any other id returns here, so no activity is opened.
            return;
        }
        // These extras are set on every routed click, whichever of the five entries was chosen.
        intent.putExtra("tradeType", 1);
        intent.putExtra("next_activity_id", activityID);
        ActivityRouter.openTradeActivity(this, activityID, intent);
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "股转要约收购";
    }
}
