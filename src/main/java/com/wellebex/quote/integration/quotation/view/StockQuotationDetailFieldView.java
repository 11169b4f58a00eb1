/*
 * Shows one label/value pair fed from a map of "text;trend" strings. setFieldName writes the label
 * and stores the same name as the plain tag of the value view. setValues looks that name up, shows
 * the text and colours it by trend. The skin colours use the keyed tag slot, so they do not clash
 * with the name tag.
 */
package com.wellebex.quote.integration.quotation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.HashMap;

public class StockQuotationDetailFieldView extends LinearLayout {
    protected Context context;
    private TextView fieldValue;
    private TextView fieldName;

    public StockQuotationDetailFieldView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StockQuotationDetailFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        View view = inflate(context, R.layout.stock_quotation_detail_field_view, this);
        fieldName = (TextView) view.findViewById(R.id.quotation_field_name);
        fieldValue = (TextView) view.findViewById(R.id.quotation_field_value);
        fieldName.setTag(R.id.skin_tag_id, "skin:skin_tc_666666_999999:textColor");
        fieldValue.setTag(R.id.skin_tag_id, "skin:skin_tc_333333_cacaca:textColor");
    }

    public void setFieldName(String fieldName) {
        // A null name becomes the empty literal, which setValue treats as "no field" and blanks.
        if (null == fieldName) {
            fieldName = "";
        }
        this.fieldName.setText(fieldName);
        this.fieldValue.setTag(fieldName);
    }

    public void setValues(HashMap<String, String> fieldValues) {
        setValue(fieldValue, fieldValues);
    }

    protected void setTextOrDefault(TextView textView, String value) {
        if (CommonUtils.isBlank(value)) {
            textView.setText("--");
        } else {
            textView.setText(value);
        }
    }

    protected void setValue(TextView fieldValue, HashMap<String, String> fieldValues) {
        // A null map shows "--". A name tag missing from the map leaves the previous text
        // untouched.
        if (null == fieldValues) {
            setTextOrDefault(fieldValue, "--");
            return;
        }
        Object fieldTag = fieldValue.getTag();
        if (fieldTag == null || !(fieldTag instanceof String) || "" == fieldTag) {
            fieldValue.setText("");
            return;
        }
        String fieldName = (String) fieldTag;
        if (fieldValues.get(fieldName) == null) {
            return;
        }
        // Without a limit, split drops trailing empty parts. "12.30;" gives one part and no colour
        // change, while ";1" gives "" and "1", showing "--" in the rise colour. An empty value
        // still yields one part, so result[0] always exists.
        String[] result = fieldValues.get(fieldName).split(";");
        setTextOrDefault(fieldValue, result[0]);
        if (result.length == 2) {
            setTrendColor(result[1], fieldValue);
        }
    }

    /**
     * "0" and "2" give the normal skin colour, "1" rise and "-1" fall. Anything else keeps the
     * current colour.
     */
    protected void setTrendColor(String trend, TextView fieldValue) {
        //正常
        if ("0".equals(trend))
            fieldValue.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
            //涨
        else if ("1".equals(trend))
            fieldValue.setTextColor(getResources().getColor(R.color.skin_g2_stock_rise));
            //跌
        else if ("-1".equals(trend))
            fieldValue.setTextColor(getResources().getColor(R.color.skin_g4_stock_fall));
            //--
        else if ("2".equals(trend))
            fieldValue.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
    }
}
