/*
 * Builds the Shanghai-Shenzhen A-share tab from a configurable list of widget type numbers.
 * initViews reads "hushen_page_model", falling back to a default when it is blank, adds one widget
 * per known number in list order, and records how many children it created. The timer, resume and
 * pause methods then walk those children by index and call them through WidgetInterface. Skin
 * changes walk every current child.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.monitor.MarketMonitorFillperWidget;
import com.wellebex.quote.market.tabpages.tabwidget.HotBlockWidget;
import com.wellebex.quote.market.tabpages.tabwidget.MoneyEffectWidget;
import com.wellebex.quote.market.tabpages.tabwidget.NewStockAndBondWidget;
import com.wellebex.quote.market.tabpages.tabwidget.QuoteIndexWidget;
import com.wellebex.quote.market.tabpages.tabwidget.QuoteLablesWidget;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.InnHighLowWidget;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.buslables.BusLablesWidget;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.changedistri.ChangeDistriWidget;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.editableindex.EditableIndexWidget;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.marketcloud.MarketCloudWidget;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist.RankListWidget;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 行情页面-沪深A股
 * 此处需要动态加widget
 */
public class HuShenPage extends TimerTabPage {
  private LinearLayout contentView;
  /**
   * Child count taken at the end of initViews; onRefreshDue, onPageResume and onPagePause loop
   * only over these first size children.
   */
  private int size;

  public HuShenPage(Context context, TabViewPagerController controller) {
    super(context, controller);
  }

  @Override
  protected void initViews() {
      inflate(getContext(), R.layout.scroll_view_vertical, this);
      contentView = (LinearLayout) findViewById(R.id.content_view);
      // 支持动态widget
      String pageModelSrt = ConfigManager2.getInstance().getPreferences().getString("hushen_page_model");
      String defaultString = "1,3,4,5,7,9";
      if (CommonUtils.isBlank(pageModelSrt)) {
          pageModelSrt = defaultString;
      }
      // Example: "1,,9" yields "1", "" and "9". The empty entry is skipped, so a QuoteIndexWidget
      // and a HotBlockWidget are added. An entry such as " " is not empty, trims to "" and makes
      // parseWidgetType throw.
      String[] pageModels = pageModelSrt.split(",");
    for (int i = 0; i < pageModels.length; i++) {
        String pageModel = pageModels[i];

        if (TextUtils.isEmpty(pageModel)) {
            continue;
        }

        String model = pageModel.trim();
        int widgetType = parseWidgetType(model);
        // Duplicates are kept: "1,1" adds two QuoteIndexWidget instances.
        addWidget(contentView, widgetType);
    }
      size = contentView.getChildCount();
      SkinManager.getInstance().refreshView(this);
  }

    private void addWidget(LinearLayout contentView, int widgetType) {
        // Numbers outside 1 to 12 reach default and add nothing, so size counts only the widgets
        // actually created.
        switch (widgetType) {
            case 1: // 上证/深证等指数状况
                QuoteIndexWidget indexWidget = new QuoteIndexWidget(getContext());
                contentView.addView(indexWidget);
                break;
            case 2:// 可编辑板块指数
                EditableIndexWidget editableWidget = new EditableIndexWidget(getContext());
                contentView.addView(editableWidget);
                break;
            case 3://主力监测
                MarketMonitorFillperWidget marketMonitorFillperWidget = new MarketMonitorFillperWidget(getContext());
                contentView.addView(marketMonitorFillperWidget);
                break;
            case 4://赢钱效应
                MoneyEffectWidget moneyEffectWidget = new MoneyEffectWidget(getContext());
                contentView.addView(moneyEffectWidget);
                break;
            case 5://新股边
                NewStockAndBondWidget newStockAndBondWidget = new NewStockAndBondWidget(getContext());
                contentView.addView(newStockAndBondWidget);
                break;
            case 6://涨跌分布
                ChangeDistriWidget changeDistriWidget = new ChangeDistriWidget(getContext());
                contentView.addView(changeDistriWidget);
                break;
            case 7://股价风向
                QuoteLablesWidget quoteLablesWidget = new QuoteLablesWidget(getContext());
                contentView.addView(quoteLablesWidget);
                break;
            case 8://排行榜
                RankListWidget rankListWid = new RankListWidget(getContext());
                contentView.addView(rankListWid);
                break;
            case 9://热点板
                HotBlockWidget hotBlockWid = new HotBlockWidget(getContext());
                contentView.addView(hotBlockWid);
                break;
            case 10:
                BusLablesWidget busLablesWidget = new BusLablesWidget(getContext());
                contentView.addView(busLablesWidget);
                break;

            case 11://云查看
                MarketCloudWidget marketCloudWidget = new MarketCloudWidget(getContext());
                contentView.addView(marketCloudWidget);
                break;
            case 12:
                InnHighLowWidget inlowWidget = new InnHighLowWidget(getContext());
                contentView.addView(inlowWidget);
                break;
            default:
                break;
        }

    }


    private int parseWidgetType(String model) {
        // Integer.valueOf throws NumberFormatException for text that is not a decimal int, which
        // aborts initViews.
        int widgetType = Integer.valueOf(model);
        return widgetType;
    }

    @Override
    protected void onRefreshDue() {
        // Each child is cast to WidgetInterface, so every class added in addWidget must extend it,
        // or this throws ClassCastException.
        for (int i = 0; i < size; i++) {
            ((WidgetInterface)contentView.getChildAt(i)).timerTask();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        for (int i = 0; i < size; i++) {
            ((WidgetInterface)contentView.getChildAt(i)).onResume();
        }
    }


    @Override
    protected void onPagePause() {
        super.onPagePause();
        for (int i = 0; i < size; i++) {
            ((WidgetInterface)contentView.getChildAt(i)).onStop();
        }
    }

    @Override
  public void onSkinChanged() {
        SkinManager.getInstance().refreshView(this);
        // Uses the live child count rather than size, so any view added after initViews is
        // included here and must also be a WidgetInterface.
        int count = contentView.getChildCount();
        for (int i = 0; i < count; i++) {
            WidgetInterface widgetInterface = (WidgetInterface) contentView.getChildAt(i);
            widgetInterface.skinChanged();
        }
  }
}
