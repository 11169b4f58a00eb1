/*
 * Shows the user's risk assessment level and its expiry date. Each time the screen resumes it
 * sends a function 415 request, using subsystem 112 for margin sessions or 103 for special
 * accounts. The network handler fills the two text views from the reply's corp_risk_level_name and
 * corp_end_date fields. The expiry text comes from putting the formatted date into an HTML
 * template. A header button sends the user to retake the assessment, either on a web page or in a
 * trade function depending on the edition.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TradeMainInterface;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class STAdequacyQuery extends AbstractTradeActivity implements TradeMainInterface {

    private TextView riskLevelView;//风险等级
    private TextView endDateView;//风险等级有效期
    //风险等级过期说明
    private String endDateTemplate = "<font color ='#9B9B9B' size='28px'>风险评测到期日期为</font><font color ='#f24957' size='28px'>{corpEndDate}</font><br/>" +
            "<font color ='#9B9B9B' size='28px'>请在此日期前再次参加风险评测</font>";

    /**
     * Runs on the main thread via Message, so it can update the views directly; it ignores any
     * response whose function id is not 415.
     */
    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event == null){
                return;
            }
            if(event.getFunctionId() == 415){
                // The template is reset on every reply because replace removes the {corpEndDate}
                // placeholder. Without the reset, the reply after the second onResume would find
                // no placeholder and keep showing the first date.
                endDateTemplate = "<font color ='#9B9B9B' size='28px'>风险评测到期日期为</font><font color ='#f24957' size='28px'>{corpEndDate}</font><br/>" +
                        "<font color ='#9B9B9B' size='28px'>请在此日期前再次参加风险评测</font>";
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                String corpEndDate = packet.getString("corp_end_date");//风险等级有效期
                String corpRiskLevelName = packet.getString("corp_risk_level_name");//用户风险等级

                riskLevelView.setText(corpRiskLevelName);

                // The date is formatted before the emptiness check below, so formatDate is called
                // even when corp_end_date is empty.
                String parseEndDate = AccountUtils.formatDate(corpEndDate,"yyyy.MM.dd");
                // When the formatted date is "0" or the raw date is empty, the web-hall edition
                // hides the line. Other editions still show the template, with "0" or the
                // formatted value in place of the date.
                if(parseEndDate.equals("0") || TextUtils.isEmpty(corpEndDate)) {
                    if(CommonUtils.isWebHallEdition()) {
                        endDateView.setVisibility(View.GONE);
                    } else {
                        endDateTemplate = endDateTemplate.replace("{corpEndDate}", parseEndDate);
                        endDateView.setText(Html.fromHtml(endDateTemplate));
                    }

                } else {
                    endDateTemplate = endDateTemplate.replace("{corpEndDate}", parseEndDate);
                    endDateView.setText(Html.fromHtml(endDateTemplate));
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Both views are looked up here, after onSetContentView has inflated the layout into the
        // main layout. The handler writes to them without null checks.
        riskLevelView = (TextView) findViewById(R.id.corp_risk_level);
        endDateView = (TextView) findViewById(R.id.corp_end_date);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.adequacy_query_activity, getMainLayout());
    }

    @Override
    public CharSequence getCustomeTitle() {
        return getResources().getString(R.string.adequacy_query);
    }


    @Override
    protected void onResume() {
        // Querying here rather than once at creation refreshes the level after the user comes back
        // from the retake flow opened by the header button.
        super.onResume();
        applyFontScale();
    }

    // 根据账户类型选择子系统号（112 或 103）查询适当性信息
    private void applyFontScale(){
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket returnBiz = null;
        if (session.isMargin()) {
            returnBiz = new BizDataPacket(112, 415);
        } else if(session.isSpecialAccount()) {
            returnBiz = new BizDataPacket(103, 415);
        }
        TradeRequests.sendDefault(returnBiz, networkHandler);
    }
    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The id "head_text" must match the string compared in onHeaderClick, or the button does
        // nothing special.
        HeaderTypeName text = new HeaderTypeName("head_text", getResources().getString(R.string.retry_test));
        mHeaderView.setButtons(1, text);
    }

    @Override
    public void onHeaderClick(String id) {
        if("head_text".equals(id)) {
            Intent intent = new Intent();
            // The web-hall edition opens the URL stored under hxzq_wangting_url through route
            // 1-826. Other editions open function 1-21-4-27-1, with that function's configured
            // caption as the title.
            if(CommonUtils.isWebHallEdition()) {
                intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                intent.putExtra("activity_title_key", "示范掌厅");
                ActivityRouter.forwardToWeb(this, "1-826", intent);
            } else {
                intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-4-27-1"));
                ActivityRouter.forwardToFunction(this, "1-21-4-27-1", intent);
            }
        }
        // Called for every id, including "head_text", so the base class still handles its own
        // header buttons.
        super.onHeaderClick(id);
    }
}
