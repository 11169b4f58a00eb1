/*
 * Sends a stock-account request for the account in the intent and, on success, records it in the
 * current session's holder rights. A click builds a StockAccountBase for a special account or a
 * StockAccountRequest for a margin account, sets only the stock account on it and sends it through
 * RequestHelper. A success reply with function id 28956 appends "F" to the entry keyed
 * exchangeType_stockAccount, closes the dialog and notifies the listener with SignType.UK. An
 * error reply shows its message and leaves the dialog open.
 */
package com.wellebex.winner.trade.biz.sign;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.account3.StockAccountBase;
import com.wellebex.armo.sdk.common.busi.account3.StockAccountRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.ProtocolActivity;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.Map;

public class UkSignDialog extends ProtocolActivity {
    private SignListener signListener;
    public UkSignDialog(AbstractTradeActivity activity, Intent intent) {
        super(activity, intent);
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        StockAccountBase sar = null;
        // The session is looked up on each click rather than stored, so the dialog uses whichever
        // session is current at that moment.
        ClientSession accountContent = ConfigManager2.getInstance().
                getSessionManager().getCurrentSession();
        // The margin branch is an else-if, so a session that reports both flags takes the special
        // branch.
        if (accountContent.isSpecialAccount()) {
            sar = new StockAccountBase();
        } else if (accountContent.isMargin()) {
            sar = new StockAccountRequest();
        }
        // Accounts that are neither special nor margin send nothing.
        if (sar == null) {
            return;
        }
        sar.setStockAccount(getIntentData().getStringExtra("stcok_account"));
        RequestHelper.sendRequest(sar, networkHandler);
    }

    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Success needs return code 0 and error number "0". Any other reply shows the error
            // info and keeps the dialog open.
            if ((event.getReturnCode() == 0)
                    && (event.getErrorNo().equals("0"))) {

                if (event.getFunctionId() == 28956) {
                    AccountUtils.showMessage(activity,
                            activity.getString(R.string.hs_trade_open_sus));
                    String exchangeType = getIntentData().getStringExtra("exchange_type");
                    String stockAccount = getIntentData().getStringExtra("stcok_account");
                    // Both reads fetch the current session again at reply time. Example: key
                    // "X_A1" holding "AB" becomes "ABF", and a missing entry becomes "F".
                    Map map = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                            .getHolderRights();
                    String result = ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getHolderRights().get(exchangeType + "_" + stockAccount);
                    result = (result == null ? "" : result) + "F";
                    map.put(exchangeType + "_" + stockAccount, result);
                    dismiss();
                    // The null check guards only signSuccess; dismiss has already called
                    // cancelSubmit.
                    if (signListener != null) signListener.signSuccess(SignType.UK);
                }
            } else {
                CommonUtils.showMessageDialog(activity, event.getErrorInfo());
            }
        }

        @Override
        public void errorResult() {

        }
    };

    @Override
    public void dismiss() {
        // Runs the parent close, then cancelSubmit, on every close, so signListener must be set
        // before the dialog can close.
        super.dismiss();
        signListener.cancelSubmit();
    }
}
