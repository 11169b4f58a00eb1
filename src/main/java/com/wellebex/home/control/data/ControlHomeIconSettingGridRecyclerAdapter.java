/*
 * Grid adapter for one section whose behaviour depends on two flags set by the page: editing and
 * dragMode. When not editing, taps pass the item to listener.onItemClick. When editing in drag
 * mode, a tap reports a delete, a touch that moves more than 100 ms after going down starts a
 * drag, and onItemMove reorders the list. When editing without drag mode, a tap reports an add,
 * and each item shows an "added" or "add" badge found by serial number in myChoiceData. The
 * adapter never changes the list on add or delete; the listener does that and triggers the redraw.
 */
package com.wellebex.home.control.data;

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

import com.wellebex.home.R;
import com.wellebex.home.control.utils.OnDragVHListener;
import com.wellebex.home.control.utils.OnItemMoveListener;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class ControlHomeIconSettingGridRecyclerAdapter extends RecyclerView.Adapter implements OnItemMoveListener {

    private Context context;
    private LayoutInflater inflater;
    private ItemTouchHelper touchHelper;
    /**
     * Held by reference as set by setIcons, not copied, so removals and reorders here or in the
     * listener act on the caller's list.
     */
    private List<CenterControlData> icons;// item数据
    private ControlHomeIconSettingListListener listener;
    private boolean editing;
    private boolean dragMode;// 是否为拖动模式，否则为添加模式
    private ControlHomeIconData myChoiceData;
    /**
     * Shared by every holder in this adapter; it is set on touch down and read on move to delay
     * drags.
     */
    private long lastTouchTime;
    private int spanCount;

    public void setListener(ControlHomeIconSettingListListener listener) {
        this.listener = listener;
    }

    public ControlHomeIconSettingGridRecyclerAdapter(Context context, ItemTouchHelper helper, int spanCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        touchHelper = helper;
        this.spanCount = spanCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        // For example, spanCount 8 uses the standard item layout, while any other value, such as
        // 4, uses the "_for_sx" layout.
        if (spanCount == 8) {
            view = inflater.inflate(R.layout.control_home_icon_more_setting_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.control_home_icon_more_setting_item_for_sx, parent, false);
        }

        final IconViewHolder holder = new IconViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are reused. The item-click
                // branch checks for NO_POSITION, and the add and delete paths check the range
                // themselves.
                int position = holder.getAdapterPosition();
                if (editing) {
                    if (dragMode) {
                        onDeleteItem(holder);
                    } else {
                        onAddItem(holder);
                    }
                } else {
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(icons.get(position));
                    }
                }
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the view still handles the event, and a plain tap still reaches
                // the click listener.
                if (editing && dragMode) {
                    switch (MotionEventCompat.getActionMasked(event)) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // For example, with a down at 1000 ms, a move at 1050 ms does nothing
                            // and a move at 1150 ms calls startDrag; each later move past the
                            // threshold calls it again.
                            if ((System.currentTimeMillis() - lastTouchTime) > 100) {
                                touchHelper.startDrag(holder);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Resets the timestamp so the next gesture measures from its own down
                            // event.
                            lastTouchTime = 0;
                            break;
                    }
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof IconViewHolder) {
            IconViewHolder holder = (IconViewHolder) viewHolder;
            CenterHomeDataUtil.loadImage(icons.get(position).getImg(), holder.iconImage, context, R.drawable.common_home_default);
            holder.titleText.setText(icons.get(position).getText());
            // The edit background colour depends on the current skin name: one colour for the skin
            // checks in the condition, another for any other skin.
            if (editing) {
                if (SkinManager.getInstance().isCurrentSkin("day") || SkinManager.getInstance().isCurrentSkin("")) {
                    holder.itemView.setBackgroundResource(R.color.common_f5f5fa);
                } else {
                    holder.itemView.setBackgroundResource(R.color.common_8a8a8c);
                }
                holder.editImage.setVisibility(View.VISIBLE);
                // In drag mode, no badge image is set here; only its visibility changes.
                if (!dragMode) {
                    // 判断是否已经添加过
                    if (isAdded(icons.get(position))) {
                        holder.editImage.setImageResource(R.drawable.icon_home_added);
                        holder.addable = false;
                    } else {
                        holder.editImage.setImageResource(R.drawable.icon_home_add);
                        holder.addable = true;
                    }
                }
            } else {
                holder.itemView.setBackgroundResource(R.color.common_transparent);
                holder.editImage.setVisibility(View.INVISIBLE);
            }
            SkinManager.getInstance().refreshView(holder.titleText);
        }
    }

    /** Description:判断某个item是否已加入【我的】 */
    private boolean isAdded(CenterControlData item) {
        if (myChoiceData != null) {
            ArrayList<CenterControlData> myIcons = myChoiceData.getmIconList();
            for (int i = 0; i < myIcons.size(); i++) {
                CenterControlData iconData = myIcons.get(i);
                // Membership is by serial number, not object identity, so an equal serial number
                // from a different object still counts as added.
                if (item.getSerialNo().equals(iconData.getSerialNo())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Stays null until setIcons is called, so the grid shows nothing until then.
        if (icons == null) {
            return 0;
        }
        return icons.size();
    }

    private void onDeleteItem(IconViewHolder holder) {
        int pos = holder.getAdapterPosition();
        // Guards against a missing position or a stale one past the end of the list.
        if (pos < 0 || pos > icons.size() - 1) {
            return;
        }
        CenterControlData deletedItem = icons.get(pos);

        if (listener != null) {
            // Only reports the item; removing it and refreshing is left to the listener.
            listener.onDeleteClick(deletedItem);
        }
    }

    private void onAddItem(IconViewHolder holder) {
        int pos = holder.getAdapterPosition();
        if (pos < 0 || pos > icons.size() - 1) {
            return;
        }
        CenterControlData item = icons.get(pos);

        if (listener != null) {
            listener.onAddClick(item);
        }
    }

    /**
     * Holds the views of one grid cell. The drag-state callbacks are empty, so selecting or
     * finishing a drag changes nothing in the cell.
     */
    class IconViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private View itemView;
        private ImageView iconImage;// 图标
        private ImageView editImage;// 编辑浮层图标
        private TextView titleText;
        private boolean addable = true;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImage = (ImageView) itemView.findViewById(R.id.image_view);
            editImage = (ImageView) itemView.findViewById(R.id.img_edit);
            titleText = (TextView) itemView.findViewById(R.id.text_view);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemFinish() {
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removes the item, then inserts it at the target index. For example, moving from 0 to 2
        // in [A, B, C] gives [B, C, A]. The new order goes into the group's own list.
        CenterControlData iconData = icons.get(fromPosition);
        icons.remove(fromPosition);
        icons.add(toPosition, iconData);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Does not notify; the page sets icons before attaching the adapter.
     */
    public void setIcons(List<CenterControlData> icons) {
        this.icons = icons;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    public void setMyChoiceData(ControlHomeIconData myChoiceData) {
        this.myChoiceData = myChoiceData;
    }
}
