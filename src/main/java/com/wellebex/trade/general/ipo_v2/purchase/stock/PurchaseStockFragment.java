/*
 * Shows the IPO subscription screen: three quota labels, a two-tab pager holding a stock list and
 * a kcb list, a quota explanation dialog and a confirmation dialog for batch purchase. The
 * presenter is set through setPresenter and then fills the view through the contract methods.
 * onCreateContentView builds the views and initContent wires their listeners and pages, so
 * initContent relies on those fields already being set. A purchase goes from a list's
 * onPurchaseAll through input checks into showEntrustCommonConfig, whose confirm button passes the
 * same bean list to presenter.submit. The result dialog's button calls presenter.init again to
 * reload everything.
 */
package com.wellebex.trade.general.ipo_v2.purchase.stock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.NoticeNum;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOBean;
import com.wellebex.trade.general.ipo_v2.calendar.stock.IPOCalendarStockDetailActivity;
import com.wellebex.trade.general.ipo_v2.widget.IPONewList;
import com.wellebex.trade.general.ipo_v2.widget.IPOPurchaseListAdapter;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * View half of the purchase-stock contract; it only renders what the presenter pushes and forwards
 * user actions back to it.
 */
public class PurchaseStockFragment extends AbstractBaseFragment implements PurchaseStockContract.View {
    private PurchaseStockContract.Presenter presenter;
    private TextView limitText;
    private TextView huText;
    private TextView shenText;
    private TextView kcbText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private IPONewList stockList;
    private IPONewList kcbList;
    /**
     * Page order here is the tab order set in initContent: index 0 is stockList, index 1 is
     * kcbList.
     */
    private List<IPONewList> listPages = new ArrayList<>();

    private Dialog limitDialog;
    /**
     * Built lazily on the first confirmation and reused afterwards; only its listeners and adapter
     * change per call.
     */
    private ListDialog.ListDialogBuilder entrustDialogBuilder;
    private ListDialog entrustDialog;

    /**
     * Read once at construction; "0" opens the native detail activity on item click, any other
     * value, including null, opens the web detail page.
     */
    private String ipoCalendarType;

    public PurchaseStockFragment() {
        ipoCalendarType = ConfigManager2.getInstance().getPreferences().getString("ipo_calendar_type");
    }

    @Override
    public void setPresenter(PurchaseStockContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and looks up views here; listeners and pager adapters are attached later
        // in initContent.
        View v = inflater.inflate(R.layout.fragment_purchase_stock, container, false);

        limitText = v.findViewById(R.id.text_limit);
        huText = v.findViewById(R.id.text_hu);
        shenText = v.findViewById(R.id.text_shen);
        kcbText = v.findViewById(R.id.text_kcb);
        tabLayout = v.findViewById(R.id.purchase_stock_tab);
        viewPager = v.findViewById(R.id.purchase_stock_viewpager);

        // Both lists are created in code rather than taken from the layout, and the pager adapter
        // adds them into its container on demand.
        stockList = new IPONewList(getActivity());
        kcbList = new IPONewList(getActivity());

        return v;
    }

    @Override
    protected void initContent() {

        // The dialog must exist before the click listener below can show it, since the listener
        // calls limitDialog.show() without a null check.
        createLimitDialog();
        limitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limitDialog.show();
            }
        });

        // One action object is shared by both lists, so purchase checks and item navigation behave
        // the same on both tabs.
        IPONewList.IPONewListAction ipoNewListAction = new IPONewList.IPONewListAction() {
            @Override
            public void onPurchaseAll(List<IPOBean> beans) {
                // An empty or null selection stops here with an alert and no confirmation dialog.
                if (beans == null || beans.size() == 0) {
                    CommonUtils.showAlertDialog(getContext(), "请选择申购代码!",
                            new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }

                for (IPOBean bean : beans) {
                    // A missing or unparsable amount is parsed as 0 by the default argument, so it
                    // fails this check just like an explicit zero or negative value; one bad bean
                    // blocks the whole batch.
                    if (ParseUtils.parseLong(bean.getAmount(), 0L) <= 0) {
                        CommonUtils.showAlertDialog(getContext(), "请输入申购数量",
                                new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });

                        return;
                    }
                }

                showEntrustCommonConfig(beans);
            }

            @Override
            public void onItemClicked(IPOBean bean) {
                if ("0".equals(ipoCalendarType)) {
                    Intent mIntent = new Intent(getActivity(), IPOCalendarStockDetailActivity.class);
                    mIntent.putExtra("apply_code", bean.getStockCode());
                    getActivity().startActivity(mIntent);
                } else {
                    try {
                        // The detail path with the stock code is URL-encoded as a whole and put
                        // into the startPage query parameter of the gmu web link.
                        String fragmentName = String.format("gmu://web?startPage=%s",
                                URLEncoder.encode(String.format("xgrl.vhost.light.com/index.html#/stockDetail?stockCode=%s", bean.getStockCode()), "UTF-8"));
                        GmuManager.getInstance().openGmu(getActivity(), fragmentName, null, (Bundle) null);
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported by Java, so this branch only logs and the
                        // click does nothing.
                        e.printStackTrace();
                    }
                }
            }
        };
        stockList.setIPONewListAction(ipoNewListAction);
        kcbList.setIPONewListAction(ipoNewListAction);

        listPages.add(stockList);
        listPages.add(kcbList);
        // The pages are fixed views kept in listPages; the adapter only attaches and detaches
        // them, and isViewFromObject compares by identity because instantiateItem returns the view
        // itself.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(listPages.get(position));
                return listPages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(listPages.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        List<TabEntity> tabList = new ArrayList<>();
        tabList.add(new TabEntity(0, "沪深"));
        tabList.add(new TabEntity(1, "科创板"));
        // The tab entries must match listPages in count and order, since the tab layout follows
        // the pager positions.
        tabLayout.setViewPager(viewPager, tabList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data is reloaded each time the screen comes back; the presenter
        // must be set before this point.
        presenter.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a pending confirmation so it does not outlive the paused screen, and releases the
        // soft keyboard held by either list's amount input.
        if (entrustDialog != null && entrustDialog.isShowing())
            entrustDialog.dismiss();
        stockList.releaseKeyboard();
        kcbList.releaseKeyboard();
    }

    @Override
    public void showHuRation(long amount) {
        // A negative amount is the presenter's marker for no account or a failed query and shows
        // "--"; otherwise, for example, 5000 shows as "5000股".
        if (amount < 0)
            huText.setText("--");
        else
            huText.setText(String.format(Locale.getDefault(), "%d股", amount));
    }

    @Override
    public void showShenRation(long amount) {
        if (amount < 0)
            shenText.setText("--");
        else
            shenText.setText(String.format(Locale.getDefault(), "%d股", amount));
    }

    @Override
    public void showKcbRation(long amount) {
        if (amount < 0)
            kcbText.setText("--");
        else
            kcbText.setText(String.format(Locale.getDefault(), "%d股", amount));
    }

    @Override
    public void showStockList(List<IPOBean> stockList) {
        // getString needs the fragment to be attached, so results that arrive after it is detached
        // are dropped.
        if (!isAdded()) return;
        this.stockList.setItems(stockList, getString(R.string.purchase_stock_tips));
    }

    @Override
    public void showStockKcbList(List<IPOBean> kcbList) {
        if (!isAdded()) return;
        this.kcbList.setItems(kcbList, getString(R.string.purchase_stock_tips));
    }

    @Override
    public void refreshStockItem(IPOBean stockBean) {
        // Refreshes just one row after the presenter updates that bean's enable amount, rather
        // than reloading the whole list.
        stockList.refreshItem(stockBean);
    }

    @Override
    public void refreshKcbItem(IPOBean kcbBean) {
        kcbList.refreshItem(kcbBean);
    }

    @Override
    public void showEntrustCommonConfig(final List<IPOBean> stocks) {
        // The list view and builder are configured only once; a scrollbar-free, divider-less list
        // with transparent selector shows the chosen stocks.
        if (entrustDialogBuilder == null) {
            LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_common_list_title, null);
            ListView listView = new ListView(getContext());
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setDividerHeight(0);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            entrustDialogBuilder = new ListDialog.ListDialogBuilder(getContext())
                    .setTitle("申购确认")
                    .setCustomView(titleLayout)
                    .setListView(listView)
                    .setSize(CommonUtils.getScreenWidth() * 0.747f, -2)
                    .setLeftText("取消")
                    .setRightText("确认");
        }
        // Listeners are set on every call so the confirm button submits the stocks list of this
        // call and not one captured by an earlier dialog.
        entrustDialogBuilder.setTwoButtonListeners(new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
            }
        }, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
                presenter.submit(stocks);
            }
        });
        entrustDialogBuilder.setAdapter(new IPOPurchaseListAdapter(getContext(), stocks));
        // A new dialog is built each time and stored so onPause can dismiss it.
        entrustDialog = entrustDialogBuilder.build();
        entrustDialog.show();
    }

    @Override
    public void showEntrustResultDialog(String message) {
        DialogHelper.showMessageWithButton(getContext(),
                "提示", message, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // Reloads accounts, quotas and lists after the result is acknowledged,
                        // whether the submission succeeded or failed.
                        presenter.init();
                    }
                });
    }

    private void createLimitDialog() {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams();
        // -1 equals MATCH_PARENT, so the dialog fills the screen and the inflated layout positions
        // the content.
        params.width = -1;
        params.height = -1;
        params.gravity = Gravity.CENTER;

        final View limitView = View.inflate(getContext(), R.layout.dialog_ipo_limit, null);
        final ViewPager pager = limitView.findViewById(R.id.pager_limit);
        String[] titles = new String[]{"沪市额度说明", "深市额度说明", "科创板额度说明"};
        int[] texts = new int[]{R.string.limit_explain_sh, R.string.limit_explain_sz, R.string.limit_explain_kcb};
        final List<View> pages = new ArrayList<>();
        // Builds one page per exchange; the loop bound matches the three entries of titles and
        // texts.
        for (int i = 0; i < 3; i++) {
            View page = View.inflate(getContext(), R.layout.view_ipo_limit, null);
            ((TextView) page.findViewById(R.id.text_title)).setText(titles[i]);
            ((TextView) page.findViewById(R.id.text_explain)).setText(texts[i]);
            page.findViewById(R.id.text_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard covers the button being pressed before limitDialog is assigned at
                    // the end of this method.
                    if (limitDialog != null) {
                        limitDialog.dismiss();
                    }
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        final NoticeNum num = limitView.findViewById(R.id.dot);
        num.setRadioOffBack(R.drawable.gray_point_banner);
        num.setRadioOnBack(R.drawable.red_point_banner);
        // The dot indicator gets one dot per page and highlights the selected one as the pager
        // moves.
        num.setNum(pages.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                num.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        params.contentView = limitView;
        limitDialog = DialogUtils.createDialog(getActivity(), params);
        limitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting to the first page means the dialog always reopens on the first
                // explanation.
                pager.setCurrentItem(0);
            }
        });
    }
}
