/*
 * Runs the screen for ending a cash-product signing. Init creates a ContractTerminatePresenter,
 * asks it for fund types, then wires the product spinner and the cancel button. onQuoteResult
 * fills the shared productAdapter with fund codes. onCashRegResult checks that the account is
 * signed and its code is allowed by configuration, stores the agreement numbers and requests fund
 * details. Picking a code copies its fund_name and exchange_name from presenter.fundInfos into the
 * form. The cancel button asks for confirmation, then calls presenter.submitTerminate with the
 * selected code, its fund_company and the stored agreement numbers.
 */
package com.wellebex.trade.other.xinjinbao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.ContractTerminatePresenter;
import com.wellebex.trade.other.xinjinbao.presenter.IXJBJYView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 欣金宝解约界面
 */
public class TerminateSignActivity extends XJBAbstractActivity implements IXJBJYView {

    /**
     * Created in onWellebexInitPage; the spinner listener and the cancel button both read
     * presenter.fundInfos, so it must exist before either can fire.
     */
    private ContractTerminatePresenter presenter;

    private Spinner productSpinner;
    private EditText productNameEdit;
    private EditText registerStateEdit;
    private EditText registerCompanyEdit;
    private Button cancelButton;

    /**
     * 协议单号
     */
    private String agreementNo;

    /**
     * 协议流水号
     */
    private String agreementSerial;

    /**
     * 选中的产品
     */
    private String selectedProduct;

    @Override
    protected void onSetContentView(Context ctx, ViewGroup mainLayout) {
        View.inflate(ctx, R.layout.xinjb_terminate_sign, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        presenter = new ContractTerminatePresenter(this);
        presenter.queryFundType();

        productSpinner = (Spinner) findViewById(R.id.product_code);
        productNameEdit = (EditText) findViewById(R.id.product_name);
        registerStateEdit = (EditText) findViewById(R.id.register_state);
        registerCompanyEdit = (EditText) findViewById(R.id.register_company);
        cancelButton = (Button) findViewById(R.id.cancel_agreement_btn);

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter only ever holds fund_code strings added in onQuoteResult, so the
                // cast yields the code that keys presenter.fundInfos.
                selectedProduct = (String) parent.getAdapter().getItem(position);
                // fundInfos maps a fund code to a column map; fund_name goes to the name field and
                // exchange_name to the registered-company field, which getFundCompany later reads
                // back.
                productNameEdit.setText(presenter.fundInfos.get(selectedProduct).get("fund_name"));
                registerCompanyEdit.setText(presenter.fundInfos.get(selectedProduct).get("exchange_name"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // productAdapter is built by super.onWellebexInitPage(), so it is non-null here; it stays
        // empty until onQuoteResult fills it.
        productSpinner.setAdapter(productAdapter);

        cancelButton.setOnClickListener(new CancelAgreementClickListener());
    }

    @Override
    public void onStateResult(String state) {
        registerStateEdit.setText(state);
    }

    @Override
    public void onCashRegResult(BizDataPacket data) {
        super.onCashRegResult(data);

        FundInfoQuery fundInfoQuery = (FundInfoQuery) data;
        // With zero rows there is no cash account record, so showInfo runs, and its dialog closes
        // the activity when acknowledged.
        if (fundInfoQuery.getRowCount() > 0) {
            //现金开户状态为签约，销户已签约产品
            if (data.getString("ofcashacct_status").equals("0")) {
                //没有签约产品 不允许解约
                if (!ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter").contains(fundInfoQuery.getFundCode())) {

                    // A signed product outside the filter blocks termination: the button stops
                    // taking clicks, while enableSubmit changes only the enabled state.
                    showAlertDialog(getActivity().getString(R.string.hs_tother_pre_cancel_signed_prod));
                    cancelButton.setClickable(false);
                } else {
                    // These are read from the packet's current row and passed to the presenter
                    // together with its responseHandler.
                    String fundCode = data.getString("fund_code");
                    String fundCompany = data.getString("fund_company");

                    // The stock account becomes the agreement number and the trans account the
                    // agreement serial. They stay null unless this branch runs, and
                    // submitTerminate sends them as they are.
                    agreementNo = fundInfoQuery.getStockAccount();
                    agreementSerial = fundInfoQuery.getTransAccount();

                    presenter.queryFundInfo(fundCode, fundCompany, presenter.responseHandler, false);
                }
            } else {
                // Any ofcash status other than "0" counts as not signed and gets the same closing
                // dialog as an empty result.
                showInfo();
            }
        } else {
            showInfo();
        }
    }

    @Override
    public void onQuoteResult(INetworkEvent event) {
        super.onQuoteResult(event);
        // Clearing first makes each response replace the list. Two rows "A" and "B" leave exactly
        // A and B, however many responses arrive.
        productAdapter.clear();

        // 代销产品
        BizDataPacket packet = new BizDataPacket(event.getMessageBody());

        for (int i = 0; i < packet.getRowCount(); i++) {
            // setIndex moves the packet's row cursor, so getString reads row i.
            packet.setIndex(i);
            productAdapter.add(packet.getString("fund_code"));
        }

        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCodeResult(BizDataPacket data) {

    }

    @Override
    public String getProductCode() {
        // Returns the first loaded code, not the spinner's selection. It needs at least one code
        // in the adapter.
        return productSpinner.getAdapter().getItem(0).toString();
    }

    @Override
    public String getFundCompany() {
        // Returns whatever the registered-company field shows, normally the selected product's
        // exchange_name.
        return registerCompanyEdit.getText().toString();
    }

    @Override
    public void showAlertDialog(String title) {
        DialogHelper.showMessage(this, title);
    }

    @Override
    public void enableSubmit(boolean canSubmit) {
        cancelButton.setEnabled(canSubmit);
    }

    /**
     * 解约按钮点击事件
     */
    private class CancelAgreementClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {

            // Stops with a toast when selectedProduct has no entry in fundInfos, for example
            // before any code has loaded.
            if (presenter.fundInfos.get(selectedProduct) == null) {
                ToastUtil.showShortToast(getString(R.string.hs_tother_no_load_prod_code));
                return;
            }
            // The company is captured at click time, but selectedProduct is read again when the
            // dialog is confirmed.
            final String fundCompany = presenter.fundInfos.get(selectedProduct).get("fund_company");
            DialogHelper.showMessageWithListener(
                    TerminateSignActivity.this,
                    getString(R.string.hs_tother_is_unsign_prod),
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {

                            presenter.submitTerminate(selectedProduct, fundCompany, agreementNo, agreementSerial);
                            // The dialog is dismissed only after the submit call returns.
                            dialog.dismiss();
                        }
                    }
            );
        }
    }
}
