/*
 * Base for ETF entrust pages. It reads activity_id from the launching intent and turns it into the
 * ETF code type through a fixed static table. OK validates the input, hides the keyboard and shows
 * a confirm dialog built from the subclass packet. After an entrust, refreshData reloads account
 * data.
 */
package com.wellebex.winner.etffund.activity;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.BizPacket;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.trade.base.EntrustActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.HashMap;

public abstract class ETFMainActivity extends EntrustActivity {

    /**
     * Set in onCreate, so subscribeQuote gives a useful value only after creation.
     */
    private String activityId;
    protected StockEligPrincipleProcessSerevice eligProcessService;
    // key: activity_id，value: 上送的 ETFCode_type
    private static HashMap<String, String> entrustTypeMap = new HashMap<String, String>();

    static {
        // Groups of activity ids share one code type. For example, "1-21-13-3-1" gives "2" and
        // "1-21-13-2-5" gives "3".
        entrustTypeMap.put("1-21-13-1-2", "1");
        entrustTypeMap.put("1-21-13-1-3", "1");
        entrustTypeMap.put("1-21-13-1-4", "1");
        entrustTypeMap.put("1-21-13-3-2", "2");
        entrustTypeMap.put("1-21-13-3-1", "2");

        entrustTypeMap.put("1-21-13-2-5", "3");
        entrustTypeMap.put("1-21-13-2-6", "3");
        entrustTypeMap.put("1-21-13-2-3", "3");
        entrustTypeMap.put("1-21-13-2-1", "3");
        entrustTypeMap.put("1-21-13-2-2", "3");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = this.getIntent().getStringExtra("activity_id");

        // Wires the eligibility flow so that continuing leads to entruest(). Cancelling does
        // nothing.
        eligProcessService = StockEligPrincipleProcessFactory.create(this, new ContinueEntruest() {

            @Override
            public void goEntruest() {
                entruest();
            }

            @Override
            public void cancleElig() {

            }
        });
    }

    // 根据 activity_id 取上送的 ETFCode_type
    protected String subscribeQuote() {
        // Returns null for an activity id that is absent from the table, or when none was passed
        // in.
        return entrustTypeMap.get(activityId);
    }

    @Override
    protected void refreshData() {
        // The third argument, from TradeAccountUtils.isAccountTypeThree, selects the account query
        // variant.
        TradeRequests.queryAccountData(networkHandler, null, TradeAccountUtils.isAccountTypeThree());
    }

    @Override
    protected void onOkClicked() {

        // No confirm dialog appears while validation fails. The cast needs each subclass packet to
        // be a BizDataPacket.
        if (validateInput()) {
            mSoftKeyBoardForEditTextBuilder.dismiss();
            showConfirmDialog((BizDataPacket) getPacket());
        }
    }

    protected abstract BizPacket getPacket();//由子界面构造委托包


    public void entruest() {

    }


}
