/*
 * Builds the trade home screen for one variant. It adds three shortcut entries and a logged-in
 * sub-panel to the inherited layout, turns the configured function list into grouped columns, and
 * swaps the login area between a not-logged-in view and a logged-in view. bindViews has to run
 * before generateDynamicItem or showLoginView, because both use the views it looks up. Shortcut
 * taps and column building go through the inherited presenter, forward and addColumn. The trade
 * type this file sets on child views and intents is 1.
 */
package com.wellebex.winner.trade.home.childView.ht;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.childView.LoginSuccFragment;
import com.wellebex.winner.trade.home.childView.NotLoginFragment;
import com.wellebex.winner.trade.home.childView.TradeFragment;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeFragmentForHt extends TradeFragment implements View.OnClickListener {

    private TextView modifyPasswdTv;
    private TextView riskTv;
    private TextView multiBankTv;
    /**
     * Visible only while logged in. showLoginView shows and hides it together with the logout
     * button and the password row.
     */
    private View loggedInSubPanel;

    public static TradeFragmentForHt newInstance2() {
        return new TradeFragmentForHt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_forht;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        modifyPasswdTv = (TextView) view.findViewById(R.id.modify_passwd_tv);
        riskTv = (TextView) view.findViewById(R.id.risk_tv);
        multiBankTv = (TextView) view.findViewById(R.id.multi_bank_tv);
        loggedInSubPanel = view.findViewById(R.id.logged_in_sub_panel);

        // All three entries share this fragment as their listener, and onClick tells them apart by
        // view ID.
        modifyPasswdTv.setOnClickListener(this);
        riskTv.setOnClickListener(this);
        multiBankTv.setOnClickListener(this);

        // Assumes dynamicFunctionLayout sits in a LinearLayout; the cast fails otherwise. The top
        // margin equals one list divider height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dynamicFunctionLayout.getLayoutParams();
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.list_div_height), 0, 0);
    }

    @Override
    public void generateDynamicItem(List<TradeSysConfig.TradeSysConfigItem> configItems) {
        // A LinkedHashMap keeps sections in the order in which their first item appears in
        // configItems, so the groups on screen follow the config order. A null list leaves the map
        // empty and adds no columns.
        Map<String, List<TradeSysConfig.TradeSysConfigItem>> groupItems = new LinkedHashMap<>();
        if (null != configItems) {
            for (TradeSysConfig.TradeSysConfigItem item : configItems) {
                String sectionName = item.getSection();
                // Items with an empty section are gathered under "nogroup". The item's own section
                // field is rewritten as well, so any later code reading it sees the same name.
                if (AccountUtils.isEmpty(sectionName)) {
                    sectionName = "nogroup";
                    item.section = "nogroup";
                }
                // A section's list is created on its first item. Every later item with the same
                // section name is appended to that list, in config order.
                if (null == groupItems.get(sectionName)) {
                    groupItems.put(sectionName, new ArrayList<TradeSysConfig.TradeSysConfigItem>());
                }
                groupItems.get(sectionName).add(item);
            }
        }
        for (Map.Entry<String, List<TradeSysConfig.TradeSysConfigItem>> group : groupItems.entrySet()) {
            List<TradeSysConfig.TradeSysConfigItem> child_items = group.getValue();
            String sectionName = group.getKey();
            // Both dimensions are read once per group and converted to whole pixels by truncation.
            int tv_padding_l_r = (int) getResources().getDimension(R.dimen.trade_textview_padding_l_r);
            int divHeight = (int) getResources().getDimension(R.dimen.list_div_height);
            for (int i = 0; i < child_items.size(); i++) {
                TradeSysConfig.TradeSysConfigItem item = child_items.get(i);
                // 1-21-7 与 1-21-4-27 由本页按钮提供入口
                if (item.getName().equals("1-21-7")
                        || item.getName().equals("1-21-4-27")) {
                    // This skips only this item; later items in the same section still get
                    // columns.
                    continue;
                }
                RelativeLayout columnView = addColumn(item);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) columnView.getLayoutParams();
                // Example: section A with items a1 and a2, plus ungrouped items b1 and b2. This
                // gives a1 the padding margin, a2 the divider margin, and b1 and b2 the padding
                // margin each. The index i also counts skipped items, so if a section's first item
                // is skipped, the next item gets the divider margin.
                if (i == 0 || sectionName.equals("nogroup")) {
                    params.setMargins(0, tv_padding_l_r, 0, 0);
                } else {
                    params.setMargins(0, divHeight, 0, 0);
                }
            }
        }
        // 点击跳转到 1-21-62 页面
        moreTradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openActivityById(getActivity(), "1-21-62");
            }
        });
    }

    @Override
    public void showLoginView(boolean login) {
        // Logged-out path: listeners get an empty account string, and every panel that only makes
        // sense after login is hidden.
        if (!login) {
            if (accountChangeListener != null) {
                accountChangeListener.onAccountChange("");
            }
            // The child view is created on first use and then reused, so later toggles only
            // re-attach it.
            if (notLoginFragment == null) {
                notLoginFragment = new NotLoginFragment(getContext());
                notLoginFragment.setCurTradeType(1);
            }
            // The container is cleared before adding, so it holds exactly one of the two login
            // views at any time.
            loginContainer.removeAllViews();
            loginContainer.addView(notLoginFragment, matchWrapParams);
            notLoginFragment.refreshLoginButton();
            loginOutButton.setVisibility(View.GONE);
            modifyPasswdLayout.setVisibility(View.GONE);
            loggedInSubPanel.setVisibility(View.GONE);
        } else {
            if (accountChangeListener != null) {
                // This path needs a current session whenever login is true, because its account
                // content is passed on without a null check.
                ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                accountChangeListener.onAccountChange(session.getAccountContent());
            }
            if (loginSuccFragment == null) {
                loginSuccFragment = new LoginSuccFragment(getContext());
                loginSuccFragment.setCurTradeType(1);
            }
            loginContainer.removeAllViews();
            loginContainer.addView(loginSuccFragment, matchWrapParams);
            // The logout handler is attached each time the logged-in view is shown, replacing the
            // previous one.
            loginOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showSelectDialogTwoButtons(getActivity(), "退出登录", "是否确认退出登录", "取消", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }, "确认", new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Logout runs only from the confirm button, after the dialog is
                            // closed. The cancel button only closes the dialog.
                            presenter.logout();
                        }
                    });
                }
            });
            loginOutButton.setVisibility(View.VISIBLE);
            modifyPasswdLayout.setVisibility(View.VISIBLE);
            loggedInSubPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The other two entries open the same screen, "1-21-63", and tell it which function to
        // show through the function_id extra. Those are the same two IDs that generateDynamicItem
        // leaves out of the column list.
        if (v.getId() == R.id.modify_passwd_tv) {
            // 修改密码
            presenter.forwardColumnBtn("1-21-2", "密码修改");
        } else if (v.getId() == R.id.risk_tv) {
            // 适当性管理
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            intent.putExtra("function_id", "1-21-4-27");
            intent.putExtra("title_name", "适当性管理");
            forward("1-21-63", intent, false);
        } else if (v.getId() == R.id.multi_bank_tv) {
            // 多银行管理
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            intent.putExtra("function_id", "1-21-7");
            intent.putExtra("title_name", "多银行管理");
            forward("1-21-63", intent, false);
        }
    }
}
