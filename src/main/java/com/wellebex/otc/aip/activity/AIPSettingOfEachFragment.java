/*
 * Builds the screen that creates or edits a recurring fund purchase: the user enters a product
 * code and an amount, picks a cycle and a deadline in two pickers, and submits. Picker listeners
 * store the cycle in term_type, term_class and term, and the deadline kind in
 * sip_max_sum_times_mode. The submit handler turns these and the amount fields into the values
 * sent through AIPContract.Presenter. Submission passes through an eligibility or account-opening
 * step, then a confirmation dialog, then an add or modify call chosen by whether allotNo is set.
 * setPeriodicMode must run before initContent, which reads that flag when it builds the pickers
 * and labels.
 */
package com.wellebex.otc.aip.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.format.DateUtil;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.AipTextFormatter;
import com.wellebex.otc.aip.bean.ProdCodeBean;
import com.wellebex.otc.aip.bean.RationtimeBean;
import com.wellebex.otc.aip.businesss.AIPContract;
import com.wellebex.otc.aip.businesss.AIPPresenter;
import com.wellebex.otc.sx.OpenAccountHelper;
import com.wellebex.otc.utils.OTCContractPresenter;
import com.wellebex.otc.utils.OTCEtcContractInterface;
import com.wellebex.otc.view.DecimalTextWatcher;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.biz.sign.FundProtocolSignDialog;
import com.wellebex.winner.trade.biz.sign.SignListener;
import com.wellebex.winner.trade.biz.sign.SignType;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description : 基金定投-单笔定投-创建定投/修改定投
 */
public class AIPSettingOfEachFragment extends AbstractBaseFragment implements AIPContract.View {
	/******************** view**************/
    private View rootView;

    /**
     * 提交
     **/
    private TextView mBtnAip;
    /**
     * 基金代码
     **/
    private EditText mEtProCode;
    /**
     * 基金名称
     **/
    private TextView mTvProName;
    /**
     * 设置分红方式
     */
    private LinearLayout mLLFenHongLayout;

    /**
     * Label and editable field for the amount the user types; initEvent sets from isPeriodicMode
     * whether it names the per-period or the total amount.
     */
    private TextView mTvInputAmountLabel;
    private EditText mTvInputAmountValue;

    /**
     * Label and read-only value that updateCalcAmount derives from the typed amount and the
     * deadline count; in count-based total mode the submit handler reads this value back as the
     * per-period amount.
     */
    private TextView mTvCalculationAmountLabel;
    private TextView mTvCalculationAmountValue;
    /**
     * 定投周期
     **/
    private TextView mTvPeriod;
    /**
     * 定投期限
     **/
    private TextView mTvDeadline;
    /**
     * 分红方式
     **/
    private TextView mTvDividend;

    /**
     * Opens the plain-text rules page when tapped.
     */
    private TextView mTvRulesDetail;
    /**
     * 定投周期选择器
     **/
    private OptionsPickerView periodPicker;
    /**
     * Period picker data: the first-column keys and, for each key, its second-column choices. The
     * row indexes chosen in the two columns set term_type, term_class and term.
     */
    private List<String> options1Items1;
    private List<List<String>> options2Items1;
    /**
     * 定投期限选择器
     **/
    private OptionsPickerView deadlinePicker;
    /**
     * Deadline picker data. On submit the first-column text at the selected index is parsed as a
     * number of years or periods, unless it contains 无期限.
     */
    private List<String> options1Items;
    private List<List<String>> options2Items;
    /**
     * 用于投递界面更新的Handler
     **/
    protected Handler mHandler = new Handler();
    /**
     * Custom keyboard bound to the amount and product code inputs; it is closed when a picker
     * opens or the fragment leaves view.
     */
    private SoftKeyboardManager.NewSoftKeyboardWrapper keyboardWrapper;
    private Resources mRes;


    /*************  param *****************/
    private ProdCodeBean mProdCodeBean;//产品信息
    /**
     * Agreement number from the launching intent. When it is blank the confirm dialog adds a new
     * plan; otherwise it modifies this one, and the success page receives it.
     */
    private String allotNo;// 协议编号 新增不需要传，修改需要传
    /**
     * Set when the dividend page is opened, so that onResume re-queries the dividend way once on
     * return.
     */
    private boolean isSettingDividend = false; // 是否为修改分红方式
    /*************  param for submit *****************/
    private String proCode; //   产品代码
    private String proName; //   产品名称
    /**
     * Per-period amount sent to the presenter. Only the submit handler fills it, from the typed
     * field or the calculated field depending on sip_max_sum_times_mode.
     */
    private double amount = 0; //   定投金额
    private String period; //每期定投日
    private String timeUnit; //定投周期单位
    private String deadline; //定投期限
    private String initDate; // 初始化日期
    /**
     * End date sent with the plan: initDate plus the chosen years in mode 0, and empty in the
     * count-based modes.
     */
    private String surDate; // 失效日期
    /**
     * Cycle codes set by the period picker: row 0 gives type 1 and class 1, row 1 gives type 1 and
     * class 2, row 2 gives type 0 and class 1.
     */
    private int term_type = 1;
    private int term_class = 1;
    /**
     * One-based index of the second-column choice in the period picker. The defaults of 1, 1 and 1
     * match what the listener sets for the first row and first choice.
     */
    private int term = 1;
    /**
     * Deadline kind that the submit handler branches on. Mode 0 means an end date in years or no
     * limit. Mode 1 means a period count, with the typed value taken as the total. Mode 2 means a
     * period count, with the typed value taken as the per-period amount.
     */
    private int sip_max_sum_times_mode = 0;
    /**
     * Total amount limit sent to the presenter. Only mode 1 sets it, to the typed total; the other
     * modes send 0.
     */
    private double sip_max_sum_sl = 0;
    /**
     * Number of periods sent to the presenter. Modes 1 and 2 take it from the deadline row; mode 0
     * sends 0.
     */
    private int sip_max_sum_times = 0;


    /**
     * True when the typed amount is per period. It chooses the labels, the deadline picker rows,
     * and whether updateCalcAmount multiplies or divides.
     */
    private boolean isPeriodicMode = false;

    private AIPContract.Presenter presenter;
    /**
     * Created on the first eligibility pass that runs without the F config, then reused.
     * onActivityResult with request 111 asks it to re-query the product agreement.
     */
    private OTCContractPresenter rihtMatchHelper;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up every widget that the later setup steps and listeners use.
        rootView = inflater.inflate(R.layout.activity_aip_setting, container, false);
        initView();
        return rootView;
    }

    @Override
    protected void initContent() {
        mRes = getResources();
        // The new instance is not stored here; the presenter field is assigned only through
        // setAIPPresenter.
        new AIPPresenter(this, getContext());
        initData();
        initPicker();
        initEvent();
        /** 初始化自定义弹出键盘 **/
        initKeyboard();
        // Setting the code last lets the product-code watcher registered in initView react to a
        // code passed in the intent.
        mEtProCode.setText(proCode);
    }

    /*********** sx ********/
    protected StockEligPrincipleProcessSerevice mStockEligPrincipleService;
	/*********** j9 ********/
    private OpenAccountHelper mOpenAccountHelper;

    private void initData() {
        Intent it = getActivity().getIntent();
        proCode = it.getStringExtra("fundCode");
        // A fund code passed by the caller locks the code field; without one, the user must type
        // the code.
        if (CommonUtils.isBlank(proCode)){
            mEtProCode.setEnabled(true);
        }else {
            mEtProCode.setEnabled(false);
        }
        allotNo = it.getStringExtra("allotNo");

        // Trading date from the current session; the submit handler adds years to it to get
        // surDate.
        initDate = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("init_date");
    }

    /**
     * 刷新期望扣款金额
     */
    private void updateCalcAmount() {
        // This placeholder stays when the amount is not a number, the deadline is not count-based,
        // or the row text is not numeric, because each parsing failure ends in the catch below.
        String calcamount = "- -";
        try {
            double inamount = Double.parseDouble(mTvInputAmountValue.getText().toString());
            //选择的是期以次时，才刷新期望扣款金额
            if (mTvDeadline.getText().toString().endsWith("次")) {
                // The first-column text of the selected deadline row is the number of periods.
                int exstatus = Integer.parseInt(options1Items.get(deadlinePicker.getSelectedIndex()));
                if (isPeriodicMode) {
                    // Per-period mode gives the total, e.g. 500 typed with 12 periods gives 6000.
                    double calamount = inamount * exstatus;
                    calcamount = StockFormatter.formatFixed2(calamount);
                } else {
                	/** 输入框的值除以定投期数 **/
                    double calamount = inamount / exstatus;
                    // Total mode gives the per-period amount, e.g. 1200 typed with 12 periods
                    // gives 100. The submit handler later reads this field back as amount in mode
                    // 1.
                    calcamount = StockFormatter.formatFixed2(calamount);
                }
            }
        } catch (Exception e) {
            // 输入无效时保持默认显示
        }
        mTvCalculationAmountValue.setText(calcamount);
    }

    /**
     * Runs when the product code field is emptied, so no name or amounts from the previous product
     * stay on screen.
     */
    private void clearInputAmount() {
        mTvProName.setText("");
        mTvInputAmountValue.setText("");
        mTvCalculationAmountValue.setText("");
    }

    private void initEvent() {
        mBtnAip.setOnClickListener(clickListener);
        // Every edit of the amount recomputes the derived field.
        mTvInputAmountValue.addTextChangedListener(new DecimalTextWatcher(mTvInputAmountValue) {
            @Override
            public void afterTextChanged(final Editable s) {
                updateCalcAmount();
            }
        });
        mTvPeriod.setOnClickListener(clickListener);
        mTvDeadline.setOnClickListener(clickListener);
        mTvDividend.setOnClickListener(clickListener);
        mTvRulesDetail.setOnClickListener(clickListener);
        // The labels swap with the mode so that the typed field and the derived field each name
        // the amount they hold.
        if (isPeriodicMode) {
            mTvInputAmountLabel.setText("每期定投金额");
            mTvCalculationAmountLabel.setText("总定投金额");
        } else {
            mTvInputAmountLabel.setText("总定投金额");
            mTvCalculationAmountLabel.setText("每期定投金额");
        }
    }

    /**
     * Posts to mHandler so the text is set on the thread that created the handler. A deadline
     * choice also refreshes the derived amount, because its period count may have changed.
     */
    private void periodTextUpdate(final boolean isPeriod, final String k, final String v) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isPeriod) {
                    mTvPeriod.setText(String.format("%s %s", k, v));
                } else {
                    // A second-column value starting with - is not shown; only the first-column
                    // text appears.
                    if(v.startsWith("-")){
                        mTvDeadline.setText(k);
                    }else{
                        mTvDeadline.setText(String.format("%s %s", k, v));
                    }
                    updateCalcAmount();
                }
            }
        });
    }

    /**
     * 是否以每期定投金额输入
     */
    public void setPeriodicMode(boolean _isPeriodicMode){
    	// Must be called before initContent; a later call does not rebuild the pickers or the
    	// labels.
    	isPeriodicMode = _isPeriodicMode;
	}

    private void initPicker() {
        options1Items1 = Arrays.asList(mRes.getStringArray(R.array.spinner_peroid_k));

        // One list per first-column row, in the same order. Rows 0 and 1 share the same choices,
        // and row 2 has its own.
        options2Items1 = new ArrayList<>();
        options2Items1.add(Arrays.asList(mRes.getStringArray(R.array.spinner_peroid_v1)));
        options2Items1.add(Arrays.asList(mRes.getStringArray(R.array.spinner_peroid_v1)));
        options2Items1.add(Arrays.asList(mRes.getStringArray(R.array.spinner_peroid_v2)));

        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                if (options1Items1 == null) {
                    return;
                }
                if (options2Items1 == null) {
                    return;
                }
                String k = options1Items1.size() > options1 ? options1Items1.get(options1) : "";
                // An out-of-range second-column index gives empty text.
                String v = options2Items1.get(options1) != null && options2Items1.get(options1).size() > option2 ? options2Items1.get(options1).get(option2) : "";
                periodTextUpdate(true, k, v);
                // Example: row 1 with the third choice gives term_type 1, term_class 2 and term 3.
                // A first-column index above 2 leaves type and class unchanged but still sets
                // term.
                if (options1 == 0 || options1 == 1) {
                    term_type = 1;
                    if (options1 == 0) {
                        term_class = 1;
                    } else if (options1 == 1) {
                        term_class = 2;
                    }
                } else if (options1 == 2) {
                    term_type = 0;
                    term_class = 1;
                }

                term = option2 + 1;
            }
        };
        //定投周期选择器
        periodPicker = new OptionsPickerView.Builder(getContext(), listener)
                .setGravity(Gravity.CENTER)
                .setLineSpacing(3.0f)
                .setTextColor(ThemeColors.getColor(R.color.c3_text_main))
                .setHighlightColor(ThemeColors.getColor(R.color._eb333b))
                .setLinkage(true)
                .setOutsideCancelable(true)
                .build();

        periodPicker.setPicker(options1Items1, options2Items1);
        periodPicker.setSelectOption(0);

        // In per-period mode the deadline list keeps every key. Row 0 gets its own second-column
        // list, and each later row gets the same shared list.
        if (isPeriodicMode) {
            options1Items = Arrays.asList(mRes.getStringArray(R.array.spinner_deadline_k));

            options2Items = new ArrayList<>();
            options2Items.add(Arrays.asList(mRes.getStringArray(R.array.spinner_peroid_vn)));
            for (int i = 1; i < options1Items.size(); i++) {
                options2Items.add(Arrays.asList(mRes.getStringArray(R.array.spinner_deadline_v)));
            }

        } else {
            // Copied into an ArrayList because the list from Arrays.asList cannot shrink; total
            // mode drops the first key.
            options1Items = new ArrayList<>(Arrays.asList(mRes.getStringArray(R.array.spinner_deadline_k)));
            options1Items.remove(0);
            // Every row here is count-based, so the mode holds before the picker is first used.
            sip_max_sum_times_mode = 1;
            options2Items = new ArrayList<>();
            for (int i = 0; i < options1Items.size(); i++) {
                options2Items.add(Arrays.asList(mRes.getStringArray(R.array.spinner_peroid_vtime)));
            }
        }

        OptionsPickerView.OnOptionsSelectListener selectListener = new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1Items == null) {
                    return;
                }
                if (options2Items == null) {
                    return;
                }
                String deadLine = options1Items.size() > options1 ? options1Items.get(options1) : "";//期限的期
                String uintTime = options2Items.get(options1) != null && options2Items.get(options1).size() > option2 ? options2Items.get(options1).get(option2) : "";//期限的时间长度
                if (isPeriodicMode) {
                    // Per-period mode takes the deadline kind from the second-column text: text
                    // containing 次 gives mode 2, and anything else gives mode 0.
                    if (uintTime.contains("次")) {
                        sip_max_sum_times_mode = 2;
                    } else if (uintTime.contains("年")) {
                        sip_max_sum_times_mode = 0;
                    } else {
                        sip_max_sum_times_mode = 0;
                    }
                } else {
                    // Total mode is always count-based.
                    sip_max_sum_times_mode = 1;
                }
                periodTextUpdate(false, deadLine, uintTime);
            }
        };
        deadlinePicker = new OptionsPickerView.Builder(getContext(), selectListener)
                .setGravity(Gravity.CENTER)
                .setLineSpacing(3.0f)
                .setTextColor(ThemeColors.getColor(R.color.c3_text_main))
                .setHighlightColor(ThemeColors.getColor(R.color._eb333b))
                .setLinkage(true)
                .setOutsideCancelable(true)
                .build();

        deadlinePicker.setPicker(options1Items, options2Items);
        deadlinePicker.setSelectOption(0);

    }


    /**
     * 初始化自定义弹出键盘
     */
    public void initKeyboard() {
        // Both inputs must already have been found by initView before they are bound to the custom
        // keyboard.
        keyboardWrapper = new SoftKeyboardManager.NewSoftKeyboardWrapper(getContext());
        keyboardWrapper.addEditText(mTvInputAmountValue, 0);
        keyboardWrapper.addEditText(mEtProCode, 6);
    }

    private void showConfirmDialog() {
        // Shows the values computed by the submit handler, so it must run after that handler has
        // filled period, deadline and amount.
        ArrayList<ListDialogItem> listItems = new ArrayList<>();
        listItems.add(new ListDialogItem("产品代码", proCode));
        listItems.add(new ListDialogItem("产品名称", proName));
        listItems.add(new ListDialogItem("每期定投金额", StockFormatter.formatFixed2(amount) + "元"));
        listItems.add(new ListDialogItem("定投周期", period));
        listItems.add(new ListDialogItem("定投期限", deadline));
        DialogHelper.showListDialog("定投确认", null
                , new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        // Confirming adds a plan when allotNo is blank and modifies the existing
                        // plan otherwise.
                        if (CommonUtils.isBlank(allotNo)) {
                            addRationtime();
                        } else {
                            modRationtime();
                        }
                    }
                }, getContext(), listItems, null).build().show();
    }

    @Override
    public void setAIPPresenter(AIPContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 新增定投
     */
    @Override
    public void addRationtime() {
        // Sends the values derived by the submit handler. surDate is empty for count-based
        // deadlines, and the risk disclosure text is sent only here, not on modify.
        presenter.addRationtime(proCode, amount, term_type, term, term_class, sip_max_sum_times_mode, sip_max_sum_sl, sip_max_sum_times, surDate, getRiskDisclosure());
    }

    /**
     * 风险揭示说明
     */
    public String getRiskDisclosure() {
        String riskdisclosure = "";
        String pension_fund_logic_switch = ConfigManager2.getInstance().getPreferences().getString("pension_fund_logic_switch");
        // Text is returned only when the product's risk level is r and the configured switch
        // contains checkCounterNumber=1. The configured notice then has each {pro_code} replaced
        // by the current code; in every other case the result is empty.
        if (mProdCodeBean != null && mProdCodeBean.getRiskLevel().equals("r")
                && !TextUtils.isEmpty(pension_fund_logic_switch) && pension_fund_logic_switch.contains("checkCounterNumber=1")) {
            String riskdisclosure_notice = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_risk_disclosure_confirm");
            if (!TextUtils.isEmpty(riskdisclosure_notice)) {
                riskdisclosure = riskdisclosure_notice.replace("{pro_code}", proCode);
            }
        }
        return riskdisclosure;
    }

    /**
     * 新增定投 成功
     */
    @Override
    public void addRationtimeSuccessed(String allot_no) {
        // The agreement number returned for the new plan goes to the success page; the modify path
        // passes the stored allotNo instead.
        openSuccessPage(this.proCode, allot_no);
    }

    /**
     * 查询定投
     */
    @Override
    public void queryRationtime() {

    }

    /**
     * 查询定投 成功
     */
    @Override
    public void queryRationtimeSuccessed(ArrayList<RationtimeBean> data) {

    }

    /**
     * 修改定投
     */
    @Override
    public void modRationtime() {
        presenter.modRationtime(proCode, allotNo, amount, term_type, term, term_class, sip_max_sum_times_mode, sip_max_sum_sl, sip_max_sum_times, surDate);
    }

    /**
     * 修改定投 成功
     */
    @Override
    public void modRationtimeSuccessed() {
        openSuccessPage(this.proCode, allotNo);
    }

    private void openSuccessPage(String proCode, String allot_no) {
        // The success page receives the product code and agreement number as prodCode and allotNo
        // extras.
        Intent intent = new Intent(getContext(), AIPSettingSuccessActivity.class);
        intent.putExtra("prodCode", proCode);
        intent.putExtra("allotNo", allot_no);
        startActivity(intent);
    }

    /**
     * 删除定投 无意义
     */
    @Override
    public void delRationtime() {

    }

    /**
     * 删除定投 成功
     */
    @Override
    public void delRationtimeSuccessed() {

    }

    /**
     * 查询产品
     */
    @Override
    public void queryProdCode() {
        // Requests both the product details and the minimum amount for the current proCode. The
        // results arrive in queryProdCodeSuccessed and queryMinTimerBalanceSuccessed.
        presenter.queryProdcode(this.proCode);
        presenter.queryMinTimerBalance(this.proCode);
    }

    @Override
    public void queryProdCodeSuccessed(ProdCodeBean prodCodeBean) {
        this.mProdCodeBean = prodCodeBean;
        // Submit stays disabled while the product has no name.
        if(TextUtils.isEmpty(prodCodeBean.getProdName())){
            mBtnAip.setEnabled(false);
        } else {
            mBtnAip.setEnabled(true);
        }
        showProductInfo();
        // The eligibility and account-opening helpers need the loaded product, so they are created
        // only here.
        initEligService();
        // The dividend way is queried for this product using getProdtaNo and the product code.
        presenter.queryDividendWay(mProdCodeBean.getProdtaNo(), mProdCodeBean.getProdCode());
    }

    @Override
    public void queryMinTimerBalanceSuccessed(final String _balance){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to mHandler; the minimum amount becomes the input hint.
                mTvInputAmountValue.setHint(String.format("单笔最低买入金额%1$s", _balance));
            }
        });
    }

    /**
     * 读取分红方式设置
     */
    @Override
    public void setDividendWay(final int way) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String v = "现金分红";
                // 0 shows 红利再投资; 1 and any other value show 现金分红.
                if(way==0){
                    v = "红利再投资";
                }else if(way==1){
                    v = "现金分红";
                }
                // The tag keeps the numeric way, which the dividend click handler reads and passes
                // on. initView calls this with 1 so that a tag is set early.
                mTvDividend.setTag(Integer.valueOf(way));
                mTvDividend.setText(v);
            }
        });
    }

    private void showProductInfo() {
        // proName is assigned directly so the confirm dialog and the eligibility check can use it;
        // only the text view update is posted.
        this.proName = mProdCodeBean.getProdName();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvProName.setText(proName);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            int i1 = v.getId();
            if (i1 == R.id.btn_aip) {
                // Blocks a second tap for two seconds, even when the checks below fail.
                disableTemporarily(v);
                String iput = mTvInputAmountValue.getText().toString();
                // Without loaded product data, the tap only starts the query and returns; the user
                // must tap again once the data has arrived.
                if (mProdCodeBean == null) {
                    queryProdCode();
                    return;
                }
                if (CommonUtils.isBlank(iput)) {
                    DialogHelper.showTipDialog(getContext(), "请输入购买金额");
                    return;
                }
                double currentJine = 0;
                try {
                    currentJine = Double.parseDouble(iput);
                } catch (NumberFormatException e) {
                    LogUtils2.error(e.getMessage());
                    DialogHelper.showTipDialog(getContext(), "购买金额格式错误");
                    return;
                }
                // Zero passes this check; only negative amounts are rejected.
                if (currentJine < 0) {
                    DialogHelper.showTipDialog(getContext(), "购买金额不能小于0");
                    return;
                }
                //如果选择无期限，计算无期限的年限
                String exstatus = options1Items.get(deadlinePicker.getSelectedIndex());
                // Mode 0 uses the typed amount per period and an end date counted in years. E.g.
                // row 3 gives surDate as initDate plus 3 years and deadline 3年; 无期限 uses 999
                // years.
                if (sip_max_sum_times_mode == 0) {
                    amount = CommonUtils.parseDoubleSafe(mTvInputAmountValue.getText().toString());
                    sip_max_sum_sl = 0;
                    sip_max_sum_times = 0;
                    if (exstatus.contains("无期限")) {
                        surDate = DateUtil.addYears(initDate, 999);
                        deadline = "无期限";
                    } else {
                        int time = Integer.parseInt(exstatus);
                        surDate = DateUtil.addYears(initDate, time);
                        deadline = time + "年";
                    }
                } else if (sip_max_sum_times_mode == 1) {
                    // Mode 1 takes the typed value as the total, so amount is the derived
                    // per-period value and sip_max_sum_sl is the total. E.g. 1200 over row 12
                    // gives amount 100, sl 1200, 12 times and deadline 12次.
                    amount = CommonUtils.parseDoubleSafe(mTvCalculationAmountValue.getText().toString());
                    sip_max_sum_sl = CommonUtils.parseDoubleSafe(mTvInputAmountValue.getText().toString());
                    sip_max_sum_times = Integer.parseInt(exstatus);
                    surDate = "";
                    deadline = sip_max_sum_times + "次";
                } else if (sip_max_sum_times_mode == 2) {
                    // Mode 2 takes the typed value as the per-period amount; only the count limits
                    // the plan.
                    amount = CommonUtils.parseDoubleSafe(mTvInputAmountValue.getText().toString());
                    sip_max_sum_sl = 0;
                    sip_max_sum_times = Integer.parseInt(exstatus);
                    surDate = "";
                    deadline = sip_max_sum_times + "次";
                }

                // The cycle text and unit come from the stored picker codes, not from the
                // displayed text.
                period = AipTextFormatter.formatCycle(term_type, term_class, term);
                timeUnit = AipTextFormatter.formatCycleUnit(term_type, term);

				/*********检查用户的适当性匹配情况&检查是否J9开户*******************/
                if (CommonUtils.isConfigValueEmptyF()) { // 检查是否SX评测
                    // The service was created with the ContinueEntruest from initEligService,
                    // whose goEntruest leads on to the confirm dialog.
                    MatchResult josService = new MatchResult(false, 1, proName, proCode.toString(), mProdCodeBean.getProdCode());
                    mStockEligPrincipleService.start(josService);
                } else if (CommonUtils.isConfigValueEmptyC()) { // 检查是否J9开户
                    // Otherwise the account-opening helper, which was given the same eligibility
                    // service, takes over.
                    mOpenAccountHelper.startOpenAccount();
                }

            } else if (i1 == R.id.periodTv) {
                // Ignores the tap while this picker is already open.
                if (periodPicker == null || periodPicker.isShowing()) {
                    return;
                }
                periodPicker.show(Gravity.BOTTOM);
                // Any open custom keyboard is closed once the picker is shown.
                if (keyboardWrapper != null && keyboardWrapper.getDelegate().isShowing()) {
                    keyboardWrapper.getDelegate().dismiss();
                }
            } else if (i1 == R.id.deadlineTv) {
                if (deadlinePicker == null || deadlinePicker.isShowing()) {
                    return;
                }
                deadlinePicker.show(Gravity.BOTTOM);
                if (keyboardWrapper != null && keyboardWrapper.getDelegate().isShowing()) {
                    keyboardWrapper.getDelegate().dismiss();
                }
            } else if (i1 == R.id.fenHongValue) {
                // Opens the dividend page with the code in the field and the way stored in the
                // tag. isSettingDividend makes onResume re-query on return.
                Intent intent = new Intent(getContext(), SimpleFundDividendSetActivity.class);
                intent.putExtra("fund_code", mEtProCode.getText().toString());
                intent.putExtra("currentDividendMethod", ((Integer) mTvDividend.getTag()).intValue());
                getContext().startActivity(intent);
                isSettingDividend = true;

            } else if (i1 == R.id.tv_rules_detail) {
                Intent intent = new Intent(getContext(), PlainTextHelpActivity.class);
                intent.putExtra("title", "基金定投规则");
                intent.putExtra("help_activity_context", getResources().getString(R.string.aip_rules));
                startActivity(intent);

            }
        }
    };

    /**
     * 自定义控件防重点击
     *
     * @param view
     */
    private void disableTemporarily(View view) {
        // Re-enabled after 2000 ms through the view's own message queue.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 2000);
    }

    private void initEventListener() {
        TypedInputWatcher watcher = new TypedInputWatcher(3);
        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence str) {
                // An empty code clears the name and amounts. Six characters start a product query
                // for that code. Other lengths clear the name and restore the default hint.
                if (TextUtils.isEmpty(str)) {
                    clearInputAmount();
                    return;
                } else if (mEtProCode.length() == 6) {
                    proCode = mEtProCode.getText().toString();
                    queryProdCode();
                } else {
                    mTvProName.setText("");
                    mTvInputAmountValue.setHint(getResources().getString(R.string.hs_otc_edittext_hint));
                }
            }
        });
        mEtProCode.addTextChangedListener(watcher);
    }

    private void initView() {
        mBtnAip = (TextView) rootView.findViewById(R.id.btn_aip);
        mEtProCode = (EditText) rootView.findViewById(R.id.tv_procode);
        mTvProName = (TextView) rootView.findViewById(R.id.tv_proname);
        // Limits the name width to the screen width minus 114 dp.
        mTvProName.setMaxWidth(CommonUtils.getScreenWidth() - CommonUtils.dpToPx(214 - 100));

        /**隐藏分红方式设置**/
        mLLFenHongLayout =  (LinearLayout) rootView.findViewById(R.id.fenHongValueLayout);
        // The dividend row is made visible only when fund_dividend_enable is set; otherwise it
        // keeps the visibility set in the layout.
        if(ConfigManager2.getInstance().getPreferences().getBoolean("fund_dividend_enable")) {
            mLLFenHongLayout.setVisibility(View.VISIBLE);
        }


        // The watcher is attached before the amount views are found; its handler runs only on
        // later text changes, by which time those views are set.
        initEventListener();
        mTvInputAmountLabel = (TextView) rootView.findViewById(R.id.inputAmountLabel);
        mTvInputAmountValue = (EditText) rootView.findViewById(R.id.inputAmountValue);
        mTvCalculationAmountLabel = (TextView) rootView.findViewById(R.id.calculationAmountLabel);
        mTvCalculationAmountValue = (TextView) rootView.findViewById(R.id.calculationAmountValue);

        mTvPeriod = (TextView) rootView.findViewById(R.id.periodTv);
        mTvDeadline = (TextView) rootView.findViewById(R.id.deadlineTv);

        mTvDividend = (TextView) rootView.findViewById(R.id.fenHongValue);
        setDividendWay(1);
        mTvRulesDetail = (TextView) rootView.findViewById(R.id.tv_rules_detail);
    }

    /*************** subscribe *****************/
    /** 投资者风险匹配原则 */
    private void initEligService() {
        ContinueEntruest contEnt = new ContinueEntruest() {
            @Override
            public void goEntruest() {
                if (CommonUtils.isConfigValueEmptyF()) {
                    // With the F config, the user signs the fund protocol first. A successful
                    // signature opens the confirm dialog, and cancelling does nothing.
                    FundProtocolSignDialog plist = new FundProtocolSignDialog((AbstractBaseActivity) getActivity(), null);
                    plist.setProductName(mProdCodeBean.getProdName());
                    plist.setSignListener(new SignListener() {
                        @Override
                        public void signSuccess(SignType signtype) {
                            showConfirmDialog();
                        }

                        @Override
                        public void cancelSubmit() {

                        }
                    });
                    plist.showPopup();

                } else {
                    // Otherwise the contract presenter checks risk matching and the agreement.
                    // Passing either check leads to the confirm dialog.
                    if (rihtMatchHelper == null) {
                        rihtMatchHelper = new OTCContractPresenter((AbstractTradeActivity) getActivity(), new OTCEtcContractInterface() {

                            @Override
                            public void verifyRiskMatchingPass() {
                                showConfirmDialog();
                            }

                            @Override
                            public void verifyPromptInfor(String str) {

                            }

                            @Override
                            public void verifyEtcContractPass() {
                                verifyRiskMatchingPass();
                            }

                            @Override
                            public void verifyEtcContractSign(String str) {

                            }

                            @Override
                            public void verifyEtcContractSign() {
                            }
                        });
                    }

                    // The current product data is passed on each pass, because the helper instance
                    // is reused.
                    rihtMatchHelper.setRiskLevel(mProdCodeBean.getRiskLevel());
                    rihtMatchHelper.initData(mProdCodeBean.getProdtaNo(), mProdCodeBean.getProdCode(), mProdCodeBean.getInvestTerm(), mProdCodeBean.getInvestKind(), mProdCodeBean.getIncomeType(), mProdCodeBean.getAgreementType());
                }
            }

            @Override
            public void cancleElig() {
                //不做处理
            }
        };
        // Rebuilt on each successful product query, so the service and the account helper refer to
        // the latest product.
        mStockEligPrincipleService = StockEligPrincipleProcessFactory.create(getContext(), contEnt);
        // init j9 service
        mOpenAccountHelper = new OpenAccountHelper(getContext(), mProdCodeBean.getProdtaNo(), mProdCodeBean.getProdCode(), mProdCodeBean.getProdType(), mStockEligPrincipleService);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100: a questionnaire result of 1 reruns the account helper's query; a result of
        // 0 or a missing extra does nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) { //专业评测结果页返回，再去调用一次是否已经评测
            int inputType = data.getIntExtra("cb9_questionnaire_result", 0);
            // InputType为专业问卷是否录入结果，1： 成功 0：未录入
            if (inputType == 1) {
                mOpenAccountHelper.startQuery();
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // Request 111 re-queries the product agreement, but only once the contract helper
            // exists.
            if (rihtMatchHelper != null) {
                rihtMatchHelper.queryProdAgreement();
            }
        }
    }

    /**
     * 从分红设置页面返回时,重新查询分红方式
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-queries only once after returning from the dividend page, and only when the presenter
        // and the product are loaded.
        if (this.isSettingDividend && presenter != null && mProdCodeBean != null) {
            presenter.queryDividendWay(mProdCodeBean.getProdtaNo(), mProdCodeBean.getProdCode());
            this.isSettingDividend = false;
        }
    }

    /**
     * 切换tab页切换自定义弹出键盘
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the custom keyboard when this tab goes out of view.
        if (!isVisibleToUser) {
            if (keyboardWrapper != null && keyboardWrapper.getDelegate().isShowing()) {
                keyboardWrapper.getDelegate().dismiss();
            }
        }
    }
}
