/*
 * Extends the six-value row with a cancel-button area. initViews inflates a layout that includes
 * the button. setDataSet asks the shouldShow hook, per row, whether that area is visible, wires
 * one click listener to both the button and its surrounding layout, and then binds the values
 * through the parent.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.trade.R;

import java.util.Map;

public class SixTradeButtonView extends SixTradeView {

    public SixTradeButtonView(final Context context){
        super(context);
    }

    private LinearLayout buttonLayout;
    protected Button cancelButton;

    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.trade_sixinfo_list_item_button, this, true);

        firstLayout = (LinearLayout)findViewById(R.id.sixinfo_firstlinear);
        secondLayout = (LinearLayout)findViewById(R.id.sixinfo_secondlinear);
        thirdLayout = (LinearLayout)findViewById(R.id.sixinfo_thirdlinear);

        valueViews[0] = (TextView)findViewById(R.id.tv0);
        valueViews[1] = (TextView)findViewById(R.id.tv1);
        valueViews[2] = (TextView)findViewById(R.id.tv2);
        valueViews[3] = (TextView)findViewById(R.id.tv3);
        valueViews[4] = (TextView)findViewById(R.id.tv4);
        valueViews[5] = (TextView)findViewById(R.id.tv5);

        cancelButton = (Button)findViewById(R.id.cancelBtn);
        buttonLayout = (LinearLayout)findViewById(R.id.ll_button);//保证cancelButton点击区域增大
    }

    /**
     * 播种事件
     *
     * @param cb 数据集
     * @param pos 待播种的位置
     * @param cancelStr 撤单字符串
     * @param onCancelClickListener 撤单事件侦听器
     */
    public void setDataSet(BizDataPacket cb, int pos, String cancelStr, final View.OnClickListener onCancelClickListener){
        // The packet is positioned first, so shouldShow overrides read the fields of this row.
        cb.setIndex(pos);
        if(shouldShow(cb)) {
            cancelButton.setText(cancelStr);
            // The button and its layout both carry the row position as their tag, so the shared
            // listener can tell which row was clicked from the view it receives.
            cancelButton.setTag(pos);
            cancelButton.setOnClickListener(onCancelClickListener);
            buttonLayout.setTag(pos);
            buttonLayout.setOnClickListener(onCancelClickListener);
            buttonLayout.setVisibility(VISIBLE);
        } else{
            // INVISIBLE keeps the area's layout space, whereas GONE would remove it.
            buttonLayout.setVisibility(INVISIBLE);
        }

        // Values and colors are bound last through the two-argument setDataSet, which calls
        // setIndex again with the same pos.
        super.setDataSet(cb, pos);
    }

    public void setDataSet(BizDataPacket cb, int pos, String typeStr, Handler handler){
    }

    /**
     * By default every row shows the button; SixTradeButtonFliterView overrides this to hide it
     * for filtered values.
     */
    protected boolean shouldShow(BizDataPacket cd) {
        return true;
    }

    public void setOperationTypeButtonName(Map<Integer, String> buttonTypeMap) {

    }
}
