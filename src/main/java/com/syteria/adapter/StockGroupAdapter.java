/*
 * Backs an expandable list of stock signal points, with one group per Stack item and exactly one
 * child showing that item's description. Group rows show the formatted day, the abstract text, an
 * arrow matching the expanded state, and a buy, sell or warning label chosen from the item's type.
 * Both row kinds reuse convertView, keeping a StockViewHolder in its tag.
 */
package com.syteria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.bean.Stack;
import com.syteria.utils.DateUtils2;

import java.util.List;

public class StockGroupAdapter extends BaseExpandableListAdapter{
    /**
     * Group positions index this caller-owned list directly, and the child of a group reads the
     * same element.
     */
    private List<Stack> stacks;
    private Context context;

    public StockGroupAdapter(Context context, List<Stack> stacks) {
        this.context = context;
        this.stacks = stacks;
    }

    @Override
    public int getGroupCount() {
        return stacks.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group always expands to a single child view.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stacks.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 每组只有一个子项，内容与所在组相同
        return stacks.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Since there is one child per group, childPosition is always 0, so every child has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StockViewHolder holder;
        // Group and child rows use different layouts. A group holder fills every field except
        // descView, and a child holder fills only descView.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.singlestock_group_item, null);
            holder = new StockViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.single_stock_time);
            holder.pointDesView = (TextView) convertView.findViewById(R.id.point_des);
            holder.pointLabelView = (TextView) convertView.findViewById(R.id.point_label);
            holder.iconView = (ImageView) convertView.findViewById(R.id.singlestock_icon);
            convertView.setTag(holder);
        } else {
            holder = (StockViewHolder) convertView.getTag();
        }
        // On an empty list no field is set, and the row is returned as inflated or recycled.
        if (stacks.size() > 0) {
            holder.timeView.setText(DateUtils2.formatTimestampDay(stacks.get(groupPosition).getTime()));
            holder.pointDesView.setText(stacks.get(groupPosition).getAbstractX());
            // The arrow is set again on every bind, so a recycled row shows the current expanded
            // state.
            if (isExpanded) {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_up));
            } else {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_down));

            }
            // Type "0" gives the buy label and "1" the sell label; any other value, such as "2",
            // gives the warning label. A null type would throw at equals.
            if (stacks.get(groupPosition).getType().equals("0")) {
                holder.pointLabelView.setText("买");
                holder.pointLabelView.setBackgroundResource(R.drawable.stock_type_detail_buy_in);

            } else if(stacks.get(groupPosition).getType().equals("1")){
                holder.pointLabelView.setText("卖");
                holder.pointLabelView.setBackgroundResource(R.drawable.stock_type_detail_buy_out);
            }else{
                holder.pointLabelView.setText("警");
                holder.pointLabelView.setBackgroundResource(R.drawable.stock_type_detail_buy_waring);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        StockViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.singlestock_child_item, null);
            holder = new StockViewHolder();
            holder.descView = (TextView) convertView.findViewById(R.id.single_stock_des);
            convertView.setTag(holder);

        } else {
            holder = (StockViewHolder) convertView.getTag();
        }
        if (stacks.size() > 0) {
            // The child shows its group's description, since getChild returns the same Stack as
            // getGroup.
            holder.descView.setText(stacks.get(groupPosition).getDescript());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
    class StockViewHolder{
        TextView timeView;
        TextView descView;
        TextView pointDesView;
        ImageView iconView;
        TextView pointLabelView;

    }

}
