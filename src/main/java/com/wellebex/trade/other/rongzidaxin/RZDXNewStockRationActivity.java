/*
 * A buy-entrust screen for new-stock subscription built on a TradeRZDXEntrustView. The list is
 * refreshed by a 107 last-price query. A fund-account query is sent on every non-empty price edit
 * and after every successful enable-amount reply, and its 28763 reply fills the enable amount and
 * three balance fields. OK validates the input and notifies the view. submitOk builds a buy order
 * from the view's fields, sets queryFunctionId to 28761 and shows a confirmation. Confirming the
 * result dialog refreshes the list, and on success the form is reset first.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.stock.query.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.stock.query.FundAccountQuery;
import com.wellebex.armo.sdk.common.busi.stock.query.LastPriceQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.rongzidaxin.views.TradeRZDXEntrustView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.biz.stock.BuyEntrustActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

public class RZDXNewStockRationActivity extends BuyEntrustActivity {

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        View.inflate(context, R.layout.trade_stock_buynewstock2_activity, getMainLayout());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The cast requires entrustView to be a TradeRZDXEntrustView. If the price edit is null,
        // no watcher is attached and price changes do not trigger fund queries.
        EditText editText = ((TradeRZDXEntrustView) entrustView).getPriceEdit();
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String priceStr = s.toString();
                    // Every edit that leaves non-empty text sends a new fund query. Typing "12.5"
                    // one character at a time sends four queries; clearing the field sends none.
                    if (priceStr.length() > 0) {
                        subscribeQuote();
                    }
                }
            });
        }
    }

    @Override
    protected void refreshData() {
        // listFunctionId records 107 as the list query now in flight.
        listFunctionId = 107;
        LastPriceQuery request = new LastPriceQuery();
        TradeRequests.sendDecorated(request, networkHandler, true);
    }

    @Override
    protected void onOkClicked() {
        // A validation failure stops here without notifying the view.
        if (validateInput()) {
            ((TradeRZDXEntrustView) entrustView).notifySubmitOk();
        }
    }

    @Override
    public void submitOk() {
        // Set before the confirmation dialog opens, while the order is still only being confirmed.
        queryFunctionId = 28761;

        EntrustOrderRequest request = new EntrustOrderRequest();

        request.setExchangeType(entrustView.getExchangeType());     	//市场类型
        request.setStockCode(entrustView.getCode());                    //证券代码
        request.setEntrustPrice(entrustView.getPrice());                //委托价格
        request.setStockAccount(entrustView.getStockAccount());         //股东代码
        request.setEntrustAmount(entrustView.getAmount());               //委托数量
        request.setEntrustBs("1"); //委托方向,买单传1
        showConfirmDialog(request);
    }

    @Override
    protected void setPriceLimits(float buyLimit, float sellLimit) {
        // Only delegates to the base implementation.
        super.setPriceLimits(buyLimit, sellLimit);
    }

    @Override
    protected void showEntrustResult(INetworkEvent event) {
        dismissProgressDialog();
        TradeBusiness result = new TradeBusiness(event.getMessageBody());
        String msg = "";
        // Computed once and made final so the dialog listener can read it later. It uses the same
        // test as the branch below: a blank or "0" error number means success.
        final boolean failed = !CommonUtils.isBlank(result.getErrorNo()) && !"0".equals(result.getErrorNo());
        if (!CommonUtils.isBlank(result.getErrorNo()) && !"0".equals(result.getErrorNo())) {
            if (!CommonUtils.isBlank(result.getErrorInfo())) {
                // On failure, the server text is used, with a generic failure string as the
                // fallback.
                msg = result.getErrorInfo();
            } else {
                msg = getString(R.string.hs_tother_commend_fail_d);
            }
        } else {
            msg = "";
            // On success the message is a label followed by the entrust number, or stays empty if
            // entrust_no is blank.
            String id = result.getString("entrust_no");
            if (!CommonUtils.isBlank(id)) {
                msg = " " + getString(R.string.hs_tother_commend_is) + id;
            }
        }

        DialogHelper.showMessageWithListener(this, msg, new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // On confirm after a successful entrust, the form and balances are cleared first, then
                // the success hook runs; then the 107 list is queried again, and only then is the dialog dismissed.
                if (!failed) {
                    reset();
                    onEntrustSuccess();
                }

                refreshData();

                dialog.dismiss();
            }
        });
    }

    @Override
    public void reset() {
        // After the base reset, the three balance texts that the 28763 handler fills are blanked.
        // The enable amount is not touched here.
        super.reset();
		((TradeRZDXEntrustView) entrustView).setKeyong("");
		((TradeRZDXEntrustView) entrustView).setZiyoukeyong("");
		((TradeRZDXEntrustView) entrustView).setZhuanxiang("");
    }

    @Override
    protected void handleEnableAmountQuery(EnableAmountQuery2 responseData) {
        // entrustId takes the risk-match flag before the error check, so it is updated even when
        // the reply reports an error.
        entrustId = responseData.getEligRiskmatchFlag();
        if (!CommonUtils.isBlank(responseData.getErrorNo()) && !("0").equals(responseData.getErrorNo())) {
            if (!CommonUtils.isBlank(responseData.getErrorInfo())) {
                ToastUtil.showShortToast(responseData.getErrorInfo());
            }
        } else {
            // On error, the text is toasted if present and no fund query follows. A blank error
            // text shows nothing at all.
            subscribeQuote();
        }
    }

    private void subscribeQuote() {
        FundAccountQuery fundAccountQuery = new FundAccountQuery();
        fundAccountQuery.setExchangeType(entrustView.getExchangeType());
        fundAccountQuery.setStockCode(entrustView.getCode());
        fundAccountQuery.setEntrustPrice(entrustView.getPrice());
        fundAccountQuery.setStockAccount(entrustView.getStockAccount());
        // Sent with false as the third argument, unlike the other requests in this class. Its
        // reply is handled as 28763 in handleOtherEvent.
        TradeRequests.sendDecorated(fundAccountQuery, networkHandler, false);
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        // A 28763 reply is consumed here by returning true and fills the view. Every other
        // function id falls through to the base class.
        if (event.getFunctionId() == 28763) {
            FundAccountQuery response = new FundAccountQuery(event.getMessageBody());
            ((TradeRZDXEntrustView) entrustView).setEnableAmount(response.getEnableAmount());
            ((TradeRZDXEntrustView) entrustView).setKeyong(response.getEnableBalance());
            ((TradeRZDXEntrustView) entrustView).setZiyoukeyong(response.getSelfBalance());
            ((TradeRZDXEntrustView) entrustView).setZhuanxiang(response.getIpoBalance());
            return true;
        }
        return super.handleOtherEvent(event);
    }

    /**
     * 获取标题
     */
    @Override
    public CharSequence getCustomeTitle() {
        // Fixed title text for the new-stock subscription screen.
        return "新股申购";
    }
}
