/*
 * Logs the current client into a linked account and, on success, opens the next page. On start,
 * onWellebexInitPage fills the client id and password from the current session. It takes the first
 * trade type as account, builds the safety-type spinner from that account's label, and tries a
 * login at once with the stored password. Replies arrive on loginHandler. A failure clears the
 * password inputs, and a function 200 failure with error 716044 rebuilds the safety types from the
 * reply. A function 200 success builds a ClientSession and passes it to sendLogin2, and a 407
 * reply loads holders into the linked session and routes onward. Error dialogs appear only after
 * the user presses OK, which turns silentLogin off.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.request3.LoginResponse;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBWLoginActivity extends AbstractTradeActivity {
    private TextView clientIdView;
    private EditText passwordView;
    private TableRow safetyTypeRow;
    private Spinner safetyTypeSpinner;
    private TextView safetyPwdLabel;
    private EditText safetyPasswordView;
    private TableRow safetyPwdRow;
    private TableRow verifyRow;

    public static final String KEY_TRADETYPE = "tradetype";
    /**
     * Read from the "dbw_login" extra, which defaults to true; it picks the page title and the
     * "dbw" extra set after the 407 reply.
     */
    private boolean dbwLogin = false;
    /**
     * Backs the safety-type spinner; doLogin reads this list at the spinner's selected position,
     * so the list and the adapter must be rebuilt together, as loadSafetyTypes does.
     */
    private List<SafetyTypeItem> safetyTypes = new ArrayList<SafetyTypeItem>(4);
    /** 产品账户 */
    private ProductType account;
    /** 静默登录 */
    private boolean silentLogin = true;

    @Override
    protected void onSetContentView(Context context, ViewGroup aViewGroup) {
        View.inflate(context, R.layout.trade_securitiesmargin_dbwlogin_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        dbwLogin = getIntent().getBooleanExtra("dbw_login", true);
        initViews();
        // initAccount calls finish() and leaves account null when the session manager has no
        // sessions, which the next check relies on.
        initAccount();
        // 没有交易账户时页面已关闭
        if (account == null) {
            return;
        }
        // Safety types come from account's label, so they can only be loaded after initAccount has
        // set account.
        initSafetyTypes();
        // The first attempt uses the stored session password while silentLogin is still true, so a
        // failure here clears the inputs without an error dialog.
        doLogin(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getPassword());
    }

    @Override
    public CharSequence getCustomeTitle() {
        if (dbwLogin) {
            return getResources().getString(R.string.rr_tjdbw);
        } else {
            return getResources().getString(R.string.rr_fhdbw);
        }
    }

    private void initViews() {
        clientIdView = (TextView) findViewById(R.id.clientID);
        passwordView = (EditText) findViewById(R.id.passwordet);
        safetyTypeRow = (TableRow) findViewById(R.id.safety_type_row);
        safetyTypeSpinner = (Spinner) findViewById(R.id.safety_type);
        safetyTypeSpinner.setOnItemSelectedListener(safetyTypeSelectedListener);
        safetyPwdLabel = (TextView) findViewById(R.id.safety_pwd_label);
        verifyRow = (TableRow) findViewById(R.id.verify_row);
        safetyPwdRow = (TableRow) findViewById(R.id.safety_pwd_row);
        safetyPasswordView = (EditText) findViewById(R.id.safety_password);

        Button okBtn = (Button) findViewById(R.id.ok_button);
        okBtn.setOnClickListener(okClickListener);

        // Both password inputs share one soft keyboard instance, held in the inherited field.
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.addEditViewListener(passwordView);
        oldSoftKeyBoardForEditText.addEditViewListener(safetyPasswordView);
    }

    /**
     * 初始化账户
     */
    private void initAccount() {
        // The form is prefilled only when the current session has a client id; the stored password
        // is copied along with it.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId() != null) {
            setClientId(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId());
            passwordView.setText(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getPassword());
        }

        // With no sessions at all the page closes and account stays null.
        if (ConfigManager2.getInstance().getSessionManager().getSessions()
                .size() == 0) {
            ToastUtil.showShortToast(getString(R.string.hs_tg_no_set_trade));
            finish();
            return;
        }

        // The first trade type becomes the product account; its label, code and table feed the
        // safety types and the login request.
        account = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(0);
    }

    /**
     * 设置客户号
     */
    private void setClientId(String aClientId) {
        clientIdView.setText(aClientId);
    }

    /**
     * Pairs a display name with the code sent as safety_type; toString returns the name, which is
     * what the ArrayAdapter shows in the spinner.
     */
    public class SafetyTypeItem {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public SafetyTypeItem(String name, String code) {
            this.name = name;
            this.code = code;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Appends to safetyTypes from a '|'-separated list of codes: "2" and "3" each add an item,
     * other codes and empty parts are skipped, and a "0" part empties the list and stops parsing.
     * For example "2|3" gives two items and "2|0|3" gives none. An empty label or "0" also empties
     * the list. Callers clear the list first because this method only appends.
     */
    private void loadSafetyTypes(String safetyTypeLabel) {
        if (!TextUtils.isEmpty(safetyTypeLabel) && !safetyTypeLabel.equals("0")) {
            String[] types = safetyTypeLabel.split("\\|");
            for (String t : types) {
                Map<String, String> pwdMap = new HashMap<String, String>(2);
                SafetyTypeItem item = null;
                pwdMap.put("safety_type", t);
                if (!TextUtils.isEmpty(t)) {
                    if (t.equals("0")) {
                        if (safetyTypes.size() > 0) {
                            safetyTypes.clear();
                        }
                        break;
                    } else {
                        if (t.equals("2")) {
                            item = new SafetyTypeItem("通讯密码", t);
                        } else if (t.equals("3")) {
                            item = new SafetyTypeItem("动态口令", t);
                        }

                        if (item != null) {
                            safetyTypes.add(item);
                        }
                    }
                }
            }
        } else {
            if (safetyTypes.size() > 0) {
                safetyTypes.clear();
            }
        }
        // With items, the type and password rows are shown and a fresh adapter is installed. With
        // none, all three safety rows are hidden, and doLogin then sends no safety fields.
        if (safetyTypes.size() > 0) {
            safetyTypeRow.setVisibility(View.VISIBLE);
            safetyPwdRow.setVisibility(View.VISIBLE);

            ArrayAdapter<SafetyTypeItem> adapter = new ArrayAdapter<SafetyTypeItem>(this, android.R.layout.simple_spinner_item, safetyTypes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            safetyTypeSpinner.setAdapter(adapter);
        } else {
            safetyTypeRow.setVisibility(View.GONE);
            verifyRow.setVisibility(View.GONE);
            safetyPwdRow.setVisibility(View.GONE);
        }
    }

    private void initSafetyTypes() {
        if (safetyTypes.size() > 0) {
            safetyTypes.clear();
        }
        // The list is cleared before loading because loadSafetyTypes only appends.
        loadSafetyTypes(account.getLabel());
    }

    /**
     * Each selection clears the typed safety password and sets the hint, label and masking for the
     * chosen code. Code 2 masks the input, codes 1 and 3 show it, and only code 1 shows the verify
     * row.
     */
    private AdapterView.OnItemSelectedListener safetyTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
            safetyPasswordView.setText("");
            if (safetyTypes == null || safetyTypes.size() == 0) {
                return;
            }
            SafetyTypeItem selectedItem = safetyTypes.get(position);
            if (selectedItem == null) {
                return;
            }
            String safetyType = selectedItem.getCode();
            String safetyPwdLabel = selectedItem.getName();
            // The input type read here is set back at the end, so the hint and masking changes
            // leave it as it was.
            int inputType = safetyPasswordView.getInputType();
            // An empty code hides the verify row and the password input and skips the rest.
            if (TextUtils.isEmpty(safetyType)) {
                verifyRow.setVisibility(View.GONE);
                safetyPasswordView.setVisibility(View.GONE);
                return;
            }
            if (safetyType.equals("1")) {
                verifyRow.setVisibility(View.VISIBLE);
                safetyPasswordView.setHint(R.string.login_safety_verify_hint);
                DBWLoginActivity.this.safetyPwdLabel.setText(safetyPwdLabel);
                safetyPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else if (safetyType.equals("2")) {
                verifyRow.setVisibility(View.GONE);
                safetyPasswordView.setHint(R.string.login_safety_comm_hint);
                DBWLoginActivity.this.safetyPwdLabel.setText(safetyPwdLabel);
                safetyPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (safetyType.equals("3")) {
                verifyRow.setVisibility(View.GONE);
                safetyPasswordView.setHint(R.string.login_safety_dyn_hint);
                DBWLoginActivity.this.safetyPwdLabel.setText(safetyPwdLabel);
                safetyPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            safetyPasswordView.setInputType(inputType);
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    private Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is handled on the UI thread because every branch touches views, dialogs or
            // toasts.
            runOnUiThread(new Runnable() {
                public void run() {
                    final INetworkEvent event = (INetworkEvent) msg.obj;
                    // The progress dialog is dismissed first, whatever the reply.
                    dismissProgressDialog();
                    if (event.getReturnCode() != 0) {
                        // A login (function 200) failing with error 716044 may carry
                        // auth_product_type; when it is non-blank, the safety types and spinner
                        // are rebuilt from it.
                        if (event.getFunctionId() == 200 && event.getErrorNo().equals("716044")) {
                            TradeBusiness tradeBiz = new TradeBusiness(event.getMessageBody());
                            String authType = tradeBiz.getString("auth_product_type");
                            if (!CommonUtils.isBlank(authType)) {
                                if (safetyTypes.size() > 0) {
                                    safetyTypes.clear();
                                }
                                loadSafetyTypes(authType);
                            }
                        }
                        // The automatic first attempt fails quietly; once OK has been pressed,
                        // each failure shows the server's error text in a dialog.
                        if (!silentLogin) {
                            DialogHelper.showErrorDialog(DBWLoginActivity.this, event.getErrorInfo());
                        }
                        // Both password inputs are cleared on any failed reply.
                        passwordView.setText("");
                        if (safetyPasswordView != null) {
                            safetyPasswordView.setText("");
                        }
                    } else {
                        // A successful 722 reply needs no handling here.
                        if (event.getFunctionId() == 722) {
                            return;
                        }

                        if (event.getFunctionId() == 200) {

                            LoginResponse request = null;
                            request = new LoginResponse(event.getMessageBody());
                            Map<String, String> fundAccountMap = new HashMap<String, String>();
                            String moneyAccount = request.getFundAccount();
                            // 资金账号为空时提示错误
                            if (moneyAccount == null || moneyAccount.trim().length() <= 0) {
                                Toast.makeText(DBWLoginActivity.this, R.string.hs_tg_no_return_money_account, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String moneyType = request.getMoneyType();// 获取货币类型
                            // A blank money type falls back to row 1, column 0 of the account
                            // table, the same cell doLogin sends as the type code.
                            if (moneyType == null || moneyType.trim().length() <= 0) {
                                moneyType = account.getTable()[1][0];
                            }
                            // The session id prefers getSessionNo, then getSessionId; a blank
                            // result is stored as null under "SessionNo".
                            String sessionID = request.getSessionNo();
                            if (CommonUtils.isBlank(sessionID)) {
                                sessionID = request.getSessionId();
                            }
                            if (sessionID == null || sessionID.trim().length() <= 0) {
                                sessionID = null;
                            }
                            fundAccountMap.put("SessionNo", sessionID);
                            String userCode = request.getUserCode();
                            // 如果用户代码是空，返回资金账号
                            if (userCode == null || userCode.trim().length() <= 0) {
                                userCode = null;
                            }
                            // When the reply's user code is blank, the fund account is stored as
                            // "UserCode" instead.
                            if (userCode == null) {
                                fundAccountMap.put("UserCode", moneyAccount);
                            } else {
                                fundAccountMap.put("UserCode", userCode);
                            }

                            // A blank old client id is stored as null.
                            String oldCusid = request.getOldClientId();
                            if (oldCusid == null || oldCusid.trim().length() <= 0) {
                                oldCusid = null;
                            }

                            fundAccountMap.put("UserParam1", request.getUserParam1());
                            fundAccountMap.put("UserParam2", request.getUserParam2());
                            fundAccountMap.put("UserParam3", request.getUserParam3());

                            // The name returned by resolveClientName from the client and account
                            // names is stored as "client_name".
                            String exchangeType = TradeAccountUtils.resolveClientName(request.getClientName(), request.getAccountName());
                            ClientSession session = new ClientSession();
                            session.setInfo(fundAccountMap);
                            session.setFundAccount(moneyAccount);
                            session.setMoneyType(moneyType);
                            session.setMoneyType(moneyType);
                            session.putInfo("client_name", exchangeType);
                            session.setOldClientId(oldCusid);
                            // Client id and password come from the form, so the new session keeps
                            // the credentials that were just accepted.
                            session.setClientId(clientIdView.getText().toString());
                            session.setPassword(passwordView.getText().toString());
                            session.setAccountType(account);
                            String organ = request.getString("organ_flag");
                            if (!CommonUtils.isBlank(organ)) {
                                fundAccountMap.put("organ_flag", organ);
                            }
                            // The new session's holder query (407) is sent before the session is attached,
                            // and the session is attached only when the reply has a login result.
                            TradeRequests.sendLogin2(loginHandler, session);
                            if (request.getLoginResult() != null) {
                                ConfigManager2.getInstance().getSessionManager().getCurrentSession().setPreviousSession(session);
                            }
                        } else if (event.getFunctionId() == 407) {
                            // Function 407 stores the linked account's shareholder accounts, then forwards
                            // this activity's intent. Its "dbw" extra mirrors dbwLogin.
                            ShareholderQueryRequest getShareHolderCodeRequest = new ShareholderQueryRequest(event.getMessageBody());
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession().loadHolders(getShareHolderCodeRequest);
                            Intent intent = getIntent();
                            if (dbwLogin) {
                                intent.putExtra("dbw", true);
                            } else {
                                intent.putExtra("dbw", false);
                            }
                            // Routing and finishing are skipped when the activity is already
                            // finishing.
                            if (!isFinishing()) {
                                ActivityRouter.startPage(DBWLoginActivity.this, "1-21-9-4-1", intent);
                                ToastUtil.showShortToast(getString(R.string.hs_tg_login_sus));
                                DBWLoginActivity.this.finish();
                            }

                        }
                    }

                }
            });

        }
    };

    /**
     * Pressing OK turns silentLogin off for the rest of the page's life, so this and any later
     * failure show a dialog. It then logs in with the typed password.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (v.getId() == R.id.ok_button) {
                String pass = passwordView.getText().toString();
                silentLogin = false;
                doLogin(pass);
            }
        }

    };

    /**
     * 登录操作
     */
    private void doLogin(String aPassword) {
        // 客户账号
        String clientId = clientIdView.getText().toString();
        // A LoginResponse instance is filled here and sent as the outgoing login request.
        LoginResponse request = new LoginResponse();
        // Safety fields are added only when safety types exist, and the spinner position indexes
        // safetyTypes. Code 2 sends the safety password as both comm and auth password, code 3
        // sends it as the dynamic password, and any other code sends only the type.
        if (safetyTypes.size() > 0) {
            int selectedSpinnerPosition = safetyTypeSpinner.getSelectedItemPosition();
            String safetyType = safetyTypes.get(selectedSpinnerPosition).getCode();
            String safetyPassword = safetyPasswordView.getText().toString();
            request.setSafetyType(safetyType);
            if (safetyType.equals("2")) {// 通讯密码
                request.setCommPassword(safetyPassword);
                request.setAuthPassword(safetyPassword);
            } else if (safetyType.equals("3")) {// 动态口令
                request.setDynamicPassword(safetyPassword);
            }
        }
        request.setProductCode(account.getCode());
        // The type code is row 1, column 0 of the account table, or "1001" when the account has no
        // table.
        request.setTypeCode(account.getTable() != null ? account.getTable()[1][0] : "1001");

        // Client id and password must both be non-empty. Otherwise nothing is sent and the
        // invalid-login dialog is shown, even during the silent first attempt.
        if ((clientId.length() != 0) && (aPassword.length() != 0)) {
            showProgressDialog();
            request.setEntrustWay("6");
            request.setContentType("0");
            request.setPassword(aPassword);
            request.setClientId(clientId);
            // The device id is the disk serial id from the app's local storage.
            request.setDeviceId(getAppConfig().getLocalStorage().getDiskSerialId());
            showProgressDialog();
            TradeRequests.sendDefault(request, loginHandler);
        } else {
            DialogHelper.showErrorDialog(DBWLoginActivity.this, ConfigManager2.getInstance().getContext().getString(R.string.longin_invalid_dialog_text));
        }
    }

}
