/*
 * Runs a one-step transfer screen that moves money between the trading account and a linked bank
 * card, with the direction fixed once from the activity id. On page init the views are wired and
 * the bank cards are read from the current session. If none are cached, a bank account query is
 * sent, and its reply (function id 452) is parsed into StockFlagConfig entries, stored in the
 * session, and shown by calling refreshBankCards again on the UI thread. Picking a card fills the
 * currency spinner and shows or hides the password fields by that card's flag for the current
 * direction. Submit validates the input, asks for confirmation and sends a FundTransferRequest,
 * and the shared networkCallback handles every reply.
 */
package com.wellebex.trade.other.pbox;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.BankAccountQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundTransferRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.StockFlagConfig;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.CurrencyNames;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeEntrustResultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * transferIn is set once in initViews and then read by the password rules, the result messages,
 * the title and the request direction.
 */
public class TradePboxFundTransferActivity extends AbstractTradeActivity{

	/**可操作的银行卡*/
	private StockFlagConfig[] bankCards;
	/**输入银行密码*/
	private EditText bankPasswordEdit;
	/**输入资金密码*/
	private EditText fundPasswordEdit;
	/**转账金额*/
	private EditText balanceEdit;
	/**提交*/
	private Button submitButton;
	/**选择银行*/
	private Spinner bankCardSpinner;
	/**选择转账货币*/
	private Spinner moneyTypeSpinner;
	/**
	 * Wraps the currency spinner; it starts hidden and is shown only when the selected card has a
	 * non-empty money type.
	 */
	private LinearLayout moneyTypeLayout;
	/**转账操作，true转入，false转出*/
	private boolean transferIn = true;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Must run before refreshBankCards, which sets an adapter on bankCardSpinner and would hit
		// a null field otherwise.
		initViews();
		refreshBankCards();
		
	}
	
	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		// Inflates into the base class's main layout rather than into the viewGroup argument.
		View.inflate(context, R.layout.trade_pbox_fund_transfer_activity, getMainLayout());
	}
	
	public void finish() {
		// Drops the queued callbacks and messages of networkCallback before the activity closes.
		networkCallback.removeCallbacksAndMessages(null);
		super.finish();
	}
	
	/**
	 * 查询银行卡信息
	 */
	private void queryBankAccounts() {
		BankAccountQueryRequest request = new BankAccountQueryRequest();
		// The reply arrives in networkCallback with function id 452.
		TradeRequests.sendRequest(request, networkCallback);
	}
	
	/**
	 * 获取银行卡信息
	 */
	private void refreshBankCards() {
		// A null array means the cards were never queried, so a query is sent; on success its
		// handler stores the cards and calls this method again.
		bankCards = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getEntries(1);
        if (bankCards == null) { // 未查询过，或者需要刷新
        	showProgressDialog();
            queryBankAccounts();
        } else {
        	// For an empty array the dialog's button finishes the activity, and the adapter below
        	// is still built with zero items.
        	if (bankCards.length==0) {
        		DialogHelper.showDialog(this, getString(R.string.hs_tother_no_bank_info), new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						finish();
						dialog.dismiss();
					}
				});
        	}
        	// Labels keep array order, so spinner position i maps to bankCards[i], which the
        	// selection listener, updatePasswordVisibility and submit all rely on.
        	CharSequence[] items = new CharSequence[bankCards.length];
        	for (int i = 0; i < items.length; i++) {
        		items[i] = bankCards[i].getName();
			}
        	ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,items);
        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        	bankCardSpinner.setAdapter(adapter);
        }
	}
	
	
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {
		
		@Override
		public void hsHandleMessage(Message msg) {
			// The progress dialog is closed for every reply, not only for the card query.
			dismissProgressDialog();
			final INetworkEvent event = (INetworkEvent)msg.obj;
			if (event.getFunctionId() == 28380) {
				BizDataPacket packet = new BizDataPacket(event.getMessageBody());
				// A 28380 reply carries enable_balance; 0.0 is passed as the default for the
				// parse.
				final double balance = ParseUtils.parseDouble(packet.getString("enable_balance"), 0.0);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						 // Zero is written as "0" without going through StockFormatter, giving the
						 // hint "可转余额为0元".
						 String d = (balance ==0) ? "0" : StockFormatter.format(balance);   
						 balanceEdit.setHint("可转余额为" + d +"元");
					}
				});
				
			}else if (event.getFunctionId() == 500 || event.getFunctionId() == 28428) { // 转账成功
				// Either function id counts as success; the request built on this screen uses
				// 28428.
				showTransferSuccess();
			}else if (event.getFunctionId() == 452) { // 银行卡查询结果
				// The body is parsed again as a BankAccountQueryRequest so its row getters can be
				// used; an error number that is empty or "0" counts as success.
				BankAccountQueryRequest packet = new BankAccountQueryRequest(event.getMessageBody());
				String error = packet.getErrorNo();
				if (TextUtils.isEmpty(error) || error.equals("0")) {
					int rowCount = packet.getRowCount();
					// 更新到本地缓存区
					if (rowCount > 0) {
						// 解析出银行卡信息
						StockFlagConfig[] bankCards = new StockFlagConfig[rowCount];
						for (int index = 0; index < rowCount; index++) {
							// setIndex moves the packet to row index so the getters below read
							// that row.
							packet.setIndex(index);
							bankCards[index] = new StockFlagConfig();
							bankCards[index].setName(packet.getBankName());
							bankCards[index].setMarket(packet.getMoneyType());
							bankCards[index].setCode(packet.getBankNo());
							bankCards[index].setType(packet.getBankAccount());
							// flagB holds the transfer-out flag and flagA the
							// bank-password-required flag; the password logic uses flagA for
							// transfers in and flagB for transfers out.
							bankCards[index].setFlagB(packet.getTransferOutFlag());
							bankCards[index].setFlagA(packet.getBankPasswordRequire());
						}

						// With rowCount 0 nothing is stored and refreshBankCards is not called
						// again, so the spinner stays empty and the no-bank dialog does not
						// appear.
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().setPrimaryEntries(bankCards);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Posted to the UI thread because refreshBankCards sets the
								// spinner adapter.
								refreshBankCards();
							}
						});
					}
				} else {
					// On error bankCards stays unset and only the error text is toasted.
					ToastUtil.showShortToast(packet.getErrorInfo());
				}
			}
		}
		
		@Override
		public void errorResult() {
		}
		
		@Override
		public void error(INetworkEvent event) {
			dismissProgressDialog();
			// Only transfer failures are reported; failures of other requests just close the
			// progress dialog.
			if (event.getFunctionId() == 500 || event.getFunctionId() == 28428) {
				showTransferError(event.getErrorInfo());
			}
		}
	};
	
    /**
     * 显示转账失败
     */
    private void showTransferError(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title follows the direction, and the server's error text becomes the body.
                String clickText = "转入失败";
                if (!transferIn) {
                    clickText = "转出失败";
                }
                new TradeEntrustResultDialog(TradePboxFundTransferActivity.this).showMessage(clickText, result);
            }
        });
    }
    
    /**
     * 展示成功信息。
     */
    private void showTransferSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String clickText = "转入成功";
               
                // The message reads the amount from balanceEdit, so it must be built before
                // clearInputs below.
                StringBuffer successBuffer = null;
                if (transferIn) {
                    successBuffer = new StringBuffer("已转入账户");
                    successBuffer.append(balanceEdit.getText().toString());
                    successBuffer.append(",请及时查看确认");
                } else {
                    clickText = "转出成功";
                    successBuffer = new StringBuffer();
                    successBuffer.append("已转入银行卡");
                    successBuffer.append(balanceEdit.getText().toString());
                    successBuffer.append("元,请及时查看确认");
                }

                // Clearing after the text is built keeps the amount in the message while emptying
                // the passwords and amount for the next transfer.
                clearInputs();
                // highlightDigits colours the digits in the message, such as the amount.
                new TradeEntrustResultDialog(TradePboxFundTransferActivity.this).showMessage(clickText, ColorHelper.highlightDigits(successBuffer.toString()));
            }
        });
    }
    
    /**
     * 初始化控件
     */
    private void initViews(){
    	bankCardSpinner = (Spinner)findViewById(R.id.bank_card_sp);
    	moneyTypeSpinner = (Spinner)findViewById(R.id.money_type_sp);
    	bankPasswordEdit = (EditText)findViewById(R.id.bank_passwrod_et);
    	fundPasswordEdit = (EditText)findViewById(R.id.fund_passwrod_et);
    	balanceEdit = (EditText)findViewById(R.id.balance_et);
    	moneyTypeLayout = (LinearLayout)findViewById(R.id.money_type_layout);
    	submitButton = (Button)findViewById(R.id.submit_btn);
    	
    	// Only this exact id means transfer in; any other id, including null, means transfer out.
    	if ("1-21-64-1-1".equals(getActivityId())) {
            transferIn = true;
        } else {
            transferIn = false;
        }
    	
    	moneyTypeLayout.setVisibility(View.GONE);
    	// 银行和货币类型的改变事件
    	bankCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// At most one currency entry is built, from the card's market code, with
				// CurrencyNames supplying the display name.
				if (null != bankCards) {
					
					String place = bankCards[position].getMarket();
					List<TypeName> typeNames = new ArrayList<TypeName>();
					if (!TextUtils.isEmpty(place)) {
						String value = CurrencyNames.toCurrencyName(bankCards[position].getMarket());
						TypeName t = new TypeName(place, value);
						typeNames.add(t);
					}
					if (typeNames.size() > 0) {
						ArrayAdapter<TypeName> adapter = new ArrayAdapter<TypeName>(TradePboxFundTransferActivity.this,android.R.layout.simple_spinner_item,typeNames);
			        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			        	moneyTypeSpinner.setAdapter(adapter);
			        	moneyTypeLayout.setVisibility(View.VISIBLE);
					}else {
						// With no money type the currency spinner is emptied and hidden, so
						// getSelectedItem returns null at submit and the card's market is used
						// instead.
						moneyTypeSpinner.setAdapter(null);
						moneyTypeLayout.setVisibility(View.GONE);
					}
					updatePasswordVisibility();
				}
				// Every card change clears the passwords and amount, even when bankCards is null.
				clearInputs();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    	// Selection here has no effect; the chosen currency is read only when the confirmation is
    	// accepted.
    	moneyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    	
    	//提交按钮事件
    	submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button animation runs on every tap, even when validation then fails.
				DetailListBuilder.runAnimation(v, 2, false);
				// Taps are ignored until cards are loaded and one is selected.
				if (bankCards == null || bankCardSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
					return;
				}
				final StockFlagConfig bankCardBean = bankCards[bankCardSpinner.getSelectedItemPosition()];
				final String bankPassword = bankPasswordEdit.getText().toString();
				final String fundPassword = fundPasswordEdit.getText().toString();
				final String balance = balanceEdit.getText().toString();
				
				// Password rules follow the selected card's flag for the current direction and
				// match the fields updatePasswordVisibility shows.
				if(!checkPasswords(bankCardBean,bankPassword,fundPassword)) return;
				//验证金额
				if (balanceEdit.getVisibility() == View.VISIBLE ) {
					if (!ParseUtils.isDecimal(balance)) {
						ToastUtil.showToastById(R.string.hs_tother_transfer_account_err);
						return;
					}else{
						if(ParseUtils.decimalScale(balance) > 2){
							ToastUtil.showShortToast(getString(R.string.hs_tother_round_up_2_place));
							return;
						}
					}
				}
				
				
				// The request is built only when the dialog's button is clicked, using the card,
				// passwords and amount captured at tap time, so later edits are not sent.
				final AlertDialog confirmDialog = new AlertDialog.Builder(TradePboxFundTransferActivity.this).create();
				SpannableStringBuilder span = new SpannableStringBuilder("确认转账吗？");
				DialogUtils.buildDialogView(TradePboxFundTransferActivity.this,
						confirmDialog,
						"提示",
						span,
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String bankNo = bankCardBean.getCode();
								TypeName type = (TypeName) moneyTypeSpinner.getSelectedItem();
								
								FundTransferRequest request = new FundTransferRequest();
								request.setFunctionId(28428);
								request.setBankNo(bankNo);
								request.setBankPassword(bankPassword);
								request.setFundPassword(fundPassword);
								// Falls back to the card's market when the currency spinner has no
								// adapter.
								request.setMoneyType(type != null ? type.getType() : bankCardBean.getMarket());
								request.setOccurBalance(balance);
								
								// Direction "1" is sent for transfer in and "2" for transfer out.
								if (transferIn) {
									request.setTransferDirection("1");
								}else {
									request.setTransferDirection("2");
								}
								
								// Success and failure come back through networkCallback under
								// function id 500 or 28428.
								TradeRequests.sendRequest(request, networkCallback);
								confirmDialog.dismiss();
							}
							
						});
			}
		});
    	
    	//输入框
    	oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
    	// The soft keyboard is attached to the three input fields.
    	oldSoftKeyBoardForEditText.addEditViewListener(bankPasswordEdit);
    	oldSoftKeyBoardForEditText.addEditViewListener(fundPasswordEdit);
    	oldSoftKeyBoardForEditText.addEditViewListener(balanceEdit);
    	
    }
    
    private void clearInputs() {
        bankPasswordEdit.setText("");
        fundPasswordEdit.setText("");
        balanceEdit.setText("");
    }
    
    /**
     * 根据不同的转账类型，显示不同的密码输入框。
     */
    private void updatePasswordVisibility() {
        // Assumes a valid selection; it is called only from the card listener after the bankCards
        // null check.
        StockFlagConfig bankCardBean = bankCards[bankCardSpinner.getSelectedItemPosition()];
        // Flag 1 shows only the fund password, 2 only the bank password, 3 both, 4 neither; any
        // other value leaves visibility as it was.
        int flag = bankCardBean.getFlagA();
        if (!transferIn) {
            flag = bankCardBean.getFlagB();
        }
        if (flag == 2) {
            // 有银行密码输入框
            bankPasswordEdit.setVisibility(View.VISIBLE);
            fundPasswordEdit.setVisibility(View.GONE);
           
        } else if (flag == 1) {
            // 有资金密码输入框
            bankPasswordEdit.setVisibility(View.GONE);
            fundPasswordEdit.setVisibility(View.VISIBLE);
           
        } else if (flag == 3) {
            // 有两个都输入框
            bankPasswordEdit.setVisibility(View.VISIBLE);
            fundPasswordEdit.setVisibility(View.VISIBLE);
           
        }else if(flag == 4){
            // 都不不需要输入密码
            bankPasswordEdit.setVisibility(View.GONE);
            fundPasswordEdit.setVisibility(View.GONE);
           
        }
    }
    
    private boolean checkPasswords(StockFlagConfig bankCardBean,String bankPassword,String fundPassword) {
    	// Uses the same flag choice as updatePasswordVisibility; flag 4 or an unknown value passes
    	// without any check.
    	int flag = bankCardBean.getFlagA();
    	if (!transferIn) {
    		flag = bankCardBean.getFlagB();
    	}
    	if (flag == 2) { // 只有银行密码框
    		if (TextUtils.isEmpty(bankPassword)) {
    			ToastUtil.showToastById(R.string.hs_tother_bank_pwd_not_null);
    			return false;
    		}
    	}else if (flag == 1) { // 只有资金密码框
    		if (TextUtils.isEmpty(fundPassword)) {
    			ToastUtil.showShortToast(getString(R.string.hs_tother_money_pwd_not_null));
    			return false;
    		}
    	}else if (flag == 3) { // 两个都有
    		if (TextUtils.isEmpty(bankPassword)) {
    			ToastUtil.showToastById(R.string.hs_tother_bank_pwd_not_null);
    			return false;
    		}
    		if (TextUtils.isEmpty(fundPassword)) {
    			ToastUtil.showToastById(R.string.hs_tother_money_pwd_not_null);
    			return false;
    		}
    	}
		return true;
    }
	
    /**
     * 重写 应该自定义界面上的 tittle
     */
	public CharSequence getCustomeTitle() {
		// The title shown on screen follows the transfer direction.
		if (transferIn) {
			return "一键转入";
		}else {
			return "一键转出";
		}
	}
	
}
