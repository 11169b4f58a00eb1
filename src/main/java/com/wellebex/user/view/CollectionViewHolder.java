/*
 * Binds one collection entry to a list row. The constructor looks up the title, time and edit-icon
 * views once, and refresh fills them from the holder's data on each bind.
 */
package com.wellebex.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.user.model.CollectionModel;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;

@RLayout(layoutName = "collection_info_item")
public class CollectionViewHolder extends RViewHolder<CollectionModel> {
    private TextView titleView;
    private TextView timeView;
    private ImageView editView;

    public CollectionViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        timeView = (TextView) itemView.findViewById(R.id.time);
        editView = (ImageView) itemView.findViewById(R.id.edit_collection);
    }

    /**
     * The edit icon shows only in edit mode, but its image is set in both modes. A reused row
     * therefore always takes the selected or unselected image of its current entry rather than
     * keeping the previous one.
     */
    @Override
    public void refresh() {
        titleView.setText(data.getTitle());
        timeView.setText(CommonUtils.formatDate(data.getCreate_time(), "", "yyyy-MM-dd HH:mm"));
        if (data.isEdit()){
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
        if (data.isSelected()) {
            editView.setImageResource(R.drawable.my_stock_select);
        } else {
            editView.setImageResource(R.drawable.my_stock_noselect);
        }
    }
}
