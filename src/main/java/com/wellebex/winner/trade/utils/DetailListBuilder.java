/*
 * Builds detail-list adapters from a ColumnIndexBusiness result. Each filled column index yields a
 * name from the first row and a value. These become an inflated name/value row, a
 * GeneralQueryDetailData entry, or half of a two-column row. The two single-column builders share
 * a special case that recomputes the 履约保障率 value from three raw fields. fitListViewHeight sizes a
 * ListView backed by ViewListAdapter to show every row, and runAnimation only starts a
 * CountdownThread.
 */
package com.wellebex.winner.trade.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.CountdownThread;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.GeneralQueryAdapter;
import com.wellebex.winner.trade.adapter.GeneralQueryDetailData;
import com.wellebex.winner.trade.adapter.ViewListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建统一风格的明细列表及其适配器
 */
public class DetailListBuilder {

    public static ViewListAdapter buildDetailAdapter(Context context, ColumnIndexBusiness b) {
        List<ViewGroup> viewList = new ArrayList<ViewGroup>();
        // The adapter is built around viewList before any row exists, and the rows below are
        // appended to that same list. A null business object returns null, so callers must check
        // the result.
        ViewListAdapter vListAdapter = new ViewListAdapter(context, viewList);

        if(null == b){
            return null;
        }
        int[] columnIndexArr = b.getFilledRow1Columns();
        for (int i = 0; i < columnIndexArr.length; i++) {
            String name = b.getFirstRowValue(columnIndexArr[i]);
            String value = b.getValueAt(columnIndexArr[i]);
            // Only when the config check holds and the name matches exactly is the value
            // recomputed as av_margin_ratio * real_back_balance / entrust_balance. For example,
            // 1.5 * 800 / 1000 = 1.2, which AccountUtils.formatRatioValue then formats.
            if (CommonUtils.isConfigValueEmptyD() && name.equals("履约保障率")) {
                String a = b.getString("real_back_balance"); //实际划入金额
                String c = b.getString("entrust_balance"); //委托金额
                String d = b.getString("av_margin_ratio");
                double avMarginRatio;
                // The bare-ratio fallback is chosen by text comparison: only the exact string "0"
                // for either amount selects it. A non-numeric field makes parseDouble throw out of
                // this method.
                if (!a.equals("0") && !c.equals("0")) {
                    avMarginRatio = Double.parseDouble(d) * Double.parseDouble(a) / Double.parseDouble(c);
                } else {
                    avMarginRatio = Double.parseDouble(d);
                }
                value = AccountUtils.formatRatioValue(avMarginRatio);
            }
            viewList.add(createDetailRow(context, name, value));
        }

        return vListAdapter;
    }

    public static GeneralQueryAdapter buildQueryAdapter(Context context, ColumnIndexBusiness b) {
        List<GeneralQueryDetailData> data = new ArrayList<GeneralQueryDetailData>();

        if(null == b){
            return null;
        }

        int[] columnIndexArr = b.getFilledRow1Columns();
        for (int i = 0; i < columnIndexArr.length; i++) {
            String name = b.getFirstRowValue(columnIndexArr[i]);
            String value = b.getValueAt(columnIndexArr[i]);
            if (CommonUtils.isConfigValueEmptyD() && name.equals("履约保障率")) {
                String a = b.getString("real_back_balance"); //实际划入金额
                String c = b.getString("entrust_balance"); //委托金额
                String d = b.getString("av_margin_ratio");
                double avMarginRatio;
                // Unlike buildDetailAdapter, entrust_balance is tested numerically here, so "0.00"
                // also takes the fallback. real_back_balance is still compared as text.
                if (!a.equals("0") && Double.parseDouble(c) != 0) {
                    avMarginRatio = Double.parseDouble(d) * Double.parseDouble(a) / Double.parseDouble(c);
                } else {
                    avMarginRatio = Double.parseDouble(d);
                }
                value = AccountUtils.formatRatioValue(avMarginRatio);
            }
            data.add(new GeneralQueryDetailData(name, value));
        }

        // The adapter is created only after the loop, from the completed data list.
        return new GeneralQueryAdapter(context, data);
    }

    private static ViewGroup createDetailRow(Context context, String name, String value) {
        LinearLayout layout = new LinearLayout(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the fresh LinearLayout the row root, so the findViewById calls
        // below search the inflated children.
        inflater.inflate(R.layout.winner_detail_list_item, layout, true);

        TextView nameView = (TextView) layout.findViewById(R.id.rowname);
        nameView.setText(name + ":");
        TextView valueView = (TextView) layout.findViewById(R.id.rowvalue);
        valueView.setText(value);

        return layout;
    }

    public static void runAnimation(View view, int durMillis, boolean increase) {
        // A new thread is started on every call, and nothing here keeps or stops it.
        CountdownThread thread = new CountdownThread(view, durMillis, increase);
        thread.start();
    }

    public static ViewListAdapter buildPairedAdapter(Context context, ColumnIndexBusiness b) {
        List<ViewGroup> viewList = new ArrayList<ViewGroup>();
        ViewListAdapter vListAdapter = new ViewListAdapter(context, viewList);

        if(null == b){
            return null;
        }

        int[] columnIndexArr = b.getFilledRow1Columns();
        // Columns are consumed two at a time. With three columns A, B and C, the first row shows
        // "A:\tvA" beside "B:\tvB", and the second shows "C:\tvC" beside an empty cell.
        for (int i = 0; i < columnIndexArr.length; i += 2) {
            String name1 = b.getFirstRowValue(columnIndexArr[i]);
            String value1 = b.getValueAt(columnIndexArr[i]);

            String name2 = "", value2 = "";
            if ((i + 1) < columnIndexArr.length) {
                name2 = b.getFirstRowValue(columnIndexArr[i + 1]);
                value2 = b.getValueAt(columnIndexArr[i + 1]);
            }

            value1 = name1 + ":\t" + value1;
            value2 = name2 + ":\t" + value2;

            // Without this reset, the odd last row would show a lone ":\t" built from the empty
            // defaults.
            if ((i + 1) == columnIndexArr.length) {
                value2 = "";
            }

            viewList.add(createPairedRow(context, value1, value2));
        }

        return vListAdapter;
    }

    private static ViewGroup createPairedRow(Context context, String v1, String v2) {
        LinearLayout layout = new LinearLayout(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.winner_fund_fixedinvest_detail_list_item, layout, true);

        TextView nameView = (TextView) layout.findViewById(R.id.rowname);
        // Each view gets a whole "name:\tvalue" string: rowname holds the left pair and rowvalue
        // the right pair.
        nameView.setText(v1);
        TextView valueView = (TextView) layout.findViewById(R.id.rowvalue);
        valueView.setText(v2);

        return layout;
    }

    /**
     * 适应ListView高度, 不使用ListView预留的Footer和Header
     *
     * @param listView
     */
    public static void fitListViewHeight(ListView listView) {
        // The cast requires a ViewListAdapter; any other adapter type throws ClassCastException.
        ViewListAdapter listAdapter = (ViewListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example, three 40 px rows with a 1 px
        // divider give 122. max keeps an empty list at 0. The ListView must already have layout
        // params.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }
}
