/*
 * Screen that shows the user's stored assessment details, with a header text button labelled from
 * R.string.retry_test. Each time the screen resumes it sends a function-272 request. The reply
 * fills kind, term, begin date, level name and end date, showing "--" for any blank value. The
 * header button opens either "1-826" with the "hxzq_wangting_url" preference or "1-21-4-27-1",
 * depending on CommonUtils.isConfigValueEmptyM.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;

public class STAdequacyShowAssessmentResultActivity extends AbstractTradeActivity {

    @Override
    protected void onSetContentView(Context context, ViewGroup parentView) {
        View.inflate(context, R.layout.stadequacy_activity, getMainLayout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sending the request on every resume refreshes the values after returning from the screen
        // the header button opened.
        requestAssessmentInfo();
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        HeaderTypeName typeName = new HeaderTypeName("head_text", getResources().getString(R.string.retry_test));
        // The key "head_text" is the one onHeaderClick matches.
        mHeaderView.setButtons(1, typeName);
    }

    @Override
    public void onHeaderClick(String keyName) {
        super.onHeaderClick(keyName);
        if ("head_text".equals(keyName)) {
            if (CommonUtils.isConfigValueEmptyM()) {
                Intent intent = new Intent();
                intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                intent.putExtra("activity_title_key", "示例掌厅");
                ActivityRouter.openActivityChecked(this, "1-826", intent);
            } else {
                ActivityRouter.openActivityById(this, "1-21-4-27-1");
            }

        }
    }

    private void setTextOrDash(int viewId, String text) {
        // A value that CommonUtils.isBlank judges blank, null included, shows "--" so the row is
        // never empty.
        if(CommonUtils.isBlank(text)) {
            ((TextView)findViewById(viewId)).setText("--");
        } else {
            ((TextView)findViewById(viewId)).setText(text);
        }
    }

    private NetworkEventHandler networkListener = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            BizDataPacket dataPacket = new BizDataPacket(event.getMessageBody());
            // Only 272 replies fill the views. Kind and term codes go through the AccountUtils
            // name lookups; the dates and level name are shown as received.
            if(event.getFunctionId() == 272) {
                setTextOrDash(R.id.touzi_kind, AccountUtils.getInvestKindName(dataPacket.getString("en_invest_kind")));
                setTextOrDash(R.id.touzi_time, AccountUtils.getInvestTermName(dataPacket.getString("en_invest_term")));
                setTextOrDash(R.id.pingce_time, dataPacket.getString("corp_begin_date"));
                setTextOrDash(R.id.touzi_type, dataPacket.getString("corp_risk_level_name"));
                setTextOrDash(R.id.pingce_end_time, dataPacket.getString("corp_end_date"));
            }
        }

        @Override
        public void errorResult() {

        }
    };

    private void requestAssessmentInfo() {
        // Uses the same function id, 272, that the reply handler checks.
        BizDataPacket dataPacket = new BizDataPacket(103, 272);
        TradeRequests.sendDefault(dataPacket, networkListener);
    }
}
