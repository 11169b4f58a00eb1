/*
 * Binds one CenterControlData item to an icon button from the layout named in the annotation. Each
 * refresh writes the caption, resets the icon to the default, loads the item's image and reapplies
 * the skin. The layout is then tagged with the item, or untagged when the item has no evt, so that
 * a click handler can tell which item was pressed.
 */
package com.wellebex.home.control.view.ControlHomeIconViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.home.R;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.skin_module.SkinManager;

@RLayout(layoutName = "home_icon_button_item_for_sx")
public class HomeIconHolderForTen extends RViewHolder<CenterControlData> {
    private View layoutView;
    private ImageView iconView;
    private TextView textView;

    public HomeIconHolderForTen(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.home_icon_imageview);
        textView = itemView.findViewById(R.id.home_icon_text);
        layoutView = itemView.findViewById(R.id.home_icon_layout);
    }

    @Override
    public void refresh() {
        textView.setText(data.getText());
        // The default drawable goes in before the load, so a reused holder does not keep the
        // previous item's picture.
        iconView.setImageResource(R.drawable.icon_home_default);
        CenterHomeDataUtil.loadImage(data.getImg(), iconView, context, R.drawable.icon_home_default);
        SkinManager.getInstance().refreshView(textView);
        // The tag is set only when evt is non-blank. Otherwise the layout's tag is cleared.
        if (CommonUtils.isBlank(data.getEvt())) {
            // Without this reset, a recycled holder would keep a stale tag from whatever item it
            // showed before.
            layoutView.setTag(null);
        } else {
            layoutView = itemView.findViewById(R.id.home_icon_layout);
            layoutView.setTag(data);
        }
    }

}
