/*
 * Shows two label/value pairs whose values come from a shared map. setFields writes each label and
 * stores the same name as the plain tag of its value view. setValues then looks each tag up in a
 * map whose entries look like "text;trend", showing the text and colouring it by trend. setFields
 * must run before setValues: an untagged value view is not a String tag, so nothing changes. Skin
 * colours are kept under a separate keyed tag, so they do not clash with the field-name tag.
 */
package com.wellebex.quote.integration.quotation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.HashMap;

public class StockQuotationDataView extends LinearLayout {
    protected Context context;
    private TextView firstFieldName;
    private TextView firstFieldValue;
    private TextView secondFieldName;
    private TextView secondFieldValue;

    public StockQuotationDataView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StockQuotationDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        View view = inflate(context, R.layout.stock_quotation_data_view, this);
        firstFieldName = (TextView) view.findViewById(R.id.first_field_name);
        firstFieldValue = (TextView) view.findViewById(R.id.first_field_value);

        secondFieldName = (TextView) view.findViewById(R.id.second_field_name);
        secondFieldValue = (TextView) view.findViewById(R.id.second_field_value);
        // Skin entries use the keyed tag slot, which leaves the plain tag free for setValue to use
        // as the lookup key.
        firstFieldName.setTag(R.id.skin_tag_id,"skin:skin_tc_999999_666666:textColor");
        firstFieldValue.setTag(R.id.skin_tag_id,"skin:skin_tc_333333_cacaca:textColor");
        secondFieldName.setTag(R.id.skin_tag_id,"skin:skin_tc_999999_666666:textColor");
        secondFieldValue.setTag(R.id.skin_tag_id,"skin:skin_tc_333333_cacaca:textColor");
    }

    public void setFields(String firstFieldName, String secondFieldName) {
        // A blank first name logs and returns, leaving both pairs unchanged.
        if(CommonUtils.isBlank(firstFieldName)){
            Log.d("StockQuotationDataView", "first field name should be specified!");
            return;
        }
        // A null second name becomes the empty literal. setValue treats that as "no field" and
        // blanks the value.
        if(null==secondFieldName){
            secondFieldName = "";
        }
        this.firstFieldName.setText(firstFieldName);
        this.firstFieldValue.setTag(firstFieldName);
        this.secondFieldName.setText(secondFieldName);
        this.secondFieldValue.setTag(secondFieldName);
    }

    public void setValues(HashMap<String, String> fieldValues) {
        setValue(firstFieldValue,fieldValues);
        setValue(secondFieldValue,fieldValues);
    }

    protected void setValue(TextView fieldValue, HashMap<String, String> fieldValues)
    {
        // A null map shows "--" rather than leaving stale text.
        if(null==fieldValues)
        {
            setTextOrDefault(fieldValue,"--");
            return;
        }
        if(fieldValue.getTag() instanceof String)
        {
            String fieldName = (String)fieldValue.getTag();
            if(fieldName==null||!(fieldName instanceof String)||""==fieldName)
            {
                fieldValue.setText("");
                return;
            }
            // A missing key leaves the previous text and colour in place.
            if(fieldValues.get(fieldName)==null){
                return;
            }
            // The -1 limit keeps trailing empty parts. For example, "12.30;1" gives text 12.30
            // with trend 1 (rise colour), while "12.30;" still yields two parts, and the empty
            // trend leaves the colour unchanged. "a;b;c" shows "a" and sets no colour.
            String[] result = fieldValues.get(fieldName).split(";", -1);
            setTextOrDefault(fieldValue,result[0]);
            if(result.length== 2)
            {
                setTrendColor(result[1],fieldValue);
            }
        }
    }

    /**
     * A null or blank value shows "--".
     */
    protected void setTextOrDefault(TextView textView,String value){
        if(CommonUtils.isBlank(value)){
            textView.setText("--");
        }else{
            textView.setText(value);
        }
    }

    /**
     * "0" and "2" use the normal skin colour, "1" the rise colour and "-1" the fall colour. Any
     * other string keeps the current colour.
     */
    protected void setTrendColor(String trend,TextView fieldValue)
    {
        //正常
        if("0".equals(trend))
            fieldValue.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
            //涨
        else if("1".equals(trend))
            fieldValue.setTextColor(getResources().getColor(R.color.skin_g2_stock_rise));
            //跌
        else if("-1".equals(trend))
            fieldValue.setTextColor(getResources().getColor(R.color.skin_g4_stock_fall));
            //--
        else if("2".equals(trend))
            fieldValue.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
    }

}
