/*
 * Builds a fund account-opening form. On page init it binds the fields, fills the fixed choice
 * lists and sends two queries: one for the client's own record and one for the list of fund
 * companies. Both replies arrive in messageHandler. The client reply pre-fills the form and locks
 * part of it, and the company reply fills the register-department spinner. The submit button
 * merges the stored client record with the form's current values into one FundActionRequest and
 * sends it through the same handler. That reply either closes the page after a success dialog or
 * shows the error text. Submitting needs both query results to be held, so accountInfo and
 * fundCompanyInfo stay null until their replies pass their checks.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.request3.ClientInfo;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundCompanyRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 基金账号 Activity
 *
 */
public class FundOpenAccountActivity extends AbstractTradeActivity {

    /** 用户开户 */
    private ClientInfo accountInfo;
    /** 基金公司 */
    private FundCompanyRequest fundCompanyInfo;
    /** 注册部门 */
    private Spinner registerDepartmentSpinner;
    /** 客户名称 */
    private EditText clientNumberEditText;
    /** 证件类型 */
    private Spinner idTypeSpinner;
    /** 证件号码 */
    private EditText idNumberEditText;
    /** 邮编 */
    private EditText postCodeEditText;
    /** 传真 */
    private EditText faxNumberEditText;
    /** 手机 */
    private EditText cellNumberEditText;
    /** 固定电话 */
    private EditText telNumberEditText;
    /** 职业 */
    private Spinner occupationSpinner;
    /** 性别 */
    private Spinner sexSpinner;
    /** 收入 */
    private Spinner earningSpinner;
    /** 教育程度 */
    private Spinner educationSpinner;
    /** 对账单设置 */
    private Spinner statement1Spinner;
    /**
     * Second statement setting. Its position, 0 for 取消 or 1 for 顺延, is sent unchanged as the
     * JJSHFS value.
     */
    private Spinner statement2Spinner;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // Every id looked up in bindViews and applyFontScale must exist in this layout, or
        // findViewById returns null and the later casts or calls fail.
        View.inflate(context, R.layout.trade_fund_openaccount_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Order matters here. initSpinners sets adapters on the spinner fields and applyFontScale
        // registers the edit fields, so both need bindViews to have run first or they would touch
        // null fields.
        bindViews();
        initSpinners();
        applyFontScale();
    }

    /**
     * 初始化软键盘
     */
    private void applyFontScale() {

        // Attaches the custom keyboard to the scroll view and registers the name, postcode, fax,
        // mobile and phone fields with it. The id number field is not registered.
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.init(sv);
        oldSoftKeyBoardForEditText.addEditViewListener(clientNumberEditText);
        oldSoftKeyBoardForEditText.addEditViewListener(postCodeEditText);
        oldSoftKeyBoardForEditText.addEditViewListener(faxNumberEditText);
        oldSoftKeyBoardForEditText.addEditViewListener(cellNumberEditText);
        oldSoftKeyBoardForEditText.addEditViewListener(telNumberEditText);
    }

    /**
     * 提交基金账号
     */
    private void submitOpenAccount() {
        FundActionRequest fundActionRequest = new FundActionRequest();
        // Both checks stop the submit with a tip until the matching query reply has been accepted.
        // A rejected or empty reply leaves the field null, so this tip also shows after a failed
        // query.
        if (accountInfo == null) {
            DialogHelper.showTipDialog(this, getString(R.string.hs_fund_no_user_open_account));
            return;
        }

        if (fundCompanyInfo == null) {
            DialogHelper.showTipDialog(this, getString(R.string.hs_fund_no_company_open_account));
            return;
        }
        // Identity and address values come from the queried client record, not from the form. The
        // name and id number edit fields are never read during submit.
        String sAddress = accountInfo.getAddress();
        String sCity = accountInfo.getCity();
        String sClientName = accountInfo.getClientName();
        String sClientStatus = accountInfo.getClientStatus();
        String sClientType = accountInfo.getClientType();
        String sEmail = accountInfo.getEmail();
        String sIdKind = accountInfo.getIdKind();
        String sIdNo = accountInfo.getIdNo();
        String sMobileCode = accountInfo.getMobileTelephone();
        String sNationality = accountInfo.getNationality();
        String sOpenDate = accountInfo.getOpenDate();
        String sPhoneCode = accountInfo.getPhoneCode();
        String sProvince = accountInfo.getProvince();
        String sRemark = accountInfo.getRemark();
        String sSection = accountInfo.getSection();
        String sSessionNo = accountInfo.getLegacySessionNo();
        String sUserData = accountInfo.getUserData();

        // setMobileCode takes the mobile number from the record, while the mobiletelephone value
        // further down takes whatever is currently in the cell number field.
        fundActionRequest.setMobileCode(sMobileCode);
        fundActionRequest.setLegacySessionNo(sSessionNo);
        fundActionRequest.setUserData(sUserData);
        fundActionRequest.insertString("address", sAddress);
        fundActionRequest.insertString("city", sCity);
        fundActionRequest.insertString("client_name", sClientName);
        fundActionRequest.insertString("client_status", sClientStatus);
        fundActionRequest.insertString("client_type", sClientType);
        fundActionRequest.insertString("e_mail", sEmail);
        fundActionRequest.insertString("id_kind", sIdKind);
        fundActionRequest.insertString("id_no", sIdNo);
        fundActionRequest.insertString("nationality", sNationality);
        fundActionRequest.insertString("open_date", sOpenDate);
        fundActionRequest.insertString("phonecode", sPhoneCode);
        fundActionRequest.insertString("province", sProvince);
        fundActionRequest.insertString("remark", sRemark);
        fundActionRequest.insertString("section", sSection);

        // The company spinner's adapter was built from the company rows in row order, so the
        // selected position is a row index. setIndex moves the record to that row before
        // getFundCompany reads it.
        int position = registerDepartmentSpinner.getSelectedItemPosition();
        fundCompanyInfo.setIndex(position);
        fundActionRequest.setFundCompany(fundCompanyInfo.getFundCompany());

        // The postcode is the only form field that must be filled. The request is built but not
        // sent when it is empty, and every other empty field is sent as an empty string.
        if (postCodeEditText.getText().length() == 0) {
            DialogHelper.showTipDialog(this, getResources().getString(R.string.hs_fund_message_not_null));
            return;
        }
        fundActionRequest.insertString("zipcode", postCodeEditText.getText().toString());
        fundActionRequest.insertString("fax", faxNumberEditText.getText().toString());
        fundActionRequest.insertString("mobiletelephone", cellNumberEditText.getText().toString());
        fundActionRequest.insertString("home_tel", telNumberEditText.getText().toString());
        // Occupation, education and statement frequency are sent as position plus one, while sex,
        // income and JJSHFS are sent as the raw position. For example, choosing 金融 (position 2)
        // sends vocation "3", choosing 女 (position 1) sends sex "1", and 不寄送 (position 0) sends
        // statementflag "1".
        fundActionRequest.insertString("vocation", String.valueOf(occupationSpinner.getSelectedItemPosition() + 1));
        fundActionRequest.insertString("sex", String.valueOf(sexSpinner.getSelectedItemPosition()));
        fundActionRequest.insertString("income", String.valueOf(earningSpinner.getSelectedItemPosition()));
        fundActionRequest.insertString("edu_level", String.valueOf(educationSpinner.getSelectedItemPosition() + 1));
        fundActionRequest.insertString("statementflag", String.valueOf(statement1Spinner.getSelectedItemPosition() + 1));
        fundActionRequest.insertString("JJSHFS", String.valueOf(statement2Spinner.getSelectedItemPosition()));

        // The progress dialog is dismissed when any network event reaches messageHandler,
        // including a failed one.
        showProgressDialog();
        TradeRequests.sendFundOpenAccount(fundActionRequest, messageHandler);
    }

    /**
     * 初始化Spinner
     */
    private void initSpinners() {
        // Both queries share one progress dialog, which the first reply to arrive dismisses. The
        // fixed lists below are filled straight away without waiting for either reply.
        showProgressDialog();
        TradeRequests.queryClientInfo(messageHandler);
        TradeRequests.queryFundCompanies(messageHandler);
        // 客户职业
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item, new CharSequence[]{"政府部门", "教科文", "金融", "商贸", "房产地", "制造业",
                "自由职业", "其他"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Occupation positions 0 to 7 map to vocation codes 1 to 8 at submit.
        occupationSpinner.setAdapter(adapter);

        // 客户性别
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, new CharSequence[]{"男",
                "女"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(adapter);

        // 收入
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, new CharSequence[]{"500以下",
                "500-1000", "1000-2000", "2000-3000", "3000-4000", "5000-10000", "10000以上"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        earningSpinner.setAdapter(adapter);

        // 教育程度
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, new CharSequence[]{"初中及以下",
                "高中/中专", "大专到本科", "硕士及以上"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(adapter);

        // 对账单设置
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, new CharSequence[]{"不寄送",
                "按月", "按季", "半年", "一年"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statement1Spinner.setAdapter(adapter);

        // Choices for the second statement setting, read back as JJSHFS at submit.
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, new CharSequence[]{"取消",
                "顺延"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statement2Spinner.setAdapter(adapter);

        // 证件类型
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, new CharSequence[]{"身份证",
                "护照", "军官证", "士兵证", "回乡证", "户口本", "外国护照", "其他"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        idTypeSpinner.setAdapter(adapter);
    }

    @Override
    public CharSequence getCustomeTitle() {
        return getResources().getString(R.string.ft_kaihu);
    }

    /**
     * 绑定Spinner，EditText和按钮
     */
    private void bindViews() {
        registerDepartmentSpinner = (Spinner) findViewById(R.id.register_department_spinner);
        clientNumberEditText = (EditText) findViewById(R.id.client_number_et);
        idTypeSpinner = (Spinner) findViewById(R.id.id_type_spinner);
        idNumberEditText = (EditText) findViewById(R.id.id_number_et);
        postCodeEditText = (EditText) findViewById(R.id.post_code_et);
        faxNumberEditText = (EditText) findViewById(R.id.fax_number_et);
        cellNumberEditText = (EditText) findViewById(R.id.cell_number_et);
        telNumberEditText = (EditText) findViewById(R.id.tel_number_et);
        occupationSpinner = (Spinner) findViewById(R.id.client_occupation_spinner);
        sexSpinner = (Spinner) findViewById(R.id.client_sex_spinner);
        earningSpinner = (Spinner) findViewById(R.id.client_earning_spinner);
        educationSpinner = (Spinner) findViewById(R.id.client_education_spinner);
        statement1Spinner = (Spinner) findViewById(R.id.client_statement1_spinner);
        statement2Spinner = (Spinner) findViewById(R.id.client_statement2_spinner);

        Button buttonCommit = (Button) findViewById(R.id.fund_ok_button);
        // The only path to submitOpenAccount is this button.
        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOpenAccount();
            }
        });
    }

    /**
     * Handles every network reply for this page by function id. Messages whose obj is not an
     * INetworkEvent are ignored and leave the progress dialog showing.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof INetworkEvent) {
                dismissProgressDialog();
                INetworkEvent event = (INetworkEvent) msg.obj;
                byte[] data = event.getMessageBody();
                // A failed event skips the switch and shows its error text in a toast. A
                // successful event whose function id is not listed is ignored.
                if (NetworkClient.isSuccess(event)) {
                    switch (event.getFunctionId()) {
                        // The client record is accepted only with error number "0", a non-null
                        // dataset and exactly one row. Any other result leaves accountInfo null so
                        // that submit refuses. A toast appears only for the error or
                        // missing-dataset case, and a wrong row count fails silently.
                        case 415: {
                            // 基金开户查询
                            accountInfo = new ClientInfo(data);
                            if (!accountInfo.getErrorNo().equals("0") || accountInfo.getDatasetRaw() == null) {
                                ToastUtil.showShortToast(accountInfo.getErrorInfo());
                                accountInfo = null;
                                return;
                            }
                            accountInfo.beforeFirst();
                            if (accountInfo.getRowCount() != 1) {
                                accountInfo = null;
                                return;
                            }
                            // The values are copied into finals because the Runnable runs later on
                            // the UI thread and must not read the shared record then.
                            final String clientName = accountInfo.getClientName();
                            final String idNo = accountInfo.getIdNo();
                            final String zipcode = accountInfo.getZipcode();
                            final String mobileTelephone = accountInfo.getMobileTelephone();
                            final String phoneCode = accountInfo.getPhoneCode();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Name and id number are locked once filled, while zip, mobile
                                    // and phone stay editable. A null value leaves its field
                                    // untouched.
                                    if (clientName != null) {
                                        clientNumberEditText.setText(clientName);
                                        clientNumberEditText.setEnabled(false);
                                        clientNumberEditText.setClickable(false);
                                    }
                                    if (idNo != null) {
                                        idNumberEditText.setText(idNo);
                                        idNumberEditText.setClickable(false);
                                        idNumberEditText.setEnabled(false);
                                    }
                                    if (zipcode != null) {
                                        postCodeEditText.setText(zipcode);
                                    }
                                    if (mobileTelephone != null) {
                                        cellNumberEditText.setText(mobileTelephone);
                                    }
                                    if (phoneCode != null) {
                                        telNumberEditText.setText(phoneCode);
                                    }
                                }
                            });
                            break;
                        }
                        // Reply to the submit. Error number "0" shows a success dialog whose
                        // button finishes the activity. Anything else shows the server's error
                        // text in a tip and leaves the form open for another try.
                        case 7418: {
                            FundActionRequest fundAction = new FundActionRequest(data);
                            if (fundAction.getErrorNo().equals("0")) {// 返回信息为成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogHelper.showTitledMessage(FundOpenAccountActivity.this, "基金开户", getString(R.string.hs_fund_open_account_sus), new CommonSelectDialog.OnDialogClickListener() {

                                            @Override
                                            public void onClickListener(CommonSelectDialog dialog) {
                                                finish();
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });
                            } else {
                                final String strMess = fundAction.getErrorInfo();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        DialogHelper.showTipDialog(FundOpenAccountActivity.this, strMess);
                                    }
                                });
                            }
                            break;
                        }

                        case 7417: {
                            // 基金公司代码查询
                            fundCompanyInfo = new FundCompanyRequest(data);
                            if (fundCompanyInfo.getRowCount() == 0) {
                                fundCompanyInfo = null;
                                return;
                            }
                            fundCompanyInfo.beforeFirst();
                            // The array length equals the row count, and moveNext from beforeFirst
                            // visits each row once. For example, three rows fill slots 0, 1 and 2.
                            CharSequence[] _items = new CharSequence[fundCompanyInfo.getRowCount()];
                            int i = 0;
                            while (fundCompanyInfo.moveNext()) {
                                _items[i] = fundCompanyInfo.getExchangeName();
                                i++;
                            }
                            final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(FundOpenAccountActivity.this,
                                    android.R.layout.simple_spinner_item, _items);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is built off the UI thread but set inside
                                    // runOnUiThread, because views may only be changed on that
                                    // thread.
                                    registerDepartmentSpinner.setAdapter(adapter);
                                }
                            });
                            break;
                        }

                    }
                } else {
                    ToastUtil.showShortToast(event.getErrorInfo());
                }
            }
        }
    };
}
