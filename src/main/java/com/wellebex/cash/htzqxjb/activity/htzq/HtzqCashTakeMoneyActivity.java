/*
 * A reservation cash-withdrawal screen: it asks the server how much may be reserved, then submits
 * a reservation for an entered amount. On init the 10486 query fills enableAmount, prodtaNo and
 * transAccount. submit checks the time, the amount and that limit, then sends 10483 with those
 * stored fields. A reply re-enables the button and, on success, queries the amount again.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.manager.FundNetValueManager;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.TipsToastDialog;

import java.util.Calendar;
import java.util.Date;

public class HtzqCashTakeMoneyActivity extends AbstractTradeActivity implements View.OnClickListener {

    private EditText amountInput;
    private TextView getAllButton;
    private Button submitButton;
    //可用于预约的金额
    private String enableAmount = "";
    private String prodtaNo;
    //交易账号
    private String transAccount;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.htzq_cash_take_money_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        amountInput = findViewById(R.id.ET_enable_num);
        getAllButton = findViewById(R.id.TV_get_all);
        getAllButton.setOnClickListener(this);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        queryEnableAmount();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.TV_get_all) {
            amountInput.setText(enableAmount);
            // Puts the cursor after the filled-in amount; skipped when there is nothing to select.
            if (!AccountUtils.isNullOrEmpty(enableAmount)) {
                amountInput.setSelection(enableAmount.length());
            }

        } else if (v.getId() == R.id.submit_btn) {
            submit();
        }

    }

    private NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            // Every reply closes the progress dialog that submit opened.
            dismissProgressDialog();
            INetworkEvent event = (INetworkEvent) msg.obj;
            byte[] bytes = event.getMessageBody();
            int requestId = event.getFunctionId();
            switch (requestId) {
                case 10483://预约取现
                    submitButton.setClickable(true);
                    FundEntrustRequest request = new FundEntrustRequest(bytes);
                    // An empty error number or "0" counts as success.
                    if (AccountUtils.isEmpty(request.getErrorNo()) || "0".equals(request.getErrorNo())) {
                        new TipsToastDialog(HtzqCashTakeMoneyActivity.this, "预约成功，预计下一个交易日可取。如需取消预约请前往预约明细！", null).show();
                        // Asks again for the amount, since the reservation lowers it.
                        queryEnableAmount();
                    } else {
                        new ToastDialog(HtzqCashTakeMoneyActivity.this, "预约失败", R.drawable.fail_bg, null).show();
                    }
                    // The input is cleared on both success and failure.
                    amountInput.setText("");
                    break;
                case 10486://查询可预约取现
                    TradeBusiness bandBusiness = new TradeBusiness(bytes);
                    enableAmount = bandBusiness.getString("enable_amount");
                    // A blank value becomes "0.00" so the hint and submit's limit check have a
                    // number to use.
                    if (CommonUtils.isBlank(enableAmount)) {
                        enableAmount = "0.00";
                    }
                    amountInput.setHint("可取" + enableAmount);
                    prodtaNo = bandBusiness.getString("prodta_no");
                    transAccount = bandBusiness.getString("trans_account");
                    break;
            }
        }

        @Override
        protected void netWorkError(INetworkEvent event) {
            // Closes the dialog and re-enables the submit button before the failure is shown.
            errorResult();
            try {
                // Both branches show the same text; nothing is shown when the error info is blank
                // and the error number is empty.
                if (!CommonUtils.isBlank(event.getErrorInfo())) {
                    new ToastDialog(HtzqCashTakeMoneyActivity.this, "预约失败", R.drawable.fail_bg, null).show();
                } else if (!AccountUtils.isNullOrEmpty(event.getErrorNo())) {
                    new ToastDialog(HtzqCashTakeMoneyActivity.this, "预约失败", R.drawable.fail_bg, null)
                            .show();
                }
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
            amountInput.setText("");
        }

        @Override
        public void errorResult() {
            dismissProgressDialog();
            submitButton.setClickable(true);
        }
    };

    public void submit() {
        if (!isTradeTime()) {
            ToastUtil.showShortToast("该时间段不能进行取现操作哦！");
            return;
        }
        String amount = amountInput.getText().toString();
        if (AccountUtils.isEmpty(amount)) {
            ToastUtil.showShortToast("请输入取现金额");
            return;
        }
        try {
            // Text that is not a number, such as "abc", throws here and gets the input-error
            // toast; "0" or "-5" gets the must-be-positive toast.
            Double.parseDouble(amount);
            if (Double.parseDouble(amount) <= 0) {
                ToastUtil.showShortToast("取现金额必须大于0");
                return;
            }
        } catch (Exception e) {
            ToastUtil.showShortToast("取现金额输入错误");
            return;
        }
        try {
            // If enableAmount cannot be parsed (it is still "" before the query reply), the
            // submit stops here and no request goes out.
            if (Double.parseDouble(amount) > (Double.parseDouble(enableAmount))) {
                ToastUtil.showShortToast("超过可预约限额!");
                return;
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            ToastUtil.showShortToast("可预约金额尚未获取，请稍后再试");
            return;
        }
        // The button stays unclickable until the 10483 reply or errorResult.
        showProgressDialog();
        submitButton.setClickable(false);
        // The fund code comes from FundNetValueManager, while the account fields come from the
        // last 10486 reply.
        reserveCash(transAccount, FundNetValueManager.getInstance().getFundCode(), prodtaNo, amount);

    }

    /**
     * 预约取现
     *
     * @param transAccount 交易账户
     * @param prodCode     基金代码
     * @param prodtaNo     查询返回的 prodta_no
     * @param amount       取现金额
     */
    private void reserveCash(String transAccount, String prodCode, String prodtaNo, String amount) {
        // Built with the same service number as the other requests on these screens, under
        // function id 10483, whose reply is handled in networkHandler.
        TradeBusiness business = new TradeBusiness(103, 10483);
        business.insertString("trans_account", transAccount);
        business.insertString("prod_code", prodCode);
        business.insertString("prodta_no", prodtaNo);
        business.insertString("entrust_amount", amount);
        // 发送请求
        TradeRequests.sendDefault(business, networkHandler);
    }

    /**
     * Returns true only when the current time is before 15:00:00 on today's date; the day of the
     * week is not checked, so for example 14:59 passes and 15:00 fails.
     */
    public boolean isTradeTime() {
        Calendar calendar = Calendar.getInstance(); // 得到日历
        calendar.setTime(new Date());
        Calendar calendar2 = Calendar.getInstance(); // 得到日历
        calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 15, 0, 0);

        return calendar.before(calendar2);
    }

    /**
     * 查询可预约取现金额
     */
    public void queryEnableAmount() {
        TradeBusiness queryBusiness = new TradeBusiness(103, 10486);
        // The query always uses this fixed product code, not the one from FundNetValueManager.
        queryBusiness.insertString("prod_code", "000434");
        TradeRequests.sendDefault(queryBusiness, networkHandler);
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "预约取现";
    }
}
