/*
 * Shows one row of a contract list with a selection check box: the debit balance in yuan, the
 * stock name and code, the contract serial number and the days remaining before back_date. The
 * five-argument setDataSet attaches the check box and hands text binding to the two-argument one,
 * which a subclass can override.
 */
package com.wellebex.trade.general.securitiesmargin.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.views.item.SixTradeCheckView;

import java.text.ParseException;

/**
 * 合约列表的item view
 *
 */
public class MRCAItemView extends SixTradeCheckView {
    private TextView debitBalanceText; // 欠款余额
    private TextView stockNameCode; // 证券代码/名称
    private TextView contractNo; // 合约号
    private TextView leftDays; // 剩余天数

    public MRCAItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.margin_repayments_contract_list_check, this,
                true);
        debitBalanceText = (TextView) findViewById(R.id.tv_price_xuhuan);
        stockNameCode = (TextView) findViewById(R.id.tv_stock_name_code);
        contractNo = (TextView) findViewById(R.id.tv_contract_no);
        leftDays = (TextView) findViewById(R.id.tv_leftdays);
        checkBox = (CheckBox) findViewById(R.id.selectBtn);
    }

    @Override
    public void setDataSet(BizDataPacket data, int position,
            boolean checkStatus, CompoundButton.OnCheckedChangeListener cb, boolean isParent) {
        // The position tag lets the listener find out which row's box changed.
        checkBox.setTag(position);
        checkBox.setOnCheckedChangeListener(cb);
        // Text is bound before the checked state is restored; the listener is already attached, so
        // setChecked calls it whenever the restored state differs from the box's current one.
        setDataSet(data, position);
        checkBox.setChecked(checkStatus);
    }

    @Override
    public void setDataSet(BizDataPacket data, int position) {
        // The packet cursor moves to this row first, so every getString below reads the same
        // record.
        data.setIndex(position);
        debitBalanceText.setText(data.getString("debit_balance") + "元");
        stockNameCode.setText(data.getString("stock_name") + "/"
                + data.getString("stock_code"));
        contractNo.setText("合约号:" + data.getString("serial_no"));
        String backDate = data.getString("back_date");
        // daysFromToday throws ParseException for a back_date it cannot parse, and the row then
        // shows 剩余--天.
        try {
            int remainingDays = StockFormatter.daysFromToday(backDate);
            leftDays.setText("剩余" + remainingDays + "天");
        } catch (ParseException e) {
            leftDays.setText("剩余--天");
        }
    }

    @Override
    public void setCheck(boolean isCheck) {
        super.setCheck(isCheck);
    }
}
