/*
 * Binds one label item: it shows the model's first text and picks an icon and a text colour for
 * the active skin, night or day.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.buslables;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.model.TripleTextModel;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

@RLayout(layoutName = "bus_label_item")
public class BusLabelViewHolder extends RViewHolder<TripleTextModel> {
    private final ImageView iconView;
    private final TextView labelView;

    public BusLabelViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.label_iv);
        labelView = (TextView) itemView.findViewById(R.id.label_tv);

    }

    @Override
    public void refresh() {
        labelView.setText(data.getFirst());
        // The drawable name is built fresh at each refresh, so the icon follows whichever skin is
        // active at bind time.
        String identifier = "";
        // icon drawable name is the third field suffixed with the current skin
        if (SkinManager.getInstance().isCurrentSkin("night")) {
            identifier = data.getThird()+"_night";
            // The colours are fixed day or night resources chosen in code. A skin switch therefore
            // shows only after refresh runs again, which BusLablesWidget.skinChanged triggers by
            // notifying the adapter.
            labelView.setTextColor(context.getResources().getColor(R.color.skin_tc_333333_cacaca_night));
        } else {
            identifier = data.getThird()+"_day";
            labelView.setTextColor(context.getResources().getColor(R.color.skin_tc_333333_cacaca_day));
        }
        // The drawable is looked up by name in this app's package. getIdentifier returns 0 when no
        // drawable with that name exists.
        iconView.setImageResource(context.getResources().getIdentifier(identifier, "drawable", context.getPackageName()));

    }
}
