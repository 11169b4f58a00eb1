/*
 * Drives the margin tab of the trade home screen as the view side of a presenter contract.
 * initContent asks the presenter to init, and the presenter then calls back into the show,
 * generate and refresh methods to fill the screen. Login state swaps one of two lazily created
 * child views into a single container and shows or hides the logout and password controls. Config
 * lists become a grid of buttons, two fixed tiles and dynamic columns, while an advert list feeds
 * a rolling pager whose auto-scroll follows onResume and onPause. Navigation goes through
 * ActivityRouter.
 */
package com.wellebex.winner.trade.home.childView;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.DetailItem;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.NoticeNum;
import com.wellebex.common.widget.RollViewPager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.OnAccountChangeListener;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.List;
import java.util.Locale;

/**
 * Several members used here (presenter, handler, loginOutButton, modifyPasswdLayout, upLayout,
 * downLayout, addColumn) are not declared in this class and are inherited.
 */
public class MarginFragment extends AbstractGeneralFragment implements TradeHomeContract.TradeHomeView {

    protected FrameLayout loginLayout;
    protected NotLoginFragment notLoginFragment;
    protected LoginSuccFragment loginSuccFragment;
    /**
     * Shared by both child views each time one is added: full container width, height wrapping the
     * child's content.
     */
    protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    protected TextView newStockTitle, newStockSubTitle;
    protected TextView newStockSuccess;
    protected RelativeLayout newStockLayout;
    protected TextView newBondTitle, newBondSubTitle;
    protected TextView newBondSuccess;
    protected RelativeLayout newBondLayout;

    protected FrameLayout advLayout;
    private TextView newStockNum;
    private TextView newBondNum;
    private RollViewPager rollViewPager;
    private NoticeNum noticeNum;

    /**
     * Takes no arguments and sets no bundle, so all content arrives later through the presenter
     * callbacks.
     */
    public static MarginFragment newInstance() {
        MarginFragment fragment = new MarginFragment();
        return fragment;
    }

    /**
     * Told the current account text on login and an empty string on logout; may be null, and every
     * use checks for that.
     */
    protected OnAccountChangeListener accountChangeListener;

    public void setAccountChangeListener(OnAccountChangeListener listener) {
        this.accountChangeListener = listener;
    }

    @Override
    public void setPresenter(TradeHomeContract.TradeHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is still added to its activity, so callers can check before
        // touching its views.
        return isAdded();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_margin;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        // Holds exactly one of notLoginFragment or loginSuccFragment at a time.
        loginLayout = view.findViewById(R.id.is_login_in_margin_fl);

        advLayout = view.findViewById(R.id.adv_layout);
        rollViewPager = view.findViewById(R.id.iv_pager);
        noticeNum = (NoticeNum) view.findViewById(R.id.item_notice_num);

        newStockTitle = view.findViewById(R.id.tv_new_stock_title);
        newStockSubTitle = view.findViewById(R.id.tv_new_stock_sub_title);
        newStockSuccess = view.findViewById(R.id.tv_new_stock_success);
        newStockNum = view.findViewById(R.id.tv_new_stock_num);
        newStockLayout = view.findViewById(R.id.rl_new_stock);

        newBondTitle = view.findViewById(R.id.tv_new_bond_title);
        newBondSubTitle = view.findViewById(R.id.tv_new_bond_sub_title);
        newBondSuccess = view.findViewById(R.id.tv_new_bond_success);
        newBondNum = view.findViewById(R.id.tv_new_bond_num);
        newBondLayout = view.findViewById(R.id.rl_new_bond);
    }

    @Override
    protected void initContent() {
        // presenter is used directly, so setPresenter must have run before this.
        presenter.init();
    }

    @Override
    public void showLoginView(boolean isLogin) {
        if (!isLogin) {
            if (null != accountChangeListener) {
                // An empty string signals that no account is logged in.
                accountChangeListener.onAccountChange("");
            }
            // Created once and reused, so later logouts only re-add the same instance.
            if (notLoginFragment == null) {
                notLoginFragment = new NotLoginFragment(getContext());
                notLoginFragment.setCurTradeType(3);
            }
            // Clearing first keeps only one state view in the container; a view that still has a
            // parent cannot be added again.
            loginLayout.removeAllViews();
            loginLayout.addView(notLoginFragment, layoutParams);

            // Hides controls that only apply to a logged-in account and clears success remarks
            // left from the last session.
            modifyPasswdLayout.setVisibility(View.GONE);
            loginOutButton.setVisibility(View.GONE);
            newStockSuccess.setVisibility(View.GONE);
            newBondSuccess.setVisibility(View.GONE);
        } else {
            if (null != accountChangeListener) {
                // Reads the account text from the current session; when isLogin is true a session
                // is expected to exist.
                ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                accountChangeListener.onAccountChange(clientSession.getAccountContent());
            }
            if (loginSuccFragment == null) {
                loginSuccFragment = new LoginSuccFragment(getContext());
                loginSuccFragment.setCurTradeType(3);
            }
            loginLayout.removeAllViews();
            loginLayout.addView(loginSuccFragment, layoutParams);

            // setOnClickListener replaces any earlier listener, so repeated logins do not stack
            // handlers.
            loginOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two-button dialog: the first button only closes it, the second closes it and
                    // then logs out.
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


            //开启退出登陆按钮
            loginOutButton.setVisibility(View.VISIBLE);
            modifyPasswdLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the advert roll only if the pager is visible; see resumeRoll.
        resumeRoll();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseRoll();
    }

    @Override
    public void setData(QuoteInfo data) {
        // Quote data is forwarded only while the logged-in view is attached to a window, and is
        // dropped otherwise.
        if (loginSuccFragment.isAttached()) {
            loginSuccFragment.setData(data);
        }
    }

    @Override
    public void reBindMoreTradeView(List<TradeSysConfig.TradeSysConfigItem> list) {
    }

    @Override
    public void generateBaseBtn(List<TradeSysConfig.TradeSysConfigItem> items) {
        // Each button gets a quarter of the screen width, e.g. 1080 px gives 270 px.
        int won = CommonUtils.getScreenWidth() / 4;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final TradeSysConfig.TradeSysConfigItem item = items.get(i);
                ViewGroup line = upLayout;
                // Items 0 to 3 go on the upper row and every later item on the lower row, e.g. 6
                // items put indices 4 and 5 below; the lower row has no cap.
                if (i >= 4) {
                    line = downLayout;
                }
                // A final copy of the loop index is needed for the click listener.
                final int index = i;
                Button btn = (Button) View.inflate(getContext(), R.layout.fragment_trade_item_button, null);
                line.addView(btn);
                btn.setWidth(won);
                btn.setText(item.getCaption());
                int icon = R.drawable.trade_home_show_widget;
                if (item.getIcon() != null) {
                    // The icon name is looked up as a drawable in the app package; getIdentifier
                    // returns 0 when no resource matches.
                    icon = getResources().getIdentifier(item.getIcon(), "drawable", getActivity().getPackageName());
                }
                // Falls back to the default icon when the lookup found nothing.
                if (icon == 0) {
                    icon = R.drawable.trade_home_show_widget;
                }
                // Draws the icon above the text.
                btn.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The click passes trade type 3, the button's position in the list and the
                        // item name to the router.
                        intent.putExtra("tradeType", 3);
                        intent.putExtra("index", index);
                        intent.putExtra("next_activity_id", item.getName());
                        ActivityRouter.openTradeActivity(MarginFragment.this.getActivity(), item.getName(), intent);
                    }
                });
            }
        }
    }

    @Override
    public void generateStaticItem(List<TradeSysConfig.TradeSysConfigItem> items) {
        // Only two item names are recognised; all others are skipped. Each tile stays in its
        // layout's initial state unless its item appears, and a repeated item rebinds the tile
        // with the later values.
        for (int i = 0; i < items.size(); i++) {
            final TradeSysConfig.TradeSysConfigItem item = items.get(i);
            if (item.getName().equals("1-21-52")) {
                newStockLayout.setVisibility(View.VISIBLE);
                // The success remark stays hidden until showNewShareSuccess sets it.
                newStockSuccess.setVisibility(View.GONE);
                newStockTitle.setText(item.getCaption());
                newStockSubTitle.setText(item.getHint());
                newStockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.forwardColumnBtn(item.getName(), item.getCaption());
                    }
                });
            } else if ("1-21-70".equals(item.getName())) {
                newBondLayout.setVisibility(View.VISIBLE);
                // Same as the stock tile; the remark waits for showNewBondSuccess.
                newBondSuccess.setVisibility(View.GONE);
                newBondTitle.setText(item.getCaption());
                newBondSubTitle.setText(item.getHint());
                newBondLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.forwardColumnBtn(item.getName(), item.getCaption());
                    }
                });
            }
        }
    }

    @Override
    public void generateDynamicItem(List<TradeSysConfig.TradeSysConfigItem> items) {
        for (int i = 0; i < items.size(); i++) {
            TradeSysConfig.TradeSysConfigItem item = items.get(i);
            // Adds one column per item, in list order.
            addColumn(item);
        }

        // The password row is wired here, so it does nothing on click until dynamic items have
        // been delivered at least once.
        modifyPasswdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.forwardColumnBtn("1-21-2", "密码修改");
            }
        });
    }

    @Override
    public void generateImagePager(List<DetailItem> advPic) {
        // A non-empty list is shown with num -1, which skips the adapter reset and roll restart; a
        // null or empty list hides the pager and its indicator.
        if (advPic != null && advPic.size() != 0) {
            processSuccLoadImage(-1, advPic);
        } else {
            if (null != rollViewPager) {
                rollViewPager.setVisibility(View.GONE);
            }
            if (noticeNum != null) {
                noticeNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void processSuccLoadImage(final int num, final List<DetailItem> advPic) {
        // The view work is posted through handler rather than done inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable so a direct call with an empty list also hides
                // the pager.
                if (advPic == null || advPic.size() == 0) {
                    rollViewPager.setVisibility(View.GONE);
                    noticeNum.setVisibility(View.GONE);
                    return;
                }

                if (null != rollViewPager) {
                    rollViewPager.setVisibility(View.VISIBLE);
                }
                if (noticeNum != null) {
                    noticeNum.setVisibility(View.VISIBLE);
                }

                // The roll is stopped before the pager is re-initialised with new titles.
                rollViewPager.stopRoll();
                // One title per page, taken from each item's tag.
                String[] titles = new String[advPic.size()];
                for (int i = 0; i < advPic.size(); i++) {
                    titles[i] = advPic.get(i).getTag();
                }
                noticeNum.setNum(advPic.size());
                if (advLayout != null) {
                    // Advert height comes from AccountUtils.getScaledHeight with the values 375
                    // and 100.
                    advLayout.getLayoutParams().height = AccountUtils.getScaledHeight(getActivity(), 375, 100);
                }
                rollViewPager.init(titles, noticeNum, new RollViewPager.OnPagerClickCallback() {
                    @Override
                    public void onPagerClick(int position) {
                        Intent intent = new Intent();
                        // The clicked position indexes the advPic list captured here, opening
                        // route 1-65 with that item's url and title.
                        intent.putExtra("url", advPic.get(position).getUrl());
                        intent.putExtra("title_name", advPic.get(position).getTitle());
                        ActivityRouter.openActivity(getActivity(), "1-65", intent);
                    }
                });
                // Any num other than -1 also resets the adapter and restarts rolling from the
                // first page.
                if (num != -1) {
                    rollViewPager.resetAdapter();
                    resumeRoll();
                }
            }
        });
    }

    @Override
    public void refreshNewStockNum(int code, int newBondCount) {
        // The first argument is the stock count shown in the text.
        newStockNum.setVisibility(View.VISIBLE);
        // A preference picks the combined text showing both counts or the stock-only text, e.g.
        // code 2 and newBondCount 1 put 2 and 1 into the combined format.
        if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
            newStockNum.setText(String.format(Locale.getDefault(), "今日%d只新股，%d只新债", code, newBondCount));
        } else {
            newStockNum.setText(String.format(Locale.getDefault(), "今日有%d只新股申购", code));
        }
        // The bond count is shown only if generateStaticItem made the bond tile visible.
        if (newBondLayout.getVisibility() == View.VISIBLE) {
            newBondNum.setVisibility(View.VISIBLE);
            newBondNum.setText("今日有" + newBondCount + "只可转债申购");
        }
    }

    @Override
    public void showNewShareSuccess(String remark) {
        // Stays visible until showLoginView(false) or generateStaticItem hides it again.
        newStockSuccess.setVisibility(View.VISIBLE);
        newStockSuccess.setText(remark);
    }

    @Override
    public void showNewBondSuccess(String remark) {
        newBondSuccess.setVisibility(View.VISIBLE);
        newBondSuccess.setText(remark);
    }

    public void resumeRoll() {
        // A hidden pager is never started; each resume jumps back to the first page.
        if (null != rollViewPager && rollViewPager.getVisibility() == View.VISIBLE) {
            rollViewPager.startRoll();
            rollViewPager.setCurrentItem(0);
        }
    }

    public void pauseRoll() {
        if (null != rollViewPager && rollViewPager.getVisibility() == View.VISIBLE) {
            rollViewPager.stopRoll();
        }
    }

    @Override
    public void forward(String id, Intent intent, boolean isInnerTrade) {
        // A null intent is replaced so the router always receives one.
        if (intent == null) {
            intent = new Intent();
        }
        // isInnerTrade chooses the trade router over the general one.
        if (isInnerTrade) {
            ActivityRouter.openTradeActivity(getActivity(), id, intent);
        } else {
            ActivityRouter.openActivity(getActivity(), id, intent);
        }
    }
}
