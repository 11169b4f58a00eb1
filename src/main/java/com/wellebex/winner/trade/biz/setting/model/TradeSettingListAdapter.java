/*
 * Expandable-list adapter in which each group is a TradeSysConfigItem and its children come from
 * that item's getItems(). A child row shows a caption, a small hint, a right-side extend text and
 * an icon. The icon depends on editMode and on whether the item already appears in settings, which
 * is matched by string in isInSettings. In edit mode, tapping the icon of an item not yet added
 * passes it to listener.onAddclick. The setters only store references, so the caller refreshes the
 * list after changing them.
 */
package com.wellebex.winner.trade.biz.setting.model;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.FundYieldLoader;
import com.wellebex.winner.trade.utils.HtzqFundYieldHelp;
import com.wellebex.winner.trade.utils.NationalDebtDataHelper;

import java.util.List;

public class TradeSettingListAdapter extends BaseExpandableListAdapter{
    private List<TradeSysConfig.TradeSysConfigItem> configItems;
    /**
     * Entries already chosen; they are read only by isInSettings to pick each row's icon.
     */
    private List<TradeSettingData> settings;
    private TradeSettingListListener listener;
    private boolean editMode;

    public void setListener(TradeSettingListListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }

    public void setConfigItems(List<TradeSysConfig.TradeSysConfigItem> tradeSysConfigItems) {
        this.configItems = tradeSysConfigItems;
    }

    public void setSettings(List<TradeSettingData> data){
        settings = data;
    }

    @Override
    public int getGroupCount() {
        if(configItems != null){
            return configItems.size();
        }else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int i) {
        // An index past the end gives 0 children instead of throwing.
        if(configItems != null&&i<configItems.size()){
            return configItems.get(i).getItems().size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int i) {
        return getGroupItem(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return getChildItem(i,i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // For example, group 2, child 5 gives id 205.
        return i * 100 + i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public TradeSysConfig.TradeSysConfigItem getGroupItem(int position) {
        if (configItems != null && position < configItems.size()) {
            return this.configItems.get(position);
        } else {
            return null;
        }
    }

    public TradeSysConfig.TradeSysConfigItem getChildItem(int position,int subPosition){
        // Returns null instead of throwing when either index is past the end.
        if(configItems != null && position < configItems.size() && subPosition< configItems.get(position).getItems().size()){
            return configItems.get(position).getItems().get(subPosition);
        }else {
            return null;
        }
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        // 加载布局
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.trade_more_setting_group_item_layout, null);
        }
        TradeSysConfig.TradeSysConfigItem item = getGroupItem(i);
        TextView nameView = (TextView)convertView.findViewById(R.id.name_tv);
        nameView.setText(item.getCaption());
        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, final ViewGroup viewGroup) {
        // 加载布局
        final ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.trade_more_setting_child_item_layout, null);
            holder.nameView= (TextView)convertView.findViewById(R.id.name_tv);
            holder.explainView = (TextView)convertView.findViewById(R.id.explain_tv);
            holder.extendView = (TextView)convertView.findViewById(R.id.tv_extend);
            // The extend view's original colors are saved once, so each bind can undo the blue
            // that a static right hint applies.
            holder.extendColors = holder.extendView.getTextColors();
            holder.iconView = (ImageView)convertView.findViewById(R.id.image_view);

            // Set up once per inflated row. The item comes from the icon's tag, which each bind
            // resets, so a recycled row reports its current item, and the editMode check here
            // guards against taps outside edit mode.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && editMode) {
                        listener.onAddclick((TradeSysConfig.TradeSysConfigItem) view.getTag());
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }
        final TradeSysConfig.TradeSysConfigItem item = getChildItem(i,i1);
        holder.nameView.setText(item.getCaption());
        // The tag marks which item this row currently shows, and the callbacks compare against it
        // by identity.
        holder.extendView.setTag(item);
        // Restores the saved colors so a recycled row does not keep a previous row's blue.
        holder.extendView.setTextColor(holder.extendColors);

        // 设置小字样式名称
        if (!TextUtils.isEmpty(item.getHint())) {
            holder.explainView.setText(item.getHint());
        } else {
            // Clearing the text stops a recycled row from showing the hint of the item it showed
            // before.
            holder.explainView.setText("");
        }

        // These two items fill the extend view with a value loaded asynchronously, and all other
        // items show their static right hint. The context must be an Activity because of the
        // casts. The callbacks write to the holder captured at bind time, unless the row shows
        // another item by then.
        if (item.getName().equals("1-21-17") && CommonUtils.isConfigValueEmptyE()) {
            // The result is posted through runOnUiThread so the view is changed on the main
            // thread.
            HtzqFundYieldHelp.getInstance().loadYield(new HtzqFundYieldHelp.DataViewCallback() {
                @Override
                public void onDataBack(final String s) {

                    ((Activity) viewGroup.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This drops a late result if the row was rebound to another item in
                            // the meantime.
                            if (holder.extendView.getTag() != item) {
                                return;
                            }
                            if (!CommonUtils.isBlank(s)) {
                                holder.extendView.setVisibility(View.VISIBLE);
                                holder.extendView.setText(s);
                            }else{
                                holder.extendView.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            });
            // The extend view is also handed directly to FundYieldLoader together with the
            // Activity.
            FundYieldLoader.getInstance().loadYield((Activity) viewGroup.getContext(),holder.extendView);
        } else if(item.getName().equals("1-21-65") && CommonUtils.isConfigValueEmptyE()){
            //国债逆回购
            ((Activity) viewGroup.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The subscription is made on the UI thread, and its callback sets the view
                    // without posting again.
                    NationalDebtDataHelper.getInstance().subscribe(new NationalDebtDataHelper.NationalDebtListener() {
                        @Override
                        public void debtPriceChange(final String s) {
                            // This is the same check against a stale row as in the fund-yield
                            // callback.
                            if (holder.extendView.getTag() != item) {
                                return;
                            }
                            if (!CommonUtils.isBlank(s)) {
                                holder.extendView.setVisibility(View.VISIBLE);
                                holder.extendView.setText(s);
                            }else{
                                holder.extendView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        } else {
            // A static right hint is shown in blue, and the next bind resets that color.
            if (!CommonUtils.isBlank(item.getRightHint())) {
                holder.extendView.setVisibility(View.VISIBLE);
                holder.extendView.setText(item.getRightHint());
                holder.extendView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.blue));
            }else{
                holder.extendView.setVisibility(View.GONE);
            }
        }
        // There are three icon states: outside edit mode a non-clickable indicator; in edit mode a
        // non-clickable mark for items already in settings, and a clickable add icon for the rest.
        if(!editMode){
            holder.iconView.setClickable(false);
            holder.iconView.setImageResource(R.drawable.icon_trade_disclosure_indicator);
        }else {
            if (settings != null && isInSettings(item)) {
                holder.iconView.setClickable(false);
                holder.iconView.setImageResource(R.drawable.icon_trade_path);
            } else {
                holder.iconView.setClickable(true);
                holder.iconView.setImageResource(R.drawable.icon_trade_combined_shape);
            }
        }
        // The click listener set up above reads the item from this tag.
        holder.iconView.setTag(item);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // All children are selectable, so the list's child-click handling applies to every row.
        return true;
    }

    class ChildViewHolder {
        TextView nameView;
        TextView explainView;
        TextView extendView;
        ColorStateList extendColors;
        ImageView iconView;
    }

    /**
     * An entry counts as present when its toString() equals name, a pipe, then caption; for
     * example, name "a" with caption "b" must match "a|b". The scan stops at the first match.
     */
    private boolean isInSettings(TradeSysConfig.TradeSysConfigItem item){
        if(settings != null){
            for(TradeSettingData data : settings){
                if((data.toString()).equals(item.getName()+"|"+item.getCaption())){
                    return true;
                }
            }
        }
        return false;
    }
}
