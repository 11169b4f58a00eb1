/*
 * Form view for agency transfer. It finds its widgets, adds three equal-width tabs (登记, 修改, 取消) to
 * a radio group and returns those widgets for the business class's Label lookups. Picking a tab
 * first records selectedTab, then fires VIEW_TAB_CHANGED, and only afterwards updates its own
 * tabMode, clears fields and shows or hides rows. Tab 0 refills its defaults: the session fund
 * account, today's start date, an end date from preferences or a fixed default, and fixed
 * captions. isPriceEditorShown checks the form before deferring to the superclass.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.Calendar;

/**
 * 转账 主View
 *
 */
public class BjhgAgencyTransferView extends TradeEntrustMainView {
    /** 资金账号 */
    private TextView fundAccountTv;
    /** 转账类型 */
    private TextView tranferTypeTv;
    /** 银行账号 */
    private Spinner bankAccountSpinner;
    /** 币种 */
    private TextView moneyTypeTv;
    /** 银行密码 */
    private EditText bankPasswordEt;
    /** 金额 */
    private EditText amountEt;
    /** 起始日期 */
    private TextView beginDateTv;
    /** 结束日期 */
    private TextView endDateTv;
    /**
     * Filled by the business class when the available-balance reply arrives.
     */
    private TextView enableBalanceTv;
    /** 触发状态 */
    private TextView stateTv;

    /**
     * One shared params object with width 0 and weight 1, so every tab gets an equal share of the
     * group's width.
     */
    private RadioGroup.LayoutParams tabLayoutParams;
    /**
     * The business class reads this tab's Integer tag through the viewtab label to learn the mode.
     */
    private RadioButton selectedTab;
    private RadioGroup tabGroup;

    /**
     * Starts at 0, so the startup click on the first tab returns early in onTabSelected.
     */
    private int tabMode = 0;

    public BjhgAgencyTransferView(Context context) {
        super(context);
    }

    public BjhgAgencyTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initExtra() {
        tranferTypeTv = (TextView)findViewById(R.id.bjhg_agency_transfer_type_sp);
        bankAccountSpinner = (Spinner) findViewById(R.id.bjhg_agency_bank_account_sp);
        moneyTypeTv = (TextView) findViewById(R.id.bjhg_agency_money_type_sp);
        bankPasswordEt = (EditText) findViewById(R.id.bjhg_agency_bank_pas_ed);
        fundAccountTv=(TextView)findViewById(R.id.bjhg_agency_fund_account_tv);
        beginDateTv = (TextView) findViewById(R.id.bjhg_agency_begin_date_tv);
        endDateTv = (TextView) findViewById(R.id.bjhg_agency_end_date_tv);
        enableBalanceTv = (TextView) findViewById(R.id.bjhg_agency_enable_balance_tv);
        stateTv = (TextView) findViewById(R.id.bjhg_agency_state_sp);
        amountEt = (EditText) findViewById(R.id.bjhg_agency_remainder_money_ed);
        tabGroup = (RadioGroup) findViewById(R.id.trade_tabs);

        // Reacts only to the tab becoming checked. It resets the background of every child that is
        // not pressed, then hands off to onTabSelected.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int count = tabGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (!tabGroup.getChildAt(i).isPressed()) {
                            tabGroup.getChildAt(i).setBackgroundResource(R.drawable.tabs_item_bg);
                        }
                    }
                    onTabSelected(buttonView);
                }
            }
        };

        // performClick checks the first tab. Since tabMode is already 0, onTabSelected only
        // records selectedTab and returns, and the defaults come from inflateLayout below.
        addTab("登记", 0, tabGroup, checkListener).performClick();
        addTab("修改", 1, tabGroup, checkListener);
        addTab("取消", 2, tabGroup, checkListener);

        addEditText(amountEt);
        addEditText(bankPasswordEt);

        inflateLayout();
    }

    /**
     * Writes the tab 0 defaults: fund account, dates and fixed captions. It is also called when
     * the user returns to tab 0.
     */
    private void inflateLayout() {
        loadFundAccount();
        setDefaultDates();

        tranferTypeTv.setText("银转证");
        moneyTypeTv.setText("人民币");
        stateTv.setText("正常");
    }

    @Override
    public Spinner findSpinner(Label label) {
        Spinner view = null;
        switch (label) {
            case bankno:
                view = bankAccountSpinner;
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public TextView findTextView(Label label) {
        TextView tv = null;
        switch (label) {
            case begindate:
                tv = beginDateTv;
                break;
            case enddate:
                tv = endDateTv;
                break;
            case bankpas:
                tv = bankPasswordEt;
                break;
            case enable_balance:
                tv = enableBalanceTv;
                break;
            case amount:
                tv = amountEt;
                break;
            case viewtab:
                // viewtab resolves to the checked tab, which lets the business class read its tag.
                // It is null until a tab has been checked.
                tv = selectedTab;
                break;
            case fundaccount:
                tv = fundAccountTv;
                break;
            case state:
                tv = stateTv;
                break;
            case tranfer:
                tv = tranferTypeTv;
                break;
            case moneytype:
                tv = moneyTypeTv;
                break;
            default:
                break;
        }
        return tv;
    }

    @Override
    public boolean isPriceEditorShown() {
        // Returns false at the first failed check and shows a toast. Tab 2 skips the amount and
        // password checks, but every tab needs a fund account.
        if (tabMode != 2) {
            if (CommonUtils.isBlank(amountEt.getText().toString())) {
                ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_pre_money_not_null));
                return false;
            }
            else if (!CommonUtils.isBlank(amountEt.getText().toString()) &&
                    !isValidNumber(amountEt)) {
                ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_money_illegal));
                return false;
            }
            else if (CommonUtils.isBlank(bankPasswordEt.getText().toString())) {
                ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_bank_pwd_not_null));
                return false;
            }
        }
        if (CommonUtils.isBlank(fundAccountTv.getText().toString())) {
            ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_money_account_not_null));
            return false;
        }

        return super.isPriceEditorShown();
    }

    @Override
    public void updateEditorState() {
        // Inputs are cleared in every tab. Tabs 1 and 2 also clear the fund account and captions,
        // while tab 0 keeps its captions and account.
        bankPasswordEt.setText("");
        beginDateTv.setText("");
        endDateTv.setText("");
        amountEt.setText("");
        if (tabMode != 0) {
            fundAccountTv.setText("");
            tranferTypeTv.setText("");
            moneyTypeTv.setText("");
            stateTv.setText("");
        }
    }

    @Override
    protected void onCodeCleared() {
        bankPasswordEt.setText("");
        beginDateTv.setText("");
        endDateTv.setText("");
        amountEt.setText("");
    }

    private RadioButton addTab(String text, Object tag, RadioGroup parent, CompoundButton.OnCheckedChangeListener checked) {
        RadioButton tab = new RadioButton(getContext());
        tab.setButtonDrawable(android.R.color.transparent);
        tab.setBackgroundResource(R.drawable.tabs_item_bg);
        tab.setTextColor(getResources().getColorStateList(R.color.color_list_trade_main_tab));
        tab.setGravity(Gravity.CENTER);
        tab.setText(text);
        tab.setTag(tag);
        tab.setOnCheckedChangeListener(checked);

        // The params are created on the first call and reused for the later tabs.
        if (tabLayoutParams == null) {
            tabLayoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
            tabLayoutParams.weight = 1;
        }

        parent.addView(tab, tabLayoutParams);
        return tab;
    }

    private void onTabSelected(CompoundButton buttonView) {
        // selectedTab is set before the early return, so the viewtab lookup is right even when the
        // mode does not change.
        selectedTab = (RadioButton) buttonView;
        int newMode = (Integer) buttonView.getTag();
        if (tabMode == newMode) {
            return;
        }

        // The action fires before tabMode is updated. The business class takes the mode from the
        // tab tag, not from this field.
        if (newMode == 0) {
            inflateLayout();

            fireAction(Action.VIEW_TAB_CHANGED);
        }
        else if (newMode == 1) {
            fireAction(Action.VIEW_TAB_CHANGED);
        }
        else if (newMode == 2) {
            fireAction(Action.VIEW_TAB_CHANGED);
        }

        // The amount, password and fund account are cleared on every switch. Only tab 0 refills
        // the account, through loadFundAccount.
        tabMode = newMode;
        amountEt.setText("");
        bankPasswordEt.setText("");
        fundAccountTv.setText("");
        // Cancel hides the password, money and reserve rows, blanks the captions and dates, and
        // locks the bank spinner.
        if(tabMode==2){
            findViewById(R.id.agency_bank_pas_tr).setVisibility(View.GONE);
            findViewById(R.id.agency_money_tr).setVisibility(View.GONE);
            findViewById(R.id.agency_remainder_tr).setVisibility(View.GONE);
            tranferTypeTv.setText("");
            moneyTypeTv.setText("");
            stateTv.setText("");
            beginDateTv.setText("");
            endDateTv.setText("");
            stateTv.setText("");
            bankAccountSpinner.setEnabled(false);
        }else{
            if (tabMode == 0) {

                tranferTypeTv.setText("银转证");
                moneyTypeTv.setText("人民币");
                stateTv.setText("正常");
                bankAccountSpinner.setEnabled(true);
                loadFundAccount();
            }else{
                tranferTypeTv.setText("");
                moneyTypeTv.setText("");
                stateTv.setText("");
                beginDateTv.setText("");
                endDateTv.setText("");
                stateTv.setText("");
                bankAccountSpinner.setEnabled(false);
            }
            // Tabs 0 and 1 make all six rows visible again, undoing what tab 2 hid.
            findViewById(R.id.agency_bank_pas_tr).setVisibility(View.VISIBLE);
            findViewById(R.id.agency_begin_date_tr).setVisibility(View.VISIBLE);
            findViewById(R.id.agency_end_date_tr).setVisibility(View.VISIBLE);
            findViewById(R.id.agency_money_tr).setVisibility(View.VISIBLE);
            findViewById(R.id.agency_remainder_tr).setVisibility(View.VISIBLE);
            findViewById(R.id.agency_state_tr).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RadioGroup findRadioGroup(Label label) {
        RadioGroup group = null;
        switch (label) {
            case viewtab:
                group = tabGroup;
                break;
            default:
                break;
        }
        return group;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjhg_agency_transfer_view;
    }

    private void loadFundAccount() {
        String account=ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount();

        fundAccountTv.setText(account);
    }

    private void setDefaultDates() {
        // The start date is always today. The end date uses the preference value when it is not
        // blank, and otherwise a fixed default.
        beginDateTv.setText(AccountUtils.formatDate(Calendar.getInstance()));

        if(CommonUtils.isBlank(ConfigManager2.getInstance().getPreferences().getString("bjhg_entrust_date"))){
            endDateTv.setText("29991231");
        }else{
            endDateTv.setText(ConfigManager2.getInstance().getPreferences().getString("bjhg_entrust_date"));
        }
    }


}
