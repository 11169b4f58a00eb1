/*
 * A settings screen with a toggle that opens or closes the cash product, and that shows the toggle
 * state the server reports rather than the one the user taps. On start it sends the status query
 * (10481). That reply sets the toggle and the description, then sends the reservation query
 * (10485), whose reply sets hasPendingReservation. Opening runs the HtzqCashOpenHelper check chain
 * and ends in openCash, which sends 10480 or 10478. Closing asks for confirmation and then sends
 * 10480. Every reply goes through networkHandler, and pendingRequestId tells an opening 10480
 * reply from a closing one.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.OkCancelDialog;
import com.wellebex.winner.trade.views.TipsToastDialog;

public class HtzqCashSettingActivity extends AbstractTradeActivity {

    private ToggleButton toggleButton;
    private TextView descriptionView;
    private HtzqCashOpenHelper openHelper;

    /**
     * Shown when the product is off; setText builds the opened text as openDescription, then a
     * clickable link, then descriptionSuffix.
     */
    private String closedDescription = "注：您股票账户内的资金不再参与现金宝理财。T日15点前关闭，资金T+1日可用可取";
    private String openDescription = "开通现金宝后，账户内的每日闲置资金将全部参与到现金宝业务中；现金宝业务开通和关闭随时调整：T日15点前修改，T+1日生效； 参与现金宝业务的资金需要";
    private String descriptionSuffix = "，仅T＋1可取";

    /**
     * Event id of the opening 10480 request sent by openCash, checked in the 10480 reply; -1 until
     * one is sent.
     */
    private int pendingRequestId = -1;
    /**
     * Set only from the 10485 reply; while true, closing is refused with a tip dialog.
     */
    private boolean hasPendingReservation = false;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.htzq_cash_setting_activity, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        toggleButton = findViewById(R.id.prod_status);
        descriptionView = findViewById(R.id.des);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle stays unclickable until a reply, errorResult, defeatToast or the
                // dialog's cancel button makes it clickable again, so taps can't pile up requests.
                toggleButton.setClickable(false);
                if (toggleButton.isChecked()) {
                    // ToggleButton has already flipped its checked state before onClick runs, so
                    // isChecked() true means the user asked to open; it is set back at once and is
                    // only checked again after a successful reply.
                    toggleButton.setChecked(false);
                    //开通
                    if (openHelper == null) {
                        // Built once and reused on later taps. The callbacks chain the checks:
                        // after the contract check the account is queried, after the risk match
                        // the agreement is checked, and pass hands the account fields to openCash
                        // in that method's own parameter order.
                        openHelper = new HtzqCashOpenHelper(HtzqCashSettingActivity.this, HtzqFundYieldHelp.getInstance().getFundCode(), new HtzqCashOpenHelper.CashOpenInterface() {

                            @Override
                            public void verifyEtcContractPass() {
                                openHelper.queryCashAccount();
                            }

                            @Override
                            public void verifyRiskMatchingPass() {
                                openHelper.checkAgreement();
                            }

                            @Override
                            public void pass(String prod_code, String prodta_no, String prod_account, String opened_flag, String exchange) {
                                openCash(prod_account, prodta_no, prod_code, opened_flag, exchange);
                            }

                            @Override
                            public void defeatToast(String message) {
                                // Only makes the toggle clickable again; the message is not shown
                                // here.
                                toggleButton.setClickable(true);
                            }
                        });
                    }
                    openHelper.setOpenMode(true);
                    openHelper.start();
                } else {        //关闭
                    if (hasPendingReservation) {
                        // The user tried to close, so the toggle is put back to checked; both
                        // branches keep the on state until the server confirms a close.
                        toggleButton.setChecked(true);
                        toggleButton.setClickable(true);
                        new TipsToastDialog(HtzqCashSettingActivity.this, "您还有预约取现未完成，暂时不能关闭现金宝！", null).show();
                    } else {
                        toggleButton.setChecked(true);
                        cancel();
                    }

                }
            }
        });
        queryCashStatus();
    }

    private void openCash(String prod_account, String prodta_no, String prod_code, String opened_flag, String exchange) {
        // 标志为 "0" 时直接设置现金宝状态，否则调用开通接口
        if (opened_flag.equals("0")) {
            // Opening through 10480 uses the same function id as closing, so the request's event
            // id is kept below to tell the replies apart.
            TradeBusiness cb = new TradeBusiness(103, 10480);
            cb.insertString("prodcash_status", "0");
            cb.insertString("prodcash_balance", "10");
            pendingRequestId = RequestHelper.sendRequest(cb, networkHandler);
        } else {
            TradeBusiness openBusiness = new TradeBusiness(103,
                    10478);
            openBusiness.insertString("prod_account", prod_account);
            openBusiness.insertString("prodta_no", prodta_no);
            openBusiness.insertString("prod_code", prod_code);
            openBusiness.insertString("prodcash_balance", "10");
            // The id is not stored because this reply arrives under 10478 and is handled in its
            // own case.
            RequestHelper.sendRequest(openBusiness, networkHandler);
        }

    }

    /**
     * 查询现金宝开通状态
     */
    private void queryCashStatus() {
        // Takes no arguments. Its reply drives both the toggle and the follow-up reservation
        // query.
        RequestHelper.sendRequest(new TradeBusiness(103, 10481), networkHandler);
    }

    /**
     * 查询是否有未完成的预约取现
     */
    private void queryReservation(String prodta_no) {
        // A ColumnIndexBusiness is used so the reply's dataset and row count can be read in case
        // 10485.
        ColumnIndexBusiness ciBusiness = new ColumnIndexBusiness(103, 10485);
        ciBusiness.insertString("prodta_no", prodta_no);
        // This HtzqFundYieldHelp is the one in com.wellebex.winner.trade.utils, not the
        // same-package class used when building openHelper.
        ciBusiness.insertString("prod_code", com.wellebex.winner.trade.utils.HtzqFundYieldHelp.getInstance().getCashFundCode());
        TradeRequests.sendDecorated(ciBusiness, networkHandler, true);
    }

    @SuppressLint("HandlerLeak")
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            byte[] bytes = event.getMessageBody();
            // Replies are dispatched by function id, not by request id, except in the 10480 case.
            switch (event.getFunctionId()) {
                case 10481:
                    TradeBusiness queryBizData = new TradeBusiness(bytes);
                    String prodcashacct_status = queryBizData.getString("prodcashacct_status");
                    String prodcash_balance = queryBizData.getString("prodcash_balance");
                    boolean isChecked = false;
                    // Only status "0" can turn the toggle on. For example, status "0" with balance
                    // "10" gives checked, status "0" with "9000000000" (the value cancel sends)
                    // gives unchecked, and any other status gives unchecked.
                    if ("0".equals(prodcashacct_status)) {
                        isChecked = prodcash_balance.startsWith("9000000000") ? false : true;
                    }
                    toggleButton.setChecked(isChecked ? true : false);
                    if (isChecked) {
                        setText();
                    } else {
                        descriptionView.setText(closedDescription);
                    }
                    String prodta_no = queryBizData.getString("prodta_no");
                    // The reservation check runs only after a status reply, so
                    // hasPendingReservation stays false until its own reply arrives.
                    queryReservation(prodta_no);
                    break;
                case 10478:
                    toggleButton.setClickable(true);
                    TradeBusiness ordersQuery = new TradeBusiness(bytes);
                    // A non-empty error text counts as failure and leaves the toggle unchecked, as
                    // the click handler set it.
                    if (!TextUtils.isEmpty(ordersQuery.getErrorInfo())) {
                        new ToastDialog(HtzqCashSettingActivity.this, ordersQuery.getErrorInfo(), R.drawable.fail_bg, null).show();
                    } else {
                        ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("true");
                        setText();
                        toggleButton.setChecked(true);
                    }

                    break;
                case 10480:
                    toggleButton.setClickable(true);
                    TradeBusiness tradeBusiness = new TradeBusiness(bytes);
                    String errorNo = tradeBusiness.getErrorNo();
                    // An error number of "0" or "" counts as success.
                    if (!"0".equals(errorNo) && !"".equals(errorNo)) {
                        new ToastDialog(HtzqCashSettingActivity.this, tradeBusiness.getErrorInfo(), R.drawable.fail_bg, null).show();
                    } else {
                        // For example, if openCash stored event id 7, a reply with id 7 means
                        // opened. The reply to the request sent from cancel carries another id, so
                        // it is treated as closed.
                        if (pendingRequestId == event.getEventId()) {
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("true");
                            setText();
                            toggleButton.setChecked(true);
                        } else {
                            descriptionView.setText(closedDescription);
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("false");
                            toggleButton.setChecked(false);
                        }
                    }
                    break;
                case 10485:
                    ColumnIndexBusiness columnIndexBusiness = new ColumnIndexBusiness(bytes);
                    // A reply with no dataset leaves the flag as it was; an error reply clears it.
                    if (columnIndexBusiness.getDatasetRaw() != null) {
                        if (AccountUtils.isEmpty(columnIndexBusiness.getErrorNo()) || "0".equals(columnIndexBusiness.getErrorNo())) {
                            if (columnIndexBusiness.getRowCount() > 0) {
                                hasPendingReservation = true;
                            }
                        } else {
                            hasPendingReservation = false;
                        }
                    }
                    break;
            }
        }

        @Override
        public void errorResult() {
            // Called on network failure so the user can tap the toggle again.
            toggleButton.setClickable(true);
        }
    };

    /**
     * On OK the close request is sent and clickability returns only with its 10480 reply or
     * errorResult; on cancel it returns at once.
     */
    public void cancel() {
        ToastDialogCallBack callback = new ToastDialogCallBack() {

            @Override
            public void onOkClick() {
                TradeBusiness cb = new TradeBusiness(103, 10480);
                cb.insertString("prodcash_status", "0");
                // This balance is the prefix the status reply reads as closed.
                cb.insertString("prodcash_balance", "9000000000");
                RequestHelper.sendRequest(cb, networkHandler);
            }

            @Override
            public void onCancelClick() {
                toggleButton.setClickable(true);
            }

            @Override
            public void onDismiss() {

            }
        };
        new OkCancelDialog(this,
                "关闭现金宝后将自动取现，且不再享受账户余额自动理财服务。是否关闭 ？",
                "关闭", "不关闭",
                callback).show();
    }

    /**
     * Replaces the whole text each time, so calling it again after a repeated success does not
     * duplicate the link.
     */
    public void setText() {
        descriptionView.setText(openDescription);
        String prodctName = "预约取现";
        SpannableString spannableString = new SpannableString(prodctName);
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Colors and underlines only the link span, which covers the whole link
                        // word.
                        ds.setColor(getResources().getColor(R.color.common_328deb));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View v) {
                        // Opens the reservation cash-withdrawal screen.
                        Intent intent = new Intent(HtzqCashSettingActivity.this, HtzqCashTakeMoneyActivity.class);
                        startActivity(intent);
                    }
                }, 0, prodctName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.append(spannableString);
        descriptionView.append(descriptionSuffix);
        //必须要加这一句，否则链接无法点击
       descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void exit() {
        // The toggle holds only server-confirmed states, so unchecked here means the product is
        // not open.
        if (!toggleButton.isChecked()) { //不是开通状态，注销产品详情界面
            String key = HtzqCashProductInfoActivity.class.toString();
            // The key is the Class.toString() form of the product info activity, for example
            // "class " followed by its full name.
            ActivityStack.getInstance().finishByClassName(key);
        }
        super.exit();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public CharSequence getCustomeTitle() {
        return "设置";
    }
}
