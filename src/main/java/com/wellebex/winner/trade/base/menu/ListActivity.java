/*
 * Hosts a ListColumnItemFragment that lists trade menu entries and routes a tapped entry to its
 * trade activity. onWellebexInitPage reads the function id and trade type from the intent and
 * hands them to the fragment. The fragment calls back onListFragmentInteraction, which builds an
 * intent and opens the entry through ActivityRouter. Page start and end are reported to
 * HsStatisticManager under the same function id.
 */
package com.wellebex.winner.trade.base.menu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.List;

public class ListActivity extends AbstractTradeActivity implements ListColumnItemFragment.OnListFragmentInteractionListener {

    private int tradeType;
    private String functionId;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.activity_list, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        ButterKnife.bind(this);

        functionId = getIntent().getStringExtra("function_id");
        // Defaults to 1 when the launching intent gives no trade type; the fragment maps the value
        // to a menu category.
        tradeType = getIntent().getIntExtra("tradeType", 1);
        ListColumnItemFragment listColumnItemFragment = ListColumnItemFragment.newInstance(functionId, tradeType);
        getFragmentManager().beginTransaction().replace(R.id.main_fl, listColumnItemFragment).commit();
    }

    @Override
    public CharSequence getCustomeTitle() {
        String titleName = getIntent().getStringExtra("title_name");
        if (TextUtils.isEmpty(titleName)) {
            return getResources().getString(R.string.app_name);
        }
        return titleName;
    }

    @Override
    public void onListFragmentInteraction(TradeSysConfig.TradeSysConfigItem item) {
        //交易类型为4或1-21-24开头的菜单，先切换到满足条件的可用会话
        if (tradeType == 4 || item.getName().startsWith("1-21-24")) {
            List<ClientSession> sessionList = ConfigManager2.getInstance().getSessionManager().getSessions();
            if (sessionList != null) {
                for (int i = 0; i < sessionList.size(); i++) {
                    ClientSession sessionItem = sessionList.get(i);
                    if (sessionItem.isOption() && sessionItem.isEnabled()) {
                        ConfigManager2.getInstance().getSessionManager().setCurrentSession(sessionItem);
                        break;
                    }
                }
            }
            Intent intent1 = new Intent();
            intent1.putExtra("tradeType", 4);
            intent1.putExtra("next_activity_id", item.getName());
            intent1.putExtra("title_name", item.getCaption());
            ActivityRouter.openTradeActivity(this, item.getName(), intent1);
            return;
        }
        //从那个产品品类进去的
        int tradeType = getIntent().getIntExtra("tradeType", 1);
        Intent intent = new Intent();
        // Adds "type" only for ids under 1-21-49 ("1") or 1-21-50 ("2"); other entries get no
        // "type" extra.
        addTypeExtra(intent, item.getName());
        intent.putExtra("title_name", item.getCaption());
        intent.putExtra("next_activity_id", item.getName());
        intent.putExtra("tradeType", tradeType);
        // Both "fromActivity" and "next_activity_id" carry the tapped entry's id.
        intent.putExtra("fromActivity", item.getName());
        ActivityRouter.openTradeActivity(this, item.getName(), intent);
    }


    private void addTypeExtra(Intent intent, String activityId) {
        if (activityId.startsWith("1-21-49")) {
            intent.putExtra("type", "1");
        } else if (activityId.startsWith("1-21-50")) {
            intent.putExtra("type", "2");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch of the page is reported once
        // under functionId.
        HsStatisticManager.getInstance().onPageStart(this, functionId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HsStatisticManager.getInstance().onPageEnd(this, functionId);

    }


}
