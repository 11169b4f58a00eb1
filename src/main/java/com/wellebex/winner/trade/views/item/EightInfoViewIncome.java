/*
 * Eight-field list item for trade data. initViews inflates an eight-TextView layout. setDataSet
 * positions the packet at the row and fills the views through setTitleHead using the packet's
 * column mapping. It then colours the last two values with the type-1 colour from getColorByType.
 * Each column's second-row value decides whether a percent sign is added and the text size of the
 * second view.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 展示8个字段的Item, 主要用于显示交易数据
 */
public class EightInfoViewIncome extends SixInfoViewIncome {
    /**
     * The eight value views, in the same order as the columns returned by getFilledRow2Columns.
     */
    private TextView[] valueViews2;

    public EightInfoViewIncome(Context context) {
        super(context);
    }

    @Override
    protected void setColor(ColumnIndexBusiness dataSet) {
        super.setColor(dataSet);
        // Superclass colouring runs first; defaultColor is then replaced with the type-1 result
        // that setDataSet applies.
        defaultColor = getColorByType(dataSet, 1);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.trade_eightinfo_list_item, this, true);
        valueViews2 = new TextView[8];
        firstLayout = (LinearLayout) findViewById(R.id.eightinfo_firstlinear);
        secondLayout = (LinearLayout) findViewById(R.id.eightinfo_secondlinear);
        thirdLayout = (LinearLayout) findViewById(R.id.eightinfo_thirdlinear);
        fourthLayout = (LinearLayout) findViewById(R.id.eightinfo_fouthlinear);

        valueViews2[0] = (TextView) findViewById(R.id.tv0);
        valueViews2[1] = (TextView) findViewById(R.id.tv1);
        valueViews2[2] = (TextView) findViewById(R.id.tv2);
        valueViews2[3] = (TextView) findViewById(R.id.tv3);

        valueViews2[4] = (TextView) findViewById(R.id.tv4);
        valueViews2[5] = (TextView) findViewById(R.id.tv5);
        valueViews2[6] = (TextView) findViewById(R.id.tv6);
        valueViews2[7] = (TextView) findViewById(R.id.tv7);
    }

    @Override
    public void setDataSet(BizDataPacket dataSet, int row) {
        this.dataSet = dataSet;
        this.row = row;
        // The cast requires a ColumnIndexBusiness packet, otherwise a ClassCastException is
        // thrown. This override fills the views itself and does not call the superclass
        // setDataSet.
        ColumnIndexBusiness realData = (ColumnIndexBusiness) dataSet;
        realData.setIndex(row);
        setTitleHead(realData, valueViews2);
        setColor(realData);

        for (TextView textView : valueViews2) {
            // equals on views is identity here, so only positions 6 and 7 get defaultColor.
            if (textView.equals(valueViews2[7]) || textView.equals(valueViews2[6])) {

                textView.setTextColor(defaultColor);
            }
        }
    }

    @Override
    public void setTitleHead(ColumnIndexBusiness dataSet, TextView[] tvs) {
        int[] colIndex = dataSet.getFilledRow2Columns();
        int len = colIndex.length;
        // Fills at most min(tvs.length, colIndex.length) views; with six mapped columns, views 6
        // and 7 are left unchanged.
        for (int i = 0; i < tvs.length; i++) {
            if (i >= len) {
                break;
            }
            String string = dataSet.getValueAt(colIndex[i]);
            string = CommonUtils.toHalfWidth(string).trim();
            if (string != null) {
                string = string.trim();

                //以下代码为“收益率”加百分号
                if (tvs.length - 1 == i && isNumeric(string)) {

                    // Only the last view gets a percent sign, and only when its text is numeric
                    // and its column's second-row value contains 率: 12.5 becomes 12.5%.
                    String rateName = dataSet.getSecondRowValue(colIndex[i]);
                    if (rateName.contains("率")) {
                        string += "%";
                    }
                }

                tvs[i].setText(string);
            }

            // The second view is set to 16sp unless its column's second-row value ends with 码.
            if (i == 1) {

                String secondRowValue = dataSet.getSecondRowValue(colIndex[i]);
                if (secondRowValue != null) {
                    if (!secondRowValue.endsWith("码")) {
                        tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                }
            }
        }
    }

    /**
     * 判断输入的字符串是否是符合数字格式
     */
    private boolean isNumeric(String str) {
        // Matches an optional minus, digits, an optional dot, then more digits: 12, -3.5 and 7.
        // match; .5, 1e3 and 1,000 do not.
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
