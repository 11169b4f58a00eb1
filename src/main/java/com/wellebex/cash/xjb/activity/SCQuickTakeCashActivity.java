/*
 * Runs a quick cash-out screen that sells a fund amount and then moves the same amount to a bank
 * account. applyFontScale binds the views, asks for the fund list and loads bank accounts from the
 * session or the server. Every reply comes back through responseHandler, which dispatches on the
 * event's function id and updates shared fields such as fundAccount, entrustNo, bankResult and
 * bankAccounts. Picking a fund code sends detail and balance queries. Pressing OK validates the
 * inputs and asks for confirmation before the sale is sent, and only a successful sale reply
 * triggers the bank transfer, whose reply is shown in a tip dialog.
 */
package com.wellebex.cash.xjb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.request2.FundTransferRequest;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundEntrustRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundLimitQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.BankFundAccountRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.LegacyFundTransfer;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.StockFlagConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 *  小金宝 快速 取现操作，包括卖出和银行转帐业务
 */
public class SCQuickTakeCashActivity extends AbstractTradeActivity implements View.OnClickListener {

  /**
   * Set from getFundCompany in the fund list and fund detail replies, and sent as the fund company
   * on the balance, account and sale requests.
   */
  private String fundAccount;  // 选中基金对应的基金公司
  private String secondaryCode;

  /**
   * Stock account taken from the fund account reply and sent with the sale, so a sale sent before
   * that reply arrives carries the field's initial null.
   */
  private String entrustNo;
  private String contractNo;

  private TextView nameView;             //基金名称
  private TextView enableTakeView;      // 可用 快速取现 金额
  private EditText realtimeTakeEdit;  // 快速取现 金额
  private Spinner codeSpinner;

  private EditText passwordEdit;             //资金密码
  private Spinner accountList;               //选择银行帐号
  /**
   * Code of the row the code spinner last selected, used by the balance query and the sale; null
   * until the first selection.
   */
  private String selectedCode;               // 选择的基金code
  private ArrayAdapter<String> codeAdapter; // 基金 adapter
  /**
   * Parsed body of the fund list reply; its cursor is moved with setIndex to the spinner position
   * before a code is read.
   */
  private FundInfoQueryRequest bankResult; // 基金信息查询结果

  /**
   * submitTransfer indexes this by the bank account spinner position, so it must line up with the
   * names shown there. Null means not loaded yet, and an empty array means the session holds no
   * accounts.
   */
  private StockFlagConfig[] bankAccounts;  // 查询到的银行账户
  private ArrayList<String> myBankList;

  /**
   * Replaced by the no-account warning resource when loadBankAccounts finds an empty list.
   */
  private String warningMessage = "提示";  // 提示语，银行账户为空时显示该提示信息

  @Override
  protected void onSetContentView(Context context, ViewGroup parent) {
    // The layout is inflated into the main layout from the base class, not into parent.
    View.inflate(context, R.layout.sc_cash_quick_take_activity, getMainLayout());
  }

  @Override
  protected void onWellebexInitPage() {
    super.onWellebexInitPage();

    applyFontScale();
  }

  /**
   * 初始化界面控件及监听
   */
  private void applyFontScale(){
    // 处理使用规则显示
    ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    // The usage rule text comes from preferences; when it is blank the layout's own tip text
    // stays.
    String range_msg = ConfigManager2.getInstance().getPreferences().getString("cash_fastwithdraw_bank");
    TextView tips_view = (TextView)findViewById(R.id.tishi);
    if (!CommonUtils.isBlank(range_msg)){
      tips_view.setText(range_msg);
    }

    codeSpinner = (Spinner)findViewById(R.id.cash_code);
    nameView = (TextView) findViewById(R.id.cash_name);
    enableTakeView = (TextView)findViewById(R.id.cash_enable_take);
    realtimeTakeEdit = (EditText)findViewById(R.id.cash_realtime_take);

    Button okButton = (Button)findViewById(R.id.ok_btn);
    okButton.setOnClickListener(this);

    accountList = (Spinner)findViewById(R.id.cash_realtime_number);
    passwordEdit = (EditText)findViewById(R.id.cash_realtime_password);

    // 查询 基金信息 并列出下拉列表
    requestBankInfo();

    // A selection does nothing until the fund list reply has set bankResult.
    codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if(null!=bankResult){
          bankResult.setIndex(arg2);
          selectedCode = bankResult.getFundCode();
          // 同时查询 可用 总金额
          TradeRequests.sendWithFundCode(responseHandler, selectedCode);

          // The balance query is built with fundAccount as it stands now; a later reply may update
          // fundAccount, but this request already carries the earlier value.
          requestBalance();
        }
      }

      public void onNothingSelected(AdapterView<?> arg0) {

      }
    });
    setupSoftKeyBoard();

    String[] floo_def = "所有产品- ".split("-");
    accountList.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
      public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
        if (bankAccounts != null){
          String bankName = ((TextView)view).getText().toString();
          List<String> list= new ArrayList<String>();
          myBankList=new ArrayList<String>();

          if (bankName.equals(bankAccounts[arg2].getName())){
            if(	bankAccounts[arg2].getMarket() != null && bankAccounts[arg2].getMarket().trim().length() > 0){
              String added = AccountUtils.getMoneyTypeName(bankAccounts[arg2].getMarket());
              if(added != null && added.trim().length() > 0) {
                list.add(added);
                myBankList.add(bankAccounts[arg2].getMarket());
              }
            }
          }
        }
      }

      public void onNothingSelected(AdapterView<?> arg0) {
      }

    });

    // Runs after the account spinner's listener is set, so that listener is in place before an
    // adapter is attached.
    loadBankAccounts();

  }

  /**
   * 获取银行账户列表
   */
  private void loadBankAccounts(){
    // Kind 1 entries from the current session. Null sends a server request whose reply stores the
    // accounts and calls this method again; an empty array shows the warning; otherwise the names
    // fill the spinner.
    bankAccounts = getAppConfig().getSessionManager().getCurrentSession().getEntries(1);
    if(bankAccounts == null) {
      TradeRequests.sendByTypeSwitch(1, responseHandler);
    } else {
      // 添加已有银行账户
      if(bankAccounts.length == 0) {
        warningMessage = getString(R.string.hs_xjb_bank_get_money_warn);
        DialogHelper.showTipDialog(SCQuickTakeCashActivity.this, warningMessage);
      } else {
        // Names come from the session's kind 1 entry names, in the order submitTransfer expects to
        // match bankAccounts.
        List<String> list = Arrays.asList(getAppConfig().getSessionManager().getCurrentSession().getEntryNames(1));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SCQuickTakeCashActivity.this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountList.setAdapter(adapter);
      }
    }
  }

  /**
   * 请求 基金信息，为了获取 对应 基金帐号
   */
  private void requestBankInfo(){
    // The 7470 branch of responseHandler parses its reply with the same FundInfoQuery type and
    // fills the code spinner.
    TradeRequests.sendDecorated(new FundInfoQuery(), responseHandler, false);
  }

  ////////////////////////// 卖出 部分 start //////////////////////////

  /**
   * 请求 可用 持仓 份额
   * */
  private void requestBalance(){
    EnableAmountQuery request = new EnableAmountQuery();
    request.setFundCode(selectedCode);
    request.setFundCompany(fundAccount);
    // The 7472 branch of responseHandler parses its reply with the same EnableAmountQuery type and
    // writes the sellable amount to enableTakeView.
    TradeRequests.sendDefault(request, responseHandler);
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.ok_btn) {
      validateAndConfirm();
    }
  }

  ////////////////////////// 卖出 部分 end //////////////////////////

  ////////////////////////// 确认 部分 start //////////////////////////

  private void setupSoftKeyBoard(){
    ScrollView scrollView = (ScrollView) this.findViewById(R.id.sv);
    // One custom keyboard serves both the amount and password fields and works inside the sv
    // ScrollView.
    oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
    oldSoftKeyBoardForEditText.init(scrollView);
    oldSoftKeyBoardForEditText.addEditViewListener(realtimeTakeEdit);
    oldSoftKeyBoardForEditText.addEditViewListener(passwordEdit);
    // 交易限额 处理
    LimitedInputWatcher inputWatcher = new LimitedInputWatcher(4, 5);
    inputWatcher.setSizeListener(new TextSizeListener(){
      @Override
      public void handler(CharSequence c) {
        // Typing 12000 gives five characters and a value over 10000, so the field is reset to
        // 10000 with a toast. 9999.5 is longer than four characters but under the cap, so it
        // stays. Text of four characters or fewer is not parsed.
        if (c.toString().trim().length() > 4){
          if (Double.parseDouble(c.toString().trim()) > 10000){
            realtimeTakeEdit.setText("10000");
            ToastUtil.showShortToast(getString(R.string.hs_xjb_get_limit_1_wan));
          }
        }
      }
    });
    realtimeTakeEdit.addTextChangedListener(inputWatcher);
  }

  /**
   * 确认对话框中用户点击 确定后 调用 submitTakeCash 方法进行  业务提交(卖出和转账)
   * */
  private CommonSelectDialog.OnDialogClickListener confirmListener = new CommonSelectDialog.OnDialogClickListener() {

    @Override
    public void onClickListener(CommonSelectDialog dialog) {
      // The confirm dialog is closed first so it is gone before the progress dialog appears.
      if (dialog!=null&&dialog.isShowing()) {
        dialog.dismiss();
      }
      submitTakeCash();
    }
  };

  /**
   * 在 点击确定显示 警告对话框 后， 用户点击 确定按钮  进行真正的 卖出 和 转账 操作
   * */
  private void submitTakeCash(){
    // The same text is used for both the sale amount and the transfer balance. The transfer is
    // sent from the sale reply handler, which reads the field before clearing it.
    String money = realtimeTakeEdit.getText().toString();
    // responseHandler closes this progress dialog on any reply, error replies included.
    showProgressDialog();

    // 卖出 操作
    FundEntrustRequest request = new FundEntrustRequest();
    request.setFundCode(selectedCode);
    request.setFundCompany(fundAccount);
    request.setEntrustAmount(money);
    // entrustNo comes from the fund account reply for the current fund company.
    request.setStockAccount(entrustNo);
    // The transfer is sent only after a successful sale reply.
    TradeRequests.sendDefault(request, responseHandler);
  }

  /**
   * 验证各输入框是否合法
   * */
  private void validateAndConfirm(){

    // Checks run in this order: code, password, amount, positive number, bank account. The first
    // failure shows a toast and stops before any dialog.
    if(codeSpinner.getSelectedItem() == null){
      return;
    }
    String codeStr = codeSpinner.getSelectedItem().toString();
    if(CommonUtils.isBlank(codeStr)){
      // "基金代码不能为空"
      ToastUtil.showToastById(R.string.hs_xjb_prod_code_not_null);
      return;
    }

    // 验证 资金密码是否为空
    String moneyPass = passwordEdit.getText().toString();
    // Only blankness is checked here; submitTransfer later sends the trimmed password.
    if(CommonUtils.isBlank(moneyPass)){
      ToastUtil.showShortToast(getString(R.string.hs_xjb_money_pwd_not_null));
      return;
    }

    String money = realtimeTakeEdit.getText().toString();
    // 验证 快速取现金额是否为空
    if(CommonUtils.isBlank(money)) {
      ToastUtil.showShortToast(getString(R.string.hs_xjb_get_money_not_null));
      return;
    }

    try {
      // This checks that the text parses as a positive double, so "1e3" also passes; the upper
      // range is left to the input watcher.
      if (!(Double.parseDouble(money) > 0)) { // 判断 快速取现金额是否为数字
        ToastUtil.showShortToast(getString(R.string.hs_xjb_pre_money_input_err));
        return;
      }
    } catch(Exception e) {
      ToastUtil.showShortToast(getString(R.string.hs_xjb_pre_money_input_err));
      return;
    }

    // A negative position means the spinner has no selection, and checking it here keeps
    // submitTransfer from indexing bankAccounts with it.
    if (bankAccounts == null || bankAccounts.length == 0 || accountList.getSelectedItemPosition() < 0) {
      ToastUtil.showShortToast(getString(R.string.hs_xjb_bank_get_money_warn));
      return;
    }

    // Only the 是 button leads to the sale; 否 just closes the dialog.
    DialogHelper.showSelectDialogTwoButtons(this, "提示", getString(R.string.hs_xjb_is_quxian),"否", new CommonSelectDialog.OnDialogClickListener() {
      @Override
      public void onClickListener(CommonSelectDialog dialog) {
        if (dialog != null && dialog.isShowing())
          dialog.dismiss();
      }
    },"是", confirmListener);

  }

  /**
   * 提交银行转入传输业务
   * */
  private void submitTransfer(){
    // Runs from the sale reply, so the password and bank account are read when that reply arrives,
    // not when OK was pressed.
    String moneyPass = passwordEdit.getText().toString().trim();
    // The bank list reply stored the bank number in code, the bank account in type and the remark
    // in remark; they are read back here under those mappings.
    StockFlagConfig config = bankAccounts[accountList.getSelectedItemPosition()];
    String bankNo = config.getCode();
    String entrustId = config.getRemark();
    String bankAccount = config.getType();

    LegacyFundTransfer request = new LegacyFundTransfer();
    request.setFundPassword(moneyPass);
    request.setMoneyType("0");
    request.setBankNo(bankNo);

    request.setOccurBalance(realtimeTakeEdit.getText().toString().trim());
    request.setEntrustId(entrustId);
    request.setTransferDirection("2");
    request.setBankAccount(bankAccount);
    TradeRequests.sendTransfer(request, responseHandler);
  }

  @SuppressLint("HandlerLeak")
  private Handler responseHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The branches touch views and show dialogs, so the handling is posted to the UI thread.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          INetworkEvent event = (INetworkEvent) msg.obj;
          // Any reply closes the progress dialog shown for the sale, even one for a background
          // query.
          dismissProgressDialog();
          // A non-zero return code shows the error text and skips every branch. A reply with no
          // body is ignored.
          if(event.getReturnCode()!=0){
            Toast.makeText(SCQuickTakeCashActivity.this, event.getErrorInfo(), Toast.LENGTH_SHORT).show();
          }else{
            byte[] bytes = event.getMessageBody();
            if(bytes != null){
              int functionId = event.getFunctionId();

              // 基金详情 查询
              if(functionId == 7413) {
                FundInfoQueryRequest datasetHandler = new FundInfoQueryRequest(bytes);
                if( datasetHandler.getRowCount() == 1) {
                  nameView.setText(datasetHandler.getFundName());
                  fundAccount = datasetHandler.getFundCompany();
                  // 向 服务器请求 基金账户信息
                  AccountInfoRequest request = new AccountInfoRequest();
                  request.setFundCompany(fundAccount);
                  TradeRequests.sendDefault(request, responseHandler);
                } else {
                  ToastUtil.showShortToast(getString(R.string.hs_xjb_no_find_prod_code));
                }
              }

              // 可用 额度 查询
              else if(functionId == 28497) {
                FundLimitQueryRequest datasetHandler = new FundLimitQueryRequest(bytes);
                if( datasetHandler.getRowCount() == 1) {
                  // This branch and the 7472 branch both write enableTakeView, so the label shows
                  // whichever reply arrived last.
                  enableTakeView.setText(datasetHandler.getCurrLimited());
                }
              }

              // 交易 回包
              else if(functionId == 7488) {
                new FundEntrustRequest(bytes);
                // 提交转账请求
                submitTransfer();
                realtimeTakeEdit.setText("");
              }

              // 客户信息 查询，主要是为了获取 对应的 二级 来源
              else if(functionId == 415){
                ClientInfoQuery camsRequest = new ClientInfoQuery(bytes);
                secondaryCode = camsRequest.getOrganProp();
              }

              //投资人可用额度 查询，初步计算 可用额度
              else if(functionId == 7472){
                EnableAmountQuery dataset = new EnableAmountQuery(bytes);
                String buyStr = dataset.getEnableSell();
                // A blank sellable amount is shown as 0 rather than as an empty label.
                if("".equals(buyStr) || "0".equals(buyStr)) {
                  buyStr = "0";
                }
                enableTakeView.setText(buyStr);
              }

              // 查询 基金账户 信息
              else if(functionId == 7414) {
                AccountInfoRequest datasetHandler = new AccountInfoRequest(bytes);
                entrustNo = datasetHandler.getStockAccount();
                contractNo = datasetHandler.getContractNo();
              }

              // 公募基金 信息 查询
              else if(functionId == 7470) {
                FundInfoQuery datasetHandler = new FundInfoQuery(bytes);

                // The list is built when at least one row came back, so the spinner holds every
                // code.
                if( datasetHandler.getRowCount() > 0) {
                  nameView.setText(datasetHandler.getFundName());
                  fundAccount = datasetHandler.getFundCompany();
                  bankResult = new FundInfoQueryRequest(bytes);
                  codeAdapter = new ArrayAdapter<String>(SCQuickTakeCashActivity.this, android.R.layout.simple_spinner_item);
                  codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                  // Codes are added in row order, so spinner position i matches bankResult index
                  // i.
                  for(int i = 0;i<bankResult.getRowCount();i++) {
                    bankResult.setIndex(i);
                    codeAdapter.add(bankResult.getFundCode());
                  }
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      codeSpinner.setAdapter(codeAdapter);
                    }
                  });
                  // The loop leaves the cursor on the last row, so with three codes this request
                  // carries the third code.
                  TradeRequests.sendWithFundCode(responseHandler, bankResult.getFundCode());
                }
              }

              // 获取银行账号列表
              else if(functionId == 452){
                BankFundAccountRequest dataset = new BankFundAccountRequest(bytes);
                int count = dataset.getRowCount();
                // A zero row count or a missing raw dataset leaves bankAccounts unchanged and does
                // not reload the spinner.
                if(count != 0) {
                  if(dataset.getDatasetRaw() != null) {
                    // beforeFirst followed by one moveNext per pass visits rows 0 to count-1 in
                    // order, matching array index i.
                    dataset.beforeFirst();
                    bankAccounts =  new StockFlagConfig[count];
                    for(int i = 0; i < count; i++) {
                      dataset.moveNext();
                      bankAccounts[i] = new StockFlagConfig();
                      bankAccounts[i].setName(dataset.getBankName());
                      bankAccounts[i].setMarket(dataset.getMoneyType());
                      bankAccounts[i].setCode(dataset.getBankNo());
                      bankAccounts[i].setType(dataset.getBankAccount());
                      bankAccounts[i].setRemark(dataset.getRemark());

                      // When the bank-password field is blank, the show-password field is used
                      // instead, and parseFlags reads whichever string was chosen.
                      String flags = dataset.getBankPasswordRequire();
                      if(flags == null || flags.trim().length() <= 0) {
                        flags = dataset.getShowPassword();
                      }
                      bankAccounts[i].parseFlags(flags);

                    }
                    getAppConfig().getSessionManager().getCurrentSession().setSecondaryEntries(bankAccounts);
                    // Runs again after the array is stored in the session, so the account spinner
                    // is set up the same way as for a session that already held accounts.
                    loadBankAccounts();
                  }
                }
              }

              // 银证 转账的 响应  500
              else if(functionId == 500) {
                FundTransferRequest datasetHandler = new FundTransferRequest(bytes);
                String tipInfo = null;
                // Success means errorNo3 equals "0"; any other value shows the failure tip.
                if(datasetHandler.getErrorNo3().equals("0")) {
                  tipInfo = getString(R.string.hs_xjb_transfer_commend_sus_check_flow);
                } else {
                  tipInfo = getString(R.string.hs_xjb_transfer_commend_fail);
                }
                DialogHelper.showTipDialog(
                        SCQuickTakeCashActivity.this,
                        tipInfo);
              }

            }
          }
        }

      });

    }
  };

  ////////////////////////// 确认 部分 end //////////////////////////

  CompoundButton.OnCheckedChangeListener enableTakeCheckListener = new CompoundButton.OnCheckedChangeListener(){
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // When checked, the available amount shown in enableTakeView is copied into the amount
      // field; unchecking clears it.
      if(isChecked){
        String maxAmount = enableTakeView.getText().toString().trim();
        realtimeTakeEdit.setText(maxAmount);
      } else{
        realtimeTakeEdit.setText("");
      }
    }
  };

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {}
}
