/*
 * Drives a manual subscription to a money-fund product. The product spinner uses the base class's
 * productAdapter, which is refilled from the fund_code rows of quote reply 28494. Choosing a
 * product copies name, exchange, income and date values from the presenter's fundInfos map into
 * the form. onCashRegResult checks the signing status and the credit_codes_filter preference, then
 * either requests the balance and fund details or disables the button. The button validates the
 * code and amount locally before showAlertDialog asks for confirmation, whose OK calls
 * applySubscribe with the selected code and its fund company.
 */
package com.wellebex.trade.other.xinjinbao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.IXJBSGView;
import com.wellebex.trade.other.xinjinbao.presenter.SubscribePresenter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 信金宝手动申购
 */
public class SubscribeByHandActivity extends XJBAbstractActivity implements IXJBSGView {

    /**
     * Built in onWellebexInitPage; fundInfos, keyed by fund code, feeds the selection listener and
     * the confirmation dialog.
     */
    private SubscribePresenter subscribePresenter;
    private Spinner productCodeSpinner;
    private EditText productNameEdit;
    private EditText registerCompanyEdit;
    private EditText incomeRatioEdit;
    private EditText incomeUnitEdit;
    private EditText modifyDateEdit;
    private EditText expectedMoneyEdit;
    private EditText subsMoneyEdit;
    private Button signAgreementButton;
    /**
     * Starts as the empty string rather than null and is replaced by the spinner's first
     * selection.
     */
    private String selectedCode = "";

    private View.OnClickListener signClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Checks position 0 of the adapter, not selectedCode; the count test keeps getItem(0)
            // from running on an empty list, so an empty list or a null first entry gives an empty
            // code and the toast.
            String productCode = productCodeSpinner.getAdapter().getCount() == 0
                    || productCodeSpinner.getAdapter().getItem(0) == null ? ""
                    : productCodeSpinner.getAdapter().getItem(0).toString();
            if (CommonUtils.isBlank(productCode)) {
                ToastUtil.showToastById(R.string.hs_tother_code_not_null);
                return;
            }

            if (CommonUtils.isBlank(getSubsBalance())) {
                ToastUtil.showShortToast(getString(R.string.hs_tother_input_apply_money));
                return;
            }
            // 判断申购输入金额是否为数字
            String numbers =
                    "^((0|[0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$";
            Pattern p = Pattern.compile(numbers);
            Matcher m = p.matcher(getSubsBalance());
            if (!m.matches()) {
                ToastUtil.showToastById(R.string.hs_tother_input_num_type);
                return;
            }

            // The empty argument is not shown; showAlertDialog builds its own text from the
            // current selection.
            showAlertDialog("");
        }
    };
    
    private AdapterView.OnItemSelectedListener productSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            selectedCode = (String) adapterView.getAdapter().getItem(position);
            // Every code in the spinner must be a key of fundInfos; the register-company field
            // receives exchange_name, as on the redeem page.
            String exchangeType = subscribePresenter.fundInfos.get(selectedCode).get("exchange_name");
            String fundName = subscribePresenter.fundInfos.get(selectedCode).get("fund_name");
            String incomeUnit = subscribePresenter.fundInfos.get(selectedCode).get("income_unit");
            String modifyDate = subscribePresenter.fundInfos.get(selectedCode).get("modify_date");
            String incomeRatio = subscribePresenter.fundInfos.get(selectedCode).get("income_ratio");
            productNameEdit.setText(fundName);
            registerCompanyEdit.setText(exchangeType);
            incomeUnitEdit.setText(incomeUnit);
            modifyDateEdit.setText(modifyDate);
            incomeRatioEdit.setText(incomeRatio);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    @Override
    protected void onSetContentView(Context ctx, ViewGroup contentParent) {
        View.inflate(ctx, R.layout.xinjb_subscribe, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        subscribePresenter = new SubscribePresenter(this);

        productCodeSpinner = (Spinner) this.findViewById(R.id.product_code);
        productNameEdit = (EditText) this.findViewById(R.id.product_name);
        registerCompanyEdit = (EditText) this.findViewById(R.id.register_company);
        incomeRatioEdit = (EditText) this.findViewById(R.id.income_ratio);
        incomeUnitEdit = (EditText) this.findViewById(R.id.income_unit);
        modifyDateEdit = (EditText) this.findViewById(R.id.modify_date);
        expectedMoneyEdit = (EditText) this.findViewById(R.id.expland_money);

        // 请输入申购金额
        subsMoneyEdit = (EditText) this.findViewById(R.id.subs_money);
        signAgreementButton = (Button) this.findViewById(R.id.sign_agreement_btn);

        // 软键盘
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // The custom keyboard is attached to the scroll view and bound only to the subscription
        // amount field.
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.init(sv);
        oldSoftKeyBoardForEditText.addEditViewListener(subsMoneyEdit);
        // 设置产品列表Adapter
        productCodeSpinner.setAdapter(productAdapter);

        signAgreementButton.setOnClickListener(signClickListener);
        productCodeSpinner.setOnItemSelectedListener(productSelectedListener);
        // The fund-type query is sent last, after every view and listener is in place, whereas the
        // other two pages send their queries at the start of this method.
        subscribePresenter.queryFundType();
    }

    @Override
    public void onStateResult(String result) {
    }

    @Override
    public void onCodeResult(BizDataPacket result) {
    }

    @Override
    public void onCashRegResult(BizDataPacket result) {
        super.onCashRegResult(result);
        FundInfoQuery fundRequest = (FundInfoQuery)result;
        // With no rows, or a status other than "0", the page only calls showInfo(); fundRequest
        // and result are the same packet.
        if (fundRequest.getRowCount()>0) {
            
            String ofcashacctStatus = fundRequest.getString("ofcashacct_status");
            
            if (ofcashacctStatus.equals("0")) {
                
                String fundCode = result.getString("fund_code");
                
                String fundCompany = result.getString("fund_company");
                // Substring test on the filter preference; a code not found there makes the button
                // unclickable behind a notice that only dismisses.
                if (!ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter").contains(fundRequest.getFundCode())){
                    
                    signAgreementButton.setClickable(false);
                    DialogHelper.showMessageWithListener(this, getActivity().getString(R.string.hs_tother_pre_cancel_signed_prod), new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    
                }else {
                    // The balance query is sent before the fund-details query for the signed fund
                    // and its company.
                    subscribePresenter.queryBalance();
                    subscribePresenter.queryFundInfo(fundCode, fundCompany, subscribePresenter.quoteHandler, false);
                } 
               
                    
            }else {
                showInfo();
            }
        }else {
            showInfo();
        }
    }

    @Override
    public void onQuoteResult(INetworkEvent result) {
        super.onQuoteResult(result);
        productAdapter.clear();
        // The list is cleared before the id check, so only reply 28494 refills it; any other id
        // leaves the product spinner empty.
        if (result.getFunctionId() == 28494) {
            com.wellebex.armo.sdk.common.busi.BizDataPacket bizResult = new com.wellebex.armo.sdk.common.busi.BizDataPacket(
                    result.getMessageBody());

            for (int i = 0; i < bizResult.getRowCount(); i++) {
                bizResult.setIndex(i);
                String fundCode = bizResult.getString("fund_code");
                productAdapter.add(fundCode);
            }
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAlertDialog(String result) {
        // When selectedCode has no fundInfos entry, only the notice about another signed cash
        // product appears and nothing is submitted.
        if (subscribePresenter.fundInfos.get(selectedCode) != null) {
            DialogHelper.showMessageWithListener(
                    this,
                    "产品代码：" + selectedCode + "\n" +
                            "产品名称：" + productNameEdit.getText().toString() + "\n" +
                            "申购金额：" + getSubsBalance() + "\n\n" +
                            "确定要申购该产品吗？",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            // The company is looked up when OK is pressed; applySubscribe receives
                            // the code and company, and the amount is not one of its arguments.
                            String fundComp = subscribePresenter.fundInfos.get(selectedCode).get("fund_company");
                            subscribePresenter.applySubscribe(selectedCode, fundComp);
                            dialog.dismiss();
                        }
                    }
            );
        }else {
            
            DialogHelper.showMessageWithListener(this, "您已签约其他现金类产品，如需签约信金保的货币基金，请先解除已签约现金类产品",
                    new CommonSelectDialog.OnDialogClickListener() {

                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void setEnableBalance(String amount) {
        // Shows the amount passed in, in the field bound to R.id.expland_money.
        expectedMoneyEdit.setText(amount);
    }

    @Override
    public String getSubsBalance() {
        // Raw field text, which the click listener checks for blankness and against its regex
        // before any dialog.
        return subsMoneyEdit.getText().toString();
    }

    @Override
    public void clearEdit() {
        // Empties the amount field in place through its Editable.
        subsMoneyEdit.getText().clear();
        
    }

}
