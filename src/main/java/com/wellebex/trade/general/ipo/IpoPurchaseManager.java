/*
 * Runs the IPO purchase confirmation flow for one or several items. It shows a list dialog of the
 * items, and on confirm builds either one batch request or a single entrust request, sends it, and
 * shows the server's result in a dialog. A process-wide singleton holds the context, views, item
 * list, batch flag and chosen stock account between calls. init must therefore run before
 * showPurchaseDialog, and setItems before the dialog or submission reads the items. Replies reach
 * a handler that dispatches on function id, and both result dialogs notify the registered
 * OnSuccessUpdateView when closed.
 */
package com.wellebex.trade.general.ipo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.EntrustConfirmRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.fragment.TodayNewFragment;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.biz.cdr.help.CdrUserHelper;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 新股申购：单只申购与批量申购
 */
public class IpoPurchaseManager {

    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static IpoPurchaseManager instance;

    private Context context;

    /**
     * Selects the one-request-for-all path or the first-item-only path in submitEntrust; it keeps
     * its last value across dialogs because the instance is shared.
     */
    private boolean batchMode = false;

    private LinearLayout titleView;

    private ListView listView;

    /**
     * Restricts loadAccount to a single retry after the account list finishes loading.
     */
    private boolean accountRequested = false;

    private List<IPOPurchaseItem> items;

    /**
     * Set by getAccountByMarket to the first account for the item's market, just before a single
     * request is built.
     */
    private String accountCode;//股东账号

    private TodayNewFragment.OnSuccessUpdateView onSuccessUpdateView;


    private IpoPurchaseManager() {
    }

    public static IpoPurchaseManager getInstance() {
        // The lock is taken only while no instance exists; the inner check stops two threads that
        // both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (IpoPurchaseManager.class) {
                if (instance == null) {
                    instance = new IpoPurchaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context used to inflate views, build dialogs and read strings; the title view and
     * list view built here are reused by every dialog shown afterwards.
     */
    public void init(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        titleView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_common_list_title, null);
        //创建 listview
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels: 11 on top and 15 on each side.
        params.topMargin = CommonUtils.dpToPx(11);
        params.leftMargin = CommonUtils.dpToPx(15);
        params.rightMargin = CommonUtils.dpToPx(15);

        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setLayoutParams(params);


        loadAccount();

    }

    private void loadAccount() {
        // A null adapter is taken to mean the account list is not ready yet, so a completion
        // listener calls loadAccount again.
        if (TradeAccountUtils.createSpinnerAdapter(context) == null) {
            TradeAccountUtils
                    .addCompletedNotification(new TradeAccountUtils.ICompletedNotification() {

                        @Override
                        public void onCompleted() {
                            // The flag is set before the recursive call, so later completions
                            // cause no further reloads.
                            if (accountRequested != true) {//如果没有请求过股东账户
                                accountRequested = true;
                                loadAccount();
                            }

                        }
                    });
        }
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    public void showPurchaseDialog() {

        // The dialog is about three quarters of the screen wide and 350dp tall; its adapter reads
        // the current item list.
        new ListDialog.ListDialogBuilder(context)
                .setTitle("申购确认")
                .setCustomView(titleView)
                .setListView(listView)
                .setAdapter(new IpoPurchaseAdapter(context, items))
                .setSize(CommonUtils.getScreenWidth() * 0.747f, CommonUtils.dpToPx(350))
                .setLeftText("取消")
                .setRightText("确认")
                .setTwoButtonListeners(new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                    }
                }, new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        // The confirm button closes this dialog before submitting, so the result
                        // dialog is the next one shown.
                        dialog.dismiss();
                        String cdrFlag = ConfigManager2.getInstance().getPreferences().getString("is_support_cdr_trade");
                        // When the preference is "0", CdrUserHelper receives the items and
                        // continues through goToEntrust to submitEntrust; otherwise submission
                        // runs immediately.
                        if (cdrFlag.equals("0")) {//要进行cdr用户的判断
                            new CdrUserHelper(context, items, "", "", "", "", "true", new CdrUserHelper.ContinueEntruest() {
                                @Override
                                public void goToEntrust() {
                                    submitEntrust();
                                }

                                @Override
                                public void setBtnEnableTrue() {

                                }
                            });
                        } else {
                            submitEntrust();
                        }
                    }
                })
                .build().show();
    }


    private void submitEntrust() {
        BizDataPacket dp = null;
        ClientSession currentSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // The trade id defaults to 103 and becomes 112 only when a session exists and its account
        // type is 3.
        int tradeId = 103;
        if (currentSession != null) {
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() != 1) {
                if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3) {
                    tradeId = 112;
                }
            }
        }
        if (batchMode) {
            // Batch path: a single packet with function id 1731 carries every item in its
            // batch_entrust_info field.
            dp = new BizDataPacket(tradeId, 1731);
            String batchEntrustInfo = "";
            for (int i = 0; i < items.size(); i++) {
                IPOPurchaseItem iPOPurchaseItem = items.get(i);
                // Bond amounts are divided by the item's unit before sending, so amount "1000"
                // with unit 10 becomes "100.0". If parsing fails, the original text is sent.
                if (iPOPurchaseItem.isBond()) {
                    String amount = iPOPurchaseItem.getPurchaseAmount();
                    try {
                        double converted = Double.parseDouble(amount) / iPOPurchaseItem.getUnit();
                        amount = String.valueOf(converted);
                    } catch (Exception e) {
                        // 转换失败时使用原始数量
                    }
                    // Each item becomes market,account,code,1,price,amount,0 followed by ";". The
                    // fixed "1" and "0" match what the single path sets as entrust_bs and
                    // entrust_prop.
                    batchEntrustInfo = batchEntrustInfo
                            + iPOPurchaseItem.getMaketType()
                            + ","
                            + iPOPurchaseItem.getStockAccount()
                            + ","
                            + iPOPurchaseItem.getStockCode()
                            + ","
                            + "1"
                            + ","
                            + iPOPurchaseItem.getPurchasePrice()
                            + ","
                            + amount
                            + ","
                            + "0"
                            + ";";
                } else {
                    batchEntrustInfo = batchEntrustInfo
                            + iPOPurchaseItem.getMaketType()
                            + ","
                            + iPOPurchaseItem.getStockAccount()
                            + ","
                            + iPOPurchaseItem.getStockCode()
                            + ","
                            + "1"
                            + ","
                            + iPOPurchaseItem.getPurchasePrice()
                            + ","
                            + iPOPurchaseItem.getPurchaseAmount()
                            + ","
                            + "0"
                            + ";";
                }
            }
            // Drops the separator after the last record, so two items give "r1;r2".
            if (batchEntrustInfo.endsWith(";")) {
                batchEntrustInfo = batchEntrustInfo.substring(0, batchEntrustInfo.length() - 1);
            }
            dp.insertString("batch_entrust_info", batchEntrustInfo);
        } else {
            // Single mode sends only the first item, and the request class depends on whether the
            // session account type is 1 or 3.
            IPOPurchaseItem iPOPurchaseItem = items.get(0);
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 1) {
                dp = new EntrustOrder();
                ((EntrustOrder) dp).setMarketType(iPOPurchaseItem.getMaketType());

                // Must run before setStockAccount below, because it refreshes accountCode for this
                // market.
                getAccountByMarket(iPOPurchaseItem.getMaketType());

                ((EntrustOrder) dp).setStockCode(iPOPurchaseItem.getStockCode());

                // Applies the same unit conversion as batch mode.
                if (iPOPurchaseItem.isBond()) {
                    String amount = iPOPurchaseItem.getPurchaseAmount();
                    try {
                        double converted = Double.parseDouble(amount) / iPOPurchaseItem.getUnit();
                        amount = String.valueOf(converted);
                    } catch (Exception e) {
                        // 转换失败时使用原始数量
                    }
                    ((EntrustOrder) dp).setEntrustAmount(amount);
                } else {
                    ((EntrustOrder) dp).setEntrustAmount(iPOPurchaseItem.getPurchaseAmount());
                }

                ((EntrustOrder) dp).setEntrustPrice(iPOPurchaseItem.getPurchasePrice());
                ((EntrustOrder) dp).setEntrustBs("1");
                ((EntrustOrder) dp).setEntrustProp("0");
                ((EntrustOrder) dp).setStockAccount(accountCode);
            } else if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3) {
                // Account type 3 uses EntrustConfirmRequest, filled with the same fields as the
                // type 1 branch.
                dp = new EntrustConfirmRequest();

                ((EntrustConfirmRequest) dp).setMarketType(iPOPurchaseItem.getMaketType());

                getAccountByMarket(iPOPurchaseItem.getMaketType());

                ((EntrustConfirmRequest) dp).setStockCode(iPOPurchaseItem.getStockCode());

                if (iPOPurchaseItem.isBond()) {
                    String amount = iPOPurchaseItem.getPurchaseAmount();
                    try {
                        double converted = Double.parseDouble(amount) / iPOPurchaseItem.getUnit();
                        amount = String.valueOf(converted);
                    } catch (Exception e) {
                        // 转换失败时使用原始数量
                    }
                    ((EntrustConfirmRequest) dp).setEntrustAmount(amount);
                } else {
                    ((EntrustConfirmRequest) dp).setEntrustAmount(iPOPurchaseItem.getPurchaseAmount());
                }

                ((EntrustConfirmRequest) dp).setEntrustPrice(iPOPurchaseItem.getPurchasePrice());
                ((EntrustConfirmRequest) dp).setEntrustBs("1");
                ((EntrustConfirmRequest) dp).setStockAccount(accountCode);
                ((EntrustConfirmRequest) dp).setEntrustProp("0");
            }
        }

        sendRequest(dp);
    }

    /**
     * 获取对应市场的股东账户
     */
    private void getAccountByMarket(String stockType) {
        ArrayList<String> accounts = TradeAccountUtils.getValuesForKey(stockType);
        // When the market has no account, a toast is shown and accountCode keeps whatever it held
        // before.
        if (accounts == null || accounts.size() == 0) {
            ToastUtil.showToastById(R.string.hs_tg_gudong_account_unexist);
        } else {
            this.accountCode = accounts.get(0);
        }
    }

    public void setItems(List<IPOPurchaseItem> items) {
        // Copies into a new list, so later changes to the caller's list reach neither the dialog
        // nor the request.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    private void sendRequest(BizDataPacket dp) {
        // Replies are delivered to the handler below.
        TradeRequests.sendDefault(dp, handler);
    }

    private Handler handler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message message) {
            // Messages that carry no event object are dropped.
            if (message.obj == null) {
                return;
            }

            INetworkEvent iNetworkEvent = (INetworkEvent) message.obj;
            // Replies with id 302 go to the single-order dialog and 1731 to the batch summary; any
            // other id is ignored.
            if (iNetworkEvent.getFunctionId() == 302) {
                showSingleResult(iNetworkEvent);
            } else if (iNetworkEvent.getFunctionId() == 1731) {
                showBatchResult(iNetworkEvent);
            }
        }

        @Override
        public void error(INetworkEvent iNetworkEvent) {
            // Errors are shown in a tip dialog with the event's error text.
            DialogHelper.showTipDialog(context, iNetworkEvent.getErrorInfo());
        }

        @Override
        public void errorResult() {

        }
    };


    private void showBatchResult(INetworkEvent netEvent) {
        BizDataPacket responseDp = new BizDataPacket(netEvent
                .getMessageBody());
        String result = "";
        // Builds one line per response row: the stock code followed by a failure or success
        // message.
        for (int i = 0; i < responseDp.getRowCount(); i++) {
            responseDp.setIndex(i);
            result = result + responseDp.getString("stock_code");
            // An entrust_no of "-1" marks a failed row. error_result is preferred as the reason,
            // and entrust_result is used when it is blank.
            if ("-1".equals(responseDp.getString("entrust_no"))) {
                if (!CommonUtils.isBlank(responseDp.getString("error_result"))) {
                    result = result + context.getString(R.string.hs_tg_commend_submit_fail) + "！" + responseDp.getString("error_result") + "\n";
                } else {
                    result = result + context.getString(R.string.hs_tg_commend_submit_fail) + "！" + responseDp.getString("entrust_result") + "\n";
                }
            } else {
                // Successful rows show the success text followed by the entrust number formatted
                // into the id string.
                result = result
                        + context.getString(R.string.hs_tg_commend_sus)
                        + context.getString(R.string.hs_tg_commend_id, responseDp.getString("entrust_no")) + "\n";
            }
        }

        DialogHelper.showMessageWithButton(context, "提示", result, "确定", new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // Pressing the button lets the owning screen refresh, whether or not any rows
                // failed.
                if (onSuccessUpdateView != null) {
                    onSuccessUpdateView.updateView();
                }
            }
        });
    }


    private void showSingleResult(INetworkEvent netEvent) {
        String msg = "";
        boolean result = false;
        EntrustOrder mEntrust = new EntrustOrder(netEvent.getMessageBody());
        // A blank or "0" error number counts as success, and the entrust number is appended only
        // when present.
        if (CommonUtils.isBlank(mEntrust.getErrorNo()) || "0".equals(mEntrust.getErrorNo()))
        { // 提交成功
            if (!CommonUtils.isBlank(mEntrust.getEntrustNo())) {
                msg = " " + this.context.getString(R.string.hs_tg_commend_id) + mEntrust.getEntrustNo();
            }
            result = true;
        } else {

            // On failure the server's error info is shown, or a generic failure text when that is
            // blank.
            if (!CommonUtils.isBlank(mEntrust.getErrorInfo())) {
                msg = mEntrust.getErrorInfo();
            } else {
                msg = this.context.getString(R.string.hs_tg_commend_fail) + "！";
            }
        }

        DialogHelper.buildEntrustResultDialog(context, result, msg, null, new EntrustResultDialog.OnResultClickListener() {
            @Override
            public void OnClick(Dialog dialog) {
                // The dialog is dismissed only if it is still showing, and the refresh callback
                // then runs for success and failure alike.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (onSuccessUpdateView != null) {
                    onSuccessUpdateView.updateView();
                }
            }
        }).show();
    }


    /**
     * Holds the refresh callback used by both result dialogs; when it is null, closing them does
     * nothing further.
     */
    public void setOnSuccessUpdateView(TodayNewFragment.OnSuccessUpdateView onSuccessUpdateView) {
        this.onSuccessUpdateView = onSuccessUpdateView;
    }
}
