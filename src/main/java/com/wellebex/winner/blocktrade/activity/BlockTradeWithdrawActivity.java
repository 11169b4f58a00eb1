/*
 * Shows the block-trade entrusts that can still be cancelled and lets the user cancel one.
 * requestData sends a query, and the reply reaches processResponse through onDataReceived. Reply
 * 7724 is stored in lastResponse and displayed. Tapping a row's button goes through getListener,
 * which moves lastResponse to that row and opens a confirm dialog. The confirm builds an
 * EntrustCancel from the row's exchange type and entrust number; reply 7715 or 13004 shows a tip
 * and reloads the list. withdraw offers the same cancel through a CommonSelectDialog.
 */
package com.wellebex.winner.blocktrade.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.request.QueryKindRequest;
import com.wellebex.armo.sdk.common.busi.trade.request.EntrustCancel;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.blocktrade.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

/**
 * Description:大宗交易正常撤单
 */
public class BlockTradeWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> {

    /**
     * Created once in getListener and shared by every row button.
     */
    private View.OnClickListener clickListener;
    private int sysType;
    /**
     * Row index of the last tapped button, taken from the button's tag.
     */
    private int selectedPosition;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // These are assigned before the superclass setup runs, so any use of them there sees these
        // values.
        super.functionId = 7715;
        emptyMessage = "当前您没有可撤单！";
        super.onWellebexInitPage();

        groupKey = "1-21-4-5";
        sysType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getTradeSysInfo().getSysType();

        useButtonView = true;
    }

    @Override
    protected boolean requestData() {
        // The progress dialog opened here stays up until the list reply arrives in
        // processResponse.
        showProgressDialog();
        QueryKindRequest request = new QueryKindRequest();
        request.setQueryKind("1");
        request.setQueryType("1");

        // The reply arrives asynchronously on networkHandler; true only reports that a request was
        // sent.
        TradeRequests.sendDecorated(request, networkHandler, true);

        return true;
    }


    @Override
    protected void processResponse(byte[] bytes, int responseId) {
        switch (responseId) {
            case 7724: {
                // lastResponse is the cursor that getListener and withdraw later move to a row and
                // read from, so it must hold this list before any cancel button works.
                lastResponse = new ColumnIndexBusiness(bytes);
                displayResult(lastResponse);
                return;
            }
            case 7715:
            case 13004: {
                EntrustCancel ec = new EntrustCancel(bytes);
                // An empty error number or "0" counts as success; any other value shows the
                // server's error text.
                if (ec.getErrorNo().equals("") || ec.getErrorNo().equals("0")) {
                    DialogHelper.showTipDialog(this, "撤单委托已提交！");
                } else {
                    DialogHelper.showTipDialog(this, ec.getErrorInfo());

                }
                // Reloads the list after both success and failure, so a cancelled entrust drops
                // out of the list.
                requestData();
            }
            break;
            default:
                break;
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 撤单
     */
    public void withdraw(BizDataPacket response) {
        // The cast requires the packet to be a ColumnIndexBusiness already positioned on the
        // chosen row.
        lastResponse = (ColumnIndexBusiness) response;
        final String entrustNo = lastResponse.getString("entrust_no");
        DialogHelper.showSelectDialogTwoButtons(this, "", (entrustNo != null && entrustNo.trim().length() > 0) ? "确认撤单？委托号：" + entrustNo : "确认撤单？", "取消", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog selectDialog) {
                selectDialog.dismiss();

            }
        }, "确定", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog selectDialog) {
                // Re-reads the number when the user confirms, from whatever row lastResponse is on
                // at that moment.
                final String entrustNo = lastResponse.getString("entrust_no");
                if (entrustNo != null && entrustNo.trim().length() > 0) {
                    showProgressDialog();
                    EntrustCancel ec = new EntrustCancel();
                    ec.setExchangeType(lastResponse.getString("exchange_type"));
                    ec.setEntrustNo(entrustNo);
                    TradeRequests.sendDefault(ec, networkHandler);
                } else {
                    DialogHelper.showTipDialog(BlockTradeWithdrawActivity.this, "数据错误！缺少委托号");
                }
            }
        });
    }



    public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This same listener is also attached to the negative button, so only the
                // positive button sends a cancel.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    final String entrustNo = lastResponse.getString("entrust_no");
                    if (entrustNo != null && entrustNo.trim().length() > 0) {
                        showProgressDialog();
                        EntrustCancel ec = new EntrustCancel();
                        ec.setExchangeType(lastResponse.getString("exchange_type"));
                        ec.setEntrustNo(entrustNo);
                        TradeRequests.sendDefault(ec, networkHandler);
                    } else {
                        DialogHelper.showTipDialog(BlockTradeWithdrawActivity.this, "数据错误！缺少委托号");
                    }
                }
            }
        };
    }

    @Override
    public View.OnClickListener getListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must be an Integer row index; setIndex then makes getString read
                    // that row's fields.
                    selectedPosition = (Integer) v.getTag();
                    lastResponse.setIndex(selectedPosition);
                    AlertDialog.Builder builder = new AlertDialog.Builder(BlockTradeWithdrawActivity.this);
                    builder.setTitle("提示");
                    final String entrustNo = lastResponse.getString("entrust_no");
                    builder.setMessage((entrustNo != null && entrustNo.trim().length() > 0) ? "是否撤单? 委托号：" + entrustNo: "是否撤单?");
                    builder.setPositiveButton("确定", getPositiveButtonOnClickListener());
                    builder.setNegativeButton("取消", getPositiveButtonOnClickListener());
                    builder.show();
                }
            };
        }
        return clickListener;
    }

    @Override
    protected void onDataReceived(byte[] bytes, int responseId) {
        // Every network reply comes through here, both the list query and the cancel result.
        processResponse(bytes, responseId);
    }

    @Override
    public String getButtonName() {
        return "撤单";
    }

}
