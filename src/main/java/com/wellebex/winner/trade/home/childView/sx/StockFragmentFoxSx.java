/*
 * Trade home screen for one trading variant, built on TradeFragment and driven through
 * TradeHomeContract's view callbacks. bindViews and initContent wire an extra "account analysis"
 * row that either starts the login flow or posts an EventBus message. showLoginView swaps a cached
 * logged-out or logged-in view into the shared login container and toggles the logout and password
 * controls. generateBaseBtn builds a grid of function buttons from config items, and addColumn,
 * setupColumn and reBindMoreTradeView build the column rows below. Clicks on buttons and columns
 * open the target screen and record a statistics event.
 */
package com.wellebex.winner.trade.home.childView.sx;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.childView.ColumnViewHolder;
import com.wellebex.winner.trade.home.childView.TradeFragment;
import com.wellebex.winner.trade.home.childView.TradeHomeContract;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every view it uses, except accountAnalysisRow, is a field inherited from TradeFragment, so those
 * fields must be bound before any of these callbacks run.
 */
public class StockFragmentFoxSx extends TradeFragment implements TradeHomeContract.TradeHomeView {
    public StockFragmentFoxSx() {
    }

    /**
     * Takes no arguments and sets no Bundle, so each call simply returns a new fragment.
     */
    public static StockFragmentFoxSx newInstance4() {

        return new StockFragmentFoxSx();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sx_fragment_trade;
    }

    /**
     * Set in bindViews and used in initContent, so bindViews must run first or attaching the click
     * listener fails with a null row.
     */
    private View accountAnalysisRow;


    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // The row id belongs to sx_fragment_trade, the layout that getLayoutId returns, so a
        // different layout would leave this null.
        accountAnalysisRow = view.findViewById(R.id.rl_sx_account_analysis);


    }

    @Override
    protected void initContent() {
        super.initContent();
        accountAnalysisRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAccountAnalysis();
            }
        });
    }


    /**
     * Takes one of two paths depending on whether a current session exists, and both paths carry
     * the same "forward_zhfx" key.
     */
    void openAccountAnalysis() {

        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {//1 未登录需要跳转到登录页面 2 登录直接去往账户分析 --为了账户分析没登录时直接先走一遍登录流程
            Intent intent = new Intent();
            // tradeType 1 matches the value this fragment uses for its login views and buttons, so
            // the login flow stays in the same trade type.
            intent.putExtra("event_id", "forward_zhfx");
            intent.putExtra("tradeType", 1);
            ActivityRouter.openTradeActivity(getActivity(), null, intent);
        } else {
            EventMessage message = new EventMessage("message_sx_module", "forward_zhfx");
            // The hosting activity travels as the message data, so a subscriber to
            // "message_sx_module" can start the screen from it.
            message.setData(getActivity());
            EventBus.getDefault().post(message);

        }
    }

    /**
     * Each login view is built once and reused on later calls. The account listener is told the
     * name, or an empty string when logged out, before the container is swapped.
     */
    @Override
    public void showLoginView(boolean isLogin) {
        if (!isLogin) {
            if (accountChangeListener != null) {
                accountChangeListener.onAccountChange("");
            }

            if (notLoginFragment == null) {
                notLoginFragment = new NotLoginViewForSx(getContext());
                notLoginFragment.setCurTradeType(1);
            }
            // Clearing first keeps exactly one child in the container; it also detaches a cached
            // view before it is re-added, because adding a view that still has a parent throws
            // IllegalStateException.
            loginContainer.removeAllViews();
            loginContainer.addView(notLoginFragment, matchWrapParams);

            modifyPasswdLayout.setVisibility(View.GONE);
            loginOutButton.setVisibility(View.GONE);


            // Hides the new-stock and new-bond success views whenever the user is logged out.
            newStockSuccess.setVisibility(View.GONE);
            newBondSuccess.setVisibility(View.GONE);
        } else {
            if (accountChangeListener != null) {
                ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                accountChangeListener.onAccountChange(session.getAccountName());
            }
            if (loginSuccFragment == null) {
                loginSuccFragment = new LoginSucViewForSx(getContext());
                loginSuccFragment.setCurTradeType(1);
            }
            loginContainer.removeAllViews();
            loginContainer.addView(loginSuccFragment, matchWrapParams);
            // Replacing the listener on every logged-in call means repeated calls never stack
            // several logout handlers.
            loginOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showSelectDialogTwoButtons(getActivity(), "退出登录", getString(R.string.hs_trade_is_exit_login),
                            "取消", new CommonSelectDialog.OnDialogClickListener() {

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
                                    // Logout runs only from the confirm button, after the dialog
                                    // is dismissed; the cancel button only dismisses.
                                    presenter.logout();
                                }
                            });
                }
            });
            loginOutButton.setVisibility(View.VISIBLE);
            modifyPasswdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null list adds nothing. Each button is a quarter of the screen wide. Items at indexes 0 to
     * 3 go to upLayout and the rest go to downLayout, so a list of 6 puts 4 buttons in the upper
     * row and 2 in the lower.
     */
    @Override
    public void generateBaseBtn(List<TradeSysConfig.TradeSysConfigItem> upTrade) {
        int width = (CommonUtils.getScreenWidth() / 4);
        if (upTrade != null) {

            for (int index = 0; index < upTrade.size(); index++) {
                final TradeSysConfig.TradeSysConfigItem item = upTrade.get(index);
                ViewGroup layout = index < 4 ? upLayout : downLayout;
                Button button = (Button) View.inflate(getContext(), R.layout.fragment_trade_item_button, null);
                layout.addView(button);
                button.setWidth(width);
                button.setText(item.getCaption());
                int drawableId = R.drawable.trade_home_show_widget;
                if (item.getIcon() != null) {
                    // Looks up a drawable whose resource name equals the item's icon string in the
                    // app package; getIdentifier returns 0 when no such name exists.
                    drawableId = getResources().getIdentifier(item.getIcon(),
                            "drawable", getActivity().getPackageName());
                }
                // Covers both a null icon and an unknown name, so every button gets a drawable,
                // placed above its text.
                if (drawableId == 0) {
                    drawableId = R.drawable.trade_home_show_widget;
                }
                button.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);

                // Final copy of the loop index so the click listener can pass the button's
                // position as the "index" extra.
                final int position = index;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("tradeType", 1);
                        intent.putExtra("index", position);
                        intent.putExtra("next_activity_id", item.getName());
                        // The screen is opened first; the statistics event below is recorded
                        // afterwards on the same click.
                        ActivityRouter.openTradeActivity(getActivity(), item.getName(), intent);


                        // map the page id to its statistic event
                        String activityId = item.getName();
                        // Two-step mapping: the page id picks an action from 0 to 6, and the
                        // action picks event code 30001 to 30007. For example "1-21-4-10" gives
                        // action 4 and then event 30005. Any other id gives -1, which matches no
                        // case below, so nothing is recorded.
                        int action = 0;
                        switch (activityId) {
                            case "1-21-4-1": {
                                action = 0;
                                break;
                            }
                            case "1-21-4-2": {
                                action = 1;
                                break;
                            }
                            case "1-21-4-5": {
                                action = 2;
                                break;
                            }
                            case "1-21-4-6": {
                                action = 3;
                                break;
                            }
                            case "1-21-4-10": {
                                action = 4;
                                break;
                            }
                            case "1-21-4-9": {
                                action = 5;
                                break;
                            }
                            case "general_stock_query": {
                                action = 6;
                                break;
                            }
                            default: {
                                action = -1;
                                break;
                            }

                        }

                        switch (action) {
                            case 0: {
                                HsStatisticManager.getInstance().onEvent(view.getContext(), 30001, null);
                                break;
                            }
                            case 1: {
                                HsStatisticManager.getInstance().onEvent(view.getContext(), 30002, null);
                                break;
                            }
                            case 2: {
                                HsStatisticManager.getInstance().onEvent(view.getContext(), 30003, null);
                                break;
                            }
                            case 3: {
                                HsStatisticManager.getInstance().onEvent(view.getContext(), 30004, null);
                                break;
                            }
                            case 4: {
                                HsStatisticManager.getInstance().onEvent(view.getContext(), 30005, null);
                                break;
                            }
                            case 5: {
                                HsStatisticManager.getInstance().onEvent(view.getContext(), 30006, null);
                                break;
                            }
                            case 6: {
                                HsStatisticManager.getInstance().onEvent(view.getContext(), 30007, null);
                                break;
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Inflating with dynamicFunctionLayout as parent but attachToRoot false makes the parent
     * generate the layout params, which the casts here and in reBindMoreTradeView treat as
     * LinearLayout.LayoutParams, so that container must be a LinearLayout.
     */
    @Override
    protected RelativeLayout addColumn(final TradeSysConfig.TradeSysConfigItem item) {
        RelativeLayout columnRoot = (RelativeLayout) inflater.inflate(R.layout.sx_fragment_trade_item_column, dynamicFunctionLayout, false);
        dynamicFunctionLayout.addView(columnRoot);
        ColumnViewHolder columnViewHolder = new ColumnViewHolder(columnRoot);
        // Column "1-21-17" hides its extend text, and column "1-21-24" gets a 9dp bottom margin
        // that reBindMoreTradeView keeps.
        if ("1-21-17".equals(item.name)) {
            columnViewHolder.extendTv.setVisibility(View.GONE);
        }

        if ("1-21-24".equals(item.name)) {
            ((LinearLayout.LayoutParams) columnRoot.getLayoutParams()).bottomMargin = CommonUtils.dpToPx(9.0F);
        }
        columnViewHolder.columnTitleTv.setText(item.caption);
        // Without a hint the row uses the single-title height and a 14dip title. With a hint it
        // uses the taller height and fills the subtitle, inflating it from its ViewStub first if
        // it has not been inflated yet.
        if (TextUtils.isEmpty(item.hint)) {
            columnRoot.getLayoutParams().height = (int) getResources().getDimension(R.dimen.list_column_main_title_height);
            columnViewHolder.columnTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            columnRoot.getLayoutParams().height = (int) getResources().getDimension(R.dimen.list_column_main_sub_title_height);
            TextView subTitleTextView;
            if (columnViewHolder.columnSubTitleTv instanceof ViewStub) {
                subTitleTextView = (TextView) ((ViewStub) columnViewHolder.columnSubTitleTv).inflate();
            } else {
                subTitleTextView = (TextView) columnViewHolder.columnSubTitleTv;
            }
            subTitleTextView.setText(item.hint);
        }
        // Click handling is attached last, after the row's text and height are set.
        setupColumn(columnViewHolder, item.name, item.caption);
        return columnRoot;
    }

    /**
     * Only the row root gets the click listener; the enter button is only restyled as a
     * transparent disclosure arrow. A click forwards to the presenter and then records event 30009
     * or 30010, and only for the two ids listed.
     */
    @Override
    protected void setupColumn(final ColumnViewHolder columnViewHolder, final String columnId, final String columnName) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.forwardColumnBtn(columnId, columnName);

                switch (columnId) {
                    case "1-21-17-7": {
                        HsStatisticManager.getInstance().onEvent(view.getContext(), 30009, null);
                        break;
                    }
                    case "1-21-65": {
                        HsStatisticManager.getInstance().onEvent(view.getContext(), 30010, null);
                        break;
                    }

                }
            }
        };

        columnViewHolder.columnEnterBtn.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        columnViewHolder.columnEnterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_trade_disclosure_indicator, 0);
        columnViewHolder.rootView.setBackgroundResource(R.drawable.bg_column_list_selector);
        columnViewHolder.rootView.setOnClickListener(onClickListener);

    }

    /**
     * Removes the columns added by the previous call before adding new ones, so calling it again
     * replaces the rows instead of duplicating them.
     */
    @Override
    public void reBindMoreTradeView(List<TradeSysConfig.TradeSysConfigItem> data) {
        for (int i = 0; i < moreTradeViews.size(); i++) {
            dynamicFunctionLayout.removeView(moreTradeViews.get(i));
        }
        moreTradeViews.clear();

        // The first row's top margin uses trade_textview_padding_l_r and the later rows use
        // list_div_height, which spaces the rows apart.
        int dpm20 = (int) getResources().getDimension(R.dimen.trade_textview_padding_l_r);
        int hight_1 = (int) getResources().getDimension(R.dimen.list_div_height);

        for (int i = 0; i < data.size(); i++) {
            TradeSysConfig.TradeSysConfigItem item = data.get(i);

            RelativeLayout column = addColumn(item);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) column.getLayoutParams();
            if (i == 0) {
                // setMargins overwrites all four margins, so the 9dp bottom margin set in
                // addColumn is read back for "1-21-24" and zeroed for every other row.
                params.setMargins(0, dpm20, 0, "1-21-24".equals(item.name) ? params.bottomMargin : 0);
            } else {
                params.setMargins(0, hight_1, 0, "1-21-24".equals(item.name) ? params.bottomMargin : 0);
            }
            moreTradeViews.add(column);
        }
    }

}
