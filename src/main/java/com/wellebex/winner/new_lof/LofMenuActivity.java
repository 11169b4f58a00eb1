/*
 * Shows the LOF menu, made of four fixed buttons for subscribe, purchase, redeem and withdraw plus
 * a grouped list of further functions read from the trade config for the intent's "function_id".
 * Both paths build an Intent carrying the target function id under "next_activity_id" and
 * "fromActivity", tradeType 1 and an optional "type", then hand it to
 * ActivityRouter.openTradeActivity. onWellebexInitPage wires the buttons and the RecyclerView
 * before initData runs, because initData sets its adapter on that view.
 */
package com.wellebex.winner.new_lof;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.menu.ListColumnItemFragment;
import com.wellebex.winner.trade.base.menu.MyListColumnItemRecyclerViewAdapter;
import com.wellebex.winner.trade.base.menu.RecycleViewDivider;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lof菜单主页
 */
public class LofMenuActivity extends AbstractTradeActivity implements View.OnClickListener, ListColumnItemFragment.OnListFragmentInteractionListener {

    /**
     * A flat list of every kept config item across all groups, in group order; only initData fills
     * it.
     */
    private List<TradeSysConfig.TradeSysConfigItem> configItems = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        View.inflate(context, R.layout.activity_lof_menu, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        applyFontScale();
        initData();
    }

    void applyFontScale() {
        findViewById(R.id.lof_menu_subscribe_btn).setOnClickListener(this);
        findViewById(R.id.lof_menu_purchase_btn).setOnClickListener(this);
        findViewById(R.id.lof_menu_redeem_btn).setOnClickListener(this);
        findViewById(R.id.lof_menu_withdraw_btn).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.lof_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    void initData() {

        String functionId = getIntent().getStringExtra("function_id");
        String titleName = getIntent().getStringExtra("title_name");

        // Without both extras there is nothing to show, so the activity finishes. The return after
        // it makes sure the config is never queried.
        if (CommonUtils.isBlank(functionId) || CommonUtils.isBlank(titleName)) {
            finish();
            return;
        }
        List<List<TradeSysConfig.TradeSysConfigItem>> menus = ConfigManager2.getInstance().getTradeSysConfig().getTabItemGroups("general", functionId);
        // itemNum[i] counts the items of group i that were added to configItems, so the adapter
        // receives the flat list together with each group's size.
        int[] itemNum = new int[menus.size()];
        for (int i = 0; i < menus.size(); i++) {
            List<TradeSysConfig.TradeSysConfigItem> automatics = menus.get(i);
            itemNum[i] = 0;
            for (int j = 0; j < automatics.size(); j++) {
                TradeSysConfig.TradeSysConfigItem item = automatics.get(j);
                // Ids 1-21-51-1, -2 and -3 already have fixed buttons, so they are dropped from
                // the list. For example, a group [A, 1-21-51-1, 1-21-51-2, B] gives configItems A
                // and B and itemNum 2.
                if (!item.getName().equals("1-21-51-1") && !item.getName().equals("1-21-51-2") && !item.getName().equals("1-21-51-3")) {
                    configItems.add(item);
                    itemNum[i]++;
                } else {
                    automatics.remove(j);
                    // remove shifts the next element into index j, so j is stepped back to examine
                    // that element rather than skip it.
                    j--;
                }
            }
        }
        recyclerView.setAdapter(new MyListColumnItemRecyclerViewAdapter(configItems, itemNum, this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.color.common_red));
    }

    /**
     * Only the prefixes 1-21-49 and 1-21-50 set "type", to "1" and "2". Any other id, including
     * each id the fixed buttons use, adds no "type" extra.
     */
    private void putTradeTypeExtra(Intent intent, String functionId) {
        if (functionId.startsWith("1-21-49")) {
            intent.putExtra("type", "1");
        } else if (functionId.startsWith("1-21-50")) {
            intent.putExtra("type", "2");
        }
    }

    @Override
    public void onClick(View v) {
        String functionId = null;
        int viewId = v.getId();
        if (viewId == R.id.lof_menu_subscribe_btn) {
            functionId = "1-21-51-1";
        } else if (viewId == R.id.lof_menu_purchase_btn) {
            functionId = "1-21-51-2";
        } else if (viewId == R.id.lof_menu_redeem_btn) {
            functionId = "1-21-51-3";
        } else if (viewId == R.id.lof_menu_withdraw_btn) {
            functionId = "1-21-51-11";
        } else {
            // Clicks from any view other than the four buttons open nothing.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("tradeType", 1);
        putTradeTypeExtra(intent, functionId);
        intent.putExtra("next_activity_id", functionId);
        intent.putExtra("fromActivity", functionId);
        ActivityRouter.openTradeActivity(this, functionId, intent);
    }

    @Override
    public void onListFragmentInteraction(TradeSysConfig.TradeSysConfigItem item) {
        Intent intent = new Intent();
        putTradeTypeExtra(intent, item.getName());
        // List rows also pass the item's caption as "title_name", which the button path does not.
        intent.putExtra("title_name", item.getCaption());
        intent.putExtra("next_activity_id", item.getName());
        intent.putExtra("tradeType", 1);
        intent.putExtra("fromActivity", item.getName());
        ActivityRouter.openTradeActivity(this, item.getName(), intent);
    }
}
