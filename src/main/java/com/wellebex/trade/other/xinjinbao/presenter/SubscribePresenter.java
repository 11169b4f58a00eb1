/*
 * Drives the money-fund subscription screen. queryBalance fetches the usable balance (reply 405),
 * and applySubscribe sends a 28496 packet with fund code, company and amount. handleEvent shows
 * the balance, or after a successful subscription reports the serial number, clears the input and
 * refreshes both fund types and balance. quoteHandler caches the 28494 fund list, including yield
 * fields, in fundInfos before notifying the view.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 货币基金-认购
 */
public class SubscribePresenter extends OfCashBasePresenter {

    private IXJBSGView subscribeView;

    public SubscribePresenter(IXJBBaseView view) {
        super(view);
        subscribeView = (IXJBSGView) view;
    }

    @Override
    protected void handleEvent(INetworkEvent event) {
        // 405 and 28496 replies both arrive through networkHandler, and any other id is ignored.
        if (event.getFunctionId() == 405) {
            FundBalanceQuery query = new FundBalanceQuery(event.getMessageBody());
            subscribeView.setEnableBalance(query.getEnableBalance());
        } else if (event.getFunctionId() == 28496) {
            BizDataPacket bizDataPacket = new BizDataPacket(event.getMessageBody());
            // Success means null or empty error info; on failure a fixed message is shown without
            // the server's error text.
            if (CommonUtils.isEmpty((CharSequence) bizDataPacket.getErrorInfo()) || bizDataPacket.getErrorInfo() == null) {
                ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_commend_sus_id) +
                        bizDataPacket.getString("serial_no"));
                subscribeView.clearEdit();
                // Fund list and balance are both re-queried so the available balance shown is
                // current after the order.
                queryFundType();
                queryBalance();
            } else {
                ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_apply_fail_byhand));
            }
        }
    }

    /**
     * 查询保证金余额
     */
    public void queryBalance() {
        FundBalanceQuery query = new FundBalanceQuery();
        TradeRequests.sendRequest(query, networkHandler);
    }

    public void applySubscribe(String code, String company) {
        // Built as a raw packet, with balance being the text typed in the view at send time; this
        // class applies no format check to it.
        BizDataPacket bizDataPacket = new BizDataPacket(103, 28496);
        bizDataPacket.insertString("fund_company", company);
        bizDataPacket.insertString("fund_code", code);
        bizDataPacket.insertString("balance", subscribeView.getSubsBalance());
        TradeRequests.sendRequest(bizDataPacket, networkHandler);
    }

    /**
     * Fund code to name, company and exchange plus income_unit, modify_date and income_ratio, all
     * copied as strings from the 28494 rows.
     */
    public Map<String, Map<String, String>> fundInfos = new HashMap<>();

    /**
     * Clears and refills fundInfos on each 28494 reply, with duplicate codes overwriting earlier
     * rows; the view is notified even for zero rows, and errors produce no feedback.
     */
    public Handler quoteHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            Object data = msg.obj;
            if (data instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) data;
                byte[] bytes = event.getMessageBody();
                if (event.getFunctionId() == 28494) {
                    BizDataPacket packet = new BizDataPacket(bytes);
                    fundInfos.clear();
                    if (packet.getRowCount() > 0) {
                        int length = packet.getRowCount();
                        for (int i = 0; i < length; i++) {
                            packet.setIndex(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("fund_name", packet.getString("fund_name"));
                            map.put("fund_company", packet.getString("fund_company"));
                            map.put("exchange_name", packet.getString("exchange_name"));
                            map.put("income_unit", packet.getString("income_unit"));
                            map.put("modify_date", packet.getString("modify_date"));
                            map.put("income_ratio", packet.getString("income_ratio"));
                            fundInfos.put(packet.getString("fund_code"), map);
                        }
                    }
                    subscribeView.onQuoteResult(event);
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };
}
