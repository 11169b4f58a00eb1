/*
 * Renders the trailing grid item as two tappable halves, each showing a skin icon and one label
 * from the model's detail pair. Each half stamps its own view with a tag string and then calls the
 * adapter's item click listener with this holder's position. The widget's listener reads that tag
 * to choose between the index pages and the edit screen.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.editableindex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.model.QuoteRowModel;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

@RLayout(layoutName = "quote_hushen_index_fixed_item")
public class FixedLayoutHolder extends RViewHolder<QuoteRowModel> {

    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;

    public FixedLayoutHolder(View itemView) {
        super(itemView);
        leftContainer = itemView.findViewById(R.id.fixed_index_container_left);
        rightContainer = itemView.findViewById(R.id.fixed_index_container_right);
        leftIcon = itemView.findViewById(R.id.fixed_index_left_iv);
        rightIcon = itemView.findViewById(R.id.fixed_index_right_iv);
        leftText = itemView.findViewById(R.id.fixed_index_left_tv);
        rightText = itemView.findViewById(R.id.fixed_index_right_tv);
    }

    @Override
    public void refresh() {
        // Icon ids are looked up by skin resource name on every refresh, so a skin change that
        // triggers a rebind picks up the new icons.
        int more_icon_id = SkinManager.getResourceId("marketEditIndexMoreIcon");
        int edit_icon_id = SkinManager.getResourceId("marketEditIndexIcon");
        leftIcon.setImageResource(more_icon_id);
        rightIcon.setImageResource(edit_icon_id);

        leftText.setText(data.getDetail().getFirst());
        rightText.setText(data.getDetail().getSecond());

        // The listeners are set again on each refresh. position is read when the click happens,
        // not when it is bound.
        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag has to be set before the listener runs, because the listener decides
                // what to open from the clicked view's tag. Without a tag the click would go down
                // the plain index path.
                v.setTag("index_fixed_left");
                if (adapter != null && adapter.getOnItemClickListener() != null) {
                    adapter.getOnItemClickListener().onItemClick(v, position);
                }
            }
        });

        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag("index_fixed_right");
                if (adapter != null && adapter.getOnItemClickListener() != null) {
                    adapter.getOnItemClickListener().onItemClick(v, position);
                }
            }
        });
        // Applied to the whole item view after the icons, texts and listeners are set.
        SkinManager.getInstance().refreshView(itemView);
    }
}
