package com.wellebex.quote.market.sublist.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter whose rows are SubListRow built per field index.
 */
public class SubListAdapter extends QuoteListAdapter<Pair<Byte, Integer>, SubListRow> {
  @Nullable
  @Override
  public IListItem createItemView() {
    return createDetailItem();
  }

  public SubListAdapter(Context context, int fixedCount, int stockCount) {
    super(context, fixedCount, stockCount);
  }

  /**
   * Drops all rows first, so setCapacity must be called again before updateRows stores anything.
   * The stock count is one more than the column key count.
   */
  public void reset(List<String> keys, HashMap<String, Pair<Byte, Integer>> fieldValues) {
    setItems((SubListRow[]) null);
    setColumnKeys(keys);
    setFieldValues(fieldValues);
    // With 3 keys the stock count becomes 4.
    setStockCount(keys.size() + 1);
  }

  /**
   * Allocates empty slots; updateRows does nothing until this array exists.
   */
  public void setCapacity(int capacity) {
    setItems(new SubListRow[capacity]);
  }

  /**
   * Synchronized so row truncation and filling do not interleave. reset must be non-null because
   * it is unboxed.
   */
  public synchronized void updateRows(List<SubListRow> data, int loadPosition, int validCount, Boolean reset) {
    if (getAllItems() == null) {
      return;
    }
    // Clearing happens before any truncation, so stale rows never survive a reset request.
    if (reset) {
      resetRows();
    }
    // No new data but a positive count: the list is cut to loadPosition slots.
    if (data == null && validCount > 0) {
      copyRows(loadPosition);
      return;
    }
    // A partial page shrinks the list to end right after the loaded rows. For example,
    // loadPosition 20 with 5 rows gives 25 slots.
    if (data != null && data.size() < validCount && data.size() > 0) {
      copyRows(loadPosition + data.size());
    }
    updateItems(data, loadPosition);
  }

  private void resetRows() {
    if (getAllItems() == null) {
      return;
    }
    setItems(new SubListRow[getAllItems().length]);
  }

  /**
   * Afterwards the items array has exactly validCount slots.
   */
  private void copyRows(int validCount) {
    SubListRow[] newItems = new SubListRow[validCount];
    int copyCount = validCount;
    if (getAllItems().length != validCount) {
      copyCount = Math.min(getAllItems().length, validCount);
    }
    System.arraycopy(getAllItems(), 0, newItems, 0, copyCount);
    setItems(newItems);
  }

  @Nullable
  public MarketDetailItem createDetailItem() {
    MarketDetailItem listItem = new MarketDetailItem(getContext(), getFieldValues(), getColumnKeys(), this);
    ViewHolder holder = new ViewHolder();
    holder.nightApplied = isNightMode();
    holder.listItem = listItem;
    listItem.setTag(holder);
    return listItem;
  }
}
