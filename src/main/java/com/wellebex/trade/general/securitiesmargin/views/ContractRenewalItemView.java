/*
 * Shows one row of a contract-renewal list: stock name and code, contract type, days left until
 * the return deadline, the deadline itself, the open date and a selection check box. It reuses the
 * parent's check-box binding but inflates its own layout into its own text views. Because
 * initViews does not call the parent's version, the parent's text fields are not bound here.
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

import java.text.ParseException;

/**
 * 合约展期项 View
 *
 */
public class ContractRenewalItemView extends MRCAItemView {
	
    private TextView stockNameCode2; // 证券代码/名称
    private TextView contractType; // 合约类型
    private TextView leftDays2; // 剩余天数
    private TextView openDate; // 开仓日期
    private TextView returnDeadline; // 归还截止日期

    public ContractRenewalItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.margin_contract_renewal_list_check, this,
                true);
        stockNameCode2 = (TextView) findViewById(R.id.tv_stock_name_code);
        contractType = (TextView) findViewById(R.id.tv_contract_type);
        leftDays2 = (TextView) findViewById(R.id.tv_leftdays);
        openDate = (TextView) findViewById(R.id.tv_kaicang);
        returnDeadline = (TextView) findViewById(R.id.tv_guihuan);
        checkBox = (CheckBox) findViewById(R.id.selectBtn);
    }

    /**
     * The parent version tags the check box and attaches its listener, then calls
     * setDataSet(rawData, index), which dispatches to the override below, and only after that
     * restores the checked state.
     */
    @Override
    public void setDataSet(BizDataPacket rawData, int index,
            boolean checkStatus, CompoundButton.OnCheckedChangeListener cb, boolean isParent) {
        super.setDataSet(rawData, index, checkStatus, cb, isParent);
    }

    /**
     * Reads from whichever row rawData is currently on; unlike the parent's version it does not
     * call setIndex, so a caller must position the packet first.
     */
    @Override
    public void setDataSet(BizDataPacket rawData, int index) {
        stockNameCode2.setText(rawData.getString("stock_name") + "/"
                + rawData.getString("stock_code"));
        contractType.setText(rawData.getString("compact_type") + "合约");
        String returnEndDate = rawData.getString("ret_end_date");				// 归还截止日期
        // 根据归还截止日期计算剩余天数
        try {
            int remainingDays = StockFormatter.daysFromToday(returnEndDate);
            leftDays2.setText("剩余" + remainingDays + "天");
        } catch (ParseException e) {
            leftDays2.setText("剩余--天");
        }
        returnDeadline.setText("归还截止日期:" + returnEndDate);
        openDate.setText("开仓日期:" + rawData.getString("open_date"));
    }

    @Override
    public void setCheck(boolean isCheck) {
        super.setCheck(isCheck);
    }
}
