/*
 * Custom layout acting as the view side of MyFinanceContract. It shows the total asset value, the
 * count of trades in progress and three lists (securities, bank, fund), and forwards every user
 * action to the presenter. currentTab is the shared state that decides which list is visible,
 * which adapter an item click reads from and which sort options the dialog offers. The presenter
 * arrives through setPresenter and is dereferenced by the tab, click and sort handlers, so it must
 * be set before the user interacts. Whether the total is shown or masked is kept in local storage
 * under "financial_show_money".
 */
package com.wellebex.sx.finance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.sx.finance.R;
import com.wellebex.sx.finance.adapter.BankAdapter;
import com.wellebex.sx.finance.adapter.FundAdapter;
import com.wellebex.sx.finance.adapter.SecuAdapter;
import com.wellebex.sx.finance.model.FinanceRecord;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.winner.trade.views.indicator.OnTabChangeListener;
import com.wellebex.winner.trade.views.indicator.TabPageIndicator;

import java.text.DecimalFormat;
import java.util.List;

public class MyFinanceView extends RelativeLayout implements View.OnClickListener, MyFinanceContract.View {
    private TextView moneyTotalText;
    private CheckBox seeMoneyCheckBox;
    private TextView tradeAmountText;
    private ListView secuListView;
    private ListView bankListView;
    private ListView fundListView;
    private ImageButton sortButton;
    private Dialog sortDialog;
    private SecuAdapter secuAdapter;
    private BankAdapter bankAdapter;
    private FundAdapter fundAdapter;
    private MyFinanceContract.Presenter presenter;
    /**
     * Tracks whether the view is attached to a window; reported by isActive.
     */
    private boolean attached;
    /**
     * 0 is securities, 1 is bank and 2 is fund; with the two-tab layout, tab index 1 is stored as
     * 2, so the values mean the same in both layouts.
     */
    private int currentTab;
    private final String maskText = "******";
    /**
     * Last formatted total, shown only while the checkbox is checked; holds "- -" until
     * showValueSum first runs.
     */
    private String valueText = "- -";

    public MyFinanceView(Context context) {
        super(context);
        initViews();
    }

    public MyFinanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from both constructors. itemClickListener is already assigned when this runs, because
     * Java runs field initializers right after super() and before the rest of the constructor
     * body.
     */
    void initViews() {
        inflate(getContext(), R.layout.my_finance_view, this);
        currentTab = 0;
        moneyTotalText = (TextView) findViewById(R.id.money_total);

        secuListView = (ListView) findViewById(R.id.secu_list);
        secuListView.setOnItemClickListener(itemClickListener);
        bankListView = (ListView) findViewById(R.id.bank_list);
        bankListView.setOnItemClickListener(itemClickListener);
        fundListView = (ListView) findViewById(R.id.fund_list);
        fundListView.setOnItemClickListener(itemClickListener);


        sortButton = (ImageButton) findViewById(R.id.my_finance_sort_btn);
        sortButton.setOnClickListener(this);
        tradeAmountText = (TextView) findViewById(R.id.trade_amount_size);
        tradeAmountText.setOnClickListener(this);
        seeMoneyCheckBox = (CheckBox) findViewById(R.id.see_money);
        seeMoneyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A stored flag of "0" means show and "1" means mask; the flag is read back below
                // to restore the choice.
                if (isChecked) {
                    moneyTotalText.setText(valueText);
                    ConfigManager2.getInstance().getLocalStorage().putString("financial_show_money", "0");
                } else {
                    moneyTotalText.setText(maskText);
                    ConfigManager2.getInstance().getLocalStorage().putString("financial_show_money", "1");
                }

            }
        });

        // The listener is attached first so that a restored checked state passes through it. When
        // the flag is not "0" the box stays unchecked and no change event fires, so the total
        // keeps the layout's text until showValueSum runs.
        seeMoneyCheckBox.setChecked(ConfigManager2.getInstance().getLocalStorage().getString("financial_show_money").equals("0"));

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        final String[] tabTitles;
        // The first config check that matches wins; the two-tab layout has no bank tab.
        if (CommonUtils.isConfigValueEmptyF()) {
            tabTitles = new String[]{"证券理财", "基金"};
        } else if (CommonUtils.isConfigValueEmptyC()) {
            tabTitles = new String[]{"证券理财", "银行理财", "基金"};
        } else {
            tabTitles = null;
        }
        indicator.setSomeParam(new OnTabChangeListener() {

            @Override
            public void onPageSelected(int index) {

                // 无银行理财时，第二页对应基金
                if (CommonUtils.isConfigValueEmptyF() && index == 1) {
                    currentTab = 2;
                    index = 2;
                } else {
                    currentTab = index;
                }

                // The presenter receives the remapped index, so 2 means fund in both layouts.
                presenter.changeTab(index, false);


            }
        }, null, null, tabTitles, tabTitles.length, getActivityContext());

    }


    /**
     * position indexes the adapter of the current tab, which exists only after that tab's list has
     * been shown. Each case passes the record's second value, and the fund case also passes its
     * fifth.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (currentTab == 0) {
                presenter.onItemClick(currentTab, secuAdapter.getItemAt(position).getValue2(), null);
            } else if (currentTab == 1) {
                presenter.onItemClick(currentTab, bankAdapter.getItemAt(position).getValue2(), null);
            } else if (currentTab == 2) {
                presenter.onItemClick(currentTab, fundAdapter.getItemAt(position).getValue2(), fundAdapter.getItemAt(position).getValue5());
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trade_amount_size) {
            presenter.forwardFinanceTradeActivity(getContext());
        } else if (id == R.id.my_finance_sort_btn) {
            showSortDialog(currentTab);
        }
    }

    @Override
    public void setPresenter(MyFinanceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getActivityContext() {

        // A view's context may wrap the Activity, so the wrapper chain is walked until an Activity
        // is found; the method returns null if the chain ends without one.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void showValueSum(double value) {

        DecimalFormat df = null;
        String valueStr = this.getResources().getString(R.string.no_data);

        // Formats with three decimals and no grouping, so 1234.5 becomes "1234.500" and 0.05
        // becomes "0.050". If formatting throws, the no_data string is kept and the error is
        // logged.
        try {
            df = new DecimalFormat("##0.000");
            valueStr = df.format(value);
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }

        // Stored so that a later checkbox toggle can reveal the total without a new call.
        valueText = valueStr;
        moneyTotalText.setText(seeMoneyCheckBox.isChecked() ? valueText : maskText);
    }

    @Override
    public boolean isActive() {
        return attached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void showTradeSum(int subscribe) {

        // The resource is formatted with the count and parsed as HTML, so markup in the resource
        // styles the number.
        String msg = getResources().getString(R.string.my_finance_amount, subscribe);
        tradeAmountText.setText(Html.fromHtml(msg));

        tradeAmountText.setClickable(true);
    }

    @Override
    public void showSecurityList(List<FinanceRecord> list, boolean refresh) {
        // The first call creates the adapter from list and ignores refresh; later calls replace
        // the items only when refresh is true.
        if (secuAdapter == null) {
            secuAdapter = new SecuAdapter(getContext(), list);
            secuListView.setAdapter(secuAdapter);
        } else {
            if (refresh) {
                secuAdapter.setItems(list);
                secuAdapter.notifyDataSetChanged();
            }
        }

        // Visibility changes only when this is the current tab, so data arriving for another tab
        // does not hide the visible list.
        if (currentTab == 0) {
            secuListView.setVisibility(View.VISIBLE);
            bankListView.setVisibility(View.GONE);
            fundListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showBankList(List<FinanceRecord> list, boolean refresh) {
        // Same create-or-refresh rule as the securities list.
        if (bankAdapter == null) {
            bankAdapter = new BankAdapter(getContext(), list);
            bankListView.setAdapter(bankAdapter);
        } else {
            if (refresh) {
                bankAdapter.setItems(list);
                bankAdapter.notifyDataSetChanged();
            }
        }

        if (currentTab == 1) {
            secuListView.setVisibility(View.GONE);
            bankListView.setVisibility(View.VISIBLE);
            fundListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showFundList(List<FinanceRecord> list, boolean refresh) {
        if (fundAdapter == null) {
            fundAdapter = new FundAdapter(getContext(), list);
            fundListView.setAdapter(fundAdapter);
        } else {
            if (refresh) {
                fundAdapter.setItems(list);
                fundAdapter.notifyDataSetChanged();
            }
        }

        if (currentTab == 2) {
            secuListView.setVisibility(View.GONE);
            bankListView.setVisibility(View.GONE);
            fundListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示排序弹框
     */
    public void showSortDialog(int currentTab) {
        // The parameter hides the field and picks both the labels and the sortList index: tabs 0
        // and 1 sort by expiry date and tab 2 by holding income. Each button calls sortList(tab,
        // ascending), with true for the up button, then dismisses the dialog. Any other tab value
        // leaves both buttons without listeners.
        DialogUtils.DialogParams dialogParams = new DialogUtils.DialogParams();
        // Full screen width, 110 dp high, anchored to the bottom of the screen.
        dialogParams.width = CommonUtils.getScreenWidth();
        dialogParams.height = CommonUtils.dpToPx(110.0F);
        dialogParams.gravity = Gravity.BOTTOM;
        View view = inflate(getContext(), R.layout.my_finance_sort_dialog, null);
        Button toUp = (Button) view.findViewById(R.id.sort_up_btn);
        Button toDown = (Button) view.findViewById(R.id.sort_down_btn);

        switch (currentTab) {
            case 0:
                toUp.setText("到期日期升序");
                toDown.setText("到期日期降序");
                toUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.sortList(0, true);

                        if (sortDialog != null) {
                            sortDialog.dismiss();
                        }
                    }
                });

                toDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.sortList(0, false);

                        if (sortDialog != null) {
                            sortDialog.dismiss();
                        }
                    }
                });
                break;

            case 1:
                toUp.setText("到期日期升序");
                toDown.setText("到期日期降序");
                toUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.sortList(1, true);


                        if (sortDialog != null) {
                            sortDialog.dismiss();
                        }
                    }
                });

                toDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.sortList(1, false);

                        if (sortDialog != null) {
                            sortDialog.dismiss();
                        }
                    }
                });
                break;

            case 2:
                toUp.setText("持有收益升序");
                toDown.setText("持有收益降序");
                toUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.sortList(2, true);

                        if (sortDialog != null) {
                            sortDialog.dismiss();
                        }
                    }
                });

                toDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.sortList(2, false);

                        if (sortDialog != null) {
                            sortDialog.dismiss();
                        }
                    }
                });
                break;
        }


        dialogParams.contentView = view;

        // Assigned before show, so the button listeners find it set when clicked; each call builds
        // a new dialog and replaces the reference.
        sortDialog = DialogUtils.createDialog(getContext(), dialogParams);
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.show();
    }

    @Override
    public void showResultDialog(boolean res, String msg) {
        // Only msg is shown, as a message dialog.
        CommonUtils.showMessageDialog(getContext(), msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

}
