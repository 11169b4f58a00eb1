/*
 * List adapter for finance product rows, one FinanceRecord per row. getView picks which value to
 * show as the rate from the product type in value5. It formats numbers through formatNumber and
 * replaces an empty term or date with "--".
 */
package com.wellebex.sx.finance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sx.finance.R;
import com.wellebex.sx.finance.model.FinanceRecord;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SecuAdapter extends BaseAdapter {

    /**
     * Its own list: the constructor and setItems copy the caller's elements in.
     */
    private List<FinanceRecord> items = new ArrayList<FinanceRecord>();
    private LayoutInflater inflater;

    public SecuAdapter(Context context, List<FinanceRecord> items) {
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged, so the list redraws only once that is called.
     */
    public void setItems(List<FinanceRecord> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public FinanceRecord getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView stockName;//产品名称
        TextView manyKind;//分类利益
        TextView netValuePercent;//当前净值、七日年化利率
        TextView eDu;//可用额度
        TextView limitDays;//投资期限
        TextView limitDate;//结束日
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_finance_secu_item, null);
            holder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
            holder.manyKind = (TextView) convertView.findViewById(R.id.many_kind);
            holder.netValuePercent = (TextView) convertView.findViewById(R.id.net_value_percent);
            holder.eDu = (TextView) convertView.findViewById(R.id.e_du);
            holder.limitDays = (TextView) convertView.findViewById(R.id.limit_days);
            holder.limitDate = (TextView) convertView.findViewById(R.id.limit_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stockName.setText(items.get(position).getValue1());
        String fundType = items.get(position).getValue5();
        // Type "6" shows value6 as a plain two-decimal number, while "5", any other type and a
        // blank type show value7 as a percentage; the percent pattern multiplies by 100, so
        // "0.0425" shows as 4.25%.
        if (!CommonUtils.isBlank(fundType)) {
            if ("6".equals(fundType)) {
                holder.manyKind.setText("");
                //七日年化收益
                holder.netValuePercent.setText(formatNumber("0.00", items.get(position).getValue6()));
            } else if ("5".equals(fundType)) {
                holder.manyKind.setText("");
                //累积净值(显示为百分比)
                holder.netValuePercent.setText(formatNumber("0.00%", items.get(position).getValue7()));
            } else {
                holder.manyKind.setText("预期年化收益：");
                //预期年化收益率(显示为百分比)
                holder.netValuePercent.setText(formatNumber("0.00%", items.get(position).getValue7()));
            }
        } else {
            //净值(显示为百分比)
            holder.netValuePercent.setText(formatNumber("0.00%", items.get(position).getValue7()));
        }
        //起购金额
        String limitAmount = String.format("", formatNumber("0.00", items.get(position).getValue4()));
        holder.eDu.setText(limitAmount);
        // The text size in sp comes from CommonUtils.estimateTextWidth applied to the amount text.
        holder.eDu.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(15, 7, limitAmount));
        //委托期限
        String limitDays = items.get(position).getValue8();
        // A null or empty term is shown as "--".
        limitDays = TextUtils.isEmpty(limitDays) ? "--" : limitDays + "";
        holder.limitDays.setText(limitDays);

        String latelyClose = items.get(position).getValue9();
        // The date is formatted first and the "--" fallback tests the formatted text, so an empty
        // formatted result also shows "--".
        latelyClose = AccountUtils.formatCompactDate(latelyClose);
        latelyClose = TextUtils.isEmpty(latelyClose) ? "--" : latelyClose;
        holder.limitDate.setText(latelyClose);
        return convertView;
    }

    //格式化数字,返回结果为String
    private String formatNumber(String pattern, String value) {
        String str = "";
        // Parse or format failures fall back by pattern: percent patterns give "--%" and others
        // give "--", so a null value with "0.00%" shows "--%".
        try {
            str = new DecimalFormat(pattern).format(Double.valueOf(value));
        } catch (Exception exp) {
            if (pattern.contains("%")) {
                str = "--%";
            } else {
                str = "--";
            }
        }
        return str;
    }

}
