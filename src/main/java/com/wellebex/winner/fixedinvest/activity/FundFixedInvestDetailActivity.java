/*
 * Shows one fixed-investment plan, identified by fund_code and position from the launching intent.
 * Each resume sends a detail query (7431) and a plan list query (7413) through the shared
 * networkCallback, which dispatches on function id. The cancel button, after a confirm dialog,
 * sends 7434 with the plan's allotno. Success toasts and closes after 2000 ms, and failure shows
 * the error in a dialog. The modify button closes this screen and opens route "1-21-54-3" with the
 * plan's fields.
 */
package com.wellebex.winner.fixedinvest.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.fixedinvest.items.FundFixedInvestQuoteView;
import com.wellebex.winner.fixedinvest.items.FundInvestListItemDetailView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 定投详情页
 */
public class FundFixedInvestDetailActivity extends AbstractTradeActivity implements View.OnClickListener {

    private FundInvestListItemDetailView detailView;
    private FundFixedInvestQuoteView quoteView;
    private String fundCode;
    private int position;
    /**
     * Holds its last value between modify clicks. It starts at 0 and is reused when no remark
     * keyword matches.
     */
    private int flag;
    private ColumnIndexBusiness detailData;
    private ColumnIndexBusiness listData;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Reads the extras without a null check, so the launching intent must carry them.
        fundCode = getIntent().getExtras().getString("fund_code");
        position = getIntent().getExtras().getInt("position");
        initViews();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(this, R.layout.fund_fixed_invest_detail_activity, getMainLayout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both queries are sent again on every resume, so detailData and listData are refreshed
        // after returning from another screen.
        queryDetail(fundCode);
        queryFixedInvest(fundCode);
    }

    private void queryFixedInvest(String fundCode) {
        ColumnIndexBusiness bizPacket = new ColumnIndexBusiness(
                103, 7413);

        bizPacket.insertString("request_num", "20");
        bizPacket.insertString("fund_code", fundCode);
        TradeRequests.sendDecorated(bizPacket, networkCallback, true);
    }

    private void queryDetail(String fundCode) {
        BizDataPacket bizPacket = new BizDataPacket(103, 7431);

        bizPacket.insertString("request_num", "20");
        bizPacket.insertString("fund_code", fundCode);
        TradeRequests.sendDecorated(bizPacket, networkCallback, true);
    }

    private NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            final INetworkEvent event = (INetworkEvent) msg.obj;
            int functionId = event.getFunctionId();
            // Counts a reply as success only if the return code is 0 and the error number is the
            // string "0". Failures are acted on only for cancel requests.
            if (event.getReturnCode() == 0
                    && "0".equals(event.getErrorNo())) {
                switch (functionId) {
                    // Cancel succeeded: a short toast shows, then the screen closes after 2000 ms.
                    case 7434:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShortToast(FundFixedInvestDetailActivity.this.getString(R.string.hs_fund_cancel_fixed_sus));
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2000);
                            }
                        });
                        break;
                    case 7431:
                        detailData = new ColumnIndexBusiness(event.getMessageBody());
                        detailView.setData(detailData, position);
                        break;

                    case 7413:
                        // listData is stored before the post, so the cancel check in onClick sees
                        // it even before the view has been updated.
                        listData = new ColumnIndexBusiness(event.getMessageBody());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                quoteView.setData(listData);
                            }
                        });
                        break;
                }
            } else {
                // Failure replies to the two queries fall through the switch without any effect.
                switch (functionId) {
                    case 7434:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                DialogHelper.showFixedConfirmDialog(FundFixedInvestDetailActivity.this, FundFixedInvestDetailActivity.this.getString(R.string.hs_fund_cancel_fixed_fail),
                                        event.getErrorInfo(), "确定", null);
                            }
                        });
                        break;

                }
            }
        }

        @Override
        public void errorResult() {

        }
    };

    private void initViews() {
        quoteView = (FundFixedInvestQuoteView) findViewById(R.id.quote_view);
        detailView = (FundInvestListItemDetailView) findViewById(R.id.trade_detail_view);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.modify_btn).setOnClickListener(this);
    }

    private void cancelInvest() {
        // Without loaded detail there is no allotno to send, so the cancel request is skipped.
        if (detailData == null) {
            return;
        }
        ColumnIndexBusiness business = new ColumnIndexBusiness(103, 7434);
        business.insertString("allotno", detailData.getString("allotno"));
        business.insertString("fund_code", fundCode);
        TradeRequests.sendDefault(business, networkCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            // Cancelling is only offered when the plan list query returned at least one row.
            if (listData == null || listData.getRowCount() <= 0) {
                ToastUtil.showShortToast(getString(R.string.hs_fund_no_correspond_fund));
                return;
            }
            DialogHelper.showWarningDialog(FundFixedInvestDetailActivity.this, "您确定要取消本基金定投吗？",
                    String.format(getString(R.string.hs_fund_if_cancel_not_auto_buy)), "取消本基金定投",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cancelInvest();
                        }
                    });
        } else if (id == R.id.modify_btn) {
            if (detailData == null) {
                return;
            }

            // The screen closes first and the remaining lines still run, building and opening the
            // modify screen.
            finish();
            Intent intent = new Intent();
            intent.putExtra("fromActivity", "1-21-54-2");
            intent.putExtra("fund_code", fundCode);
            intent.putExtra("allotno", detailData.getString("allotno"));
            intent.putExtra("en_fund_date", detailData.getString("en_fund_date"));
            intent.putExtra("balance", detailData.getString("balance"));
            intent.putExtra("is_modify", true);

            String detailRemark = detailData.getString("remark");
            if(null!=detailRemark){
                // Checks run in this order: "开始日期", then "金额", then "次数". A remark that contains
                // both "开始日期" and "金额" therefore sends end_date with flag 0. One with only "次数"
                // sends max_ration_times with flag 2.
                if (detailRemark.contains("开始日期")) {
                    intent.putExtra("end_date", detailData.getString("end_date"));
                    flag = 0;
                }else if(detailRemark.contains("金额")){
                    intent.putExtra("max_ration_balance", detailData.getString("max_ration_balance"));
                    flag = 1;
                }else if(detailRemark.contains("次数")){
                    intent.putExtra("max_ration_times", detailData.getString("max_ration_times"));
                    flag = 2;
                }
            }
            // Sent even when the remark is null or matches no keyword, in which case it carries
            // the previous value.
            intent.putExtra("flag", flag);

            ActivityRouter.openActivity(this, "1-21-54-3", intent);
        }
    }

}
