/*
 * Screen for keeping the agreement status up to date: it loads the current agreement, lets the
 * user choose normal or suspended and a deadline, and submits the change. onWellebexInitPage wires
 * the views and then sends a FundInfoQuery. All replies arrive in networkHandler and are sorted by
 * function id. The 7470 reply fills the product fields and the form, 7413 fills the product name,
 * and 7471 and 7476 show a success toast. Submit picks sign or stop from the status spinner
 * position. Both build an OfcashStatusRequest from the fields taken from the 7470 reply, so they
 * refuse to send until that reply has set productCode. CommonUtils.isConfigValueEmptyH() switches
 * on a mode with product code and name rows, no deadline rows, and an entrust_no field.
 */
package com.wellebex.cash.xjb.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.OfcashStatusRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：协议状态维护
 * 模块：现金宝
 */
public class AgreementStatusActivity extends AbstractTradeActivity implements View.OnClickListener {

    /**
     * Status codes in both directions: they are matched against the status in the query reply and
     * written into OfcashStatusRequest. "0" maps to spinner position 0 and "1" to position 1.
     */
    private static String statusNormal = "0";
    private static String statusSuspended = "1";

    private EditText deadlineEditText;
    private CheckBox longTermCheckBox;
    private TextView registerNameView;

    private Spinner statusSpinner;
    private Spinner registerCodeSpinner;
    private ArrayAdapter<String> productAdapter;
    /**
     * Last parsed query reply. The register spinner moves its row index with setIndex, so
     * getFundCode then reads the selected row.
     */
    private FundInfoQuery productResponse;

    /**
     * yyyyMMdd is used for today's default value, for dates picked in the dialog and for the
     * deadline sent in the sign request.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Taken from the 7470 reply and null until one with at least one row arrives. productCode
     * being non-null is the check that allows submitting.
     */
    private String productCode, selectedProductCode, fundAccount, clientId, opStation, entrustNo;

    private TableRow deadlineRow;

    @Override
    protected void onSetContentView(Context context, ViewGroup rootView) {
        // The layout is inflated into getMainLayout(), not into the rootView passed in.
        View.inflate(context, R.layout.trade_cash_protect_agreement_status_maintain_activity, getMainLayout());
    }


    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // 多产品模式：显示产品代码、名称行，隐藏协议期限相关行
        TableRow tableRow4 = (TableRow) findViewById(R.id.tableRow4);
        TableRow tableRow5 = (TableRow) findViewById(R.id.tableRow5);
        deadlineRow = (TableRow) findViewById(R.id.tableRow3);
        // In this mode the product code and name rows are shown, and both the deadline row and
        // tableRow2 are hidden.
        if (CommonUtils.isConfigValueEmptyH()) {
            tableRow4.setVisibility(View.VISIBLE);
            tableRow5.setVisibility(View.VISIBLE);
            deadlineRow.setVisibility(View.GONE);
            findViewById(R.id.tableRow2).setVisibility(View.GONE);
        }
        statusSpinner = (Spinner) findViewById(R.id.spinner1);
        String statusData[] = new String[]{"正常", "暂停"};
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_mktbuy, statusData);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        deadlineEditText = (EditText) findViewById(R.id.et_qixian);
        // TYPE_NULL keeps the soft keyboard from opening. The date is entered only through the
        // picker opened in onClick.
        deadlineEditText.setInputType(InputType.TYPE_NULL);

        initRegisterSpinner();

        // The deadline defaults to today and is replaced if the query reply carries a nonzero
        // expiry date.
        Date date = Calendar.getInstance().getTime();
        String d = dateFormat.format(date);
        deadlineEditText.setText(d);


        Button registerButton = (Button) findViewById(R.id.btn_sheding);
        registerButton.setOnClickListener(this);

        longTermCheckBox = (CheckBox) findViewById(R.id.cb_changqiyouxiao);
        // Checking long-term hides the deadline row. onSignRequested then accepts the form without
        // looking at the deadline text.
        longTermCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    deadlineRow.setVisibility(View.GONE);
                } else {
                    deadlineRow.setVisibility(View.VISIBLE);
                }
            }
        });

        deadlineEditText.setOnClickListener(this);
        // The query is sent last because its reply writes into the spinners, check box and text
        // field set up above.
        queryAgreementStatus();
    }

    private void initRegisterSpinner() {
        registerNameView = (TextView) findViewById(R.id.cash_register_name);
        registerCodeSpinner = (Spinner) findViewById(R.id.cash_register_code);
        registerCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int index, long id) {
                // A selection made before any reply is ignored. After a reply, the selected row
                // becomes current and the info for that code is requested.
                if (productResponse != null) {
                    productResponse.setIndex(index);
                    selectedProductCode = productResponse.getFundCode();
                    // 选择产品后查询该产品的信息
                    TradeRequests.sendRWithType(networkHandler, selectedProductCode);
                }
            }
        });

    }

    private void queryAgreementStatus() {
        showProgressDialog();
        // The progress dialog is shown before sending. networkHandler dismisses it on every reply
        // and in errorResult.
        TradeRequests.sendDecorated(new FundInfoQuery(), networkHandler, false);
    }

    @SuppressLint("HandlerLeak")
    private Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent _event = (INetworkEvent) msg.obj;
            int fid = _event.getFunctionId();
            byte[] result = _event.getMessageBody();
            // Dismissed before the branches so that every function id clears it, including ids the
            // branches do not handle.
            dismissProgressDialog();
            if (fid == 7470) {// 查询操作
                productResponse = new FundInfoQuery(result);
                productAdapter = new ArrayAdapter<>(
                        AgreementStatusActivity.this, android.R.layout.simple_spinner_item);
                productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // An empty reply leaves productCode null and the adapter empty, so both submit
                // paths show the no-product tip.
                if (productResponse.getRowCount() > 0) {
                    String arg = productResponse.getPauseExpiryDate();
                    entrustNo = productResponse.getString("entrust_no");
                    productCode = productResponse.getFundCode();
                    productAdapter.add(productCode);
                    String status = productResponse.getOfcashStatus();

                    fundAccount = productResponse.getFundAccount();
                    clientId = productResponse.getTransAccount();
                    opStation = productResponse.getFundCompany();

                    // A status other than "0" or "1" leaves the spinner at its current position.
                    if (status.equals(statusNormal)) {
                        statusSpinner.setSelection(0);
                    } else if (status.equals(statusSuspended)) {
                        statusSpinner.setSelection(1);
                    }

                    // A blank value keeps the defaults. A value that parses to 0 means long-term
                    // and checks the box, which also hides the deadline row. Any other value is
                    // shown as the deadline text.
                    if (!CommonUtils.isBlank(arg)) {
                        if (Integer.parseInt(arg) == 0) {
                            longTermCheckBox.setChecked(true);
                        } else {
                            deadlineEditText.setText(arg);
                        }
                    }

                }
                // The adapter is set after the branch, even for an empty reply, so the code
                // spinner always reflects the latest query.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        registerCodeSpinner.setAdapter(productAdapter);
                    }
                });
            } else if (fid == 7471) {

                ToastUtil.showShortToast(getResources().getString(R.string.success));

            } else if (fid == 7476) {
                ToastUtil.showShortToast(getResources().getString(R.string.success));
            } else if (fid == 7413) {
                FundInfoQueryRequest request = new FundInfoQueryRequest(result);
                registerNameView.setText(request.getFundName());
            }
            dismissProgressDialog();


        }

        @Override
        public void errorResult() {
            dismissProgressDialog();
        }
    };

    /**
     * DatePicker gives a zero-based month, which is what Calendar.set expects, so the values pass
     * straight through before being formatted as yyyyMMdd.
     */
    private DatePickerDialog.OnDateSetListener createDateListener() {
        return new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                String d = dateFormat.format(calendar.getTime());
                deadlineEditText.setText(d);
            }
        };
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_qixian) {
            // Tapping the read-only deadline field opens the date picker, with the field and the
            // listener above passed to it.
            DialogUtils.showDatePicker(this, (EditText) v, createDateListener());
        } else if (id == R.id.btn_sheding) {
            onSubmit();
        }
    }

    private void onSubmit() {
        // 状态为“正常”， 进行签署协议， 状态为“暂停”， 进行暂停协议
        if (statusSpinner.getSelectedItemId() == 0) {
            onSignRequested();
        } else if (statusSpinner.getSelectedItemId() == 1) {
            onStopRequested();
        }
    }

    // 暂停协议
    private void onStopRequested() {
        // productCode is set only by a non-empty 7470 reply.
        if (productCode != null) {
            showStopConfirmDialog();
        } else {
            DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_no_prod_info));
        }
    }

    // 签署协议
    private void onSignRequested() {
        if (productCode != null) {

            // Signing goes ahead in the product mode, when long-term is checked, or when the
            // deadline text is non-empty. Otherwise a message asks for a deadline.
            if (CommonUtils.isConfigValueEmptyH() || longTermCheckBox.isChecked()
                    || !"".equals(deadlineEditText.getText().toString())) {
                showSignConfirmDialog();
            } else {
                DialogHelper.showMessage(this, getString(R.string.hs_xjb_set_deadline_submit));
            }

        } else {
            DialogHelper.showTipDialog(this, getString(R.string.hs_xjb_no_prod_info));
        }

    }

    private void showSignConfirmDialog() {

        // The request is final so the confirm listener can send it later. Nothing is sent unless
        // the user confirms.
        final OfcashStatusRequest request = new OfcashStatusRequest();

        request.setFundCode(productCode);
        request.setOfcashStatus(statusNormal);
        request.setFundAccount(fundAccount);
        request.setTransAccount(clientId);
        request.setFundCompany(opStation);
        ArrayList<ListDialogItem> arrayList = new ArrayList<ListDialogItem>();

        if (CommonUtils.isConfigValueEmptyH()) {
            request.insertString("entrust_no", entrustNo);
            arrayList.add(new ListDialogItem("产品代码：", productCode));
            arrayList.add(new ListDialogItem("产品名称：", registerNameView.getText().toString()));
            arrayList.add(new ListDialogItem("协议状态：", "正常"));
            // The product mode always sends this fixed expiry string, whatever the deadline field
            // holds.
            request.setPauseExpiryDate("20991230");
        } else if (longTermCheckBox.isChecked()) {
            arrayList.add(new ListDialogItem("协议状态：", "正常"));
            arrayList.add(new ListDialogItem("协议期限：", "长期有效"));
        } else {
            arrayList.add(new ListDialogItem("协议状态：", "正常"));
            arrayList.add(new ListDialogItem("协议期限：", deadlineEditText.getText().toString()));

            request.setPauseExpiryDate(deadlineEditText.getText().toString());
        }


        OnDialogClickListener cancelListener = new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
            }
        };

        OnDialogClickListener confirmListener = new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
                showProgressDialog();
                // The reply arrives in networkHandler, which closes the progress dialog shown just
                // before sending.
                TradeRequests.sendDecorated(request, networkHandler, false);

            }
        };

        // 创建自定义dialog，设置内容后显示
        DialogHelper.showTradeListDialog(cancelListener, confirmListener, this, arrayList, "")
                .build()
                .show();

    }

    /**
     * Builds the same fields as the sign request but with status "1" and no expiry date, then
     * sends it only after confirmation.
     */
    private void showStopConfirmDialog() {
        final String message = getString(R.string.hs_xjb_stop_agreement);
        final OfcashStatusRequest request = new OfcashStatusRequest();
        request.setFundCode(productCode);
        request.setOfcashStatus(statusSuspended);
        request.setFundAccount(fundAccount);
        request.setTransAccount(clientId);
        request.setFundCompany(opStation);
        // 多产品模式下需上送委托编号
        if (CommonUtils.isConfigValueEmptyH()) {
            request.insertString("entrust_no", entrustNo);
        }
        DialogHelper.showSelectDialogTwoButtons(this,
                getResources().getString(R.string.common_confirm_title),
                message,
                getResources().getString(R.string.common_cancel_btn_text),
                new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        // The dialog is dismissed only if it exists and is showing, so dismiss is
                        // never called on a null or already closed dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, getResources().getString(R.string.submit), new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showProgressDialog();
                        TradeRequests.sendDecorated(request, networkHandler, false);

                    }
                });
    }

}
