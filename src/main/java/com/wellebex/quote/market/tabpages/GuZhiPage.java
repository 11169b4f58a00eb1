/*
 * Builds the valuation tab from one GuZhiWidget per row of indexArray, stacked in array order. It
 * then passes timer ticks, resume, pause and skin changes on to each widget.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.GuZhiWidget;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情页-估值界面
 */
public class GuZhiPage extends TimerTabPage {
  /**
   * Created in initViews. Every forwarding method below iterates it and would throw if called
   * before initViews ran.
   */
  private List<GuZhiWidget> guZhiWidgets;
  // 指数名称和编码
  private String[][] indexArray = new String[][] {{"大盘指数", "dapan_indexs"},
                                                  {"股指期货", "futrue_indexs"}};

  public GuZhiPage(Context context, TabViewPagerController controller) {
    super(context, controller);
  }

  @Override
  protected void initViews() {
    inflate(getContext(), R.layout.tabpage_quote_guzhi, this);
    LinearLayout guzhiLayout = (LinearLayout) findViewById(R.id.guzhi_view);
    guZhiWidgets = new ArrayList<GuZhiWidget>();

    for (int i = 0; i < indexArray.length; i++) {
      GuZhiWidget guZhiWidget = new GuZhiWidget(getContext(), indexArray[i][0], indexArray[i][1]);
      guzhiLayout.addView(guZhiWidget);
      guZhiWidgets.add(guZhiWidget);
    }
    SkinManager.getInstance().refreshView(this);
  }

  @Override
  protected void onRefreshDue() {
    for (GuZhiWidget guZhiWidget : guZhiWidgets) {
      guZhiWidget.timerTask();
    }
  }

  @Override
  protected void onPageResume() {
    super.onPageResume();
    for (GuZhiWidget guZhiWidget : guZhiWidgets) {
      guZhiWidget.onResume();
    }
  }

  @Override
  protected void onPagePause() {
    super.onPagePause();
    for (GuZhiWidget guZhiWidget : guZhiWidgets) {
      guZhiWidget.onStop();
    }
  }

  @Override
  public void onSkinChanged() {
    // The view-tree refresh runs before each widget's own skinChanged.
    SkinManager.getInstance().refreshView(this);
    for (GuZhiWidget guZhiWidget : guZhiWidgets) {
      guZhiWidget.skinChanged();
    }
  }
}
