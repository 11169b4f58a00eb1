/*
 * Base list row that shows up to six values of a ColumnIndexBusiness row in a three-row grid. The
 * constructor calls the overridable initViews, which inflates the layout and fills the shared
 * valueViews array, so subclasses swap layouts by overriding it. setDataSet positions the packet
 * on the row. setTitleHead then writes the selected columns, colors them by entrust fields,
 * resizes the second value and collapses unused grid rows. The setColor hook runs last, and
 * getEntrustColor and getColorByType derive colors from fields of the current row.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.ColorHelper;

public class SixTradeView extends DataSetTableView {


    /**
     * These grid rows are found by initViews, and setTitleHead toggles the second and third.
     */
    protected LinearLayout firstLayout;
    protected LinearLayout secondLayout;
    protected LinearLayout thirdLayout;
    protected LinearLayout fourthLayout;
    /**
     * Subclass setColor overrides write this field; the text colors in setTitleHead come from
     * getEntrustColor.
     */
    protected int defaultColor = ColorHelper.colorOpaqueBlack;

    public SixTradeView(final Context context){
        super(context);
        // initViews is overridable. A subclass override runs before that subclass's own field
        // initializers, so fields it assigns must have no initializers, or those initializers
        // would overwrite the views it found.
        initViews(context);
    }

    protected void initViews(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        inflater.inflate(R.layout.trade_sixinfo_list_item, this, true);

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
     * Created by this field initializer, which runs before the constructor body, so it exists when
     * initViews fills it. Every initViews in the subclasses writes the same six slots.
     */
    protected TextView[] valueViews=new TextView[6];

    @Override
    public void setDataSet(BizDataPacket cb, int pos){
        // The order is: parent binding, then setIndex so getValueAt reads row pos, then the texts,
        // then setColor. setColor therefore runs after the texts and their colors are already set.
        // A packet that is not a ColumnIndexBusiness throws ClassCastException at the cast.
        super.setDataSet(cb, pos);
        ColumnIndexBusiness cb_new = (ColumnIndexBusiness)cb;
        cb_new.setIndex(pos);
        setTitleHead(cb_new, valueViews);
        setColor(cb_new);
    }


    public void setTitleHead(ColumnIndexBusiness cb, TextView[] values) {
        // The column indexes come in display order. For example, 4 indexes fill values[0] to
        // values[3], break at i = 4 and leave values[4] and values[5] as they were. index then
        // ends at 4, so the second grid row shows and the third is hidden.
        int[] indexes = cb.getFilledRow2Columns();
        int index = 0;

        for (int i = 0; i < values.length; i++) {
            if(i >= indexes.length){
                break;
            }

            String typeStr = cb.getValueAt(indexes[i]);
            typeStr = CommonUtils.toHalfWidth(typeStr).trim();
            if (typeStr != null ) {
                typeStr = typeStr.trim();
                values[i].setText(typeStr);
                // Every written cell of the row gets the same color, taken from the entrust
                // fields.
                values[i].setTextColor(getEntrustColor(cb, 0));

                index++;
            }

            // Only the second value has a size rule: when its second-row value exists and does not
            // end with "码", it is set to 16sp.
            if (i == 1) {
                String type2Str = cb.getSecondRowValue(indexes[i]);
                if(type2Str != null && !type2Str.endsWith("码")){
                    values[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
        // With 0–2 values only the first row stays, with 3–4 the first two stay, and with 5–6 all
        // three stay. Rows that are needed are shown again before the others are hidden.
        secondLayout.setVisibility(VISIBLE);
        thirdLayout.setVisibility(VISIBLE);
        if (index <= 2) {
            secondLayout.setVisibility(GONE);
            thirdLayout.setVisibility(GONE);
        }
        else if (index <= 4) {
            thirdLayout.setVisibility(GONE);
        }

    }

    protected void setColor(ColumnIndexBusiness cb) {
    }

    /**
     * Reads entrust_bs, or bs_name when that is blank. "1" or any value containing "买" gives
     * colorGrayMid, and "2" or any value containing "卖" gives colorBlueDark. entrust_bs_name,
     * matched exactly against "买入" or "卖出", is read only when both are blank. Any other type, and
     * any unmatched value, gives opaque black.
     */
    public int getEntrustColor(ColumnIndexBusiness cb, int type){
        int color = ColorHelper.colorOpaqueBlack;
        if(type == 0) {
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

    /**
     * Type 1 colors by the sign of income_balance, or of hold_profit when that is empty. Type 0
     * follows the same rule as getEntrustColor. Any other type gives opaque black.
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
                    // "0.0000005" gives opaque black because it lies within ±0.000001.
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
                    // Text that is not a number is judged by a leading minus only: "-1,000" gives
                    // colorBlueDark, and "1,000" gives colorGrayMid.
                    if (bs.startsWith("-")) {
                        return ColorHelper.colorBlueDark;
                    } else {
                        return ColorHelper.colorGrayMid;
                    }
                }
            }
        } else if(type == 0) {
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
