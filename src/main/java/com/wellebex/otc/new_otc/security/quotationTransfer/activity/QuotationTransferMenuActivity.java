/*
 * Shows the quotation transfer menu: six buttons for definite, intention and price buy/sell, plus
 * a list of query and cancel entries. Both routes end in launchTrade. It puts a function number
 * and a display title into an Intent and opens the matching trade screen through ActivityRouter.
 * Setup order matters: applyFontScale assigns recyclerView, which initMenuItems then uses.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.menu.ListColumnItemFragment;
import com.wellebex.winner.trade.base.menu.MyListColumnItemRecyclerViewAdapter;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class QuotationTransferMenuActivity extends AbstractTradeActivity
    implements View.OnClickListener, ListColumnItemFragment.OnListFragmentInteractionListener {

  /**
   * Holds the list entries that initMenuItems appends and then hands to the adapter. It is filled
   * once per init.
   */
  private List<TradeSysConfig.TradeSysConfigItem> menuItems =
      new ArrayList<TradeSysConfig.TradeSysConfigItem>();

  private RecyclerView recyclerView;

  @Override protected void onSetContentView(Context context, ViewGroup vg) {
    View.inflate(context, R.layout.activity_quotation_transfer_menu, getMainLayout());
  }

  @Override protected void onWellebexInitPage() {
    super.onWellebexInitPage();
    applyFontScale();
    initMenuItems();
  }

  /**
   * Despite its name, this only registers this activity as click listener on the six buttons and
   * gives the RecyclerView a vertical linear layout. It must run before initMenuItems, which sets
   * the adapter on recyclerView.
   */
  private void applyFontScale() {
    findViewById(R.id.definiteBuyBtn).setOnClickListener(this);
    findViewById(R.id.definiteSellBtn).setOnClickListener(this);
    findViewById(R.id.intentionBuyBtn).setOnClickListener(this);
    findViewById(R.id.intentionSellBtn).setOnClickListener(this);
    findViewById(R.id.priceBuyBtn).setOnClickListener(this);
    findViewById(R.id.priceSellBtn).setOnClickListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  private void initMenuItems() {
    addMenuItem("申报行情查询", "1-21-21-1-22");
    addMenuItem("转让撤单", "1-21-21-1-38");
    addMenuItem("当日委托查询", "1-21-21-1-39");
    addMenuItem("当日成交查询", "1-21-21-1-40");
    addMenuItem("历史委托查询", "1-21-21-1-41");
    addMenuItem("历史成交查询", "1-21-21-1-42");

    // The column array is passed to the adapter together with the items, and this activity is
    // passed as the click listener that receives onListFragmentInteraction.
    int[] menuColumnArray = new int[] { 0, 2, 2, 2 };
    recyclerView.setAdapter(
        new MyListColumnItemRecyclerViewAdapter(menuItems, menuColumnArray, this));
  }

  /**
   * The item's name field carries the function number, not a label. onListFragmentInteraction
   * later passes it as funcNo and uses the caption as the title.
   */
  private void addMenuItem(String caption, String name) {
    TradeSysConfig.TradeSysConfigItem item = new TradeSysConfig.TradeSysConfigItem();
    item.name = name;
    item.caption = caption;
    menuItems.add(item);
  }

  /**
   * Maps each button id to its function number. For example, intentionSellBtn gives
   * "1-21-21-1-16". Any other view id returns before anything is launched.
   */
  @Override public void onClick(View v) {
    String funcNo = null;
    int id = v.getId();
    if (id == R.id.definiteBuyBtn) {
      funcNo = "1-21-21-1-17";
    } else if (id == R.id.definiteSellBtn) {
      funcNo = "1-21-21-1-18";
    } else if (id == R.id.intentionBuyBtn) {
      funcNo = "1-21-21-1-15";
    } else if (id == R.id.intentionSellBtn) {
      funcNo = "1-21-21-1-16";
    } else if (id == R.id.priceBuyBtn) {
      funcNo = "1-21-21-1-19";
    } else if (id == R.id.priceSellBtn) {
      funcNo = "1-21-21-1-20";
    } else {
      return;
    }
    // The button's visible text becomes the title of the opened screen, so relabelling a button
    // changes that title too.
    String name = ((Button) v).getText().toString();
    launchTrade(funcNo, name);
  }

  @Override public void onListFragmentInteraction(TradeSysConfig.TradeSysConfigItem item) {
    // 列表菜单项点击
    launchTrade(item.getName(), item.getCaption());
  }

  /**
   * Every launch sets tradeType to 1 and title_name to the given caption. ActivityRouter then
   * chooses the target screen from funcNo alone.
   */
  private void launchTrade(String funcNo, String name) {
    Intent intent = new Intent();
    intent.putExtra("tradeType", 1);
    intent.putExtra("title_name", name);
    ActivityRouter.openTradeActivity(this, funcNo, intent);
  }
}
