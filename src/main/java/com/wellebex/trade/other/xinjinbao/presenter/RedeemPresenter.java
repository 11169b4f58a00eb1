/*
 * Drives the money-fund redemption screen. It queries the redeemable amount and the redemption
 * limit, and checks the amount typed in the view. It then sends the redemption order through one
 * of two request types, chosen by mode. Replies on the inherited networkHandler come back through
 * handleEvent, which passes results to the IRedeemView; a successful order clears the input and
 * re-queries fund types. quoteHandler separately takes 28494 fund-list replies, caches them in
 * fundInfos and then notifies the view.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.FundEntrustRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundLimitQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 货币基金-赎回
 */

public class RedeemPresenter extends OfCashBasePresenter {

    /**
     * The same object as the view given to the constructor, cast once so redemption-specific
     * callbacks can be called; construction fails with ClassCastException if the view does not
     * implement IRedeemView.
     */
    private IRedeemView redeemView;
    // 0: 按股东账户委托(7488)，其他: 委托(7473)
    private int mode = 0;

    /**
     * Maps fund code to fund_name, fund_company and exchange_name; quoteHandler rebuilds it from
     * scratch on every 28494 reply, and it is public so the view can look up the selected code.
     */
    public Map<String, Map<String, String>> fundInfos = new HashMap<>();

    public RedeemPresenter(IXJBBaseView view) {
        super(view);
        redeemView = (IRedeemView) view;
    }

    @Override
    protected void handleEvent(INetworkEvent event) {
        // Replies are told apart only by function id, and an id not listed here is ignored; the
        // 7472 enable_sell value reaches the view as a raw string, unparsed.
        if (event.getFunctionId() == 7472) {
            EnableAmountQuery query = new EnableAmountQuery(event.getMessageBody());
            redeemView.onRedeemAvable(query.getString("enable_sell"));
        } else if (event.getFunctionId() == 7488) {
            FundEntrustRequest entrustRequest = new FundEntrustRequest(event.getMessageBody());
            // An empty error text is the only success test; when it is not empty this branch does
            // nothing.
            if (TextUtils.isEmpty(entrustRequest.getErrorInfo())) {
                redeemView.showToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_commend_sus_id) + entrustRequest.getEntrustNo());
                redeemView.clearEdit();
                // After a successful order the fund list and the redeemable figure are refreshed,
                // so the screen shows current data; the 7473 branch repeats the same four steps.
                queryFundType();
                redeemView.refreshRedeem();
            }
        } else if (event.getFunctionId() == 7473) {
            // Fully qualified because the FundEntrustRequest imported from the fund package is
            // already used by the 7488 branch.
            com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest redeemRequest = new com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest(event.getMessageBody());
            if (TextUtils.isEmpty(redeemRequest.getErrorInfo())) {
                redeemView.showToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_commend_sus_id) + redeemRequest.getEntrustNo());
                redeemView.clearEdit();
                queryFundType();
                redeemView.refreshRedeem();
            }
        } else if (event.getFunctionId() == 28497) {
            FundLimitQueryRequest limitQueryRequest = new FundLimitQueryRequest(event.getMessageBody());
            // Only date_up_limited from the 28497 reply is shown.
            redeemView.showFundLimit(limitQueryRequest.getString("date_up_limited"));
        }
    }

    /**
     * 查询可用份额
     */
    public void queryRedeemable(String code, String company) {
        EnableAmountQuery query = new EnableAmountQuery();
        query.setFundCode(code);
        query.setFundCompany(company);
        TradeRequests.sendRequest(query, networkHandler);
    }

    /**
     * 赎回额度查询
     */
    public void submitCancel(String code, String company) {
        // Sends a limit query rather than a cancellation, with confirm flag "!" and business flag
        // "98" passed as given; handleEvent turns the reply into showFundLimit.
        FundLimitQueryRequest limitQueryRequest = new FundLimitQueryRequest();
        limitQueryRequest.setFundCode(code);
        limitQueryRequest.setFundCompany(company);
        limitQueryRequest.setConfirmFlag("!");
        limitQueryRequest.setBusinessFlag("98");
        TradeRequests.sendRequest(limitQueryRequest, networkHandler);
    }

    /**
     * 确认赎回
     */
    public void confirmRedeem() {
        // Checks run in order (fund selected, amount present, amount format) and stop at the first
        // failure with a toast; only when all pass is the confirmation dialog shown, with an empty
        // message.
        if (CommonUtils.isEmpty((CharSequence) redeemView.getAdapterItem())) {
            redeemView.showToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_code_not_null));
            return;
        } else {
            String redeemNum = redeemView.getEntrustAmount();
            if (TextUtils.isEmpty(redeemNum)) {
                redeemView.showToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_input_redeem_num));
                return;
            } else {
                // Accepts a lone 0, decimals with an all-zero integer part only if a non-zero
                // digit follows the point, decimals with a non-zero integer part, and integers
                // containing a non-zero digit; for example 0, 0.5, 10.00 and 007 pass while 0.0,
                // 5., -1 and 1e3 fail.
                Pattern pattern = Pattern.compile("^((0|[0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$");
                if (!pattern.matcher(redeemNum).matches()) {
                    redeemView.showToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_input_num_type));
                    return;
                } else {
                    redeemView.showAlertDialog("");
                }
            }
        }
    }

    /**
     * 提交赎回委托
     */
    public void submitRedeem(String code, String fundCom) {
        // Only mode 0 also sends the inherited stockAccount; in both paths the amount is re-read
        // from the view at send time rather than taken from the value confirmRedeem checked.
        if (mode == 0) {
            FundEntrustRequest entrustRequest = new FundEntrustRequest();
            entrustRequest.setFundCode(code);
            entrustRequest.setFundCompany(fundCom);
            entrustRequest.setStockAccount(stockAccount);
            entrustRequest.setEntrustAmount(redeemView.getEntrustAmount());
            TradeRequests.sendRequest(entrustRequest, networkHandler);
        } else {
            com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest redeemRequest = new com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest();
            redeemRequest.setFundCode(code);
            redeemRequest.setFundCompany(fundCom);
            redeemRequest.setEntrustAmount(redeemView.getEntrustAmount());
            TradeRequests.sendRequest(redeemRequest, networkHandler);
        }
    }

    /**
     * On each 28494 reply this clears fundInfos and refills it row by row keyed by fund_code, so a
     * later row with the same code overwrites an earlier one and a zero-row reply leaves the map
     * empty; the view gets the raw event either way.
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
                            fundInfos.put(packet.getString("fund_code"), map);
                        }
                    }
                    redeemView.onQuoteResult(event);
                }
            }
        }

        // Network errors on this handler produce no feedback.
        @Override
        public void errorResult() {
        }
    };

    /**
     * Only the next submitRedeem is affected; replies for either function id are handled whatever
     * the current mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
