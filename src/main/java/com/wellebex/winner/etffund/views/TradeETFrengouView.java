/*
 * Builds the rengou form from the shared etf_shengou_view layout, relabels its amount row and uses
 * a single linked code input. When the code resolves, the listener stores the lookup, binds
 * accounts for its exchange type, calls refreshBalance and reports a Stock to
 * statusChangedListener. Clearing empties the fields and signals OnCodeChanged. The getters then
 * feed the order: the code from the input, the amount with an empty field read as "0", and a fixed
 * price of "1".
 */
package com.wellebex.winner.etffund.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.LinkageViewGroup;

import java.util.ArrayList;

/**
 *<p> ETF认购输入界面
 */
public class TradeETFrengouView extends TradeETFAbstractView {
	private EditText priceAmountEdit;
	
	private TextView enablePriceView;
	
	private StockCashInfo stockDetail;
	private ExchangeStockQuery stockQuote;

	private LinkageViewGroup linkedGroup;
	
	@Override
	protected void initViews() {

		//初始化界面
		super.initViews();
		
		inflate(getContext(), R.layout.etf_shengou_view, this);
		enablePriceView=(TextView)findViewById(R.id.enable_price);
		priceAmountEdit = (EditText) findViewById(R.id.price_amount);
		
		// Same layout as the shengou form, so the labels set here and the relabelled amount row
		// are what set this form apart.
		linkedGroup = (LinkageViewGroup) findViewById(R.id.LinkedGroup);
		linkedGroup.setCodeLabel("认购代码");
		linkedGroup.setNameLabel("股票名称");
		//重命名认购价格
		TextView amountLabel=(TextView)findViewById(R.id.rengou_price);
		amountLabel.setText("认购金额");
		// The balance label is handed to the parent as balanceView before any listener callback
		// can call refreshBalance.
		balanceView=enablePriceView;
		linkedGroup.setStatusChangedListener(new LinkageViewGroup.StatusChangedListener() {

			// After resetting the state, signals statusChangedListener through its no-argument
			// OnCodeChanged.
			public void doClear() {
				enablePriceView.setText("");
				priceAmountEdit.setText("");
				stockDetail = null;
				stockQuote = null;
				
				if(statusChangedListener != null) {
					statusChangedListener.OnCodeChanged();
				}
			}

			public void OnCodeChanged(ExchangeStockQuery stock) {
				stockQuote = stock;
				// bindAccounts runs before refreshBalance, so the balance is refreshed after the
				// accounts for this exchange type are bound.
				bindAccounts(stockQuote.getExchangeType());
				
				refreshBalance();
				//初始化Stock对象
				Stock current = new Stock();
				current.setCodeInfo(new CodeInfo(stockQuote.getStockCode(), (int) stockQuote.getStockTypeValue()));
				current.setStockName(stockQuote.getStockName());

				if(statusChangedListener != null) {
					statusChangedListener.OnCodeInfoLoaded(current);
				}
				
			}


			// Like the ExchangeStockQuery path, this path refreshes the balance.
			public void OnCodeChanged(StockCashInfo stockCash) {
				stockDetail = stockCash;
				bindAccounts(stockDetail.getExchangeType());
				
				refreshBalance();
				
				Stock current = new Stock();
				CodeInfo ci = new CodeInfo();
				ci.setCode(stockDetail.getStockCode());
				current.setCodeInfo(ci);
				current.setStockName(stockDetail.getStockName());
				
				if(statusChangedListener != null) {
					statusChangedListener.OnCodeInfoLoaded(current);
				}
				
			}
		});

	}


	public void setCode(String code) {
		linkedGroup.setCode(code);
	}

	/**
	 * Prefers stockQuote over stockDetail; null when no code is loaded.
	 */
	public String getExchangeType() {
		if(stockQuote != null) {
			return stockQuote.getExchangeType();
		}
		if(stockDetail != null) {
			return stockDetail.getExchangeType();
		}
		return null;
	}
	

	
	public TradeETFrengouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void setKeyBoard(INewSoftKeyboard softKeyboard) {
		softKeyboard.addEditText(linkedGroup.getEditText(),6);
		softKeyboard.addEditText(priceAmountEdit,0);
		this.softKeyboard = softKeyboard;
	}

	public TradeETFrengouView(Context context) {
		super(context);
	}

	/**
	 * Clears the code input and the amount but leaves the balance label and the account selection.
	 */
	public void doClearData(boolean isAll) {
		linkedGroup.clearText(isAll);
		priceAmountEdit.setText("");
	}

	/**
	 * Checks the code, the account, then the amount, and stops at the first failure.
	 */
	public boolean validate() {
		if(!linkedGroup.validateCode()) {
			return false;
		}
		if(!validateStockAccount()) {
			return false;
		}
		if(!loadAccountAdapter()) {
			return false;
		}
		return true;
	}

	/**
	 * Validates the amount text with InputValidator; a nonzero error code goes to showError and
	 * fails validation.
	 */
	private boolean loadAccountAdapter() {
		int errCode = InputValidator.validateAmount(priceAmountEdit.getText().toString());
		if(errCode != 0) {
			showError(errCode);
			return false;
		}
		
		return true;
	}

	public void setCodeType(String codeType) {
		
	}

	public void setEnableAmount(String strEnableAmount) {
		
	}

	public String getStockName() {
		String name = null;
		if(stockQuote != null) {
			name = stockQuote.getStockName();
		}else if(stockDetail != null) {
			name = stockDetail.getStockName();
		}
		
		return name;
	}

	public NewStockAccount getStockType() {
		return null;
	}

	public String getCode() {
		return linkedGroup.getCode();
	}


	/**
	 * An empty field becomes "0", e.g. a blank input reports "0"; validate decides separately
	 * whether the text is acceptable.
	 */
	public String getAmount() {
		String amountStr=priceAmountEdit.getText().toString();
		if(TextUtils.isEmpty(amountStr)){
			amountStr="0";
		}
		return amountStr;
		
	}


	/**
	 * Always "1" whatever is typed; the entered figure is reported through getAmount.
	 */
	public String getPrice() {
		return "1";
	}


	public String getSubmitConfirmMessage() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(new StringBuilder().append("股票代码：").append(linkedGroup.getCode()).toString());
		sb.append("\n股票名称:" + linkedGroup.getName());
		sb.append("\n股东账号:" + getStockAccount());
		sb.append("\n认购金额:" + getAmount());
		
		return sb.toString();
		
	}


	/**
	 * Holds the same four values as the text message, but ordered account, name, code, amount, and
	 * under different labels.
	 */
	public ArrayList getSubmitConfirmMsg() {
		ArrayList dataList=new ArrayList();

		dataList.add(new ListDialogItem("股东代码",getStockAccount()));
		dataList.add(new ListDialogItem("证券名称",linkedGroup.getName()));
		dataList.add(new ListDialogItem("证券代码",linkedGroup.getCode()));
		dataList.add(new ListDialogItem("认购金额",getAmount()));
		return dataList;
	}
	
	
	
}
