/*
 * Feeds the T-quote list. Each row pairs the call item and the put item at the same index of two
 * lists, with the strike shown between them. setItems stores the two lists, and getView fills a
 * row and tags each side with its contract code. A shared click handler passes the tapped side's
 * code to the item click listener, using only the String overload of OnTReportItemClickListener.
 */
package com.wellebex.option.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.option.R;
import com.wellebex.option.TradeTReportView;
import com.wellebex.winner.trade.model.TReportItem;

import java.util.List;

public class TReportAdapter extends BaseAdapter {
    private Context context;
    protected List<TReportItem> leftItems;
    protected List<TReportItem> rightItems;

    private TradeTReportView.OnTReportItemClickListener itemClickListener;
    private TradeTReportView.OnTReportItemOnLongClickListener itemLongClickListener;

    public TReportAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows the shorter list. For example, 10 calls and 9 puts give 9 rows, so
        // getView can index both lists for every row the list asks for.
        if (leftItems == null || rightItems == null) return 0;
        return leftItems.size() > rightItems.size() ? rightItems.size() : leftItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (leftItems == null || rightItems == null) return null;
        // Returns the call side of the row only.
        return leftItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each branch below sets every text and tag again. Otherwise a
        // reused row would still show an earlier contract.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_treport_list_item, null);
        }
        View cContainer = convertView.findViewById(R.id.trade_treport_list_item_c);
        View pContainer = convertView.findViewById(R.id.trade_treport_list_item_p);

        TextView cName = convertView.findViewById(R.id.trade_treport_c_name);
        TextView cCode = convertView.findViewById(R.id.trade_treport_c_code);
        TextView cPrice = convertView.findViewById(R.id.trade_treport_c_price);

        TextView price = convertView.findViewById(R.id.trade_treport_price);

        TextView pName = convertView.findViewById(R.id.trade_treport_p_name);
        TextView pCode = convertView.findViewById(R.id.trade_treport_p_code);
        TextView pPrice = convertView.findViewById(R.id.trade_treport_p_price);
        TReportItem left = leftItems.get(position);
        TReportItem right = rightItems.get(position);
        // A null entry on either side blanks the row and removes both click handlers, so taps on
        // that row do nothing.
        if (left == null || right == null) {
            cName.setText("");
            cCode.setText("");
            cPrice.setText("");
            price.setText("");
            pName.setText("");
            pCode.setText("");
            pPrice.setText("");
            cContainer.setTag("");
            pContainer.setTag("");
            cContainer.setOnClickListener(null);
            pContainer.setOnClickListener(null);
            return convertView;
        }
        // A row is filled only when both sides share the same strike flag. A mismatch blanks the
        // row but keeps the click handlers, which then ignore the empty tags.
        if (left.getExePriceFlag().equals(right.getExePriceFlag())) {
            price.setText(left.getExePriceFlag());

            cName.setText(left.getName());
            cCode.setText(left.getCode());
            cPrice.setText(left.getPrice());
            cContainer.setTag(left.getCode());

            pName.setText(right.getName());
            pCode.setText(right.getCode());
            pPrice.setText(right.getPrice());
            pContainer.setTag(right.getCode());
        } else {
            cName.setText("");
            cCode.setText("");
            cPrice.setText("");
            price.setText("");
            pName.setText("");
            pCode.setText("");
            pPrice.setText("");
            cContainer.setTag("");
            pContainer.setTag("");
        }
        cContainer.setOnClickListener(itemClickHandler);
        pContainer.setOnClickListener(itemClickHandler);
        return convertView;
    }

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener == null) return;
            // Blank rows carry empty tags, and they are filtered out here so the listener only
            // receives real contract codes.
            String code = v.getTag() == null ? null : v.getTag().toString();
            if (TextUtils.isEmpty(code)) return;
            itemClickListener.onItemClick(code);
        }
    };

    public void setItems(List<TReportItem> leftItems, List<TReportItem> rightItems) {
        // The lists are stored by reference, not copied. clearItems empties these same lists, and
        // changes made to them elsewhere appear after notifyDataSetChanged.
        this.leftItems = leftItems;
        this.rightItems = rightItems;
    }

    public void clearItems() {
        // getCount already drops to 0 after the first list is cleared, because it uses the shorter
        // list.
        if (null != leftItems) {
            leftItems.clear();
            this.notifyDataSetChanged();
        }
        if (null != rightItems) {
            rightItems.clear();
            this.notifyDataSetChanged();
        }
    }

    public void setOnTReportItemClickListener(TradeTReportView.OnTReportItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnTReportItemLongClickListener(TradeTReportView.OnTReportItemOnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
