/*
 * Builds and submits an ETF cash subscription entrust. getPacket fills an EtfCodeRequest from the
 * entry view: exchange type, account, code and amount. It adds the ETF code type that the parent
 * maps from the launching activity id, and fixes entrust_prop to "N". handleOtherEvent decodes the
 * reply. On success it shows the entrust number, refreshes account data and clears the form. On
 * failure it shows the server's error text or a generic message. The OK button is enabled again on
 * both paths.
 */
package com.wellebex.winner.etffund.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizPacket;
import com.wellebex.armo.sdk.common.busi.trade2.EtfCodeRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.etffund.views.TradeETFxianjinrengouView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * ETF 现金认购 执行页面
 *
 */

public class CrashRengouActivity extends ETFMainActivity {
    private TradeETFxianjinrengouView rengouView;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_stock_xianjinrengou_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        confirmMessage = "现金认购";
        priceInputAllowed = false;
        // The cast needs the layout's entrust view to be a TradeETFxianjinrengouView. Any other
        // view type throws here during page setup.
        rengouView = (TradeETFxianjinrengouView) entrustView;
    }



    @Override
    public BizPacket getPacket() {
        EtfCodeRequest request = new EtfCodeRequest();
        request.setExchangeType(rengouView.getExchangeType());
        request.setStockAccount(rengouView.getStockAccount());
        request.setStockCode(rengouView.getCode());
        // Can be null when the page was opened with an activity id that has no entry in the
        // parent's map.
        request.setEtfcodeType(subscribeQuote());
        request.setEntrustAmount(rengouView.getAmount());
        request.insertString("entrust_prop", "N");
        return request;
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        dismissProgressDialog();
        EtfCodeRequest response = new EtfCodeRequest(event.getMessageBody());
        // An empty error number counts as success, the same as "0".
        if (CommonUtils.isBlank(response.getErrorNo()) || "0".equals(response.getErrorNo())) {
            // The result dialog appears only when the reply carries an entrust number. Refresh and
            // reset still run without one.
            if (!CommonUtils.isBlank(getEntrustNo(event))) {
                DialogHelper.showEntrustResultDialog(CrashRengouActivity.this, true, getString(R.string.hs_fund_commend_id) + getEntrustNo(event), "",
                        null, getString(R.string.confirm), new EntrustResultDialog.OnResultClickListener() {

                            @Override
                            public void OnClick(Dialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
            // refreshData re-queries account data, and onEntrustSuccess resets the form and clears
            // the view.
            refreshData();
            onEntrustSuccess();
        } else {
            // Prefers the server's error text. The fallback string is used only when that text is
            // blank.
            if (!CommonUtils.isBlank(response.getErrorInfo())) {
                DialogHelper.showEntrustResultDialog(CrashRengouActivity.this, false, response.getErrorInfo(), "", null, getString(R.string.confirm), new EntrustResultDialog.OnResultClickListener() {

                    @Override
                    public void OnClick(Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                DialogHelper.showEntrustResultDialog(CrashRengouActivity.this, false, getString(R.string.hs_fund_commend_fail), "", null, getString(R.string.confirm), new EntrustResultDialog.OnResultClickListener() {

                    @Override
                    public void OnClick(Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
        // Runs after either branch, so a failed submit can be retried.
        setOkButtonEnabled(true);
        return super.handleOtherEvent(event);
    }

    @Override
    protected void clearInput(boolean clearRecord) {
        super.clearInput(clearRecord);
        // Clears the subscription view's own fields as well as the base entrust inputs.
        rengouView.doClearData(true);
    }

    @Override
    public void onEntrustSuccess() {
        super.reset();
        rengouView.doClearData(true);
    }

}
