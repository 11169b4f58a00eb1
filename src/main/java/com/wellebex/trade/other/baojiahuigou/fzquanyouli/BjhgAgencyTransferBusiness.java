/*
 * Drives a three-tab agency transfer form: tab 0 registers a new plan, tab 1 modifies one and tab
 * 2 cancels one, with tabs 1 and 2 reading their data from the row held by getListTradeQuery. The
 * companion view fires VIEW_INIT and VIEW_TAB_CHANGED. These load the available balance and the
 * bank list and set the submit caption. tabMode, copied from the selected tab's tag, then picks
 * the list columns, the request sendPacket builds and the confirmation items. On tab 0, onSubmit
 * first shows a protocol dialog. Replies arrive in handleEvent, which fills the balance, reports
 * submit results and refreshes, or caches the bank list in the session and rebuilds the spinner.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.h.transfer.FundAccountInfo;
import com.wellebex.armo.sdk.common.busi.h.transfer.BankAccountInfo;
import com.wellebex.armo.sdk.common.busi.h.transfer.BankTransferInfo;
import com.wellebex.armo.sdk.common.busi.request3.BankFundAccountRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.StockFlagConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.model.LabelText;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/**
 * 代理转账业务
 *
 */
public class BjhgAgencyTransferBusiness extends BjhgAgencyBusiness implements IBjhgAgency {
    /**
     * Holds 0, 1 or 2, read from the selected tab's tag on VIEW_TAB_CHANGED. It starts at 0 to
     * match the view, whose first tab is checked at startup.
     */
    private int tabMode = 0;
    /**
     * Bank entries, either read from the session in loadBank or built from a bank-list reply.
     * sendPacket indexes this array by the spinner position, so its order must follow the session
     * names the spinner adapter is built from.
     */
    private StockFlagConfig[] banks;
    /**
     * Kept as a field so the checkbox listener, created before the dialog exists, can reach its
     * positive button. It is assigned right after create(), before the user can tick the box.
     */
    private AlertDialog confirmDialog;

    public BjhgAgencyTransferBusiness(BjhgAgencyPage page) {
        super(page);
        title = "泉银通";
    }

    @Override
    public TradeEntrustMainView onCreateEntrustMain() {
        return new BjhgAgencyTransferView(getContext());
    }

    @Override
    public ArrayList<LabelText> getListParams() {
        // Tab 0 gets an empty list, so no columns are shown. Tab 2 has the same columns as tab 1
        // plus the amount taken from occur_balance.
        ArrayList<LabelText> list = new ArrayList<LabelText>();
        if (tabMode == 1) {
            list.add(new LabelText(Label.begindate, "begin_date"));
            list.add(new LabelText(Label.enddate, "end_date"));
            list.add(new LabelText(Label.tranfer, "plan_type_name"));
            list.add(new LabelText(Label.bankno, "bank_no"));
            list.add(new LabelText(Label.state, "plan_status_name"));
            list.add(new LabelText(Label.moneytype, "money_type"));
            list.add(new LabelText(Label.fundaccount,"fund_account_s"));
        }
        else if (tabMode == 2) {
            list.add(new LabelText(Label.begindate, "begin_date"));
            list.add(new LabelText(Label.enddate, "end_date"));
            list.add(new LabelText(Label.tranfer, "plan_type_name"));
            list.add(new LabelText(Label.bankno, "bank_no"));
            list.add(new LabelText(Label.amount, "occur_balance"));
            list.add(new LabelText(Label.state, "plan_status_name"));
            list.add(new LabelText(Label.moneytype, "money_type"));
            list.add(new LabelText(Label.fundaccount,"fund_account_s"));
        }
        return list;
    }

    @Override
    public BizDataPacket onListQuery() {
        return new ColumnIndexBusiness(103, 9607);
    }

    @Override
    public void onEntrustViewAction(Action action) {
        // First display starts the available-balance query and fills the bank spinner, either from
        // the session cache or after a bank-list request.
        if (action == Action.VIEW_INIT) {
            TradeRequests.queryFundBalance(String.valueOf(0), getHandler());
            loadBank();
        }
        else if (action == Action.VIEW_TAB_CHANGED) {
            // The tag is the Integer set by the view's addTab, and getView(viewtab) resolves to
            // the view's selectedTab. A tag of another type would make this cast throw.
            tabMode = (Integer) getEntrustPage().getView(Label.viewtab).getTag();
            String title = "登记";
            if (tabMode == 0) {
                title = "登记";
                // Returning to tab 0 rebuilds the bank spinner adapter from the session's cached
                // names, so registration chooses from the current list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getEntryNames(1));
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                getEntrustPage().getSpinner(Label.bankno).setAdapter(adapter);
            }
            else if (tabMode == 1) {
                title = "修改";
            }
            else if (tabMode == 2) {
                title = "取消";
            }
            // Only the button caption changes here. The view handles field clearing and row
            // visibility itself.
            getEntrustPage().submitButton.setText(title);
        }
    }

    @Override
    public String getListParam() {
        return "stock_code";
    }

    @Override
    public ArrayList<Integer> getRadioQuery() {
        return new ArrayList<Integer>();
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public void onSubmit() {
        // Registration must first be confirmed against the protocol text. Modify and cancel send
        // straight away.
        if (tabMode == 0) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bjhg_qly_dialog, null);
            TextView protocol = (TextView) layout.findViewById(R.id.bjhg_qly_content);
            // The protocol text comes from the helper under this key and is shown as it is.
            String urlString = BjhgAgencyHelper.readFileContent("url_agency_business_protocol");
            protocol.setText(urlString);
            final CheckBox check=(CheckBox)layout.findViewById(R.id.qly_check);
            // Ticking or unticking the box enables or disables the positive button, so "确定" only
            // works after agreement.
            check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
                    if (isChecked) {
                        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                    else{
                        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("泉银通");
            builder.setView(layout);
            builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    // Cancelling only dismisses the page's progress dialog. No request is sent.
                    getEntrustPage().dismissProgressDialog();
                }
            });
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    // The box is checked again when the button is pressed, so an unticked dialog
                    // never sends.
                    if (check.isChecked()) {
                        sendPacket();
                    }
                }
            });
            // Back-press cannot close the dialog, so the user must choose one of the two buttons.
            builder.setCancelable(false);
            confirmDialog = builder.create();
            confirmDialog.show();
            // getButton only returns the button after show() has built the dialog, so this must
            // follow show(). The positive button starts disabled until the box is ticked.
            confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        else {
            sendPacket();
        }
    }



    @Override
    protected void sendPacket() {
        if (tabMode == 0) {
            BankTransferInfo bankTransferInfto = new BankTransferInfo();

            // When no banks are loaded, the request goes out without a bank number. The spinner
            // selection arrives as a string index, so "1" picks banks[1].
            if (null != banks && banks.length > 0) {
                bankTransferInfto.setBankNo(banks[Integer.parseInt(getEntrustPage().getSpinnerSelection(Label.bankno))].getCode());
            }
            // The form amount is sent twice: as the reserve balance and again as occur_balance
            // below.
            bankTransferInfto.setReserveBalance(getEntrustPage().getValue(Label.amount));
            bankTransferInfto.setMoneyType("0");
            bankTransferInfto.setBankPassword(getEntrustPage().getValue(Label.bankpas));
            bankTransferInfto.setBeginDate(getEntrustPage().getValue(Label.begindate));
            bankTransferInfto.setEndDate(getEntrustPage().getValue(Label.enddate));
            bankTransferInfto.setTransStatus("0");

            // These fixed field values are sent on every registration. Only the fund account and
            // the amount come from the form.
            bankTransferInfto.insertString("plan_period", "9");
            bankTransferInfto.insertString("plan_date", "0");
            bankTransferInfto.insertString("trans_type", "1");
            bankTransferInfto.insertString("deputy_flag", "1");
            bankTransferInfto.insertString("exec_type", "2");
            bankTransferInfto.insertString("message_flag", "0");
            bankTransferInfto.insertString("action_in", "1");
            bankTransferInfto.insertString("identity_type", "");
            bankTransferInfto.insertString("remark", "批量代理转账");
            bankTransferInfto.insertString("fund_account_src",getEntrustPage().getValue(Label.fundaccount));
            bankTransferInfto.insertString("occur_balance",getEntrustPage().getValue(Label.amount));


            TradeRequests.sendDefault(bankTransferInfto, getHandler());
        }
        else if (tabMode == 1) {
            //修改
            BankAccountInfo bankAccountInfo = new BankAccountInfo();
            // For modify, the bank, status, accounts, period, plan date, serial_no, init_date,
            // exec_type and plan type are copied from the selected list row. The amount, password
            // and dates come from the form.
            bankAccountInfo.setBankNo(getEntrustPage().getListTradeQuery().getString("bank_no"));
            bankAccountInfo.setReserveBalance(getEntrustPage().getValue(Label.amount));
            bankAccountInfo.setMoneyType("0");
            bankAccountInfo.setBankPassword(getEntrustPage().getValue(Label.bankpas));
            bankAccountInfo.setBeginDate(getEntrustPage().getValue(Label.begindate));
            bankAccountInfo.setEndDate(getEntrustPage().getValue(Label.enddate));
            bankAccountInfo.setTransStatus(getEntrustPage().getListTradeQuery().getString("plan_status"));

            bankAccountInfo.insertString("fund_account_src", getEntrustPage().getListTradeQuery().getString("fund_account_s"));
            bankAccountInfo.insertString("fund_account_dest", getEntrustPage().getListTradeQuery().getString("fund_account_d"));
            bankAccountInfo.insertString("plan_period", getEntrustPage().getListTradeQuery().getString("plan_period"));
            bankAccountInfo.insertString("plan_date", getEntrustPage().getListTradeQuery().getString("plan_date"));
            bankAccountInfo.insertString("occur_balance", getEntrustPage().getValue(Label.amount));
            bankAccountInfo.insertString("deputy_flag", "1");
            bankAccountInfo.insertString("serial_no", getEntrustPage().getListTradeQuery().getString("serial_no"));
            bankAccountInfo.insertString("init_date", getEntrustPage().getListTradeQuery().getString("init_date"));


            bankAccountInfo.insertString("exec_type", getEntrustPage().getListTradeQuery().getString("exec_type"));
            bankAccountInfo.insertString("trans_type", getEntrustPage().getListTradeQuery().getString("plan_type"));

            TradeRequests.sendDefault(bankAccountInfo, getHandler());
        }
        else if (tabMode == 2) {
            // Cancel sends only the row's money type, serial_no and init_date plus the form's fund
            // account, so there are no amount or password fields to check.
            FundAccountInfo fundAccountInfo = new FundAccountInfo();
            fundAccountInfo.setMoneyType(getEntrustPage().getListTradeQuery().getString("money_type"));
            fundAccountInfo.setFundAccount(getEntrustPage().getValue(Label.fundaccount));
            fundAccountInfo.insertString("serial_no", getEntrustPage().getListTradeQuery().getString("serial_no"));
            fundAccountInfo.insertString("init_date", getEntrustPage().getListTradeQuery().getString("init_date"));

            TradeRequests.sendDefault(fundAccountInfo, getHandler());
        }

    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        // The rows follow the form labels. Tab 2 leaves out the reserve amount and the available
        // balance, matching the view, which hides those fields on that tab.
        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
        items.add(new ListDialogItem("资金账号", getEntrustPage().getValue(Label.fundaccount)));

        items.add(new ListDialogItem("转账类型", getEntrustPage().getValue(Label.tranfer)));
        items.add(new ListDialogItem("银行账号", getEntrustPage().getSpinnerValue(Label.bankno)));
        items.add(new ListDialogItem("币种", getEntrustPage().getValue(Label.moneytype)));
        if (tabMode != 2) {
            items.add(new ListDialogItem("预留金额", getEntrustPage().getValue(Label.amount)));
            items.add(new ListDialogItem("可用资金", getEntrustPage().getValue(Label.enable_balance)));

        }
        items.add(new ListDialogItem("起始日期", getEntrustPage().getValue(Label.begindate)));
        items.add(new ListDialogItem("结束日期", getEntrustPage().getValue(Label.enddate)));
        items.add(new ListDialogItem("触发状态", getEntrustPage().getValue(Label.state)));
        return items;
    }

    @Override
    public void handleEvent(INetworkEvent event) {
        // The balance reply only fills the available-balance field. Nothing else depends on it
        // here.
        if (405 == event.getFunctionId()) { //查询可用资金
            FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(event.getMessageBody());
            getEntrustPage().setValue(Label.enable_balance, fundBalanceQuery.getEnableBalance());
        }
        else if (9875 == event.getFunctionId() || 9874 == event.getFunctionId()
                || 9873 == event.getFunctionId()) {   //提交
            // All three submit function ids share this handling. A blank or "0" error number
            // counts as success, and anything else shows the failure text plus getErrorInfo().
            TradeBusiness rightBusiness = new TradeBusiness(event.getMessageBody());
            if (CommonUtils.isBlank(rightBusiness.getErrorNo()) || "0".equals(rightBusiness.getErrorNo())) {
                String message = getContext().getString(R.string.hs_tother_commend_sus);

                // The serial number is added to the message only when the reply carries one. For
                // example, an empty serial leaves only the success text.
                String entrustNo = rightBusiness.getString("serial_no");
                if (!CommonUtils.isBlank(entrustNo)) {
                    message += (getContext().getString(R.string.hs_tother_commend_id_) + rightBusiness.getString(
                            "serial_no"));
                }
                DialogHelper.showMessage(getContext(),message);
                // After success the editor is reset, and the balance and the list are queried
                // again so tabs 1 and 2 see fresh rows.
                getEntrustPage().onSubmitEx();
                TradeRequests.queryFundBalance(String.valueOf(0), getHandler());
                getEntrustPage().listQuery();

                // Two of the three submit ids trigger a further request with account_data_char
                // "Q". Each uses a different request, and the third id sends nothing extra.
                if (9875 == event.getFunctionId()) {
                    TradeBusiness accountBusiness = new TradeBusiness(103, 226);
                    accountBusiness.insertString("account_data_char", "Q");
                    TradeRequests.sendDefault(accountBusiness, getHandler());
                }
                if (9873 == event.getFunctionId()) {
                    TradeBusiness accountBusiness = new TradeBusiness(225);
                    accountBusiness.insertString("account_data_char", "Q");
                    TradeRequests.sendDefault(accountBusiness, getHandler());
                }
            }
            else {
                DialogHelper.showMessage(getContext(),
                                         getContext().getString(R.string.hs_tother_commend_fail) + rightBusiness.getErrorInfo());
            }
        }
        else if (452 == event.getFunctionId()) {  //可用银行
            // Bank-list reply: its rows are turned into StockFlagConfig entries, cached in the
            // session and loaded into the spinner.
            BankFundAccountRequest fundAccountBusiness = new BankFundAccountRequest(event.getMessageBody());
            int count = fundAccountBusiness.getRowCount();
            // With zero rows or no dataset, an alert is shown and the method returns, leaving
            // banks and the session cache untouched.
            if(0 == count || null == fundAccountBusiness.getDataset()){
                String message = getContext().getString(R.string.hs_tother_no_about_bank);
                new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).
                        setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).
                        setTitle("泉银通").setMessage(message).show();
                return;
            }
            // The cursor is reset before the loop, and each pass calls moveNext first. This way
            // row i fills banks[i] for i from 0 to count-1.
            fundAccountBusiness.beforeFirst();
            banks = new StockFlagConfig[count];

            for (int i = 0; i < count; i++) {
                fundAccountBusiness.moveNext();

                banks[i] = new StockFlagConfig();
                banks[i].setName(fundAccountBusiness.getBankName());
                banks[i].setMarket(fundAccountBusiness.getMoneyType());
                banks[i].setCode(fundAccountBusiness.getBankNo());
                banks[i].setType(fundAccountBusiness.getBankAccount());
                banks[i].setRemark(fundAccountBusiness.getFundAccount());

                // When the bank-password flag is null or only whitespace, the show-password field
                // is parsed instead.
                String flags = fundAccountBusiness.getBankPasswordRequire();
                if (null == flags || flags.trim().length() <= 0) {
                    flags = fundAccountBusiness.getShowPassword();
                }
                banks[i].parseFlags(flags);
            }
            // The entries are stored in the session so that loadBank, and later VIEW_INIT calls,
            // read them instead of requesting again.
            ConfigManager2.getInstance().getSessionManager().getCurrentSession().setPrimaryEntries(banks);

            // loadBank touches views and may show a dialog, so it is posted to the UI thread.
            getEntrustPage().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBank();
                }
            });
        }
    }

    private void loadBank() {
        // A null session entry means the banks have not been fetched yet, so a request goes out.
        // handleEvent's bank-list branch stores the result and calls back here, and this time the
        // entries are found.
        banks = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getEntries(1);
        if (null == banks) {
            TradeRequests.sendByTypeSwitch(1, getHandler());
        }
        else {
            // When the list is cached but empty, only an alert is shown and the spinner keeps
            // whatever adapter it had.
            if (0 == banks.length) {  //没有信息
                String message = getContext().getString(R.string.hs_tother_no_about_bank);
                new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).
                        setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).
                        setTitle("查询余额").setMessage(message).show();
            }
            else {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getEntryNames(1));
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                getEntrustPage().getSpinner(Label.bankno).setAdapter(adapter);
            }
        }
    }
}
