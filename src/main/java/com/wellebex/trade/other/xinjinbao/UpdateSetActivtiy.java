/*
 * Runs the screen for changing the retained cash amount and the participation status of a cash
 * product. Init creates a ResetPresenter, binds the views, attaches the custom keyboard to the
 * new-balance field and binds the product spinner to the shared productAdapter. It calls
 * queryFundType last. onCashRegResult fills the status spinner, shows the old balance, preselects
 * the stored status and requests fund details. onQuoteResult fills the product codes. The edit
 * button hands off to presenter.confirmReset. The three-argument showAlertDialog builds the 是/否
 * dialog, and its 是 button runs confirmListener, which submits the reset.
 */
package com.wellebex.trade.other.xinjinbao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.IResetView;
import com.wellebex.trade.other.xinjinbao.presenter.ResetPresenter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.DialogHelper;

// 欣金宝修改留存金额及参与状态

public class UpdateSetActivtiy extends XJBAbstractActivity implements IResetView {

    /**
     * 状态数组
     */
    private final String[] statusOptions = new String[]{"正常参与", "暂停参与"};

    /**
     * 修改按钮点击事件
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No checking is done here; whether to confirm or submit is left entirely to the
            // presenter.
            presenter.confirmReset();
        }
    };

    /**
     * 产品选择事件
     */
    private AdapterView.OnItemSelectedListener productSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Items are the fund codes from onQuoteResult; the code keys presenter.fundInfos for
            // the lookups below.
            selectedProduct = (String) parent.getAdapter().getItem(position);
            String exchangeName = presenter.fundInfos.get(selectedProduct).get("exchange_name");
            String fundName = presenter.fundInfos.get(selectedProduct).get("fund_name");
            String fundCompany = presenter.fundInfos.get(selectedProduct).get("fund_company");
            productNameEdit.setText(fundName);
            // The registered-company field shows exchange_name, not fund_company.
            regCompanyEdit.setText(exchangeName);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 参与状态选择事件
     */
    private AdapterView.OnItemSelectedListener autoSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes statusOptions, so 正常参与 becomes "0" and 暂停参与 becomes "1".
            // onCashRegResult uses the same mapping in the other direction.
            presenter.setOfcashStatus(String.valueOf(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 修改确认
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed for every button, but the reset is submitted only for the
            // positive one.
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The company is looked up again from the current selection at confirm time; the
                // status is whatever autoSelectListener last stored in the presenter.
                String fundCompany = presenter.fundInfos.get(selectedProduct).get("fund_company");
                presenter.submitReset(selectedProduct, fundCompany, presenter.getOfcashStatus());
            }
        }
    };

    private ResetPresenter presenter;

    private Spinner productSpinner;
    private Spinner autoSpinner;

    private EditText productNameEdit;
    private EditText regCompanyEdit;
    private EditText oldBalanceEdit;
    private EditText newBalanceEdit;
    private Button editButton;

    /**
     * 选中的产品
     */
    private String selectedProduct;

    @Override
    protected void onSetContentView(Context ctx, ViewGroup mainLayout) {
        View.inflate(ctx, R.layout.xinjb_reset, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // Created after super so productAdapter already exists for the spinner binding below.
        presenter = new ResetPresenter(this);

        //初始化控件
        productSpinner = (Spinner) findViewById(R.id.product_code);
        productNameEdit = (EditText) findViewById(R.id.product_name);
        regCompanyEdit = (EditText) findViewById(R.id.reg_company);
        oldBalanceEdit = (EditText) findViewById(R.id.old_cash_balance);
        newBalanceEdit = (EditText) findViewById(R.id.new_cash_balance);
        editButton = (Button) findViewById(R.id.edit_cash_product);
        autoSpinner = (Spinner) findViewById(R.id.xinjb_is_auto);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // The keyboard is bound to the ScrollView and serves only the new-balance field.
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.init(sv);
        oldSoftKeyBoardForEditText.addEditViewListener(newBalanceEdit);

        //事件绑定
        editButton.setOnClickListener(editClickListener);

        productSpinner.setAdapter(productAdapter);
        productSpinner.setOnItemSelectedListener(productSelectListener);

        // Issued after the adapter and listener are bound, so incoming codes land in a spinner
        // that is already wired.
        presenter.queryFundType();
    }

    @Override
    public void onCashRegResult(BizDataPacket data) {
        super.onCashRegResult(data);

        FundInfoQuery fundInfoQuery = (FundInfoQuery) data;

        //显示欣金宝修改界面
        if (fundInfoQuery.getRowCount() > 0) {
            //现金开户状态为签约
            if (data.getString("ofcashacct_status").equals("0")) {
                //产品不在可签约列表中
                if (!ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter").contains(fundInfoQuery.getFundCode())) {
                    // A signed product outside the configured filter, which uses the same
                    // substring test as the termination screen, makes the edit button stop taking
                    // clicks.
                    editButton.setClickable(false);
                    showAlertDialog(getString(R.string.hs_tother_pre_unsigned_money_prod));
                } else {

                    // A fresh adapter on every call keeps the status list at exactly two entries,
                    // even when results arrive again.
                    ArrayAdapter<String> adapter = cloneAdapter();
                    for (String s : statusOptions) {
                        adapter.add(s);
                    }
                    autoSpinner.setAdapter(adapter);

                    // The listener is set before setSelection, so the preselected status can reach
                    // presenter.setOfcashStatus when the spinner reports it.
                    autoSpinner.setOnItemSelectedListener(autoSelectListener);
                    String fundCode = data.getString("fund_code");
                    String fundCompany = data.getString("fund_company");
                    oldBalanceEdit.setText(fundInfoQuery.getString("ofcash_balance"));

                    // With fallback 0, a stored "1" selects 暂停参与, and an unparsable value selects
                    // 正常参与.
                    int code = ParseUtils.parseInt(fundInfoQuery.getString("ofcash_status"), 0);

                    autoSpinner.setSelection(code);
                    // This screen routes fund details to the presenter's quoteHandler; the
                    // termination screen uses responseHandler.
                    presenter.queryFundInfo(fundCode, fundCompany, presenter.quoteHandler, false);
                }
            } else {
                showInfo();
            }
        } else {
            showInfo();
        }

    }

    @Override
    public void onCodeResult(BizDataPacket data) {
        super.onCodeResult(data);

    }

    @Override
    public void onQuoteResult(INetworkEvent event) {
        super.onQuoteResult(event);

        productAdapter.clear();
        // 代销产品
        if (event.getFunctionId() == 28494) {
            BizDataPacket packet = new BizDataPacket(event.getMessageBody());

            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                productAdapter.add(packet.getString("fund_code"));
            }

        }

        productAdapter.notifyDataSetChanged();
    }

    @Override
    public String getNewCashBalance() {
        return newBalanceEdit.getText().toString();
    }

    @Override
    public void showAlertDialog(String title) {
        // The base version does nothing, so only the single-button dialog below appears, and its
        // button just dismisses.
        super.showAlertDialog(title);
        DialogHelper.showMessageWithListener(this, title, new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener... listeners) {
        // Both slots are read, so callers must pass at least two listeners, either of which may be
        // null.
        DialogInterface.OnClickListener positiveListener = listeners[0];
        DialogInterface.OnClickListener neutralListener = listeners[1];
        // The currently selected product code.
        String productNo = selectedProduct;
        String productName = productNameEdit.getText().toString();
        String newBalance = getNewCashBalance();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // The message is built here from the selected code, the product name field and the new
        // balance field; msg is not shown.
        builder.setMessage("产品代码：" + productNo +
                "\n产品名称：" + productName +
                "\n新留存金额：" + newBalance +
                "\n");
        // 是 is always bound to confirmListener; listeners[1], when non-null, becomes the 否 button.
        builder.setPositiveButton("是", confirmListener);
        if (neutralListener != null) {
            builder.setNegativeButton("否", neutralListener);
        }
        builder.show();
    }

    @Override
    public void clearEdit() {
        newBalanceEdit.getText().clear();
    }

    @Override
    public String getAdapterItem() {
        // Reads the first loaded code, not the selection; a null item becomes "". It needs at
        // least one code in the adapter.
        Object o = productSpinner.getAdapter().getItem(0);
        return o == null ? "" : o.toString();
    }
}
