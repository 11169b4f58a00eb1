/*
 * List adapter for bank finance products, one FinanceRecord per row, showing name, amount,
 * expected return, term and buy and end dates. Rows are built with the view holder pattern, and
 * the numeric fields pass through formatNumber before they are shown.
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

public class BankAdapter extends BaseAdapter {
    /**
     * Holds its own list: the constructor and setItems copy the caller's elements in, so later
     * changes to the caller's list do not show here.
     */
    private List<FinanceRecord> items = new ArrayList<FinanceRecord>();
    private LayoutInflater inflater;
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    public BankAdapter(Context context,List<FinanceRecord> items) {
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents without calling notifyDataSetChanged, so the list shows the new rows
     * only once that is called.
     */
    public void setItems(List<FinanceRecord> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null? 0:items.size();
    }
    public FinanceRecord getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its child views cached in a holder only when no recycled view is
        // given; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_finance_bank_item, null);
            holder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
            holder.enableMoney = (TextView) convertView.findViewById(R.id.enable_money);
            holder.preRadio = (TextView) convertView.findViewById(R.id.pre_radio);
            holder.term = (TextView) convertView.findViewById(R.id.term);
            holder.buyDate = (TextView) convertView.findViewById(R.id.buy_date);
            holder.endDate = (TextView) convertView.findViewById(R.id.end_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stockName.setText(items.get(position).getValue1());
//可用金额
        String moneyFormat = "";
        String enableMoney = String.format(moneyFormat,formatNumber("",items.get(position).getValue21()));
        holder.enableMoney.setText(enableMoney);
        // The text size in sp is taken from CommonUtils.estimateTextWidth for the amount text.
        holder.enableMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,CommonUtils.estimateTextWidth(15,7,enableMoney));
//预期年化收益
        String preRadioStr = formatNumber("", items.get(position).getValue7());
        holder.preRadio.setText(preRadioStr);
//投资期限
        String term = items.get(position).getValue8();
        // A null or empty term is shown as an empty string.
        term = TextUtils.isEmpty(term) ? "" : term + "";
        holder.term.setText(term);

        // Raw dates pass through AccountUtils.formatCompactDate before display.
        holder.buyDate.setText(AccountUtils.formatCompactDate(items.get(position).getValue10()));

        holder.endDate.setText(AccountUtils.formatCompactDate(items.get(position).getValue9()));
        return convertView;
    }
    static class ViewHolder {
        TextView stockName;//产品名称
        TextView enableMoney;//金额
        TextView preRadio;//预期收益
        TextView term;//投资期限
        TextView buyDate;//购买日
        TextView endDate;//结束日
    }

    //格式化数字,返回结果为String
    private String formatNumber(String pattern, String value)
    {
        String str = "";

        try
        {
            // Double.valueOf throws on null or non-numeric input and DecimalFormat throws on a bad
            // pattern, and both cases land in the catch below.
            str = new DecimalFormat(pattern).format(Double.valueOf(value));
        }
        catch (Exception exp)
        {
            if (pattern.contains(""))
                str = "";
            else
                str = "";
        }

        return str;
    }


}
