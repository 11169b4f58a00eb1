/*
 * Builds the sector tab as a vertical stack: one fund-flow ranking view first, then one
 * BlockWidget for each entry of the "block_market_type" preference. initViews creates every child
 * once. After that, the page passes timer ticks, resume, pause and skin changes on to each
 * BlockWidget. The ranking view gets resume, stop and skin calls but no timer ticks.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.BlockWidget;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情页-板块界面
 */
public class BlockPage extends TimerTabPage {
  private List<BlockWidget> blockWidgets;
  private BlockRankView rankView;  // 资金流向

  public BlockPage(Context context, TabViewPagerController controller) {
    super(context, controller);
  }

  @Override
  protected void onRefreshDue() {
    for (BlockWidget blockWidget : blockWidgets) {
      blockWidget.timerTask();
    }
  }

  @Override
  protected void initViews() {
    inflate(getContext(), R.layout.tabpage_quote_block, this);
    LinearLayout blockLayout = (LinearLayout) findViewById(R.id.block_views);
    blockWidgets = new ArrayList<BlockWidget>();

    // The preference is a comma-separated list of "name-code" pairs. For "A-0x10,B-20" the loop
    // makes widget "A" with market 16, because Integer.decode reads the 0x prefix, and widget "B"
    // with market 20.
    String data = ConfigManager2.getInstance().getPreferences().getString("block_market_type");
    String[] dataArray = data.split(",");

    // 模块添加
    rankView = new BlockRankView(getContext());
    blockLayout.addView(rankView);

    for (int i = 0; i < dataArray.length; i++) {
      // An entry without a "-", or with a code Integer.decode rejects, throws here and aborts
      // initViews.
      String[] temp = dataArray[i].split("-");
      BlockWidget blockWidget = new BlockWidget(getContext(), temp[0],
                                                new QuoteMarket(Integer.decode(temp[1])));
      blockWidgets.add(blockWidget);
      blockLayout.addView(blockWidget);
    }
    SkinManager.getInstance().refreshView(this);
  }

  @Override
  protected void onPageResume() {
    super.onPageResume();
    for (BlockWidget blockWidget : blockWidgets) {
      blockWidget.onResume();
    }
    rankView.onResume();
  }

  @Override
  protected void onPagePause() {
    super.onPagePause();
    for (BlockWidget blockWidget : blockWidgets) {
      blockWidget.onStop();
    }
    rankView.onStop();
  }

  @Override
  public void onSkinChanged() {
    SkinManager.getInstance().refreshView(this);
    for (BlockWidget blockWidget : blockWidgets) {
      blockWidget.skinChanged();
    }
    rankView.skinChanged();
  }
}
