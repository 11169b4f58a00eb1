/*
 * Works out whether the current account counts as cash-registered and stores the answer as the
 * string "true" or "false" under "cash_isreg" in the current session's info map. It sends a
 * request whose response is handled asynchronously, then calls the given callback once the answer
 * is stored. Callers should read the flag only from inside that callback.
 */
package com.wellebex.winner.trade.inter;

import android.annotation.SuppressLint;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

public class CashRegisterChecker {

    /**
     * Static and overwritten on every call, so the response handler compares rows against the
     * codes stored by the most recent call.
     */
    private static String[] fundCodes;

    @SuppressLint("HandlerLeak")
    public static void checkCashRegister(final ITCallBack callBack) {
        fundCodes = AccountUtils.getFundCodes(false);

        // Reset to "false" before the request, so readers never see the previous account's result
        // while the response is pending.
        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().put("cash_isreg", "false");
        TradeRequests.sendDefault(new TradeBusiness(103, 7470), new NetworkEventHandler() {
            @Override
            public void hsHandleMessage(Message msg) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                int funcId = event.getFunctionId();
                if (funcId == 10481) {
                    BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                    String prodcashacct_status = packet.getString("prodcashacct_status");
                    String prodcash_balance = packet.getString("prodcash_balance");
                    // Registered only when prodcashacct_status is "0" and the balance string does
                    // not start with the listed prefix; any other status gives false.
                    boolean isReg = "0".equals(prodcashacct_status) ? !prodcash_balance.startsWith("9000000000") : false;
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                            .put("cash_isreg", String.valueOf(isReg));
                    callBack.callback();
                }
                // Each row whose fund_code is one of the codes from AccountUtils is checked. The
                // first matching row with ofcashacct_status "0" stores "true", calls back and
                // returns. A matching row with any other status stores "false" and the scan goes
                // on.
                if (funcId == 7470) {
                    BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                    for (int i = 0; i < packet.getRowCount(); i++) {
                        packet.setIndex(i);
                        for (int j = 0; j < fundCodes.length; j++) {
                            if (packet.getString("fund_code").equals(fundCodes[j])) {
                                if (!CommonUtils.isBlank(packet.getString("ofcashacct_status")) && packet.getString("ofcashacct_status").equals("0")) {
                                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                                            .put("cash_isreg", "true");
                                    callBack.callback();
                                    return;
                                } else {
                                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                                            .put("cash_isreg", "false");
                                }
                            }
                        }
                    }

                    // Reached when no row matched with status "0", including an empty packet, so
                    // the callback still runs exactly once for this response.
                    callBack.callback();
                }
            }

            @Override
            protected void netWorkError(INetworkEvent event) {
                errorResult();
                callBack.callback();
            }

            @Override
            public void errorResult() {
                ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
                        .put("cash_isreg", "false");
            }
        });
    }
}
