/*
 * Purchase variant of the one-key screen on top of BaseOnKeyActivity: it supplies titles and tips,
 * creates a PurchaseOneKeyPresenter, shows the available funds and keeps a required-funds total
 * for the selected rows. The total's text color doubles as state: getEntruestTips returns its
 * warning only while updateFrozenAmount has painted the total orange, which happens when it
 * exceeds the last reported funds.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.activity.TransferItem;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.math.BigDecimal;

public class PurchaseOneKeyActivity extends BaseOnKeyActivity {

    private TextView enableMoneyView;
    private AutofitTextView frozenAmountView;
    /**
     * Raw funds string from the last showEnableMoney call; null until the first successful funds
     * query.
     */
    private String enableMoney;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        enableMoneyView = findViewById(R.id.enable_tv);
        frozenAmountView = findViewById(R.id.frozen);
        noDataText.setText("暂无申购信息");
    }

    @Override
    public String getEntruestTitle() {
        return "申购提示";
    }

    @Override
    public String getEntruestTips() {
        // Compares against the same color resource updateFrozenAmount uses for the over-limit
        // case, so the two must stay in step.
        return frozenAmountView.getCurrentTextColor() == ColorHelper.getColor(R.color._FF6A00) ?
                "资金余额不足，申购阶段需准备足额申报资金" : "";
    }

    @Override
    public String getWaringTips() {
        String hintStr = "申购委托以首笔有效申报为准，申购阶段需准备足额申报资金以供冻结";
        return hintStr;
    }

    @Override
    public String getWaringTitle() {
        return "申购提示";
    }

    @Override
    public void entruestSucAction() {
        // After a successful submit the presenter reloads both the list and the funds.
        presenter.start();
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "一键申购";
    }

    @Override
    public void initPresenter() {
        presenter = new PurchaseOneKeyPresenter(this);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup ctentParent) {
        View.inflate(context, R.layout.purchase_onekey_activity, getMainLayout());
    }

    @Override
    public void showEnableMoney(String enableMoney) {
        // Text that does not parse is read as 0.0 for display, while the raw string is kept for
        // the comparison in updateFrozenAmount.
        double numValue = ParseUtils.parseDouble(enableMoney, 0.0);

        enableMoneyView.setText(StockFormatter.formatDecimal2(numValue));
        this.enableMoney = enableMoney;
    }

    @Override
    protected void refreshSubmitState() {
        super.refreshSubmitState();
        // The required amount is recalculated whenever the submit state is refreshed.
        updateFrozenAmount();
    }

    private void updateFrozenAmount() {
        double result = 0;
        // Only selected rows with both an amount (state text) and a price (note) count; each adds
        // amount × price, e.g. 500 × 12.34 adds 6170.0. BigDecimal keeps the product exact before
        // it becomes a double, and both texts must be decimals BigDecimal accepts.
        for (TransferItem ipoStock : adapter.getItems()) {
            if (ipoStock.isSelected()) {
                if (!CommonUtils.isBlank(ipoStock.getStateText()) && !CommonUtils.isBlank(ipoStock.getNote())) {
                    result += new BigDecimal(ipoStock.getStateText()).multiply(new BigDecimal(ipoStock.getNote())).doubleValue();
                }
            }
        }
        if (result > 0.0) {
            double frozenValue;
            // Compared with a double reading of the last reported funds, with 0 as the fallback.
            frozenValue = ParseUtils.parseDouble(enableMoney, 0.0);
            if (result > frozenValue) {
                frozenAmountView.setTextColor(ColorHelper.getColor(R.color._FF6A00));//需准备金额变为橙色
            } else {
                frozenAmountView.setTextColor(ColorHelper.getColor(R.color._222222));//需准备金额变为黑色
            }
            frozenAmountView.setText(StockFormatter.formatWithDigits(result, 2));
        } else {
            // A total of zero, including when nothing is selected, shows "0.00" in the normal
            // color, which also clears the warning tip.
            frozenAmountView.setText("0.00");
            frozenAmountView.setTextColor(ColorHelper.getColor(R.color._222222));//需准备金额变为黑色
        }
    }

}
