/*
 * Adapter for a RecyclerView grid of TradeSettingData entries whose behaviour switches with an
 * edit flag. Outside edit mode, a tap reports the entry to gridListener.onItemClick. In edit mode,
 * a tap asks the listener to delete the entry, and a press held more than 100 ms then moved starts
 * a drag on the ItemTouchHelper given to the constructor. The helper sends drag moves back through
 * onItemMove, which reorders the list in place. setData and setEditMode only store values, so the
 * caller must notify the adapter before the grid shows the change.
 */
package com.wellebex.winner.trade.biz.setting.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

import java.util.List;

public class TradeSettingGridRecyclerAdapter extends RecyclerView.Adapter implements OnItemMoveListener{

    /**
     * setData keeps the caller's list reference, so the reordering in onItemMove changes that same
     * list.
     */
    private List<TradeSettingData> dataList;
    private TradeSettingGridListener gridListener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Time of the latest ACTION_DOWN in edit mode, reset to 0 on up or cancel; all holders share
     * this one field.
     */
    private long lastClickTime;
    private LayoutInflater inflater;
    private boolean editMode;

    public void setGridListener(TradeSettingGridListener gridListener) {
        this.gridListener = gridListener;
    }

    /**
     * The drag hooks are empty, so starting or ending a drag leaves the cell's appearance
     * unchanged.
     */
    class GridViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {

        private TextView titleView;
        private ImageView iconView;

        public GridViewHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            iconView = (ImageView) itemView.findViewById(R.id.img_edit);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemFinish() {

        }
    }

    public TradeSettingGridRecyclerAdapter(Context context,  ItemTouchHelper itemTouchHelper){
        inflater = LayoutInflater.from(context);
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.trade_more_setting_grid_recycler_item, parent, false);
        // The listeners capture this holder and read its current adapter position on each event,
        // so a cell that has been moved still reports its current item.
        final GridViewHolder holder = new GridViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if(editMode){
                    // Only reports the entry to the listener; removing it from the list and
                    // refreshing are left to that listener.
                    deleteItem(holder);
                }else {
                    if (gridListener != null) {
                        gridListener.onItemClick(dataList.get(position));
                    }
                }
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(editMode){
                    // The masked action drops the pointer-index bits, so the switch compares plain
                    // action codes.
                    int action = MotionEventCompat.getActionMasked(motionEvent);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            lastClickTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            lastClickTime = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 编辑模式下按下超过100毫秒后移动即开始拖拽
                            if (System.currentTimeMillis() - lastClickTime > 100) {
                                itemTouchHelper.startDrag(holder);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Returning false leaves the event unconsumed, so the click listener above still
                // receives taps.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       if(holder instanceof GridViewHolder){
           GridViewHolder myHolder = (GridViewHolder) holder;
           TradeSettingData data = dataList.get(position);
           myHolder.titleView.setText(data.getName());
           // INVISIBLE rather than GONE keeps the icon's space, so the cell layout does not shift
           // when edit mode toggles.
           if(editMode){
               myHolder.iconView.setVisibility(View.VISIBLE);
           }else {
               myHolder.iconView.setVisibility(View.INVISIBLE);
           }
       }
    }

    @Override
    public int getItemCount() {
        // A list that was never set shows an empty grid.
        return dataList==null?0:dataList.size();
    }

    private void deleteItem(GridViewHolder holder){
        // getAdapterPosition gives -1 (NO_POSITION) while the holder is not bound to a current
        // position.
        int position = holder.getAdapterPosition();
        // Positions outside the list are ignored.
        if(position < 0 || position > dataList.size()-1){
            return;
        }
        TradeSettingData data = dataList.get(position);
        if(gridListener != null){
            gridListener.onDeleteclick(data);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove and then insert matches notifyItemMoved. For example, [A,B,C] moved 0→2 becomes
        // [B,C] after the remove and [B,C,A] after the insert.
        TradeSettingData data = dataList.get(fromPosition);
        dataList.remove(fromPosition);
        dataList.add(toPosition,data);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setData(List<TradeSettingData> data){
        dataList = data;
    }

    /**
     * Existing rows keep their icon state until they are bound again.
     */
    public void setEditMode(boolean edit){
        editMode = edit;
    }
}
