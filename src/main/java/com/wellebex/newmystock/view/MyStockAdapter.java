/*
 * Binds a list of MyStockInfo to DragItem rows. The column count and title codes are fixed when
 * the adapter is built, and night mode is read once from SkinManager. Each time a row is bound, it
 * gets the current closeEyes flag and the base class's scroll offset, so recycled rows draw at the
 * same horizontal position as the header. Callers set the data with setStockInfos and then call
 * notifyDataSetChanged.
 */
package com.wellebex.newmystock.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.newmystock.model.MyStockInfo;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MyStockAdapter extends StockColumnAdapter {

    private List<MyStockInfo> stockInfos;

    /**
     * Read each time a row is bound, so a change shows only after notifyDataSetChanged.
     */
    private boolean closeEyes;
    private boolean nightMode;
    protected Context context;
    /**
     * Each DragItem is added once, when it is created; recycled rows are not added again, so the
     * size equals the number of rows ever built.
     */
    private List<DragItem> dragItems = new ArrayList<DragItem>();
    private ArrayList<String> codes;

    public MyStockAdapter(Context context, ArrayList<String> titles) {
        // The number of titles becomes the column count. The titles are copied, so later changes
        // to the caller's list do not affect this adapter or the comparison in getTitles.
        super(context, titles.size());
        this.nightMode = SkinManager.getInstance().getCurrentSkin().equals("night");
        this.codes = new ArrayList<>(titles);
        this.context = context;
    }

    public void setCloseEyes(boolean closeEyes) {
        this.closeEyes = closeEyes;
    }

    public ArrayList<String> getTitles() {
        return codes;
    }

    public void setStockInfos(List<MyStockInfo> stockInfos) {
        this.stockInfos = stockInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // The position passed in is the one at creation time; when the row is recycled, only
            // setDatas changes its content.
            convertView = new DragItem(context, dragParams, columnCount, fixedParams, codes,
                    getScrollableWidth(), position);
            mViewHolder = new ViewHolder();
            mViewHolder.nightMode = nightMode;
            mViewHolder.dragItem = (DragItem) convertView;
            dragItems.add(mViewHolder.dragItem);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // stockInfos must be set by this point; getCount returns 0 while it is null, so the list
        // does not request rows before then.
        MyStockInfo info = stockInfos.get(position);
        mViewHolder.dragItem.setCloseEyes(closeEyes);
        mViewHolder.dragItem.setDatas(info, getScrollOffset());
        SkinManager.getInstance().refreshView(convertView);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return stockInfos != null?stockInfos.get(position):null;
    }

    @Override
    public int getCount() {
        return stockInfos == null ? 0 : stockInfos.size();
    }

    public List<DragItem> getDragItems() {
        return dragItems;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        DragItem dragItem;
        boolean nightMode;
    }
}
