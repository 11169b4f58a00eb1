/*
 * Sends a sign request for the stock account and exchange type in the intent, using the session
 * given through setAccountInfo, and records the result in that session's holder rights. A click
 * builds a KcbSignRequest for a special account or a MarginKcbSignRequest for a margin account,
 * fills it through fillRequestParams and sends it with networkHandler. On a success reply with
 * function id 28966, the handler appends "O" to the entry keyed exchangeType_stockAccount, closes
 * the dialog and notifies the listener. Error replies and network errors also close the dialog,
 * and every close calls the listener's cancelSubmit.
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
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.ProtocolActivity;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.Map;

public class KcbSignDialog extends ProtocolActivity {
    /**
     * Receives cancelSubmit on every dismiss and signSuccess(SignType.KCB) after success. dismiss
     * calls it without a null check, so it must be set before the dialog can close.
     */
    private SignListener signListener;
    /**
     * Null until setAccountInfo is called. onClick, fillRequestParams and the success handler all
     * dereference it, so it must be set before the user can confirm.
     */
    private ClientSession accountInfo;
    public KcbSignDialog(AbstractBaseActivity activity, Intent intent) {
        super(activity, intent);
    }

    public void setAccountInfo(ClientSession accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        KcbSignRequest request = null;
        // The margin branch is an else-if, so a session that reports both flags is treated as
        // special.
        if (accountInfo.isSpecialAccount()) {
            request = new KcbSignRequest();
        } else if (accountInfo.isMargin()) {
            request = new MarginKcbSignRequest();
        }
        // Accounts that are neither special nor margin send nothing, and the dialog stays open.
        if (request == null) {
            return;
        }

        // The success handler reads the same intent keys, "stcok_account" and "exchange_type", to
        // build the holder-rights key, so they must match the ones used here.
        request.setStockAccount(getIntentData().getStringExtra("stcok_account"));
        request.setExchangeType(getIntentData().getStringExtra("exchange_type"));
        // Runs after the account and exchange type are set. fund_account and password are added
        // only if the packet has none yet.
        fillRequestParams(request);
        NetworkClient.sendPacket(request, networkHandler, false);
    }

    @Override
    public void dismiss() {
        // The parent close runs first, then cancelSubmit. On the success path this means the
        // listener sees cancelSubmit before signSuccess.
        super.dismiss();
        signListener.cancelSubmit();
    }

    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Success needs both return code 0 and error number "0". A successful reply with
            // another function id is ignored and leaves the dialog open.
            if ((event.getReturnCode() == 0)
                    && (event.getErrorNo().equals("0"))) {

                if (event.getFunctionId() == 28966) {
                    AccountUtils.showMessage(activity,
                            activity.getString(R.string.hs_trade_open_sus));
                    String exchangeType = getIntentData().getStringExtra("exchange_type");
                    String stockAccount = getIntentData().getStringExtra("stcok_account");
                    // map and the lookup below are the same holder-rights map. Example: key "X_A1"
                    // holding "AB" becomes "ABO", and a missing entry becomes "O".
                    Map map = accountInfo.getHolderRights();
                    String result = accountInfo.getHolderRights().get(exchangeType + "_" + stockAccount);
                    result = (result == null ? "" : result) + "O";
                    map.put(exchangeType + "_" + stockAccount, result);
                    // The null check guards only signSuccess; the dismiss just above has already
                    // called cancelSubmit.
                    dismiss();
                    if (signListener != null) signListener.signSuccess(SignType.KCB);
                }
            } else {
                // An error reply shows the server's message and closes the dialog, which also
                // calls cancelSubmit.
                CommonUtils.showMessageDialog(activity, event.getErrorInfo());
                dismiss();
            }
        }

        @Override
        public void error(INetworkEvent event) {
            // A network error lets the parent handler run first, then closes the dialog.
            super.error(event);
            dismiss();
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Session fields are added only when the user is logged in and accountInfo's info map is not
     * null; device fields are added in every case. Each value goes through putParam, so a blank
     * value leaves the field out of the packet.
     */
    private void fillRequestParams(KcbSignRequest kcbSignRequest) {
        if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.getInfo() != null) {

            // The session's fund account and password fill these fields only when the packet
            // carries no value for them yet.
            String fundAccount = kcbSignRequest.getString("fund_account");
            if (fundAccount == null || fundAccount.length() == 0) {
                putParam(kcbSignRequest, "fund_account", accountInfo.getFundAccount());
            }

            if (CommonUtils.isBlank(kcbSignRequest.getString("password"))) {
                putParam(kcbSignRequest, "password", accountInfo.getPassword());
            }
            putParam(kcbSignRequest, "UserCode", accountInfo.getInfo().get("UserCode"));
            putParam(kcbSignRequest, "SessionNo", accountInfo.getInfo().get("SessionNo"));
            putParam(kcbSignRequest, "branch_no", accountInfo.getBranchNo());
            putParam(kcbSignRequest, "op_branch_no", accountInfo.getOpBranchNo());
            putParam(kcbSignRequest, "client_id", accountInfo.getClientId());
            putParam(kcbSignRequest, "UserParam1", accountInfo.getInfo().get("UserParam1"));
            putParam(kcbSignRequest, "UserParam2", accountInfo.getInfo().get("UserParam2"));
            putParam(kcbSignRequest, "UserParam3", accountInfo.getInfo().get("UserParam3"));

            // At most one branch runs, tested in the order special, credit, margin, option. Credit
            // writes entrust_way from "entrust_way_futs"; the others write op_entrust_way from
            // their own preference key. Each branch adds entrust_safety from the session info.
            if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isSpecialAccount()) {
                putParam(kcbSignRequest, "op_entrust_way", ConfigManager2.getInstance()
                        .getPreferences().getString("entrust_way_secu"));
                putParam(kcbSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isCredit()) {
                putParam(kcbSignRequest, "entrust_way", ConfigManager2.getInstance()
                        .getPreferences().getString("entrust_way_futs"));
                putParam(kcbSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isMargin()) {
                putParam(kcbSignRequest, "op_entrust_way", ConfigManager2.getInstance()
                        .getPreferences().getString("entrust_way_margin"));
                putParam(kcbSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && accountInfo.isOption()) {
                putParam(kcbSignRequest, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
                putParam(kcbSignRequest, "entrust_safety", accountInfo.getInfo().get("entrust_safety"));
            }
        }

        WifiManager wifiManager = (WifiManager) ConfigManager2.getInstance()
                .getContext().getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();

        // The value is the lowercased result of CommonUtils.getWlanMacAddress(); a null result
        // makes toLowerCase throw a NullPointerException.
        putParam(kcbSignRequest, "mac_addr", CommonUtils.getWlanMacAddress().toLowerCase());
        putParam(kcbSignRequest, "client_ver", "7.0.0.1");
        putParam(kcbSignRequest, "internal_ip", ConfigManager2.getInstance()
                .getLocalStorage().getValue("ip"));
        // Empty strings, so putParam skips both fields.
        putParam(kcbSignRequest, "cpuid", "");
        putParam(kcbSignRequest, "safety_info", "");

        putParam(kcbSignRequest, "op_station", ConfigManager2.getInstance().getLocalStorage()
                .getOpStation());

        putParam(kcbSignRequest, "disk_serial_id", ConfigManager2.getInstance()
                .getLocalStorage().getDiskSerialId());

        // Added only when the preference is not empty.
        String terminalWay = ConfigManager2.getInstance().getPreferences()
                .getString("terminal_way");
        if (!TextUtils.isEmpty(terminalWay)) {
            putParam(kcbSignRequest, "terminal_way", terminalWay);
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
