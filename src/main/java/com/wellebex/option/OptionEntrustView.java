/*
 * Builds the option order form on top of TradeEntrustMainView. initExtra looks up the widgets,
 * registers the text fields with the base class and wires the T-report list so that tapping an
 * entry fills the contract field. The base class reaches the widgets through the find* lookups
 * keyed by Label and passes edits to onCodeTextChanged. That method fires QUERY_CODE once the code
 * has six characters and QUERY_CONTRACT once the contract has eight, or wipes the form and the
 * split-bill view when the code is shortened. isPriceEditorShown checks the form in a fixed order,
 * toasting the first failure, before deferring to the base check.
 */
package com.wellebex.option;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.option.splitbill.SplitBillView;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/**
 * 期权委托试图（set、get数据用）
 *
 */
public class OptionEntrustView extends TradeEntrustMainView {
    private EditText codeEdit; // 股票代码
    private TextView nameView; // 股票名称
    private CheckBox coveredCheckBox; // 开仓备兑
    private Spinner propSpinner; // 委托类型
    private EditText priceEdit; // 委托价格
    private EditText amountEdit; // 委托数量
    /**
     * Contract number field; it is filled by hand, by a T-report tap or by setOptionCodeValue, and
     * it is cleared whenever the code drops below six characters.
     */
    private EditText contractEdit;
    /**
     * Exposed to the base class under Label.treport; it is reset whenever the code drops below six
     * characters.
     */
    private TradeTReportView tReportView;
    /**
     * Reset when a new six-character code is queried and when the code is shortened; handed out
     * through getSplitBillView.
     */
    private SplitBillView splitBillView;

    private String optionCode;
    /**
     * Last code of six or more characters seen by onCodeTextChanged. It starts empty so the first
     * full code always queries, and it is emptied when the code gets shorter so that retyping the
     * same code queries again.
     */
    private String lastCode="";
    /**
     * Stays null when the view is inflated through the two-argument constructor, which is why
     * clearData is only called after a null check.
     */
    private ClearCallBack clearCallBack;

    public OptionEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionEntrustView(Context context,ClearCallBack clearCallBack) {
        super(context);
        this.clearCallBack = clearCallBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trade_option_entrust_view;
    }

    @Override
    protected void initExtra() {
        codeEdit = (EditText) findViewById(R.id.trade_code);
        tReportView=(TradeTReportView)findViewById(R.id.trade_treport);
        contractEdit=(EditText)this.findViewById(R.id.trade_contract);
        nameView = (TextView) findViewById(R.id.trade_name);
        coveredCheckBox = (CheckBox) findViewById(R.id.trade_covered);
        propSpinner = (Spinner) findViewById(R.id.trade_prop);
        priceEdit = (EditText) findViewById(R.id.trade_price);
        amountEdit = (EditText) findViewById(R.id.trade_amount);
        splitBillView=(SplitBillView) findViewById(R.id.option_split_bill_view);

        // Code, contract and price go through bindEditText, while amount is only added with
        // addEditText and gets its own LimitedInputWatcher below.
        bindEditText(codeEdit, 1);
        bindEditText(contractEdit, 3);
        bindEditText(priceEdit, 10);
        addEditText(amountEdit);
        amountEdit.addTextChangedListener(new LimitedInputWatcher(1, 7));

        // Each editor carries its caption view under tag_request_focus, so the base class can
        // reach the label from the editor.
        codeEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_code_label));
        contractEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_contract_label));
        priceEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_price_label));
        amountEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_amount_label));

        // Only the entrust-number callback acts, copying the tapped number into the contract
        // field; the Stock callback does nothing.
        tReportView.setOnTReportItemClickListener(new TradeTReportView.OnTReportItemClickListener() {
            @Override
            public void onItemClick(Stock stock) {
            }

            @Override
            public void onItemClick(String entrustNo) {
                contractEdit.setText(entrustNo);
            }
        });
    }

    @Override
    public TextView findLabelView(Label label) {
        TextView tv = null;
        switch (label) {
            case code:
                tv = (TextView) findViewById(R.id.trade_code_label);
                break;
            case contract:
                tv = (TextView) findViewById(R.id.trade_contract_label);
                break;
            case name:
                tv = (TextView) findViewById(R.id.trade_name_label);
                break;
            case prop:
                tv = (TextView) findViewById(R.id.trade_prop_label);
                break;
            case price:
                tv = (TextView) findViewById(R.id.trade_price_label);
                break;
            case amount:
                tv = (TextView) findViewById(R.id.trade_amount_label);
                break;
        }
        return tv;
    }

    @Override
    public TextView findTextView(Label editor) {
        TextView tv = null;
        switch (editor) {
            case code:
                tv = codeEdit;
                break;
            case contract:
                tv = contractEdit;
                break;
            case name:
                tv = nameView;
                break;
            case price:
                tv = priceEdit;
                break;
            case amount:
                tv = amountEdit;
                break;
        }
        return tv;
    }

    @Override
    public Spinner findSpinner(Label label) {
        Spinner spinner = null;
        switch (label) {
            case prop:
                spinner = propSpinner;
                break;
        }
        return spinner;
    }

    @Override
    public CheckBox findCheckBox(Label label) {
        if (label == Label.covered) {
            return coveredCheckBox;
        }
        return super.findCheckBox(label);
    }

    @Override
    public LinearLayout findLinearLayout(Label label) {
        if (label == Label.treport) {
            return tReportView;
        }
        return super.findLinearLayout(label);
    }

    @Override
    protected void onCodeCleared() {
        nameView.setText("");
        coveredCheckBox.setChecked(false);
        propSpinner.setSelection(0);
        priceEdit.setText("");
        amountEdit.setText("");

    }

    @Override
    public void updateEditorState() {
        codeEdit.setText("");
        nameView.setText("");
        coveredCheckBox.setChecked(false);
        propSpinner.setSelection(0);
        priceEdit.setText("");
        amountEdit.setText("");

    }

    @Override
    protected void onCodeTextChanged(EditText editor, CharSequence s) {
        int id = editor.getId();
        if (R.id.trade_code == id) {
            if (s.length() >= 6) {
                // Skips the query and the split-bill reset when the full code is unchanged, so
                // repeated change events for the same text don't resend.
                if(!lastCode.equals(s.toString())){
                    fireAction(Action.QUERY_CODE);
                    splitBillView.reset();
                }
                lastCode = s.toString();
            } else {
                // Any code shorter than six characters wipes every dependent field, the T-report
                // list and the split-bill view, then tells the owner through clearCallBack.
                lastCode="";
                contractEdit.setText("");
                amountEdit.setText("");
                priceEdit.setText("");
                nameView.setText("");
                coveredCheckBox.setChecked(false);
                propSpinner.setSelection(0);
                tReportView.reset();
                if (clearCallBack != null) {
                    clearCallBack.clearData();
                }
                splitBillView.reset();
            }
        }else if(R.id.trade_contract==id){
            // The contract fires QUERY_CONTRACT on every change once it has eight or more
            // characters, with no last-value check like the one the code has.
            if(s.length()>=8){
                fireAction(Action.QUERY_CONTRACT);
            }
        }
    }

    @Override
    public boolean isPriceEditorShown() {
        if (TextUtils.isEmpty(getValue(Label.code))) {
            ToastUtil.showShortToast(getContext().getString(R.string.hs_top_biao_stock_not_null));
            return false;
        }
        if (TextUtils.isEmpty(this.getValue(Label.contract))) {
            ToastUtil.showShortToast(getContext().getString(R.string.hs_top_heyue_code_not_null));
            return false;
        }
        if (TextUtils.isEmpty(this.getValue(Label.price))) {
            ToastUtil.showShortToast(getContext().getString(R.string.hs_top_commend_price_not_null));
            return false;
        }
        String amount = this.getValue(Label.amount);
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showShortToast(getContext().getString(R.string.hs_top_commend_num_not_null));
            return false;
        }
        // Example: an amount of 0 fails here with the must-be-more-than-zero toast.
        if(Long.valueOf(amount)<1){
            ToastUtil.showShortToast(getContext().getString(R.string.hs_top_commend_num_must_more_zero));
            return false;
        }
        // A price that doesn't parse as a float is only rejected when the order type is at spinner
        // position 0 or 1; at other positions any non-empty text passes.
        try {
            Float.valueOf(priceEdit.getText().toString());
        } catch (Exception e) {
            // 仅前两种委托类型要求价格为数字
            if(propSpinner.getSelectedItemPosition()<2){
                ToastUtil.showShortToast(getContext().getString(R.string.hs_top_input_format_err));
                return false;
            }
        }

        return super.isPriceEditorShown();
    }

    public void setOnTReportTabChangeListener(
            TradeTReportView.OnTReportTabChangeListener listener) {
        tReportView.setOnTReportTabChangeListener(listener);
    }

    public SplitBillView getSplitBillView(){
        return splitBillView;
    }

    public void setOptionCode(String optionCode){
        this.optionCode=optionCode;
    }

    /**
     * A null or empty value leaves the current contract text in place instead of clearing it.
     */
    public void setOptionCodeValue(String optionCodeValue){
        if(optionCodeValue!=null && !optionCodeValue.equals("")){
            contractEdit.setText(optionCodeValue);
        }
    }

    public void setCheckBox(String isPositionDeposit){
        // Only the value "2" ticks the covered box; any other value unticks it.
        if(isPositionDeposit.equals("2")){
            coveredCheckBox.setChecked(true);
        }else{
            coveredCheckBox.setChecked(false);
        }
    }

    /**
     * Implemented by the owner to drop its own data when the code is shortened below six
     * characters.
     */
    public interface ClearCallBack{
        void clearData();
    }
}
