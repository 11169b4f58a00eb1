/*
 * Screen that shows a client's risk assessment result and lets the client confirm it. At page init
 * it fills the name and account from the session and the score and advice from the launching
 * Intent, then sends a function-272 request. The reply fills level, term and kind and updates the
 * session. Pressing confirm builds a text summary from the displayed fields, sends it with
 * TradeRequests.sendRiskRemind and closes the screen. Both requests share one listener, which acts
 * only on 272 replies.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

/**
 * 客户风险评估 - 结果界面
 */
public class STAdequacyAssessmentResultActivity extends AbstractTradeActivity {

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // The button is bound before the data is filled. The summary reads the views when the
        // button is pressed, so a press before the 272 reply sends an empty level and term.
        bindConfirmButton();
        fillPageData();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parentView) {
        View.inflate(context, R.layout.adequacy_assessment_result_activity,
                getMainLayout());
    }

    private void bindConfirmButton() {
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitConfirmation();
                // The screen closes straight after sending, and the listener ignores that reply
                // because its function id is not 272.
                finish();
            }
        });
    }

    private void submitConfirmation() {
        // Four labelled fields joined with full-width commas. An empty view adds an empty string
        // through getTextOf.
        StringBuffer text = new StringBuffer()
                .append("[101]投资者风险承受能力评估结果确认书:")
                .append("客户得分:")
                .append(getTextOf(R.id.point_tv))
                .append("，")
                .append("客户等级:")
                .append(getTextOf(R.id.level_tv))
                .append("，")
                .append("客户投资期限:")
                .append(getTextOf(R.id.time_limit_tv))
                .append("，")
                .append("客户投资品种:")
                .append(getTextOf(R.id.product_tv));
        TradeRequests.sendRiskRemind(text.toString(), networkListener);
    }

    private void fillPageData() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // With no session, the name and account views keep their layout text.
        if(session != null) {
            setTextOf(R.id.user_name_tv, session.getInfo().get("client_name"));
            setTextOf(R.id.account_tv, session.getInfo().get("fund_account"));
        }

        String score = getIntent().getStringExtra("risk_total_score");

        // String concatenation means a missing score extra shows as the text "null" followed by
        // the unit.
        setTextOf(R.id.point_tv, score + "分");
        setTextOf(R.id.product_tv, getIntent().getStringExtra("invest_advice"));

        requestAssessmentResult();
    }

    private String getTextOf(int viewId) {
        CharSequence content = ((TextView)findViewById(viewId)).getText();
        // Returns "" for empty text, so the summary never contains "null" from a view.
        if(!TextUtils.isEmpty(content)) {
            return content.toString();
        } else {
            return "";
        }
    }

    private void requestAssessmentResult() {
        TradeBusiness business = new TradeBusiness(272);
        TradeRequests.sendDefault(business, networkListener);
    }

    private void showAssessmentResult(TradeBusiness business) {
        // The whole reply is stored in the session. prof_flag is then copied into the info map,
        // which is the key AdequacyFlowHelper reads.
        ConfigManager2.getInstance().getSessionManager().getCurrentSession().setBizInfo(business);
        ClientSession userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if(userInfo != null) {
            userInfo.getInfo().put("prof_flag", business.getString("prof_flag"));
        }
        setTextOf(R.id.level_tv, CommonUtils.getRiskLevelName(business.getString("corp_risk_level")));
        setTextOf(R.id.time_limit_tv, AccountUtils.getInvestTermName(business.getString("en_invest_term")));
        // The kind goes to kind_tv, which the summary does not read; the summary's product part
        // comes from product_tv, filled from the "invest_advice" extra.
        setTextOf(R.id.kind_tv, AccountUtils.getInvestKindName(business.getString("en_invest_kind")));
    }

    private void setTextOf(int viewId, String text) {
        ((TextView)findViewById(viewId)).setText(text);
    }

    private NetworkEventHandler networkListener = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if(event.getFunctionId() == 272) {
                final TradeBusiness result = new TradeBusiness(event.getMessageBody());
                // showAssessmentResult changes views, so it is posted to the UI thread instead of
                // running inside the handler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAssessmentResult(result);
                    }
                });
            }
        }

        @Override
        public void errorResult() {

        }
    };

    @Override
    public CharSequence getCustomeTitle() {
        return "评估结果确认";
    }
}
