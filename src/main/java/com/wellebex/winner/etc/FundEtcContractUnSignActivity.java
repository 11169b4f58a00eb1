/*
 * Lists the funds the user has signed and lets each be cancelled, one row at a time. requestData
 * asks for the signed funds, and processResponse drops every row except those whose ofund_type is
 * empty or "m" and whose ofcash_status is empty or "0". Tapping a row's button records that row in
 * selectedPosition and in the cursor of lastResponse, then opens a confirm dialog. Confirming
 * sends the cancel request for the selected row. A 7437 reply removes that row from the list and
 * redraws it.
 */
package com.wellebex.winner.etc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;

/**
 * 基金 ETC 合同解约列表页面
 */
public class FundEtcContractUnSignActivity extends TradeListActivity<SixTradeButtonView> {
    /**
     * Row index of the fund being cancelled. It is set on tap, used to delete the row when the
     * 7437 reply arrives, and then set back to -1.
     */
    private int selectedPosition;
    private View.OnClickListener clickListener;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 7439;
        emptyMessage = getString(R.string.hs_fund_cur_no_signed_fun);
        groupKey = "1-21-15-6";
        useButtonView = true;
    }

    @Override
    public View.OnClickListener getListener() {
        // One listener is built lazily and shared by every row button, so the row must come from
        // the tapped view's tag.
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the tag to be an Integer row index. Moving the cursor here is
                    // what lets the confirm handler read fund_code and fund_company from this row.
                    selectedPosition = (Integer) v.getTag();
                    lastResponse.setIndex(selectedPosition);
                    showBreakConfirmDialog();
                }
            };
        }
        return clickListener;
    }

    @Override
    protected boolean requestData() {
        showProgressDialog();
        TradeRequests.querySignedFunds(true, networkHandler);
        return true;
    }

    private void showBreakConfirmDialog() {
        // A configured prompt keeps the title "解约协议". A blank or missing one switches both the
        // title and the text to the built-in wording.
        String prompt = ConfigManager2.getInstance().getPreferences().getString("econtract_cancel_prompt");
        String title = "解约协议";
        if (CommonUtils.isBlank(prompt)) {
            title = "合同解约";
            prompt = getString(R.string.hs_fund_is_break_agreement);
        }
        DialogHelper.showSelectDialogTwoButtons(this, title, prompt, "取消",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "确定",

                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // Reads the fund fields at the current cursor, which the tap set to
                        // selectedPosition, and passes "1" as the request flag.
                        TradeRequests.sendEtcContractRequest(lastResponse.getString("fund_code"), lastResponse.getString("fund_company"), "1", networkHandler);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void processResponse(byte[] result, int funcId) {
        lastResponse = new ColumnIndexBusiness(result);
        lastResponse.setFunctionId(funcId);
        // Walks backwards so that deleting row i never shifts rows not yet visited. With rows 0 to
        // 3, deleting row 2 leaves rows 1 and 0 where they were.
        for (int i = lastResponse.getRowCount() - 1; i >= 0; i--) {
            lastResponse.setIndex(i); //找到这一行号
            String ofundType = lastResponse.getString("ofund_type");//基金分类
            // A row with type "m", or with no type, stays here. Any other non-empty type, such as
            // "x", is removed.
            if(!TextUtils.isEmpty(ofundType) && !ofundType.equals("m")) {
                lastResponse.deleteRow(i);
            } else {//货币型基金
                String ofcashStatus = lastResponse.getString("ofcash_status");//开通状态
                // Among the kept rows, a status of "1" removes the row, while an empty status or
                // "0" keeps it.
                if(!TextUtils.isEmpty(ofcashStatus) && !ofcashStatus.equals("0")) {//剔除开通状态不为0的
                    lastResponse.deleteRow(i);
                }
            }
        }
        displayResult(lastResponse);
    }

    @Override
    protected void onDataReceived(byte[] result, int funcId) {
        // Replies with any other function id are ignored here.
        if (funcId == 7437) {
            ToastUtil.showShortToast(getString(R.string.hs_fund_break_enagement_sus));
            lastResponse.deleteRow(selectedPosition);
            displayResult(lastResponse);
            selectedPosition = -1;
        }
    }

    @Override
    public String getButtonName() {
        return "解约";
    }


}
