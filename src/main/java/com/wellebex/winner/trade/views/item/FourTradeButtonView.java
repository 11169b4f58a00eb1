/*
 * Four-field trade row with an action button, built on SixTradeView. initViews inflates a layout
 * with three linear rows, six TextViews and the button. setDataSet configures the button for the
 * row, then calls the superclass setDataSet. setTitleHead fills the first four views from packet
 * fields chosen by two CommonUtils config checks, and hides the third row.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

/**
 * 交易4个字段+1个button
 */
public class FourTradeButtonView extends SixTradeView{
    private Button cancelButton;
    private LinearLayout buttonContainer;

    public FourTradeButtonView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.cash_cancle_item_button, this, true);
        firstLayout = (LinearLayout) findViewById(R.id.sixinfo_firstlinear);
        secondLayout = (LinearLayout) findViewById(R.id.sixinfo_secondlinear);
        thirdLayout = (LinearLayout) findViewById(R.id.sixinfo_thirdlinear);

        // valueViews is inherited and must have room for six entries.
        valueViews[0] = (TextView) findViewById(R.id.tv0);
        valueViews[1] = (TextView) findViewById(R.id.tv1);
        valueViews[2] = (TextView) findViewById(R.id.tv2);
        valueViews[3] = (TextView) findViewById(R.id.tv3);
        valueViews[4] = (TextView) findViewById(R.id.tv4);
        valueViews[5] = (TextView) findViewById(R.id.tv5);

        cancelButton = (Button) findViewById(R.id.cancelBtn);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_button);
    }

    /**
     * Positions the packet at row before canShowButton and the superclass fill read it.
     */
    public void setDataSet(BizDataPacket dataSet, int row, String btnName, OnClickListener listener) {
        dataSet.setIndex(row);
        if(canShowButton(dataSet)){
            cancelButton.setText(btnName);
            // The row index is stored as a tag on both the button and its parent layout, so one
            // listener handles taps on either and can read back which row was hit.
            cancelButton.setTag(row);
            cancelButton.setOnClickListener(listener);
            LinearLayout ll = (LinearLayout) cancelButton.getParent();
            ll.setTag(row);
            ll.setOnClickListener(listener);
            // The button is re-enabled and shown only when an earlier call through the else branch
            // disabled it.
            if(!cancelButton.isEnabled()){
                cancelButton.setEnabled(true);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }else{
            // Hides the button and its container for rows that get no action.
            cancelButton.setEnabled(false);
            cancelButton.setVisibility(GONE);
            buttonContainer.setVisibility(View.GONE);
        }

        super.setDataSet(dataSet, row);
    }

    @Override
    public void setTitleHead(ColumnIndexBusiness dataSet, TextView[] valueViews2) {

        // When either config check is true, the row reads init_date, curr_time, remark and
        // entrust_amount; otherwise it reads date, time, business_name and shares.
        if (CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyE()) {
            valueViews2[0].setText(CommonUtils.toHalfWidth(dataSet.getString("init_date")).trim());
        } else {
            valueViews2[0].setText(CommonUtils.toHalfWidth(dataSet.getString("date")).trim());
        }
        valueViews2[0].setTextColor(getEntrustColor(dataSet, 0));


        if (CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyE()) {
            valueViews2[1].setText(CommonUtils.toHalfWidth(dataSet.getString("curr_time")).trim());

        } else {
            valueViews2[1].setText(CommonUtils.toHalfWidth(dataSet.getString("time")).trim());
        }
        valueViews2[1].setTextColor(getEntrustColor(dataSet, 0));

        if (CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyE()) {
            valueViews2[2].setText(CommonUtils.toHalfWidth(dataSet.getString("remark")).trim());

            // Only under isConfigValueEmptyE is the remark's text size taken from
            // CommonUtils.estimateTextWidth, called with 14, 9 and the remark text.
            if(CommonUtils.isConfigValueEmptyE()) {
                valueViews2[2].setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(14, 9, CommonUtils
                        .toHalfWidth(dataSet.getString("remark")).trim()));
            }

        } else {
            valueViews2[2].setText(CommonUtils.toHalfWidth(dataSet.getString("business_name")).trim());
        }
        valueViews2[2].setTextColor(getEntrustColor(dataSet, 0));

        if (CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyE()) {
            valueViews2[3].setText(CommonUtils.toHalfWidth(dataSet.getString("entrust_amount")).trim());
        } else {
            valueViews2[3].setText(CommonUtils.toHalfWidth(dataSet.getString("shares")).trim());
        }
        valueViews2[3].setTextColor(getEntrustColor(dataSet, 0));
        // The third row is hidden because only four fields are shown.
        thirdLayout.setVisibility(GONE);
    }

    /**
     * 是否要显示按钮
     */
    private boolean canShowButton(BizDataPacket packet) {
        // Returns true for every packet, so setDataSet always takes the button-configuring branch.
        return true;
    }
}
