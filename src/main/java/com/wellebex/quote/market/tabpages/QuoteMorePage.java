/*
 * Builds a scrolling column with one QuoteMoreWidget for each category tab in the menu
 * configuration. Before the widgets are made, if the market list packet holds any markers, the
 * first category named "1-48" gets one extra entry per market key. These entries go in at a
 * position read from preferences, so they show in that category's widget. On a skin change the
 * page re-registers and refreshes the arrow icon of every widget.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.macs.MarkerListPacket;
import com.wellebex.armo.sdk.common.busi.macs.model.ResultHolder;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Category;
import com.wellebex.common.model.MarketGroup;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.QuoteMoreWidget;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuoteMorePage extends TabPage {
	private Context context;	
	private List<Category> blockInfos;
	private List<QuoteMoreWidget> widgets;
	
	public QuoteMorePage(Context context, TabViewPagerController controller) {
		super(context, controller);
		this.context = context;
	}

	@Override
	protected void initContent() {
		inflate(getContext(), R.layout.scroll_view_vertical, this);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_view);

		blockInfos = ConfigManager2.getInstance().getMenuConfig().getTabs();

		Map<String, ResultHolder> marktesMap = MarkerListPacket.getMarkers();
        // A null or empty marker map leaves every category as configured.
        if (marktesMap != null && marktesMap.size() > 0) {
            for (Category categoryInfo : blockInfos) {
                if ("1-48".equals(categoryInfo.getName())) {
                    insertEntries(marktesMap, categoryInfo);
                    // Only the first category with this name receives the entries.
                    break;
                }
            }
        }
		widgets = new ArrayList<QuoteMoreWidget>();
		for (Category blockInfo : blockInfos) {
			QuoteMoreWidget siggleLine = new QuoteMoreWidget(context, blockInfo);			
			widgets.add(siggleLine);			
		}

		for (QuoteMoreWidget widget : widgets) {					
			contentLayout.addView(widget);			
		}
		SkinManager.getInstance().registerActivity(this);
	}

	/**
	 * Inserts one "1-48" entry per market key at the configured position of the category.
	 */
	private void insertEntries(Map<String, ResultHolder> marktesMap, Category categoryInfo) {
		List<MarketGroup> blocks = categoryInfo.getItems();
		String rollbackInt = ConfigManager2.getInstance().getPreferences().getString("share_transfer_layer_index");
		int rollbackIndex = Integer.parseInt(rollbackInt) - 1;
		// An index equal to size is kept as is, because add at size appends.
		if (blocks.size() < rollbackIndex) {
			rollbackIndex = blocks.size();
		} else if (rollbackIndex < 0) {
			rollbackIndex = 0;
		}
		for (Map.Entry<String, ResultHolder> entry : marktesMap.entrySet()) {
			String marketKey = entry.getKey();
			MarketGroup blockInfo = new MarketGroup();
			blockInfo.setName("1-48");
			blockInfo.setEnabled(true);
			blockInfo.setCode(marketKey);
			blocks.add(rollbackIndex, blockInfo);
			// Advancing the index keeps the new entries next to each other, in the map's iteration
			// order.
			rollbackIndex += 1;
		}
	}

	@Override
	public void onSkinChanged() {
		SkinManager.getInstance().registerActivity(this);
		for (QuoteMoreWidget widget : widgets) {
			widget.refreshArrowIcon();
		}
	}
}
