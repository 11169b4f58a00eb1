/*
 * List adapter for fund holdings that shows fund name, held amount and holding earnings on each
 * row. The amount fields are formatted by formatAmount, which falls back to "--" when a value is
 * not a number.
 */
package com.wellebex.sx.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sx.finance.R;
import com.wellebex.sx.finance.model.FinanceRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FundAdapter extends BaseAdapter {
    /**
     * Its own list, filled by the constructor and setItems, which copy the caller's elements in.
     */
    private List<FinanceRecord> items = new ArrayList<FinanceRecord>();
    private LayoutInflater inflater;

    public FundAdapter(Context context, List<FinanceRecord> items) {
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
        TextView fundName;
        TextView money;
        TextView earnings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the holder kept in the
        // view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_finance_fund_item, null);
            holder.fundName = (TextView) convertView.findViewById(R.id.fund_stock_name);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.earnings = (TextView) convertView.findViewById(R.id.chi_you_shou_yi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is written only when the record's value is not blank.
        if (holder.fundName != null) {
            if (!CommonUtils.isBlank(items.get(position).getValue1())) {
                holder.fundName.setText(items.get(position).getValue1());
            }
        }

        String moneyFormat = "";
        String money = String.format(moneyFormat, formatAmount(items.get(position).getValue16()));
        holder.money.setText(money);

        String earningsFormat = "";
        String earnings = String
                .format(earningsFormat, formatAmount(items.get(position).getValue17()));
        holder.earnings.setText(earnings);
        return convertView;
    }

    /**
     * Formats to two decimals, so "1234.5" becomes 1234.50; null or non-numeric input makes
     * Double.valueOf throw, and the method returns "--".
     */
    private String formatAmount(String amount) {

        String amountText = "--";
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            amountText = df.format(Double.valueOf(amount));
        } catch (Exception e) {

        }
        return amountText;
    }

}
