/*
 * Builds and fills one row of a horizontally scrolling quote list. initView lays out a fixed
 * name/code block sized by the adapter. It then adds a values container with one child per column
 * key, each tagged with its field type. setData later reads those tags to pull cells from a
 * SubListRow. Scrolling moves only the values container, so the name block stays put. The adapter
 * supplies layout params and paddings, so it is stored before initView runs.
 */
package com.wellebex.quote.market.sublist.model;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.TextSizeFitter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.view.MarketDetailListView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.HashMap;
import java.util.List;

/**
 * Title:行情列表每一行的实现类
 */
public class MarketDetailItem extends LinearLayout implements IListItem<Pair<Byte, Integer>, SubListRow> {
    
    
    private TextView nameView;
    private TextView codeView;
    private LinearLayout valuesContainer;
    /**
     * Sizes in sp: 16 for the name and the upper value of two-line columns, 14 for the code and
     * lower values, and 18 as the size given to TextSizeFitter for single-value cells.
     */
    private static int textSizeLarge = 16;
    private static int textSizeSmall = 14;
    private QuoteListAdapter<Pair<Byte, Integer>, SubListRow> adapter;
    private static int textSizeDefault = 18;

    public MarketDetailItem(Context context, HashMap<String, Pair<Byte, Integer>> columns,
                            final List<String> columnKeys,
                             final QuoteListAdapter<Pair<Byte, Integer>, SubListRow> adapter) {
        super(context);
        // Assigned before initView, which reads the adapter's params and paddings.
        this.adapter = adapter;
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(CommonUtils.dpToPx(60));
        setGravity(Gravity.CENTER_VERTICAL);

        initView(columnKeys, columns);
    }

    @Override
    public void initView(List<String> columnKeys, HashMap<String, Pair<Byte, Integer>> columns) {
        // Children are cleared first so initView can be called again to rebuild the row for new
        // columns.
        removeAllViews();
        LinearLayout ll_fix = (LinearLayout) inflate(getContext(), R.layout.market_c_dragitem_fix, null);
        ll_fix.setLayoutParams(adapter.getItemParams());
        ll_fix.setPadding(adapter.getPaddingLeft(), 0, adapter.getPaddingRight(), 0);

        nameView = (TextView) ll_fix.getChildAt(0);
        // columns must contain '名称'; its field type is stored as the tag and later picks the name
        // cell.
        nameView.setTag(columns.get("名称").first);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeLarge);
        codeView = (TextView)ll_fix.getChildAt(1);
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
        // Without a '代码' column, the code view is hidden and the name loses its margins. codeView
        // becomes null, which clearValues and setData check.
        if (columns.get("代码") == null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            nameView.setLayoutParams(layoutParams);
            codeView.setVisibility(GONE);
            codeView = null;
        } else {
            codeView.setTag(columns.get("代码").first);
        }

        valuesContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // values
        valuesContainer.setOrientation(LinearLayout.HORIZONTAL);
        valuesContainer.setLayoutParams(layoutParams);

        LinearLayout dragitem_fix;
        TextView textView;
        Byte fieldType;
        // Column order follows columnKeys; every key must exist in columns, or the lookup yields
        // null and reading first throws.
        for (int i = 0; i < columnKeys.size(); i++) {
            fieldType = columns.get(columnKeys.get(i)).first;
            // Field types 42 and 48 reuse the two-line fixed layout, right-aligned; every other
            // type gets one single-line TextView.
            if (isDualValueColumn(fieldType)) {
                dragitem_fix = (LinearLayout) inflate(getContext(),
                        R.layout.market_c_dragitem_fix, null);
                dragitem_fix.setLayoutParams(adapter.getColumnParams());
                dragitem_fix.setPadding(0, 0, CommonUtils.dpToPx((float) MarketDetailListView.titleRightPadding), 0);
                dragitem_fix.setTag(fieldType);
                ((TextView) dragitem_fix.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeLarge);
                ((TextView) dragitem_fix.getChildAt(0)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                ((TextView) dragitem_fix.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
                ((TextView) dragitem_fix.getChildAt(1)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                valuesContainer.addView(dragitem_fix);
            } else {
                textView = new TextView(getContext());
                textView.setLayoutParams(adapter.getColumnParams());
                textView.setPadding(0, 0, CommonUtils.dpToPx((float) MarketDetailListView.titleRightPadding), 0);
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                textView.setTag(fieldType);
                textView.setSingleLine(true);
                // Every single-value cell starts from the '--' placeholder at textSizeDefault.
                TextSizeFitter.fitTextSize(textView, adapter.getColumnParams().width, "--", textSizeDefault);
                valuesContainer.addView(textView);
            }
        }

        // ll_fix is added first, so the name block sits left of the values.
        addView(ll_fix);
        addView(valuesContainer);
    }

    /**
     * Resets every cell to '--'; only single-value cells get their colour reset to the normal list
     * colour, while two-line cells keep their last colours.
     */
    @Override
    public void clearValues() {
        nameView.setText("--");
        if (codeView != null)
            codeView.setText("--");

        int childCount = valuesContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = valuesContainer.getChildAt(i);
            // The tag set in initView decides the child's shape, so the cast matches how the child
            // was built.
            if (isDualValueColumn((Byte)child.getTag())) {
                LinearLayout dualColumnWrapper = (LinearLayout)child;
                ((TextView)dualColumnWrapper.getChildAt(0)).setText("--");
                ((TextView) dualColumnWrapper.getChildAt(1)).setText("--");
            } else {
                TextView textView = (TextView)child;
                textView.setText("--");
                textView.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
            }
        }
    }

    @Override
    public void setData(SubListRow data, int scrollX) {
        // A null row shows placeholders instead of stale values left in a recycled view.
        if (data == null) {
            clearValues();
            return;
        }
        // Applies the adapter's shared horizontal offset so a reused row lines up with the others.
        valuesContainer.scrollTo(scrollX, 0);
        // stock name
        CellValue nameCell = data.getCell((Byte) nameView.getTag());
        // The row assumes the SubListRow holds cells for the name tag and, when shown, the code
        // tag.
        nameView.setText(nameCell.getText().trim());
        nameView.setTextColor(nameCell.getColor());

        // stock code
        if (codeView != null) {
            CellValue codeCell = data.getCell((Byte) codeView.getTag());
            codeView.setText(codeCell.getText().trim());
            codeView.setTextColor(codeCell.getColor());
        }

        int childCount = valuesContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = valuesContainer.getChildAt(i);
            Byte tag = (Byte)(child.getTag());
            CellValue cell = data.getCell(tag);
            // A column with no cell keeps whatever it showed before.
            if (cell != null) {
                CellValue[] subValues = cell.getSubValues();
                if (isDualValueColumn(tag)) {
                    // Two-line cells need exactly two sub-values; with any other count the view is
                    // left unchanged.
                    if (subValues != null && subValues.length == 2) {
                        LinearLayout dualColumnWrapper = (LinearLayout)child;
                        ((TextView) dualColumnWrapper.getChildAt(0)).setText(subValues[0].getText().trim());
                        // When the upper text is the '--' placeholder, it is drawn in the lower
                        // value's colour instead of its own.
                        if (TextUtils.equals(subValues[0].getText().trim(), "--"))
                            ((TextView) dualColumnWrapper.getChildAt(0)).setTextColor(subValues[1].getColor());
                        else
                            ((TextView) dualColumnWrapper.getChildAt(0)).setTextColor(subValues[0].getColor());
                        ((TextView) dualColumnWrapper.getChildAt(1)).setText(subValues[1].getText().trim());
                        ((TextView) dualColumnWrapper.getChildAt(1)).setTextColor(subValues[1].getColor());
                    }
                } else {
                    TextView textView = (TextView) child;
                    // Field type 77 shows both sub-values on one line as 'a/b', each part in its
                    // own colour and the slash in the stock-code colour. The markup is built from
                    // font tags carrying the integer colours.
                    if (tag.byteValue() == 77) {
                        if (subValues != null && subValues.length == 2) {
                            String text = "<font color='" + subValues[0].getColor() + "'>"
                                    + subValues[0].getText().trim() + "</font>" +
                                    "<font color='" + SkinManager.getColor("marketListViewStockCodeColor") + "'>" +
                                    "/" + "</font>" +
                                    "<font color='" + subValues[1].getColor() + "'>"
                                    + subValues[1].getText().trim() + "</font>";
                            textView.setText(Html.fromHtml(text));
                        }
                    } else {
                        // Other single-value cells are refitted to their actual text within the
                        // column width.
                        textView.setText(cell.getText().trim());
                        textView.setTextColor(cell.getColor());
                        TextSizeFitter.fitTextSize(textView, adapter.getColumnParams().width, cell.getText().trim(), textSizeDefault);
                    }
                }
            }
        }
    }

    // columns that show two stacked values
    private boolean isDualValueColumn(byte columnType) {
        // Takes a primitive byte, so the Byte tags passed in are unboxed.
        return columnType == 42 || columnType == 48;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void skinChanged() {

    }
}
