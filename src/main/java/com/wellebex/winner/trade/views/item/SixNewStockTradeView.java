/*
 * Renders one list row of up to six trade values in a three-row grid, inflated from its own
 * layout. setDataSet moves the packet to the requested row, and fillHeadTexts copies that row's
 * chosen column values into the six text views and collapses the grid rows that are not needed.
 * The setColor hook may then update defaultColor, and every text view is painted with it.
 * getColorByType picks a color from fields of the current row and is available to subclasses and
 * callers.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.ColorHelper;

public class SixNewStockTradeView extends DataSetTableView {
    private Context context;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    /**
     * Applied to all six value views at the end of setDataSet. It starts as opaque black, and the
     * setColor hook is the point where it can change before it is applied.
     */
    protected int defaultColor = ColorHelper.colorOpaqueBlack;
    /**
     * Created by the field initializer, which runs before the constructor body, so the array
     * already exists when initViews fills it from tv0–tv5.
     */
    private TextView[] valueViews = new TextView[6];

    public SixNewStockTradeView(final Context context){
        super(context);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view itself, so the findViewById calls below search its
        // inflated children.
        inflater.inflate(R.layout.trade_newstock_sixinfo_list_item, this, true);

        firstLayout = (LinearLayout)findViewById(R.id.sixinfo_firstlinear);
        secondLayout = (LinearLayout)findViewById(R.id.sixinfo_secondlinear);
        thirdLayout = (LinearLayout)findViewById(R.id.sixinfo_thirdlinear);

        valueViews[0] = (TextView)findViewById(R.id.tv0);
        valueViews[1] = (TextView)findViewById(R.id.tv1);
        valueViews[2] = (TextView)findViewById(R.id.tv2);
        valueViews[3] = (TextView)findViewById(R.id.tv3);
        valueViews[4] = (TextView)findViewById(R.id.tv4);
        valueViews[5] = (TextView)findViewById(R.id.tv5);
    }

    /**
     * ListView的播种事件
     *
     * @param dataSet 数据集
     * @param index 待播种的位置
     */
    @Override
    public void setDataSet(BizDataPacket dataSet, int index){
        super.setDataSet(dataSet, index);
        // A packet that is not a ColumnIndexBusiness throws ClassCastException here. setIndex
        // moves the packet to the row, so getValueAt in fillHeadTexts reads that row.
        ColumnIndexBusiness business = (ColumnIndexBusiness)dataSet;
        business.setIndex(index);
        fillHeadTexts(business, valueViews, index);
        // setColor runs before the loop, so any defaultColor it sets is the color used for this
        // row. The loop also replaces whatever text color a reused view had.
        setColor(business);

        for (TextView valueView : valueViews) {
            valueView.setTextColor(defaultColor);
        }
    }

    /**
     * 填充标题栏数据
     *
     * @param cb 数据集
     * @param valueViews 待填充的标题展示View数组
     * @param pos 列表中的位置
     */
    private void fillHeadTexts(ColumnIndexBusiness cb, TextView[] valueViews, int pos) {
        // The column indexes come in display order. The loop stops at the shorter of the six views
        // and this array, so 4 indexes fill tv0–tv3 and leave tv4 and tv5 untouched.
        int[] indexes = cb.getFilledRow2Columns();
        int index = 0;
        for (int i = 0; i < valueViews.length && i < indexes.length; i++) {
            String typeStr = cb.getValueAt(indexes[i]);
            typeStr = CommonUtils.toHalfWidth(typeStr).trim();
            if (typeStr != null) {
                typeStr = typeStr.trim();
                valueViews[i].setText(typeStr);

                // index counts the values written, and the visibility choice below depends on it.
                index++;
            }

            // Only the second value has a size rule: when its second-row value exists and does not
            // end with "码", its text is set to 16sp.
            if (i == 1) {
                String type2Str = cb.getSecondRowValue(indexes[i]);
                if(type2Str != null && !type2Str.endsWith("码")){
                    valueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
        // With 0–2 values only the first row stays, with 3–4 the first two stay, and with 5–6 all
        // three stay. This method hides the unused rows and sets the others back to VISIBLE.
        if (index <= 2) {
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        }
        else if (index <= 4) {
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.GONE);
        }
        else {
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.VISIBLE);
        }


        // The operation area of the inflated layout is hidden on every bind, so this row never
        // shows it.
        View newStockOperationLayout = findViewById(R.id.newstock_operation_layout);
        newStockOperationLayout.setVisibility(View.GONE);
    }

    protected void setColor(ColumnIndexBusiness cb) {
    }

    /**
     * Type 1 colors by the sign of a profit field. Type 0 colors by the entrust fields. Any other
     * type returns opaque black.
     */
    public int getColorByType(ColumnIndexBusiness cb, int type){
        int color = ColorHelper.colorOpaqueBlack;
        if (type == 1) {
            String bs = cb.getString("income_balance");
            if (bs.length() == 0) {
                bs = cb.getString("hold_profit");
            }
            if (bs.length() != 0) {
                try {
                    // For example, "12.5" gives colorGrayMid and "-0.3" gives colorBlueDark.
                    // "0.0000005" lies within ±0.000001 and gives opaque black.
                    double d = Double.parseDouble(bs);
                    //绝对值极小的数视为零
                    if (d > 0.000001) {
                        return ColorHelper.colorGrayMid;
                    } else if (d < -0.000001) {
                        return ColorHelper.colorBlueDark;
                    } else{
                        return ColorHelper.colorOpaqueBlack;
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a number is judged only by a leading minus: "-" or "-1,000"
                    // give colorBlueDark, and "1,000" gives colorGrayMid.
                    if (bs.startsWith("-")) {
                        return ColorHelper.colorBlueDark;
                    } else {
                        return ColorHelper.colorGrayMid;
                    }
                }
            }
        } else if(type == 0) {
            // bs_name is read only when entrust_bs is blank. "1" or any value containing "买" gives
            // colorGrayMid, and "2" or any value containing "卖" gives colorBlueDark. Anything else
            // falls through to opaque black.
            String entrustBs = cb.getString("entrust_bs");
            if (CommonUtils.isBlank(entrustBs)) {
                entrustBs = cb.getString("bs_name");
            }
            if (!CommonUtils.isBlank(entrustBs)) {
                if ("1".equals(entrustBs) || entrustBs.contains("买")) {
                    return ColorHelper.colorGrayMid;
                } else if ("2".equals(entrustBs) || entrustBs.contains("卖")) {
                    return ColorHelper.colorBlueDark;
                }
            } else {
                // Read only when entrust_bs and bs_name are both blank. It needs an exact match of
                // "买入" or "卖出".
                String entrustBsName = cb.getString("entrust_bs_name");
                if (!CommonUtils.isBlank(entrustBsName)) {
                    if ("买入".equals(entrustBsName)) {
                        return ColorHelper.colorGrayMid;
                    } else if ("卖出".equals(entrustBsName)) {
                        return ColorHelper.colorBlueDark;
                    }
                }
            }
        }
        return color;
    }
}
