/*
 * Fetches and shows results for a new-stock entrust screen in an EntrustResultDialog.
 * requestEntrustResult sends a column-index query whose response goes to networkHandler. The
 * handler turns function 28525 responses into StockExchangeQuery data and passes per-exchange
 * available quantities to the dialog. showIpoResult and trackNewStockPage work directly from their
 * input and the current session.
 */
package com.wellebex.winner.trade.biz.newstock.presenter;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.request3.StockExchangeQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.biz.newstock.view.EntrustResultDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.util.List;

public class EntrustResultPresenter {
    private EntrustResultDialog resultDialog;

    public EntrustResultPresenter(EntrustResultDialog dialog) {
        this.resultDialog = dialog;
    }

    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent eve = (INetworkEvent) msg.obj;

            // Events with any other function id are ignored.
            if (eve.getFunctionId() == 28525) {
                StockExchangeQuery scq = new StockExchangeQuery(
                        eve.getMessageBody());
                showEntrustResult(scq);
            }
        }

        @Override
        public void error(INetworkEvent eve) {
            LogUtils2.logError(eve.getFunctionId() + "--->has something");
        }

        @Override
        public void errorResult() {
        }
    };

    /**
     * Fills two slots, index 0 for exchange type "1" and index 1 for "2", each starting as "--". A
     * later matching row with a non-empty amount overwrites an earlier one. Example: rows
     * ("1","500"), ("2",""), ("1","800") give ["800","--"].
     */
    private void showEntrustResult(StockExchangeQuery scq) {
        // 按交易类别 "1"、"2" 分别保存可用数量
        String[] avStockQty = new String[]{"--", "--"};

        if (scq.getRowCount() > 0) {
            for (int i = 0; i < scq.getRowCount(); i++) {
                scq.setIndex(i);
                String exchange_type = scq.getExchangeType();
                if (exchange_type.equals("1")) {
                    if (!"".equals(scq.getEnableAmount())) {
                        avStockQty[0] = scq.getEnableAmount();
                    }
                } else if (exchange_type.equals("2") && !"".equals(scq.getEnableAmount())) {
                    avStockQty[1] = scq.getEnableAmount();
                }
            }
        }

        resultDialog.showAccountNumbers(avStockQty);
    }

    /**
     * Type 1 is used when there is no current session. Account type 3 maps to subsystem 112, 2 to
     * 111, 4 to 18 and any other type to 103, always with function id 28525, the one the handler
     * accepts.
     */
    public void requestEntrustResult() {
        int accountType = 1;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            accountType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
        }
        int subSysNo;
        switch (accountType) {
            case 3:
                subSysNo = 112;
                break;
            case 2:
                subSysNo = 111;
                break;
            case 4:
                subSysNo = 18;
                break;
            default:
                subSysNo = 103;
                break;
        }
        ColumnIndexBusiness cib = new ColumnIndexBusiness(subSysNo, 28525);
        TradeRequests.sendDecorated(cib, networkHandler, false);
    }

    public void showIpoResult(List<IPOPurchaseItem> list) {
        // An item counts as a success only when its error info is null. With three items of which
        // one carries error text, the message reads 今日成功委托2只新股. A null list gives a count of 0 and
        // is still passed to the dialog.
        int successCount = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getErrorInfo() == null) {
                    successCount++;
                }
            }
        }

        String s = "今日成功委托" + successCount + "只新股";
        resultDialog.showPurchaseResult(ColorHelper.highlightDigits(s), list);
    }

    public void trackNewStockPage() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Margin sessions open one route, and all other cases, including no current session, open
        // the other.
        if (session != null && session.isMargin()) {
            ActivityRouter.openActivity(resultDialog.getDialogContext(), "1-21-9-1-8", null);
        } else {
            ActivityRouter.openActivity(resultDialog.getDialogContext(), "1-21-4-9", null);
        }
    }
}
