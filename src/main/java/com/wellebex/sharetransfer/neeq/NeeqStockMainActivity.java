/*
 * Shows the share-transfer trade menu and sends each tapped row to a trade screen, passing a
 * title, a route id and the tradeType taken from this activity's own intent. After the base
 * initialisation it binds the ten rows to one shared listener and then checks whether the account
 * may trade here. For counter_type "3" it sends a request whose reply arrives later in
 * messageHandler. For "2" it decides at once from the session's info map. When either check fails,
 * a dialog is shown whose button closes the activity.
 */
package com.wellebex.sharetransfer.neeq;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.Map;

/**
 * 标题:新三板
 */
public class NeeqStockMainActivity extends AbstractTradeActivity {
    /**
     * Set to true once either permission check passes. Only the counter_type "2" path reads it,
     * right after computing it, to decide whether to show the dialog.
     */
    private boolean preStockEnabled = false;

    /**
     * One listener is shared by all menu rows and maps the clicked view id to a display title and
     * a route id. A view id not listed here leaves both strings empty, and openNextActivity is
     * still called with them.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String next_activity_title = "";
            String next_activity_id = "";

            if (v.getId() == R.id.djmr_ll) {
                next_activity_title = "定价买入";
                next_activity_id = "1-21-30-1-2";
            } else if (v.getId() == R.id.djmc_ll) {
                next_activity_title = "定价卖出";
                next_activity_id = "1-21-30-1-3";
            } else if (v.getId() == R.id.cjqrmr_ll) {
                next_activity_title = "成交确认买入";
                next_activity_id = "1-21-30-1-4";
            } else if (v.getId() == R.id.cjqrmc_ll) {
                next_activity_title = "成交确认卖出";
                next_activity_id = "1-21-30-1-5";
            } else if (v.getId() == R.id.hbcjqrmr_ll) {
                next_activity_title = "互报成交确认买入";
                next_activity_id = "1-21-30-1-6";
            } else if (v.getId() == R.id.hbcjqrmc_ll) {
                next_activity_title = "互报成交确认卖出";
                next_activity_id = "1-21-30-1-7";
            } else if (v.getId() == R.id.withdraw_ll) {
                next_activity_title = "撤单";
                next_activity_id = "1-21-30-9";
            } else if (v.getId() == R.id.entrust_query_ll) {
                next_activity_title = "委托查询";
                next_activity_id = "1-21-30-1-1-2";
            } else if (v.getId() == R.id.shenbao_query) {
                next_activity_title = "申报查询";
                next_activity_id = "1-21-30-1-1-3";
            } else if (v.getId() == R.id.deal_ll) {
                next_activity_title = "成交查询";
                next_activity_id = "1-21-30-1-1-4";
            }
            openNextActivity(next_activity_title, next_activity_id);
        }
    };

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        applyFontScale();
        checkCounterType();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mainView) {
        // Inflates into getMainLayout() rather than into the mainView parameter.
        View.inflate(context, R.layout.neeq_stock_main_layout, getMainLayout());
    }


    /**
     * Only attaches the shared click listener to the ten rows. Each cast needs the layout to hold
     * these ids as LinearLayouts.
     */
    private void applyFontScale() {
        LinearLayout djmrll = (LinearLayout) findViewById(R.id.djmr_ll);//定价买入
        LinearLayout djmcll = (LinearLayout) findViewById(R.id.djmc_ll);//定价卖出
        LinearLayout cjqrmrll = (LinearLayout) findViewById(R.id.cjqrmr_ll);//成交确认买入
        LinearLayout cjqrmcll = (LinearLayout) findViewById(R.id.cjqrmc_ll);//成交确认卖出
        LinearLayout hbcjqrmrll = (LinearLayout) findViewById(R.id.hbcjqrmr_ll);//互报成交确认买入
        LinearLayout hbcjqrmcll = (LinearLayout) findViewById(R.id.hbcjqrmc_ll);//互报成交确认卖出
        LinearLayout withdrawll = (LinearLayout) findViewById(R.id.withdraw_ll);//撤单
        LinearLayout entrustQueryll = (LinearLayout) findViewById(R.id.entrust_query_ll);//委托查询
        LinearLayout shenbaoQueryll = (LinearLayout) findViewById(R.id.shenbao_query);//申报查询
        LinearLayout dealQueryll = (LinearLayout) findViewById(R.id.deal_ll);//成交查询
        djmrll.setOnClickListener(clickListener);
        djmcll.setOnClickListener(clickListener);
        cjqrmrll.setOnClickListener(clickListener);
        cjqrmcll.setOnClickListener(clickListener);
        hbcjqrmrll.setOnClickListener(clickListener);
        hbcjqrmcll.setOnClickListener(clickListener);
        withdrawll.setOnClickListener(clickListener);
        entrustQueryll.setOnClickListener(clickListener);
        shenbaoQueryll.setOnClickListener(clickListener);
        dealQueryll.setOnClickListener(clickListener);
    }

    //根据当前的id进入下个界面
    private void openNextActivity(String activity_title, String activity_id) {
        // Forwards this activity's own tradeType to the next screen, or 1 when the starting intent
        // did not carry one.
        int tradeType = getIntent().getIntExtra("tradeType", 1);
        Intent intent = new Intent();
        intent.putExtra("title_name", activity_title);
        intent.putExtra("next_activity_id", activity_id);
        intent.putExtra("tradeType", tradeType);
        // ActivityRouter chooses the target screen from activity_id, and the same id also travels
        // in the intent as next_activity_id.
        ActivityRouter.openTradeActivity(this, activity_id, intent);
    }

    private void showNoPermissionDialog() {
        DialogHelper.showTitledMessage(this, "提示", getString(R.string.hs_st_you_no_pre_stock_permission),
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // Closing the activity is the only way out of the dialog, so a user
                        // without permission cannot stay on the menu.
                        finish();
                        dialog.dismiss();
                    }
                });
    }

    //请求是否允许交易新三板的接口
    private void checkCounterType() {
        // Any counter_type other than "3" or "2" runs neither check, leaves preStockEnabled false
        // and shows no dialog.
        if (ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("3")) {
            // The 28544 given here is the function id that messageHandler matches when the reply
            // comes back.
            BizDataPacket packet = new BizDataPacket(103, 28544);
            packet.insertString("busin_type", "000010");
            TradeRequests.sendDefault(packet, messageHandler);
        } else if (ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("2")) {
            // For counter_type "2" no request is sent, and the answer comes from the current
            // session's info map.
            Map<String, String> appInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap();
            if (!appInfo.isEmpty()) { // 查找以9_开头的配置项
                String str = "";
                // Gathers the keys that begin with "9_" into a comma-joined string, for example
                // "9_a," then "9_a,9_b," before the trailing comma is cut.
                for (String key : appInfo.keySet()) {
                    if (key.startsWith("9_")) {
                        str += key + ",";
                    }
                }
                if (str.endsWith(",")) {
                    str = str.substring(0, str.length() - 1);
                }
                // When no key matched, str is empty and the split yields one empty string, so the
                // null check below covers lookups that find no value.
                String[] options = str.split(",");

                for (int i = 0; i < options.length; i++) {
                    String option = appInfo.get(options[i]);
                    // The first value that contains the letter "i" grants permission and stops the
                    // scan. For example, a value of "aib" passes and "ab" does not.
                    if (option != null && option.contains("i")) {
                        preStockEnabled = true;
                        break;
                    }
                }
            } else {
                // An empty info map denies permission.
                preStockEnabled = false;
            }
            if (!preStockEnabled) {
                showNoPermissionDialog();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates the activity. The cast assumes every message carries an INetworkEvent in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final INetworkEvent event = (INetworkEvent) msg.obj;
            // Reacts only to the reply for the request sent in checkCounterType. An enable_flags
            // of "1" grants permission, and any other value shows the closing dialog.
            if (event.getFunctionId() == 28544) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                // 是否有权限
                if (packet.getString("enable_flags").equals("1"))
                    preStockEnabled = true;
                else
                    showNoPermissionDialog();
            }
        };
    };

}
