/*
 * Builds the trade home screen as the view side of TradeHomeContract. The presenter is set through
 * setPresenter and started from initContent, then calls back in to build the button grid, the
 * fixed new-stock and new-bond entries, the configurable function rows, an image banner and the
 * login area. Clicks go back to the presenter (forwardColumnBtn, logout) or straight to
 * ActivityNavigator and ActivityRouter. The login area swaps between a NotLoginFragment and a
 * LoginSuccFragment, each built once and reused, and reports the account to an optional
 * OnAccountChangeListener. The banner rolls only between onResume and onPause.
 */
package com.wellebex.winner.trade.home.childView;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.DetailItem;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.NoticeNum;
import com.wellebex.common.widget.RollViewPager;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.OnAccountChangeListener;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TradeFragment extends AbstractGeneralFragment implements TradeHomeContract.TradeHomeView {

    protected FrameLayout loginContainer;
    protected RelativeLayout moreTradeLayout;
    protected NoticeNum noticeNum;

    protected FrameLayout advLayout;
    protected RollViewPager rollViewPager;
    
    protected NotLoginFragment notLoginFragment;
    protected LoginSuccFragment loginSuccFragment;
    protected OnAccountChangeListener accountChangeListener;

    /**
     * Rows added by reBindMoreTradeView are tracked here, so the next rebind can remove exactly
     * those rows from dynamicFunctionLayout before adding the new set.
     */
    protected List<RelativeLayout> moreTradeViews = new ArrayList<RelativeLayout>();

    protected TextView newStockTitle, newStockSubTitle, newStockSuccess, newStockNum;
    protected RelativeLayout newStockLayout;

    protected TextView newBondTitle, newBondSubTitle, newBondSuccess, newBondNum;
    protected RelativeLayout newBondLayout;
    /**
     * Shared by both login child views: full width, height wrapped to content.
     */
    protected ViewGroup.LayoutParams matchWrapParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public TradeFragment() {
    }

    public static TradeFragment newInstance() {
        TradeFragment fragment = new TradeFragment();
        return fragment;
    }

    public void setOnAccountChangeListener(OnAccountChangeListener listener) {
        accountChangeListener = listener;
    }

    @Override
    public void setPresenter(TradeHomeContract.TradeHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // True only while the fragment is added to an activity.
        return this.isAdded();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        loginContainer = (FrameLayout) contentView.findViewById(R.id.is_login_in_trade_fl);
        advLayout = (FrameLayout) contentView.findViewById(R.id.adv_layout);
        rollViewPager = (RollViewPager) contentView.findViewById(R.id.iv_pager);
        noticeNum = (NoticeNum) contentView.findViewById(R.id.item_notice_num);
        newStockTitle = (TextView) contentView.findViewById(R.id.tv_new_stock_title);
        newStockSubTitle = (TextView) contentView.findViewById(R.id.tv_new_stock_sub_title);
        newStockSuccess = (TextView) contentView.findViewById(R.id.tv_new_stock_success);
        newStockNum = (TextView) contentView.findViewById(R.id.tv_new_stock_num);
        newStockLayout = (RelativeLayout) contentView.findViewById(R.id.rl_new_stock);
        newBondTitle = (TextView) contentView.findViewById(R.id.tv_new_bond_title);
        newBondSubTitle = (TextView) contentView.findViewById(R.id.tv_new_bond_sub_title);
        newBondSuccess = (TextView) contentView.findViewById(R.id.tv_new_bond_success);
        newBondNum = (TextView) contentView.findViewById(R.id.tv_new_bond_num);
        newBondLayout = (RelativeLayout) contentView.findViewById(R.id.rl_new_bond);
        moreTradeLayout = (RelativeLayout) contentView.findViewById(R.id.more_trade_rl);
    }

    @Override
    protected void initContent() {
        // setPresenter must have run before this, because presenter is used without a null check.
        presenter.init();
    }

    @Override
    public void showLoginView(boolean isLogin) {
        if (!isLogin) {
            if (accountChangeListener != null) {
                accountChangeListener.onAccountChange("");
            }
            if (notLoginFragment == null) {
                notLoginFragment = new NotLoginFragment(getContext());
                notLoginFragment.setCurTradeType(1);
            }
            // Clearing first leaves exactly one child in the container. It also detaches a reused
            // child fragment view, so adding it again does not fail because it still has a parent.
            loginContainer.removeAllViews();
            loginContainer.addView(notLoginFragment, matchWrapParams);
            notLoginFragment.refreshLoginButton();
            modifyPasswdLayout.setVisibility(View.GONE);
            loginOutButton.setVisibility(View.GONE);
            newStockSuccess.setVisibility(View.GONE);
            newBondSuccess.setVisibility(View.GONE);
        } else {
            if (accountChangeListener != null) {
                // Reached only when a listener is set, and it assumes a current session exists
                // whenever isLogin is true.
                ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                accountChangeListener.onAccountChange(clientSession.getAccountContent());
            }
            if (loginSuccFragment == null) {
                loginSuccFragment = new LoginSuccFragment(getContext());
                loginSuccFragment.setCurTradeType(1);
            }
            loginContainer.removeAllViews();
            loginContainer.addView(loginSuccFragment, matchWrapParams);
            // The click listener is replaced each time the logged-in view is shown, so repeated
            // calls never stack handlers.
            loginOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showSelectDialogTwoButtons(TradeFragment.this.getActivity(), "退出登录", TradeFragment.this.getString(R.string.hs_trade_is_exit_login), "取消", new CommonSelectDialog.OnDialogClickListener() {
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
                            // Confirm dismisses the dialog, logs out through the presenter, then
                            // notifies Jalvirex. Cancel only dismisses.
                            presenter.logout();
                            JalvirexActionManager.getInstance().notifyLogout();
                        }
                    });
                }
            });
            loginOutButton.setVisibility(View.VISIBLE);
            modifyPasswdLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoll();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseRoll();
    }

    @Override
    public void setData(final QuoteInfo info) {
        // loginSuccFragment is created only by showLoginView(true), so that call must come first.
        if (loginSuccFragment.isAttached()) {
            loginSuccFragment.setData(info);
        }
    }

    @Override
    public void generateBaseBtn(List<TradeSysConfig.TradeSysConfigItem> itemList) {
        // Each button is a quarter of the screen width. Items 0 to 3 go into upLayout and every
        // later item into downLayout. For example, on a 1080 px screen each button is 270 px, and
        // the item at index 5 lands in downLayout.
        int scrWidth = CommonUtils.getScreenWidth();
        int itemWidth = scrWidth / 4;
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                final TradeSysConfig.TradeSysConfigItem item = itemList.get(i);
                ViewGroup columnLayout = upLayout;
                if (i >= 4) {
                    columnLayout = downLayout;
                }
                Button btn = (Button) View.inflate(getContext(), R.layout.fragment_trade_item_button, null);
                columnLayout.addView(btn);
                btn.setWidth(itemWidth);
                btn.setText(item.getCaption());
                // The default icon is used when the item has no icon name, or when getIdentifier
                // returns 0 because no drawable of that name exists in the package.
                int drawableResId = R.drawable.trade_home_show_widget;
                if (item.getIcon() != null) {
                    drawableResId = getResources().getIdentifier(
                            item.getIcon(), "drawable", getActivity().getPackageName());
                }
                if (drawableResId == 0) {
                    drawableResId = R.drawable.trade_home_show_widget;
                }
                // The icon is drawn above the button text.
                btn.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
                // The loop position is copied into a final local so the click listener can send it
                // as the "index" extra.
                final int index = i;
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isBlank(item.getUrl())) { // 是否存在url 则跳转对应url
                            Intent intent = new Intent();
                            intent.putExtra("tradeType", 1);
                            intent.putExtra("url", item.getUrl());
                            ActivityNavigator.openPage(TradeFragment.this.getActivity(), item.getUrl(), intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("tradeType", 1);
                            intent.putExtra("index", index);
                            intent.putExtra("next_activity_id", item.getName());
                            ActivityRouter.openTradeActivity(TradeFragment.this.getActivity(), item.getName(), intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void generateStaticItem(List<TradeSysConfig.TradeSysConfigItem> itemList) {
        // Only three item names are handled and all others are ignored. Every name must be
        // non-null, because switching on a null String throws NullPointerException.
        for (int i = 0; i < itemList.size(); i++) {
            final TradeSysConfig.TradeSysConfigItem item = itemList.get(i);
            switch (item.getName()) {
                case "1-21-52":
                    newStockLayout.setVisibility(View.VISIBLE);
                    // The success label starts hidden each time the entry is configured.
                    // showNewShareSuccess shows it later.
                    newStockSuccess.setVisibility(View.GONE);
                    newStockTitle.setText(item.getCaption());
                    newStockSubTitle.setText(item.getHint());
                    newStockLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.forwardColumnBtn(item.getName(), item.getCaption());
                            // Of the three cases, only the new-stock entry also records a
                            // statistics event.
                            HsStatisticManager.getInstance().onEvent(v.getContext(), 30008, null);
                        }
                    });
                    break;
                case "1-21-70":
                    newBondLayout.setVisibility(View.VISIBLE);
                    newBondSuccess.setVisibility(View.GONE);
                    newBondTitle.setText(item.getCaption());
                    newBondSubTitle.setText(item.getHint());
                    newBondLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.forwardColumnBtn(item.getName(), item.getCaption());
                        }
                    });
                    break;
                case "1-21-24":
                    // This item becomes a column only for a logged-in session. Otherwise the break
                    // skips it.
                    if (!ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
                        break;
                    }
                    addColumn(item);
                    break;
            }
        }
    }

    @Override
    public void generateDynamicItem(List<TradeSysConfig.TradeSysConfigItem> itemList) {
        // One column per item, in list order. The listeners for the more-trade row and the
        // password row are attached only here, so those rows do nothing until this method has run.
        for (int i = 0; i < itemList.size(); i++) {
            TradeSysConfig.TradeSysConfigItem item = itemList.get(i);
            addColumn(item);
        }
        moreTradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openActivityById(TradeFragment.this.getActivity(), "1-21-62");
            }
        });

        modifyPasswdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.forwardColumnBtn("1-21-2", "密码修改");
            }
        });
    }

    @Override
    public void reBindMoreTradeView(List<TradeSysConfig.TradeSysConfigItem> itemList) {
        // Rows from the previous rebind are removed first, so calling this repeatedly replaces the
        // rows rather than piling them up.
        for (int i = 0 ; i < moreTradeViews.size() ; i ++ ) {
            dynamicFunctionLayout.removeView(moreTradeViews.get(i));
        }
        moreTradeViews.clear();

        int topMargin = (int) getResources().getDimension(R.dimen.trade_textview_padding_l_r);
        int divHeight = (int) getResources().getDimension(R.dimen.list_div_height);
        for (int i = 0; i < itemList.size(); i++) {
            TradeSysConfig.TradeSysConfigItem item = itemList.get(i);
            RelativeLayout rowView = addColumn(item);

            // The first row gets topMargin and every later row gets divHeight. For example, with
            // three items, row 0 gets topMargin and rows 1 and 2 get divHeight. The cast needs
            // addColumn's row to sit in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rowView.getLayoutParams();
            if (i == 0) {
                params.setMargins(0, topMargin, 0, 0);
            } else {
                params.setMargins(0, divHeight, 0, 0);
            }
            moreTradeViews.add(rowView);
        }

        // The more-trade row follows the added rows: it gets divHeight when any were added, or
        // topMargin when the list was empty, so it takes the first row's spacing.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreTradeLayout.getLayoutParams();
        if (moreTradeViews.size() > 0) {
            params.setMargins(0, divHeight, 0, 0);
        } else {
            params.setMargins(0, topMargin, 0, 0);
        }
    }

    @Override
    public void generateImagePager(List<DetailItem> info) {
        // A null or empty list hides the banner and its page indicator. Otherwise the images load
        // with resid -1, which skips the adapter reset and roll restart.
        if (info == null || info.size() == 0) {
            if (rollViewPager != null) {
                rollViewPager.setVisibility(View.GONE);
            }
            if (noticeNum != null) {
                noticeNum.setVisibility(View.GONE);
            }
        } else {
            processSuccLoadImage(-1, info);
        }
    }

    @Override
    public void processSuccLoadImage(final int resid, final List<DetailItem> info) {
        // All banner updates are posted to handler, so they run on that handler's thread rather
        // than on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null && info.size() != 0) {
                    if (rollViewPager != null) {
                        rollViewPager.setVisibility(View.VISIBLE);
                    }
                    if (noticeNum != null) {
                        noticeNum.setVisibility(View.VISIBLE);
                    }
                    // Rolling stops before the pager is re-initialised. After this it restarts
                    // only through resumeRoll, either below or from onResume.
                    rollViewPager.stopRoll();

                    String[] images = new String[info.size()];
                    for (int i = 0; i < info.size(); i++) {
                        // The images array keeps the order of info, so a clicked pager position
                        // indexes straight back into info for its URL and title.
                        images[i] = info.get(i).getTag();
                    }

                    noticeNum.setNum(info.size());
                    if (advLayout != null) {
                        // The banner height comes from AccountUtils.getRatioHeight, given 375 and
                        // 100.
                        advLayout.getLayoutParams().height = AccountUtils.getRatioHeight(getActivity(), 375, 100);
                    }

                    rollViewPager.init(images, noticeNum, new RollViewPager.OnPagerClickCallback() {
                        @Override
                        public void onPagerClick(int position) {
                            Intent intent = new Intent();
                            intent.putExtra("url", info.get(position).getUrl());
                            intent.putExtra("title_name", info.get(position).getTitle());
                            ActivityRouter.openActivity(getActivity(), "1-65", intent);
                        }
                    });

                    // Any resid other than -1 also resets the adapter and restarts rolling from
                    // page 0. generateImagePager always passes -1.
                    if (resid != -1) {
                        rollViewPager.resetAdapter();
                        resumeRoll();
                    }
                } else {
                    // Unlike generateImagePager, this branch does not null-check the pager or the
                    // indicator.
                    rollViewPager.setVisibility(View.GONE);
                    noticeNum.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void refreshNewStockNum(int newStockCount, int newBondCount) {
        // The stock label is always shown. The preference picks its text: with the flag set,
        // counts 2 and 1 give "今日2只新股，1只新债"; without it they give "今日有2只新股申购".
        newStockNum.setVisibility(View.VISIBLE);
        if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
            newStockNum.setText(String.format(Locale.getDefault(),
                    "今日%d只新股，%d只新债", newStockCount, newBondCount));
        } else {
            newStockNum.setText(String.format(Locale.getDefault(),
                    "今日有%d只新股申购", newStockCount));
        }
        // The bond count is written only when the bond entry is visible. generateStaticItem makes
        // it visible for a "1-21-70" item.
        if (newBondLayout.getVisibility() == View.VISIBLE) {
            newBondNum.setVisibility(View.VISIBLE);
            newBondNum.setText(String.format(Locale.getDefault(),
                    "今日有%d只可转债申购", newBondCount));
        }
    }

    @Override
    public void showNewShareSuccess(String content) {
        newStockSuccess.setVisibility(View.VISIBLE);
        newStockSuccess.setText(content);
    }

    @Override
    public void showNewBondSuccess(String content) {
        newBondSuccess.setVisibility(View.VISIBLE);
        newBondSuccess.setText(content);
    }

    public void resumeRoll() {
        // Starts only when the banner is visible, and always jumps back to the first page.
        if (rollViewPager != null && rollViewPager.getVisibility() == View.VISIBLE) {
            rollViewPager.startRoll();
            rollViewPager.setCurrentItem(0);
        }
    }

    public void pauseRoll() {
        // Does nothing while the banner is hidden, which matches resumeRoll.
        if (rollViewPager != null && rollViewPager.getVisibility() == View.VISIBLE) {
            rollViewPager.stopRoll();
        }
    }

    @Override
    public void forward(String nextActivityId, Intent keepIntent, boolean needLogin) {
        // A null intent is replaced by an empty one. needLogin selects openTradeActivity, and
        // otherwise openActivity is used.
        if (keepIntent == null) {
            keepIntent = new Intent();
        }
        if (needLogin) {
            ActivityRouter.openTradeActivity(getActivity(), nextActivityId, keepIntent);
        } else {
            ActivityRouter.openActivity(getActivity(), nextActivityId, keepIntent);
        }
    }
}
