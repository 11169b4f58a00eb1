/*
 * Drives a manual redemption of a money-fund product. On open, it starts the fund-type query and
 * wires the product spinner, whose adapter is refilled from the fund_code rows of a quote reply
 * with function id 28494. Choosing a product shows its name and exchange from the presenter's
 * fundInfos map and asks the presenter for the redeemable amount. onCashRegResult builds the
 * redeem-type spinner and decides from the signing status and the credit_codes_filter preference
 * whether the page may proceed. The button hands off to the presenter, and showAlertDialog builds
 * the confirmation whose OK submits the redemption for the selected code and its fund company.
 */
package com.wellebex.trade.other.xinjinbao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.IRedeemView;
import com.wellebex.trade.other.xinjinbao.presenter.RedeemPresenter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 信金宝赎回
 */
public class RedeemByHandActivity extends XJBAbstractActivity implements IRedeemView {

    /**
     * Built in onWellebexInitPage; its fundInfos map, keyed by fund code, supplies names and fund
     * companies to every handler below that reads a product.
     */
    private RedeemPresenter redeemPresenter;
    private Spinner productCodeSpinner;
    private EditText productNameEdit;
    private EditText registerCompanyEdit;
    private EditText annualizedReturnEdit;
    private Spinner redeemTypeSpinner;
    private EditText entrustAmountEdit;
    private TextView personUpLimitView;
    private Button redeemButton;
    private ArrayAdapter<String> redeemTypeAdapter;
    /**
     * Last code chosen in the product spinner, null until the first selection; showAlertDialog,
     * its OK handler and refreshRedeem all look it up in fundInfos.
     */
    private String selectedRedeemCode;
    /**
     * Order matters: the spinner position is passed to setMode, so position 0 is T+0 and 1 is
     * non-T+0, and showAlertDialog turns the mode back into a label with getItem.
     */
    private String[] redeemTypes = {"T+0赎回", "非T+0赎回"};

    private AdapterView.OnItemSelectedListener productSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // The item is the fund code string and serves as the key into fundInfos.
            selectedRedeemCode = (String) adapterView.getAdapter().getItem(position);
            String exchangeType = redeemPresenter.fundInfos.get(selectedRedeemCode).get("exchange_name");
            String fundName = redeemPresenter.fundInfos.get(selectedRedeemCode).get("fund_name");
            String fundComp = redeemPresenter.fundInfos.get(selectedRedeemCode).get("fund_company");
            productNameEdit.setText(fundName);
            // The register-company field receives the exchange_name value, not fund_company.
            registerCompanyEdit.setText(exchangeType);
            // Both presenter calls take the code and its fund company, and each new selection
            // repeats them.
            redeemPresenter.queryRedeemable(selectedRedeemCode, fundComp);
            redeemPresenter.submitCancel(selectedRedeemCode, fundComp);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private AdapterView.OnItemSelectedListener redeemTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // The position becomes the presenter's mode, which showAlertDialog reads back to label
            // the chosen type.
            redeemPresenter.setMode(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private View.OnClickListener redeemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Amount checks and the next step are left to the presenter; this page does no local
            // validation before the call.
            redeemPresenter.confirmRedeem();
        }
    };


    @Override
    protected void onSetContentView(Context ctx, ViewGroup root) {
        View.inflate(ctx, R.layout.xinjb_redeem, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        redeemPresenter = new RedeemPresenter(this);
        // The fund-type query is the only request sent from this method; the product list fills
        // when onQuoteResult receives reply 28494.
        redeemPresenter.queryFundType();
        productCodeSpinner = (Spinner) this.findViewById(R.id.product_code);
        productNameEdit = (EditText) this.findViewById(R.id.product_name);
        registerCompanyEdit = (EditText) this.findViewById(R.id.register_company);
        annualizedReturnEdit = (EditText) this.findViewById(R.id.annualized_return);
        redeemTypeSpinner = (Spinner) this.findViewById(R.id.redeem_type);
        // 请输入赎回金额
        entrustAmountEdit = (EditText) this.findViewById(R.id.entrust_amount);
        personUpLimitView = (TextView) this.findViewById(R.id.person_up_limit);

        redeemButton = (Button) this.findViewById(R.id.redeem_btn);

        // 软键盘
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // oldSoftKeyBoardForEditText is inherited; the custom keyboard is attached to the scroll
        // view and bound only to the amount field.
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.init(sv);
        oldSoftKeyBoardForEditText.addEditViewListener(entrustAmountEdit);

        // 设置产品列表Adapter
        productCodeSpinner.setAdapter(productAdapter);
        redeemButton.setOnClickListener(redeemClickListener);
        productCodeSpinner.setOnItemSelectedListener(productSelectedListener);
    }

    @Override
    public void onStateResult(String result) {
    }

    @Override
    public void onCashRegResult(BizDataPacket result) {
        super.onCashRegResult(result);

        // 赎回方式
        redeemTypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, redeemTypes);
        redeemTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        redeemTypeSpinner.setAdapter(redeemTypeAdapter);
        redeemTypeAdapter.notifyDataSetChanged();
        redeemTypeSpinner.setOnItemSelectedListener(redeemTypeSelectedListener);
        // Status "0" goes on to the filter check; any other value shows a notice whose OK closes
        // the activity. Unlike the other two pages, the row count is not checked first.
        String ofcashacctStatus = result.getString("ofcashacct_status");
        if (ofcashacctStatus.equals("0")) {
            FundInfoQuery s = (FundInfoQuery)result;
            // Substring test on the preference text, as on the cancel page; a code not found there
            // makes the button unclickable, and the notice's OK only dismisses it.
            if (!ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter").contains(s.getFundCode())){
                redeemButton.setClickable(false);
                DialogHelper.showMessageWithListener(this, getActivity().getString(R.string.hs_tother_pre_cancel_signed_prod), new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }else {
                // The cloned adapter gets the two labels in array order, which keeps spinner
                // positions aligned with the modes given to setMode.
                redeemTypeAdapter = cloneAdapter();
                redeemTypeSpinner.setAdapter(redeemTypeAdapter);
                for (int i = 0; i < redeemTypes.length; i++) {
                    redeemTypeAdapter.add(redeemTypes[i]);
                }
                redeemTypeAdapter.notifyDataSetChanged();
                redeemTypeSpinner.setOnItemSelectedListener(redeemTypeSelectedListener);
                String fundCode = result.getString("fund_code");
                String fundCompany = result.getString("fund_company");
                // Requests details for the signed fund, with quoteHandler as the reply route.
                redeemPresenter.queryFundInfo(fundCode, fundCompany, redeemPresenter.quoteHandler, false);
            }
        } else {
            DialogHelper.showMessageWithListener(this, this.getString(R.string.hs_tother_you_no_sign_code), new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    // A status other than "0" ends the page once the user confirms the notice.
                    RedeemByHandActivity.this.finish();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onQuoteResult(INetworkEvent result) {
        super.onQuoteResult(result);
        // The list is cleared before the id check, so a reply with any other function id leaves
        // the product spinner empty; only id 28494 refills it from each row's fund_code.
        productAdapter.clear();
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
    public void onRedeemAvable(String maxmAmount) {
        // The value passed in is shown in the field bound to R.id.annualized_return.
        annualizedReturnEdit.setText(maxmAmount);
    }

    @Override
    public String getEntrustAmount() {
        return entrustAmountEdit.getText().toString();
    }

    @Override
    public void showToast(String result) {
        ToastUtil.showShortToast(result);
    }

    @Override
    public void showAlertDialog(String result) {
        // The result argument is not shown. The dialog text comes from the selected code, the name
        // field, the type label at the presenter's mode index and the typed amount. A code with no
        // fundInfos entry gets the notice about another signed cash product, and nothing is
        // submitted.
        if (redeemPresenter.fundInfos.get(selectedRedeemCode) != null) {
            DialogHelper.showMessageWithListener(
                    this,
                    "产品代码: " + selectedRedeemCode + "\n" +
                            "产品名称: " + productNameEdit.getText().toString() + "\n" +
                            "赎回方式: " + redeemTypeAdapter.getItem(redeemPresenter.getMode()) + "\n" +
                            "赎回份额: " + getEntrustAmount() + "\n\n" +
                            "确定要赎回吗？",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            // The fund company is read when OK is pressed, so the submit uses the
                            // entry for whatever code is selected at that moment.
                            String fundComp = redeemPresenter.fundInfos.get(selectedRedeemCode).get("fund_company");
                            redeemPresenter.submitRedeem(selectedRedeemCode, fundComp);
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            DialogHelper.showMessageWithListener(
                    this,
                    "您已签约其他现金类产品，如需签约信金保的货币基金，请先解除已签约现金类产品",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    @Override
    public void showFundLimit(String result) {
        personUpLimitView.setText(result);
    }

    @Override
    public void clearEdit() {
        entrustAmountEdit.getText().clear();
    }

    @Override
    public void refreshRedeem() {
        // Precondition: selectedRedeemCode must be a key of fundInfos, because the inner map is
        // used without a null check.
        String fundComp = redeemPresenter.fundInfos.get(selectedRedeemCode).get("fund_company");
        redeemPresenter.queryRedeemable(selectedRedeemCode, fundComp);
    }

    @Override
    public String getAdapterItem() {
        // Reads position 0 of the product adapter, not the current selection; a null first entry
        // becomes an empty string.
        Object obj = productCodeSpinner.getAdapter().getItem(0);
        return obj == null ? "" : obj.toString();
    }
}
