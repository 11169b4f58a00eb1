/*
 * Builds the margin-trading home screen for one variant. It has quick-action buttons, a list of
 * configured function columns, and a login area that switches between NotLoginViewForSx and
 * LoginSucViewForSx. showLoginView also shows or hides a header view, the logout button and an
 * extra panel, and puts a confirm dialog in front of presenter.logout. The trade type set on child
 * views and on button intents is 3.
 */
package com.wellebex.winner.trade.home.childView.sx;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.childView.ColumnViewHolder;
import com.wellebex.winner.trade.home.childView.MarginFragment;
import com.wellebex.winner.trade.home.childView.TradeHomeContract;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FundYieldLoader;

import java.util.List;

public class MarginFragmentForSx extends MarginFragment implements TradeHomeContract.TradeHomeView {
    private View loginHeaderView;
    /**
     * Shown only in the logged-in state. It is switched together with the header view and the
     * logout button.
     */
    private View loggedInExtraPanel;

    public static MarginFragmentForSx newInstance3() {
        return new MarginFragmentForSx();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sx_fragment_margin;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        loginHeaderView = view.findViewById(R.id.login_header_view);
        loggedInExtraPanel = view.findViewById(R.id.logged_in_extra_panel);
    }

    @Override
    protected void initContent() {
        super.initContent();
    }

    @Override
    public void showLoginView(boolean login) {
        if (!login) {
            if (accountChangeListener != null) {
                accountChangeListener.onAccountChange("");
            }
            // The variant child views are created lazily and reused across login toggles. Clearing
            // loginLayout first keeps exactly one of them attached.
            if (notLoginFragment == null) {
                notLoginFragment = new NotLoginViewForSx(getContext());
                notLoginFragment.setCurTradeType(3);
            }
            loginLayout.removeAllViews();
            loginLayout.addView(notLoginFragment, layoutParams);
            loginHeaderView.setVisibility(View.GONE);
            loginOutButton.setVisibility(View.GONE);
            modifyPasswdLayout.setVisibility(View.GONE);
            loggedInExtraPanel.setVisibility(View.GONE);
        } else {
            if (accountChangeListener != null) {
                ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                accountChangeListener.onAccountChange(session.getAccountContent());
            }
            if (loginSuccFragment == null) {
                loginSuccFragment = new LoginSucViewForSx(getContext());
                loginSuccFragment.setCurTradeType(3);
            }
            loginLayout.removeAllViews();
            loginLayout.addView(loginSuccFragment, layoutParams);
            // The logout handler is replaced each time the logged-in state is shown. Only the
            // confirm button calls presenter.logout, and it does so after closing the dialog.
            loginOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showSelectDialogTwoButtons(getActivity(), "退出登录", getString(R.string.hs_trade_is_exit_login), "取消", new CommonSelectDialog.OnDialogClickListener() {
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
                            presenter.logout();
                        }
                    });
                }
            });
            loginOutButton.setVisibility(View.VISIBLE);
            loginHeaderView.setVisibility(View.VISIBLE);
            loggedInExtraPanel.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void generateBaseBtn(List<TradeSysConfig.TradeSysConfigItem> actions) {
        // Each button is a quarter of the screen width, truncated. For example, 1080 px gives 270
        // px per button.
        int itemWidth = CommonUtils.getScreenWidth() / 4;

        if (actions != null) {
            for (int itemIndex = 0; itemIndex < actions.size(); itemIndex++) {
                final TradeSysConfig.TradeSysConfigItem item = actions.get(itemIndex);
                ViewGroup parentLayout = upLayout;
                // The first four actions (indexes 0 to 3) go to upLayout and every later one goes
                // to downLayout. downLayout has no limit, so its row grows with the config.
                if (itemIndex >= 4) {
                    parentLayout = downLayout;
                }
                // The loop index is copied to a final local so the click handler captures this
                // button's own position.
                final int index = itemIndex;
                Button button = (Button) View.inflate(getContext(), R.layout.fragment_trade_item_button, null);
                parentLayout.addView(button);
                button.setWidth(itemWidth);
                button.setText(item.getCaption());

                int iconId = R.drawable.trade_home_show_widget;
                if (item.getIcon() != null) {
                    // The icon is looked up by drawable name. getIdentifier returns 0 when no
                    // drawable has that name, and the check below then falls back to the default
                    // icon.
                    iconId = getResources().getIdentifier(item.getIcon(), "drawable", getActivity().getPackageName());
                }
                if (iconId == 0) {
                    iconId = R.drawable.trade_home_show_widget;
                }
                button.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("tradeType", 3);
                        intent.putExtra("index", index);
                        intent.putExtra("next_activity_id", item.getName());
                        ActivityRouter.openTradeActivity(getActivity(), item.getName(), intent);
                    }
                });
            }
        }
    }

    @Override
    protected RelativeLayout addColumn(TradeSysConfig.TradeSysConfigItem menuItem) {
        // The column is inflated against dynamicFunctionLayout without attaching it, so it gets
        // that parent's layout params. It is then added, so it is a child before its height is set
        // below.
        RelativeLayout columnView = (RelativeLayout) inflater.inflate(R.layout.sx_fragment_trade_item_column, dynamicFunctionLayout, false);
        dynamicFunctionLayout.addView(columnView);
        ColumnViewHolder holder = new ColumnViewHolder(columnView);
        // Only the column with this ID shows the extra text, which is filled by the fund-yield
        // loader. Every other column hides it.
        if (menuItem.name.equals("1-21-17")) {
            FundYieldLoader.getInstance().loadYield(getActivity(), holder.extendTv);
        } else {
            holder.extendTv.setVisibility(View.GONE);
        }
        holder.columnTitleTv.setText(menuItem.caption);
        // Columns without a hint use the shorter single-title height and a 14dip title. Columns
        // with a hint use the taller height and show the hint as a subtitle.
        if (TextUtils.isEmpty(menuItem.hint)) {
            columnView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.list_column_main_title_height);
            holder.columnTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            columnView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.list_column_main_sub_title_height);
            TextView subTitleTv;
            // The subtitle may still be a ViewStub. Inflating it swaps in the real TextView, and
            // if it is already inflated it is used directly.
            if (holder.columnSubTitleTv instanceof ViewStub) {
                subTitleTv = (TextView) ((ViewStub) holder.columnSubTitleTv).inflate();
            } else {
                subTitleTv = (TextView) holder.columnSubTitleTv;
            }
            subTitleTv.setText(menuItem.hint);
        }
        setupColumn(holder, menuItem.name, menuItem.caption);
        return columnView;
    }
}
