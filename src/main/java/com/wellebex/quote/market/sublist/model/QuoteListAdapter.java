/*
 * Backs a quote list whose rows have a fixed leading block of baseWidth plus paddings and
 * equal-width scrolling columns. Layout params are computed from the screen width and shared with
 * each row that createItemView returns. setInsets recomputes them, so rows built earlier keep the
 * older params. Items live in one array that setItems replaces and updateItems or
 * updateItemsByCode patch in place. getView binds each row with the shared scroll position and
 * reapplies the skin when night mode changed.
 */
package com.wellebex.quote.market.sublist.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class QuoteListAdapter<J, T extends DTO> extends BaseAdapter {

    private final Context context;
    private int columnWidth;
    private LinearLayout.LayoutParams columnParams;
    private LinearLayout.LayoutParams itemParams;
    private int baseWidth = 0;
    private int stockCount;
    private int selectorRes;
    private final int columnCount;
    /**
     * -1 marks the value as not yet computed; getMaxScrollOffset fills it once and keeps it.
     */
    private int cachedScrollOffset = -1;


    private int marginLeft = 0;
    private int marginRight = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int scrollPosition = 0;

    /**
     * Read at construction; refreshNightMode must be called for getView to notice a skin switch.
     */
    private boolean nightMode = SkinManager.getInstance().isCurrentSkin("night");
    private final List<String> columnKeys = new ArrayList<>();
    private final HashMap<String, J> fieldValues = new HashMap<>();
    private T items[];
    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     *  Constructor
     * @param baseWidth the width of the fixed leading part.
     * @param columnCount the number of visible columns.
     */
    public QuoteListAdapter(Context context, int baseWidth, int columnCount) {
        this.context = context;
        this.baseWidth = baseWidth;
        this.columnCount = columnCount;
        recalculateLayout();
    }

    private void recalculateLayout() {
        int screenWidth = CommonUtils.getScreenWidth();
        // Splits the width left of the fixed part evenly, then adds 1 dp. Example: screen 1080,
        // baseWidth 300, paddings 20 and 20, 4 columns gives (1080-300-40)/4 = 185 px plus 1 dp.
        // columnCount must not be zero.
        columnWidth = (screenWidth - baseWidth - this.paddingLeft - this.paddingRight) / columnCount;
        columnWidth += CommonUtils.dpToPx(1);

        createLayoutParams();
        loadSelectorRes();
    }

    private void loadSelectorRes() {
        selectorRes = SkinManager.getResourceId("marketListViewDrawableSelectorPress");
    }

    public Context getContext() {
        return context;
    }

    /**
     * Set stock count, which used in getMaxScrollOffset() for computing the max scroll offset value.
     * @param stockCount   Total items count.
     */
    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    private void createLayoutParams() {
        itemParams = new LinearLayout.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        columnParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Set the scroll offset value
     * @param position  the computed scroll offset
     */
    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    /**
     * Get the scroll offset value
     * @return the offset value
     */
    public int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Get the max scroll offset
     * @return the value computed by the stock count
     */
    public int getMaxScrollOffset() {
        // Example: columnWidth 185, 10 stocks, 4 columns gives 185 × (10-4-1) = 925. With
        // stockCount 0 the cache stays -1 and is clamped to 0. Once set, later setStockCount calls
        // do not change the result.
        if (cachedScrollOffset == -1) {
            if (stockCount > 0) {
                cachedScrollOffset = columnWidth * (stockCount - columnCount - 1);
            }
            if (cachedScrollOffset < 0) {
                cachedScrollOffset = 0;
            }
        }
        return cachedScrollOffset;
    }

    /**
     * Set insets of the ListView
     * @param marginLeft
     * @param marginRight
     * @param paddingLeft
     * @param paddingRight
     */
    public void setInsets(int marginLeft, int marginRight, int paddingLeft, int paddingRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        recalculateLayout();
    }

    public LinearLayout.LayoutParams getItemParams() {
        return itemParams;
    }

    public LinearLayout.LayoutParams getColumnParams() { return columnParams; }

    public int getItemWidth() {
        // Width of the fixed block including both paddings; itemParams is built from it.
        return (baseWidth + paddingLeft + paddingRight);
    }


    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public T getItemAt(int position) {
        // Positions at or past the end give null, as does a missing array.
        return items != null && (position < items.length) ? items[position] : null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is created only when no recycled view is given; if createItemView yields no
        // view, null is returned.
        if (view == null) {
            IListItem<J,T> listItem = createItemView();
            if (listItem != null && listItem.getView() != null) {
                view = listItem.getView();
            } else {
                return null;
            }

        }
        // Data is bound only when the view carries a ViewHolder tag. The row gets items[position]
        // and the shared scroll offset, and skinChanged runs once per night-mode change for that
        // row.
        if (view.getTag() instanceof QuoteListAdapter.ViewHolder) {
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.listItem.setData(items[position], getScrollPosition());
            if (viewHolder.nightApplied != nightMode) {
                viewHolder.nightApplied = nightMode;
                viewHolder.listItem.skinChanged();
            }
        }

        // Set on every call so recycled rows also get the selector.
        view.setBackgroundResource(selectorRes);
        return view;
    }

    public T[] getItems() {
        return items;
    }
    @Nullable
    protected abstract IListItem<J,T> createItemView();

    protected class ViewHolder {
        IListItem<J,T> listItem;
        boolean nightApplied;
    }

    public void refreshNightMode() {
        nightMode = SkinManager.getInstance().isCurrentSkin("night");
    }

    public T[] getAllItems() {
        return items;
    }

    public void setItems(T[] allItems) {
        items = allItems;
    }

    public synchronized void updateItems(List<T> data, int offset) {
        // No array, a null list or an empty list leaves items unchanged.
        if (items == null || data == null || data.isEmpty())
            return;
        T stock;
        // Writes stop at the array's end. With offset 8, an array of 10 and five items, only
        // items[8] and items[9] are written. An offset beyond the end gives a negative size and no
        // writes.
        int size = Math.min(data.size(), items.length - offset);
        for (int i = 0; i < size; i++) {
            stock = data.get(i);
            items[offset + i] = stock;
        }
    }

    /**
     * Replaces items in the clamped range whose CodeInfo equals an entry of data; null slots are
     * skipped.
     */
    public synchronized void updateItemsByCode(List<T> data, int startIndex, int endIndex) {
        if (items == null || data == null || data.isEmpty())
            return;

        startIndex = Math.max(startIndex, 0);
        endIndex = Math.min(endIndex, items.length - 1);
        if (startIndex <= endIndex) {
            for (int itemIndex = startIndex; itemIndex <= endIndex; itemIndex++) {
                T item = items[itemIndex];
                if (item != null) {
                    for (int idx = 0; idx < data.size(); idx++) {
                        if (data.get(idx).getCodeInfo().equals(item.getCodeInfo())) {
                            items[itemIndex] = data.get(idx);
                            // Each matched entry is removed from the caller's list, so a code is
                            // applied once and the loop stops early when all are used; afterwards
                            // data holds only unmatched entries.
                            data.remove(idx);
                            break;
                        }
                    }
                }
                if (data.isEmpty()) break;
            }
        }
    }

    public List<String> getColumnKeys() { return columnKeys; }

    public HashMap<String, J> getFieldValues() {
        return fieldValues;
    }
    public void setFieldValues(HashMap<String, J> fields) {
        // Copies the entries into the adapter's own map, so later changes to the argument map do
        // not reach it.
        fieldValues.clear();
        fieldValues.putAll(fields);
    }

    public void setColumnKeys(List<String> columnKeys) {
        this.columnKeys.clear();
        this.columnKeys.addAll(columnKeys);
    }
}
