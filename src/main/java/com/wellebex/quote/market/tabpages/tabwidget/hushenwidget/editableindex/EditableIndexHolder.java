/*
 * Shows one market index in a grid cell: its name, price, change and change percent, with the
 * three numeric views tinted in the skin color that the model names. refresh reads the data field
 * kept by the RViewHolder base, and uses the previous close when the price text is the placeholder
 * "0.00".
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.editableindex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.tabpages.model.QuoteRowModel;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

@RLayout(layoutName = "quote_hushen_index_editable_item")
public class EditableIndexHolder extends RViewHolder<QuoteRowModel> {
    private final LinearLayout containerView;
    private TextView indexNameView;
    private TextView indexPriceView;
    private TextView indexValueView;
    private TextView indexPercentView;

    public EditableIndexHolder(View itemView) {
        super(itemView);

        containerView = (LinearLayout) itemView.findViewById(R.id.editable_index_container);
        indexNameView = (TextView) itemView.findViewById(R.id.zhi_shu_name);
        indexPriceView = (TextView) itemView.findViewById(R.id.zhi_shu_price);
        indexValueView = (TextView) itemView.findViewById(R.id.zhi_shu_value);
        indexPercentView = (TextView) itemView.findViewById(R.id.zhi_shu_percent);
    }

    @Override
    public void refresh() {
        indexNameView.setText(data.stockName);
        // Only the exact text "0.00" takes the fallback branch, so a price formatted any other
        // way, such as "0" or "0.000", is shown as it is.
        if(data.priceText.equals("0.00"))
        {
            // no live price yet: fall back to the previous close
            if (data.prevClosePrice == 0.0F)
                indexPriceView.setText("--");
            else
                indexPriceView.setText(QuoteManager.getTool().getDecimalFormat(data.codeInfo).format(data.prevClosePrice));
            // Change and percent are blanked to "--" on this branch even when a previous close
            // could be shown, since neither exists without a live price.
            indexValueView.setText("--");
            indexPercentView.setText("--");
        }
        else
        {
            indexPriceView.setText(data.priceText);
            indexValueView.setText(data.changeText);
            indexPercentView.setText(data.changePctText);
        }

        // The name view keeps its layout color; only the three numeric views get the model's
        // color, looked up by name from the current skin.
        int color = SkinManager.getColor(data.colorName);
        indexPriceView.setTextColor(color);
        indexValueView.setTextColor(color);
        indexPercentView.setTextColor(color);
        // This runs after all texts and colors are set, so SkinManager works over the container in
        // its final state for this bind.
        SkinManager.getInstance().refreshView(containerView);
    }

}
