/*
 * Builds the shengou form: one linked code input, a quantity field and an available-balance label
 * handed to the parent as balanceView. On a resolved code, the listener stores the lookup, binds
 * accounts for its exchange type, refreshes the balance and passes a Stock to
 * statusChangedListener. On clear, it empties the fields and signals OnCodeChanged. validate
 * chains the code, account and quantity checks, and the getters report the quantity as both amount
 * and price.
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
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.LinkageViewGroup;

import java.util.ArrayList;

/**
 *<p> ETF申购输入界面
 */
public class TradeETFshengouView extends TradeETFAbstractView {
	/**
	 * Public, so outside code can reach the code input and the quantity field directly.
	 */
	public LinkageViewGroup stockGroup;
	public EditText priceAmountEdit;
	private StockCashInfo stockDetail;
	private ExchangeStockQuery stockQuote;
	private TextView enablePriceView;
	

	@Override
	protected void initViews() {
		super.initViews();
		
		// Reuses the rengou form's layout without relabelling the amount row.
		inflate(getContext(), R.layout.etf_shengou_view, this);
		enablePriceView=(TextView)findViewById(R.id.enable_price);
		priceAmountEdit = (EditText) findViewById(R.id.price_amount);
		
		stockGroup = (LinkageViewGroup) findViewById(R.id.LinkedGroup);
		stockGroup.setCodeLabel("申购代码");
		stockGroup.setNameLabel("股票名称");
		balanceView=enablePriceView;
		stockGroup.setStatusChangedListener(new LinkageViewGroup.StatusChangedListener() {
			// Resets the lookup state, then signals statusChangedListener through its no-argument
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
				// bindAccounts sees the new exchange type before refreshBalance runs.
				bindAccounts(stockQuote.getExchangeType());
				refreshBalance();
				 
				Stock current = new Stock();
				current.setCodeInfo(new CodeInfo(stockQuote.getStockCode(), (int) stockQuote.getStockTypeValue()));
				current.setStockName(stockQuote.getStockName());
				if(statusChangedListener != null) {
					statusChangedListener.OnCodeInfoLoaded(current);
				}
				
			}


			public void OnCodeChanged(StockCashInfo stockCash) {
				stockDetail = stockCash;
				bindAccounts(stockDetail.getExchangeType());

				refreshBalance();
				Stock current = new Stock();
				// Only the code is set on this CodeInfo; no stock type is available on this path.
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
	

	public String getExchangeType() {
		if(stockQuote != null) {
			return stockQuote.getExchangeType();
		}
		if(stockDetail != null) {
			return stockDetail.getExchangeType();
		}
		return null;
	}
	
	public TradeETFshengouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public void setKeyBoard(INewSoftKeyboard softKeyboard) {
		softKeyboard.addEditText(stockGroup.getEditText(),6);
		softKeyboard.addEditText(priceAmountEdit,0);
		this.softKeyboard = softKeyboard;
	}

	public TradeETFshengouView(Context context) {
		super(context);
	}

	/**
	 * Empties the code input, the balance label and the quantity; the account selection is not
	 * reset.
	 */
	public void doClearData(boolean isAll) {
		stockGroup.clearText(isAll);
		enablePriceView.setText("");
		priceAmountEdit.setText("");
	}

	public boolean validate() {
		// The && short-circuits, so the account and the quantity are checked only after the code
		// passes.
		return stockGroup.validateCode() && validateStockAccount() && validateInput();
	}
	
	
	/**
	 * Turns a nonzero error code from InputValidator into a string resource, read through
	 * ConfigManager2's context, and shows it in a tip dialog.
	 */
	protected boolean validateInput() {
		int errCode = InputValidator.validateAmount(priceAmountEdit.getText().toString());
		if(errCode != 0) {
			DialogHelper.showTipDialog(this.getContext(), ConfigManager2.getInstance().getContext().getString(errCode));
			return false;
		}
		
		return true;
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

	/**
	 * @return 委托代码
	 */
	public String getCode() {
		return stockGroup.getCode();
	}


	/**
	 * An empty field reads as "0", so getPrice also returns "0" for a blank input.
	 */
	public String getAmount() {
		String amountStr=priceAmountEdit.getText().toString();
		if(TextUtils.isEmpty(amountStr)){
			amountStr="0";
		}
		return amountStr;
		
	}

	/**
	 * @return 委托价格（取申购数量）
	 */
	public String getPrice() {
		return getAmount();
	}


	/**
	 * The text confirmation lists code, name, account and quantity; getSubmitConfirmMsg reorders
	 * these as account, name, code, quantity.
	 */
	public String getSubmitConfirmMessage() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(new StringBuilder().append("股票代码：").append(stockGroup.getCode()).toString());
		sb.append("\n股票名称:" + stockGroup.getName());
		sb.append("\n股东账号:" + getStockAccount());
		sb.append("\n申购数量:" + getAmount());
		
		return sb.toString();
		
	}


	public ArrayList getSubmitConfirmMsg() {
		ArrayList dataList=new ArrayList();

		dataList.add(new ListDialogItem("股东代码",getStockAccount()));
		dataList.add(new ListDialogItem("证券名称",stockGroup.getName()));
		dataList.add(new ListDialogItem("证券代码",stockGroup.getCode()));
		dataList.add(new ListDialogItem("委托数量",getAmount()));
		return dataList;
	}

	
	public void setCode(String code) {
		stockGroup.setCode(code);
	}

	
	/**
	 * Ignores its argument, as setEnableAmount below does.
	 */
	public void setCodeType(String codeType) {
		
	}


	public void setEnableAmount(String strEnableAmount) {
		
	}
}
