/*
 * Sends a sign request for the stock account and exchange type carried in the intent, and records
 * the result in the current session's holder rights. A click builds a CdrSignRequest for a special
 * account or a MarginCdrSignRequest for a margin account. It then fills the request with session,
 * preference and device fields through fillRequestParams and sends it with networkHandler as the
 * callback. On a success reply with function id 28943, the handler appends "C" to the
 * holder-rights entry keyed exchangeType_stockAccount, closes the dialog and notifies the
 * listener. accountInfo keeps the session object that was current when the dialog was constructed.
 */
package com.wellebex.winner.trade.biz.sign;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.ProtocolActivity;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.Map;

public class CdrSignDialog extends ProtocolActivity {
    /**
     * Receives cancelSubmit on every dismiss and signSuccess(SignType.CDR) after a successful
     * sign. dismiss calls it without a null check, so it has to be set before the dialog can
     * close.
     */
    private SignListener signListener;
    /**
     * Read once in the constructor and then used three ways: to choose the request type, to fill
     * its fields and, on success, to update holder rights.
     */
    private ClientSession accountInfo;
    public CdrSignDialog(AbstractTradeActivity activity, Intent intent) {
        super(activity, intent);
        accountInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        CdrSignRequest request = null;
        // The margin branch is an else-if, so a session that reports both special and margin is
        // treated as special.
        if (accountInfo.isSpecialAccount()) {
            request = new CdrSignRequest();
        } else if (accountInfo.isMargin()) {
            request = new MarginCdrSignRequest();
        }
        // Any other account type sends nothing, and the dialog stays open.
        if (request == null) {
            return;
        }

        // The success handler reads the same two intent keys, "stcok_account" and "exchange_type",
        // to build the holder-rights key, so they must match the ones used here.
        request.setStockAccount(getIntentData().getStringExtra("stcok_account"));
        request.setExchangeType(getIntentData().getStringExtra("exchange_type"));
        // Runs after the account and exchange type are set. fillRequestParams adds fund_account
        // and password only when the packet has none yet.
        fillRequestParams(request);
        NetworkClient.sendPacket(request, networkHandler, false);

    }

    @Override
    public void dismiss() {
        // The parent close runs first, then the listener's cancelSubmit. This also happens on the
        // close after a successful sign, so the listener then gets cancelSubmit before
        // signSuccess.
        super.dismiss();
        signListener.cancelSubmit();
    }

    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Success needs both return code 0 and error number "0". Any other reply shows the
            // server's error info and leaves the dialog open. A successful reply with a different
            // function id does nothing.
            if ((event.getReturnCode() == 0)
                    && (event.getErrorNo().equals("0"))) {

                if (event.getFunctionId() == 28943) {
                    AccountUtils.showMessage(activity,
                            activity.getString(R.string.hs_trade_open_sus));
                    String exchangeType = getIntentData().getStringExtra("exchange_type");
                    String stockAccount = getIntentData().getStringExtra("stcok_account");
                    // map and the lookup below are the same holder-rights map. Example: key "X_A1"
                    // holding "AB" becomes "ABC", and a missing entry becomes "C".
                    Map map = accountInfo.getHolderRights();
                    String result = accountInfo.getHolderRights().get(exchangeType + "_" + stockAccount);
                    result = (result == null ? "" : result) + "C";
                    map.put(exchangeType + "_" + stockAccount, result);
                    // The null check here guards only signSuccess, not the cancelSubmit inside
                    // dismiss.
                    dismiss();
                    if (signListener != null) signListener.signSuccess(SignType.CDR);
                }
            } else {
                CommonUtils.showMessageDialog(activity, event.getErrorInfo());
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Session fields are added only when the user is logged in and the session info map is not
     * null; device fields are added in every case. Every value goes through putParam, so a blank
     * value leaves the field out of the packet instead of sending it empty.
     */
    private void fillRequestParams(CdrSignRequest cdrSignRequest) {
        if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.getInfo() != null) {

            // fund_account and password are taken from the session only when the packet does not
            // already carry a value for them.
            String fundAccount = cdrSignRequest.getString("fund_account");
            if (fundAccount == null || fundAccount.length() == 0) {
                putParam(cdrSignRequest, "fund_account", accountInfo.getFundAccount());
            }

            if (CommonUtils.isBlank(cdrSignRequest.getString("password"))) {
                putParam(cdrSignRequest, "password", accountInfo.getPassword());
            }
            putParam(cdrSignRequest, "UserCode", accountInfo.getInfo().get("UserCode"));
            putParam(cdrSignRequest, "SessionNo", accountInfo.getInfo().get("SessionNo"));
            putParam(cdrSignRequest, "branch_no", accountInfo.getBranchNo());
            putParam(cdrSignRequest, "op_branch_no", accountInfo.getOpBranchNo());
            putParam(cdrSignRequest, "client_id", accountInfo.getClientId());
            putParam(cdrSignRequest, "UserParam1", accountInfo.getInfo().get("UserParam1"));
            putParam(cdrSignRequest, "UserParam2", accountInfo.getInfo().get("UserParam2"));
            putParam(cdrSignRequest, "UserParam3", accountInfo.getInfo().get("UserParam3"));

            // At most one branch runs, tested in the order special, credit, margin, option. Credit
            // writes entrust_way from "entrust_way_futs"; the others write op_entrust_way from
            // their own preference key. Every branch also adds entrust_safety from the session
            // info. An account matching none of them gets neither field.
            if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isSpecialAccount()) {
                putParam(cdrSignRequest, "op_entrust_way", ConfigManager2.getInstance()
                        .getPreferences().getString("entrust_way_secu"));
                putParam(cdrSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isCredit()) {
                putParam(cdrSignRequest, "entrust_way", ConfigManager2.getInstance()
                        .getPreferences().getString("entrust_way_futs"));
                putParam(cdrSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isMargin()) {
                putParam(cdrSignRequest, "op_entrust_way", ConfigManager2.getInstance()
                        .getPreferences().getString("entrust_way_margin"));
                putParam(cdrSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isOption()) {
                putParam(cdrSignRequest, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
                putParam(cdrSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            }
        }

        WifiManager wifiManager = (WifiManager) ConfigManager2.getInstance()
                .getContext().getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();

        // The value is CommonUtils.getWlanMacAddress() lowercased; toLowerCase throws a
        // NullPointerException if that call returns null.
        putParam(cdrSignRequest, "mac_addr", CommonUtils.getWlanMacAddress().toLowerCase());
        putParam(cdrSignRequest, "client_ver", "7.0.0.1");
        putParam(cdrSignRequest, "internal_ip", ConfigManager2.getInstance()
                .getLocalStorage().getValue("ip"));
        // Both are passed as empty strings, so putParam never adds them.
        putParam(cdrSignRequest, "cpuid", "");
        putParam(cdrSignRequest, "safety_info", "");

        putParam(cdrSignRequest, "op_station", ConfigManager2.getInstance().getLocalStorage()
                .getOpStation());

        putParam(cdrSignRequest, "disk_serial_id", ConfigManager2.getInstance()
                .getLocalStorage().getDiskSerialId());

        // An empty preference is skipped here; putParam would also skip a blank one.
        String terminalWay = ConfigManager2.getInstance().getPreferences()
                .getString("terminal_way");
        if (!TextUtils.isEmpty(terminalWay)) {
            putParam(cdrSignRequest, "terminal_way", terminalWay);
        }
    }
    // Adds the parameter only when both its name and value are non-blank.
    private static void putParam(BizDataPacket bizDataPacket, String paramName,
                                 String value) {
        if (!CommonUtils.isBlank(value) && !CommonUtils.isBlank(paramName)) {
            bizDataPacket.insertString(paramName, value);
        }
    }
}
