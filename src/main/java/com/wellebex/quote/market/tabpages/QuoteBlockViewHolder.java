/*
 * Binds one HistogramData item to the histogram view in a list row. Each refresh passes the item's
 * bars, text sizes converted from dp to pixels, and a colour set chosen by the current skin name
 * to the view, then redraws it.
 */
package com.wellebex.quote.market.tabpages;

import android.view.View;

import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.model.HistogramData;
import com.wellebex.widget.histogramview.HistogramView;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * The adapter builds rows from the layout named in this annotation, and the constructor expects
 * that layout to contain the histogramview id.
 */
@RLayout(layoutName = "block_rank_litem")
public class QuoteBlockViewHolder extends RViewHolder<HistogramData> {
    private HistogramView histogramView;

    public QuoteBlockViewHolder(View view) {
        super(view);
        histogramView = (HistogramView) view.findViewById(R.id.histogramview);
        histogramView.setPadding(25f);
    }

    @Override
    public void refresh() {

        // data is the item the adapter bound to this holder; its items become the bars.
        histogramView.setData(data.getItems());
        histogramView.settTopTextSize(CommonUtils.dpToPx(12f));
        histogramView.settBottomTextSize(CommonUtils.dpToPx(10f));
        // Only the skin named "night" gets the dark palette, and any other skin name gets the
        // light one; the row and the chart backgrounds are set together so they match.
        if (SkinManager.getInstance().getCurrentSkin().equals("night")){
            histogramView.setTopTextColor(0xFF5E616C);
            histogramView.setBottomTextColor(0xFF9DA2AB);
            histogramView.setDivisionColor(0xFF272938);
            itemView.setBackgroundColor(ThemeColors.getColor(R.color.skin_1f212d));
            histogramView.setBackgroundColor(ThemeColors.getColor(R.color.skin_1f212d));
        }else{
            histogramView.setTopTextColor(0xFF999999);
            histogramView.setBottomTextColor(0xFF666666);
            histogramView.setDivisionColor(0xFFF0F0F0);
            itemView.setBackgroundColor(ThemeColors.getColor(R.color.common_ffffff));
            histogramView.setBackgroundColor(ThemeColors.getColor(R.color.common_ffffff));
        }
        // Forces a redraw so the new data and colours appear without waiting for another layout
        // pass.
        histogramView.invalidate();
    }
}
