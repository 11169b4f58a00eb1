/*
 * Works out whether the current session may go ahead with the product in an STAHelperData, and
 * opens the next screen when it may not. start or startWithListener stores the product data and
 * result listener, then checkProfFlag reads "prof_flag" from the session info map. If the flag is
 * missing, a function-272 request is sent, and its reply writes the flag back and re-enters
 * checkProfFlag. A value of "1" reports success; any other value goes to checkValidFlag, which
 * chooses a screen from "corp_valid_flag". Screens opened through helperListener go via
 * AdequacyHelper.showWarning, and their success is forwarded to the result listener.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Intent;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class AdequacyFlowHelper {

    /**
     * Set by start or startWithListener and read only in checkValidFlag, so one of those calls
     * must come before that path runs.
     */
    private STAHelperData fundData;
    private AbstractTradeActivity activity;
    private STAdequacyListener resultListener;
    private STAdequacyHelperListener helperListener;

    public AdequacyFlowHelper(AbstractTradeActivity activity) {
        bindActivity(activity);
    }

    public AdequacyFlowHelper(AbstractTradeActivity activity, STAdequacyListener listener) {
        bindActivity(activity);
        this.resultListener = listener;
    }

    /**
     * Both constructors share this. The listener is passed to AdequacyHelper.showWarning on every
     * navigation, so screens opened there can ask for more navigation or report success back
     * through this helper.
     */
    private void bindActivity(AbstractTradeActivity activity) {
        this.activity = activity;
        this.helperListener = new STAdequacyHelperListener() {
            @Override
            public void onCallback(String activityId) {
                // This callback carries no extras, so an empty Intent is passed on.
                navigate(activityId, new Intent());
            }

            @Override
            public void onCallback(String activityId, Intent intent) {
                navigate(activityId, intent);
            }

            @Override
            public void onSucceed() {
                // resultListener is null when the one-argument constructor is followed by start,
                // and success is then dropped.
                if(resultListener != null) {
                    resultListener.onSucceed();
                }
            }
        };
    }

    private void navigate(String activityId, Intent intent) {
        AdequacyHelper.showWarning(activityId, intent, activity, helperListener);
    }

    public void start(STAHelperData data) {
        this.fundData = data;

        checkProfFlag();
    }

    public void startWithListener(STAHelperData data, STAdequacyListener listener) {
        this.fundData = data;
        this.resultListener = listener;
        checkProfFlag();
    }

    private void checkProfFlag() {
        String profFlag = getUserInfo().getInfo().get("prof_flag");
        // A null value means the flag has not been loaded into the session. The reply handler
        // stores whatever the server returns and calls this method again.
        if(profFlag == null) {
            TradeRequests.sendDefault(new TradeBusiness(272), networkListener);
        } else if("1".equals(profFlag)) {
            if(resultListener != null) {
                resultListener.onSucceed();
            }
        } else {
            checkValidFlag();
        }
    }

    private void checkValidFlag() {
        String validFlag = getUserInfo().getInfo().get("corp_valid_flag");
        Intent intent = new Intent();
        // "0" and "3" pass the product's code, company, name and type to screen "1-21-4-27-4"
        // through showWarning. Any other value, null included, opens a screen directly without
        // helperListener: "1-826" with the "hxzq_wangting_url" preference when isConfigValueEmptyM
        // is true, otherwise "1-21-4-27-1".
        if ("0".equals(validFlag) || "3".equals(validFlag)) {
            intent.putExtra("fund_code", fundData.getCode());
            intent.putExtra("fund_company", fundData.getCompany());
            intent.putExtra("fund_name", fundData.getName());
            intent.putExtra("sta_product_type", fundData.getType());
            navigate("1-21-4-27-4", intent);
        } else {
            if(CommonUtils.isConfigValueEmptyM()) {
                intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                intent.putExtra("activity_title_key", "示例掌厅");
                ActivityRouter.openActivityChecked(activity, "1-826", intent);
            } else {
                ActivityRouter.openActivity(activity, "1-21-4-27-1", intent);
            }
        }
    }

    private NetworkEventHandler networkListener = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Replies with any other function id are ignored.
            if(event.getFunctionId() == 272) {
                final TradeBusiness business = new TradeBusiness(event.getMessageBody());
                // The flag must be stored before checkProfFlag runs again, so that the second pass
                // takes the "1" branch or the other branch instead of sending a new request.
                getUserInfo().getInfo().put("prof_flag", business.getString("prof_flag"));
                checkProfFlag();
            }
        }

        @Override
        public void errorResult() {
            // When the request fails the flag stays unknown, and the flow goes on as if it were
            // not "1".
            checkValidFlag();
        }
    };

    private ClientSession getUserInfo() {
        return ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    }

}
