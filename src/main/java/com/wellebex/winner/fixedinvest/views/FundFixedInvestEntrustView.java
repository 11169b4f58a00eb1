/*
 * Provides the entry form for setting up a fixed-interval fund investment plan, built on the
 * shared trade entry view. inflate loads the form layout and calls loadViews, which wires the
 * limit-type spinner, the agreement checkbox, amount formatting and the date pickers. Once a full
 * fund code is typed, requestCode sends a fund query. processOtherData routes replies by function
 * id: it fills fund details, then asks for the current date to use as the start date, and after a
 * money query it fills the upper-limit amount. The shared dateTarget field tells the date dialog's
 * set and dismiss listeners which field to write and re-enable.
 */
package com.wellebex.winner.fixedinvest.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.fixedinvest.activity.FundFixedUnInvestSettingActivity;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FundFixedInvestEntrustView extends HsTradeNormalEntrustView {
    /**
     * Decides which field receives the picked date. Outside the picker mode only the start date
     * (2) and the end date (0) are used.
     */
    private int dateTarget;//0时endtext页面，1，是paydate页面, 2是开始日期

    /**
     * Looked up in loadViews, but requestCode, setKeyBoard and setFundInfo work through the
     * parent's mCodeET instead.
     */
    public AutoCompleteTextView codeEdit;
    public EditText navEdit;
    public EditText payDateEdit;
    public EditText balanceEdit;
    public TextView startDateText;
    public Spinner rationTypeSpinner;
    public TextView endDateEdit;
    public EditText upLimitPriceEdit;
    public EditText countLimitEdit;
    private ImageView agreementImage;
    private TextView agreementText;
    /**
     * Balance from the reply with function id 405; an empty value is stored as "0" before it is
     * shown.
     */
    private String enableBalance;
    public FundInfoQueryRequest fundInfo;
    public String riskLevelName;
    /**
     * The queried fund's min_timer_balance, used as the default amount unless activityId selects
     * the intent value.
     */
    public String minBalance;
    /**
     * Spinner position: 0 sets an end date, 1 a cumulative amount limit and 2 a cumulative success
     * count, matching the order of the spinner labels.
     */
    public int rationType;
    public LinearLayout agencyEndDateLayout;
    public LinearLayout upLimitPriceLayout;
    public LinearLayout countLimitLayout;
    private Context viewContext;
    /**
     * Starts false and is flipped on each tap of agreementImage, whose background switches between
     * the select and unselect drawables to match.
     */
    public boolean agreementChecked;
    /**
     * When this equals "1-21-54-2", the amount and the upper limit are prefilled from extras of
     * the hosting activity's intent instead of from server values.
     */
    private String activityId;

    public FundFixedInvestEntrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FundFixedInvestEntrustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundFixedInvestEntrustView(Context context) {
        this(context, null);
    }

    @Override
    protected void inflate(Context context) {
        // Stored before inflation, and loadViews runs right after it, so every field lookup in
        // this view happens inside this override.
        viewContext = context;
        inflate(context, R.layout.fund_fixed_uninvest_settingview_activity, this);
        loadViews();
    }

    public void setActivityId(String id) {
        activityId = id;
    }

    /**
     * 请求当前日期，作为定投开始日期
     */
    private void requestData() {
        // The reply comes back through mHandler into processOtherData's function id 100 branch,
        // which writes curr_date into startDateText.
        BizDataPacket caras = new BizDataPacket(112, 100);
        TradeRequests.sendDefault(caras, mHandler);
    }

    @Override
    protected void loadViews() {
        super.loadViews();

        codeEdit = (AutoCompleteTextView) findViewById(R.id.code_et);

        navEdit = (EditText) findViewById(R.id.fund_nav);
        payDateEdit = (EditText) findViewById(R.id.pay_date);
        balanceEdit = (EditText) findViewById(R.id.balance);
        startDateText = (TextView) findViewById(R.id.fund_start_date);
        rationTypeSpinner = (Spinner) findViewById(R.id.ration_type);
        endDateEdit = (EditText) findViewById(R.id.end_date_tv);
        // The end date can only be set through the date dialog: the field takes no focus and opens
        // no soft input.
        endDateEdit.setFocusable(false);
        endDateEdit.setInputType(InputType.TYPE_NULL);
        upLimitPriceEdit = (EditText) findViewById(R.id.uplimit_price);
        countLimitEdit = (EditText) findViewById(R.id.count_limit);
        agreementImage = (ImageView) findViewById(R.id.fund_invest_agreement);
        agreementText = (TextView) findViewById(R.id.fund_invest_agreement_text);

        agencyEndDateLayout = (LinearLayout)findViewById(R.id.agency_end_date);
        upLimitPriceLayout = (LinearLayout)findViewById(R.id.fund_uplimit_price);
        countLimitLayout = (LinearLayout)findViewById(R.id.fund_count_limit);
        // Only the end-date row starts visible; changeRationType swaps the rows whenever the
        // spinner selection changes.
        upLimitPriceLayout.setVisibility(GONE);
        countLimitLayout.setVisibility(GONE);

        String[] mtree = { "设定结束日期", "累计金额上限", "累计成功次数" };
        ArrayAdapter<String> adapterr = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_item_mktbuy, mtree);
        adapterr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rationTypeSpinner.setAdapter(adapterr);
        rationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                changeRationType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String message = (String) getContext().getText(R.string.risk_note);
        SpannableString riskNoteSpangableString = new SpannableString(message);
        ElectronicContractSpan electronicContractSpan = new ElectronicContractSpan(getContext(), riskNoteSpangableString);
        // The span covers the whole risk-note string, so tapping any part of it opens the
        // electronic contract.
        riskNoteSpangableString.setSpan(electronicContractSpan, 0, message
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.append("我已仔细阅读");
        agreementText.append(riskNoteSpangableString);
        agreementText.append("的相关条款，并充分了解开放式基金定投业务的相关风险提示");
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; a highlight color of
        // 0 is transparent, which hides the press highlight.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(0);

        agreementImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    agreementChecked = false;
                    agreementImage.setBackgroundResource(R.drawable.unselect);
                } else {
                    agreementChecked = true;
                    agreementImage.setBackgroundResource(R.drawable.select);
                }
            }
        });

        balanceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后只允许两位小数
                if (s.toString().contains(".")) {
                    // Example: "12.345" has its dot at index 2 and 6-1-2 = 3 digits after it, so
                    // it is cut to "12.34" and the cursor is put at the end. setText re-enters
                    // this watcher with the shortened text, which passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        balanceEdit.setText(s);
                        balanceEdit.setSelection(s.length());
                    }
                }
                //第一个字符不能是小数点
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    balanceEdit.setText(s);
                    balanceEdit.setSelection(2);
                }
                //第一个字符是0的时候，第二个字符不能是除小数点的其他字符
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        balanceEdit.setText(s.subSequence(1, s.length()));
                        balanceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When isConfigValueEmptyG is true, the pay date is picked from a day list instead of
        // typed, and setKeyBoard then skips payDateEdit.
        if (CommonUtils.isConfigValueEmptyG()) {
            payDateEdit.setFocusable(false);
            startDateText.setFocusable(false);
            payDateEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyBoardBuilder != null) {
                        keyBoardBuilder.dismiss();
                    }
                    final List<String> dayOptions = new ArrayList<String>();
                    // 1-31
                    for (int i = 1; i <= 31; i ++) {
                        dayOptions.add(i + "");
                    }
                    OptionsPickerView pv = new OptionsPickerView.OptionsPickerBuilder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options, int option2, int option3, View v) {
                            payDateEdit.setText(dayOptions.get(options));
                        }
                    }).setTitleText("选择扣款日").build();
                    pv.setPicker(dayOptions);
                    pv.show(Gravity.BOTTOM);
                    if (null != keyBoardBuilder && keyBoardBuilder.isShowing()) {
                        keyBoardBuilder.dismiss();
                    }
                }
            });
        }


        startDateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyBoardBuilder != null) {
                    keyBoardBuilder.dismiss();
                }

                // Target 2 makes the set listener write startDateText. The field stays disabled
                // until the dialog's dismiss listener re-enables it, so repeated taps cannot open
                // a second dialog.
                dateTarget = 2;
                showDatePicker(startDateText);

                startDateText.setEnabled(false);
            }
        });
    }

    private void changeRationType(int type) {
        // Each branch clears the inputs of the modes it hides, so only the active limit type keeps
        // a value.
        rationType = type;

        if (type == 0) {
            upLimitPriceEdit.setText("");
            countLimitEdit.setText("");

            agencyEndDateLayout.setVisibility(VISIBLE);
            upLimitPriceLayout.setVisibility(GONE);
            countLimitLayout.setVisibility(GONE);

            // A new listener is installed each time type 0 is chosen, replacing the previous one
            // on endDateEdit.
            endDateEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isConfigValueEmptyG()) {
                        if (null != keyBoardBuilder) {
                            keyBoardBuilder.dismiss();
                        }
                    }

                    // A disabled field means a dialog is already open; the dismiss listener turns
                    // it back on.
                    if (endDateEdit.isEnabled()) {
                        // Target 0 sends the picked date to endDateEdit in both modes.
                        dateTarget = 0;

                        showDatePicker(endDateEdit);

                        endDateEdit.setEnabled(false);
                    }
                }
            });
        } else if (type == 1) {
            endDateEdit.setText("");
            countLimitEdit.setText("");

            agencyEndDateLayout.setVisibility(GONE);
            upLimitPriceLayout.setVisibility(VISIBLE);
            countLimitLayout.setVisibility(GONE);

            // The reply with function id 405 fills upLimitPriceEdit, either with the queried
            // balance or with the intent's max_ration_balance.
            TradeRequests.sendMoneyQuery(0, mHandler);
        } else if (type == 2) {
            endDateEdit.setText("");
            upLimitPriceEdit.setText("");
            agencyEndDateLayout.setVisibility(GONE);
            upLimitPriceLayout.setVisibility(GONE);
            countLimitLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Formats the picked date as zero-padded yyyyMMdd. DatePicker months are zero-based, so month
     * index 2 and day 5 become "03" and "05".
     */
    private DatePickerDialog.OnDateSetListener getDateSetListener() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String y = String.valueOf(year);
                String m = String.valueOf(month + 1);
                String d = String.valueOf(day);
                if ((month + 1) < 10) {
                    m = "0" + m;
                }
                if (day < 10) {
                    d = "0" + d;
                }
                String date = y + m + d;

                // In picker mode, target 1 writes the unpadded day to payDateEdit. Outside picker
                // mode, any target other than 2 writes the end date.
                if (CommonUtils.isConfigValueEmptyG()) {
                    if (dateTarget == 1) {
                        payDateEdit.setText(day + "");
                    } else if (dateTarget == 2) {
                        startDateText.setText(date);
                    } else if (dateTarget == 0) {
                        endDateEdit.setText(date);
                    }
                }
                else if (dateTarget == 2) {
                    startDateText.setText(date);
                }
                else {
                    endDateEdit.setText(date);
                }
            }
        };
        return date;
    }

    private void showDatePicker(TextView dateText) {
        // A year of 0 means nothing was parsed, and it selects today's date below.
        int year = 0, month = 0, day = 0;

        if (dateText != null) {
            String dt = dateText.getText().toString();
            // 10-character text such as "yyyy-MM-dd" and 8-character text such as "yyyyMMdd"
            // are parsed.
            if (dt.length() == 10 || dt.length() == 8) {
                try {
                    // For 10-character text off is 1, so the month comes from characters 5–6 and
                    // the day from character 8 on. For 8-character text the month comes from 4–5
                    // and the day from 6 on.
                    int off = dt.length() == 10 ? 1 : 0;
                    int parsedYear = Integer.parseInt(dt.substring(0, 4));
                    month = Integer.parseInt(dt.substring(4 + off, 6 + off)) - 1;
                    day = Integer.parseInt(dt.substring(6 + 2 * off));
                    // The year is assigned only after month and day parse, so a failure partway
                    // leaves year at 0 and the dialog falls back to today; any month already
                    // parsed is overwritten there.
                    year = parsedYear;
                } catch (Exception e) {
                    // 解析失败时使用当前日期
                    day = 0;
                }
            }
        }

        if (year == 0) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dpd = new DatePickerDialog(getContext(), getDateSetListener(), year, month, day);
        // Relabels the positive button; the dialog itself is its click listener, so pressing it
        // applies the date through the set listener.
        dpd.setButton("确定", dpd);
        // Runs on confirm and on cancel alike, re-enabling whichever field was disabled when the
        // dialog opened, chosen the same way as in the set listener.
        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (CommonUtils.isConfigValueEmptyG()) {
                    if (dateTarget == 1) {
                        payDateEdit.setEnabled(true);
                    } else if (dateTarget == 2) {
                        startDateText.setEnabled(true);
                    } else if (dateTarget == 0) {
                        endDateEdit.setEnabled(true);
                    }
                }
                else if (dateTarget == 2) {
                    startDateText.setEnabled(true);
                }
                else {
                    endDateEdit.setEnabled(true);
                }
            }
        });
        dpd.show();
    }

    @Override
    public void setKeyBoard(INewSoftKeyboard softKeyboard) {
        keyBoardBuilder = softKeyboard;
        // The code field is registered with keyboard type 6 and the numeric fields with 0.
        // payDateEdit gets the keyboard only outside picker mode, where it is typed.
        keyBoardBuilder.addEditText(mCodeET, 6);
        if (!CommonUtils.isConfigValueEmptyG()) {
            keyBoardBuilder.addEditText(payDateEdit, 0);
        }
        keyBoardBuilder.addEditText(balanceEdit, 0);
        keyBoardBuilder.addEditText(upLimitPriceEdit, 0);
        keyBoardBuilder.addEditText(countLimitEdit, 0);
    }

    @Override
    public void doClearData(boolean showFocus) {
        super.doClearData(showFocus);
        clearText(navEdit);
        clearText(payDateEdit);
        clearText(balanceEdit);
        clearText(upLimitPriceEdit);
        clearText(countLimitEdit);
    }

    @Override
    protected void requestCode(final CharSequence code) {
        // Sends the fund query only when the typed length equals getCodeWatcherLength, so partial
        // codes send nothing; the query reads mCodeET's current text rather than the code
        // argument.
        if(code.length() == getCodeWatcherLength()){
            TradeRequests.sendFundCodeQuery(mCodeET.getText().toString(), mHandler);
        }
    }
    @Override
    protected void processOtherData(INetworkEvent evt){
        byte[] buffer = evt.getMessageBody();
        // Function id 7413 carries the fund query reply; an empty body means the fund was not
        // found, and a toast is shown instead of updating fields.
        if (evt.getFunctionId() == 7413){
            if (buffer == null) {
                showToast(getContext().getString(R.string.hs_fund_no_this_fund_coe));
                return;
            }
            final FundInfoQueryRequest da = new FundInfoQueryRequest(buffer);
            // post queues setFundInfo on the view's UI thread because it writes to the views.
            post(new Runnable() {
                @Override
                public void run() {
                    setFundInfo(da);
                }
            });
        }
        else if (evt.getFunctionId() == 100) {
            // Reply to requestData: only row 0's curr_date is used, and a null value leaves the
            // start date unchanged.
            ColumnIndexBusiness deployRequest = new ColumnIndexBusiness(buffer);
            if (deployRequest.getDatasetRaw() != null) {
                deployRequest.setIndex(0);
                String currDate = deployRequest.getString("curr_date");
                if(currDate != null) {
                    startDateText.setText(currDate);
                }
            }
        }
        else if (evt.getFunctionId() == 405) {
            ColumnIndexBusiness depositBusiness = new ColumnIndexBusiness(buffer);
            if (depositBusiness.getDatasetRaw() != null) {
                depositBusiness.setIndex(0);
                enableBalance = depositBusiness.getString("enable_balance");
                if ("".equals(enableBalance)) {
                    enableBalance = "0";
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityId != null && activityId.equals("1-21-54-2")) {
                            // This cast requires the hosting context to be
                            // FundFixedUnInvestSettingActivity whenever activityId matches.
                            upLimitPriceEdit.setText(((FundFixedUnInvestSettingActivity)getContext()).getIntent().getStringExtra("max_ration_balance"));
                        }
                        else {
                            upLimitPriceEdit.setText(enableBalance);
                        }
                    }
                });
            }
        }
    }

    private void setFundInfo(FundInfoQueryRequest fundInfoQueryRequest) {
        fundInfo = fundInfoQueryRequest;

        // If the packet has no rows, the else branch clears the code field's right-hand name and
        // shows a no-such-fund toast.
        if (fundInfo != null && fundInfo.getRowCount() > 0) {
            fundInfo.setIndex(0);
            String nav = fundInfo.getNav();
            String name = fundInfo.getFundName();
            mCodeET.setRightText(name);
            navEdit.setText(nav);
            riskLevelName = fundInfo.getString("ofund_risklevel_name");
            minBalance = fundInfo.getString("min_timer_balance");

            if (activityId != null && activityId.equals("1-21-54-2")) {
                // The same activityId rule as the upper limit: the intent's balance extra replaces
                // minBalance as the prefilled amount.
                balanceEdit.setText(((FundFixedUnInvestSettingActivity)getContext()).getIntent().getStringExtra("balance"));
            }
            else {
                balanceEdit.setText(minBalance);
            }

            //请求基金的申报日期
            requestData();
        } else {
            mCodeET.setRightText("");
            showToast(R.string.nullsuchfund);
        }
    }

    /**
     * Clickable span over the risk-note text that opens the electronic contract page for the
     * current fund code. The stored text and context are not read by its methods; onClick uses the
     * outer view's getContext.
     */
    class ElectronicContractSpan extends ClickableSpan {
        private SpannableString text;
        private Context context;

        public ElectronicContractSpan(Context context, SpannableString spannableString) {
            this.context = context;
            this.text = spannableString;
        }

        @Override
        public void onClick(View widget) {
            String url = ConfigManager2.getInstance().getPreferences()
                    .getString("trade_electronic_contract");
            if (!TextUtils.isEmpty(url)) {
                // Takes the first ";"-separated entry and splits it on "|"; the part after the
                // first "|" is the URL template. An entry "A|B" gives "B", with each "xxxx"
                // replaced by the current fund code.
                String[] items = url.split(";");
                String[] urlInfo = items[0].split("\\|");

                String code = getCode();
                url = urlInfo[1].replace("xxxx", code);

                Intent intent = new Intent();
                intent.putExtra("key_url", url);
                // The URL is passed under key_url to the screen registered as "1-90".
                ActivityRouter.openActivity(getContext(), "1-90", intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the common_328deb color with no underline.
            ds.setColor(getResources().getColor(R.color.common_328deb));
            ds.setUnderlineText(false);
        }
    }
}
