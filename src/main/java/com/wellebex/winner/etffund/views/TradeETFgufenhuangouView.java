/*
 * Builds a form with two linked code inputs, one for the rengou code and one for a component
 * stock, plus a quantity field and a label for the available amount. Each input keeps its lookup
 * result in its own fields: rengouDetail feeds getExchangeType and getStockAccount, while
 * stockQuote or stockDetail feed the component getters. When the stock code resolves, the listener
 * binds accounts, reports a Stock to statusChangedListener and starts a ComponentQuery for the
 * available amount, using the component code, account and exchange type. validate and both confirm
 * builders read these same fields.
 */
package com.wellebex.winner.etffund.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.LinkageViewGroup;
import com.wellebex.winner.trade.views.OfflineLinkageViewGroup;

import java.util.ArrayList;

/**
 *<p> ETF股份换购输入界面
 */
public class TradeETFgufenhuangouView extends TradeETFAbstractView {
	/**
	 * Set by the StockCashInfo callback of stockGroup and nulled on clear;
	 * getComponentExchangeType and getStockName use it only when stockQuote is null.
	 */
	private StockCashInfo stockDetail;
	/**
	 * Set by the ExchangeStockQuery callback of stockGroup; takes priority over stockDetail in
	 * each getter that reads both.
	 */
	private ExchangeStockQuery stockQuote;
	/**
	 * Lookup result of rengouGroup, kept by its listener and nulled on clear; while null,
	 * getExchangeType and getStockAccount return null.
	 */
	private StockCashInfo rengouDetail;

	private LinkageViewGroup stockGroup;//代码输入框
	private OfflineLinkageViewGroup rengouGroup;//认购代码输入框
	/**
	 * Read raw by both getAmount and getPrice, so an empty field yields an empty string rather
	 * than a default.
	 */
	private EditText priceAmountEdit;//换购数量
	/**
	 * Passed to each ComponentQuery as its amount view and emptied by doClear.
	 */
	private TextView enableNumView;
	
	
	@Override
	protected void initViews() {

		//初始化界面
		super.initViews();
		
		inflate(getContext(), R.layout.etf_gufenhuangou_view, this);
		enableNumView=(TextView)findViewById(R.id.enable_num);
		priceAmountEdit = (EditText) findViewById(R.id.price_amount);
		
		rengouGroup = (OfflineLinkageViewGroup) findViewById(R.id.rengouLinkedGroup);
		rengouGroup.setCodeLabel("认购代码");
		rengouGroup.setNameLabel("认购名称");
		
		
		stockGroup = (LinkageViewGroup) findViewById(R.id.stockLinkedGroup);
		stockGroup.setCodeLabel("股票代码");
		stockGroup.setNameLabel("股票名称");
		
		stockGroup.setStatusChangedListener(new LinkageViewGroup.StatusChangedListener() {

			// Resets only the component-stock state; rengouDetail and the rengou input are left as
			// they are.
			public void doClear() {
				enableNumView.setText("");
				priceAmountEdit.setText("");
				stockDetail = null;
				stockQuote = null;

			}

			public void OnCodeChanged(ExchangeStockQuery stock) {
				// Stored first so that getComponentExchangeType, read later by ComponentQuery,
				// sees this market.
				stockQuote = stock;
				bindAccounts(stockQuote.getExchangeType());
				
				//初始化Stock对象
				Stock current = new Stock();
				current.setCodeInfo(new CodeInfo(stockQuote.getStockCode(), (int) stockQuote.getStockTypeValue()));
				current.setStockName(stockQuote.getStockName());

				if(statusChangedListener != null) {
					statusChangedListener.OnCodeInfoLoaded(current);
				}
				// A fresh query object per code change. It reads the component code, selected
				// account and exchange type when it sends, so it runs after stockQuote is stored
				// and bindAccounts has run.
				ComponentQuery enableAmountUpdater=new ComponentQuery();
				enableAmountUpdater.setAmountView(enableNumView);
				enableAmountUpdater.queryEnableAmount();
			}


			public void OnCodeChanged(StockCashInfo stockCash) {
				stockDetail = stockCash;
				bindAccounts(stockDetail.getExchangeType());

				Stock current = new Stock();
				// This path has only the code, so the CodeInfo carries no stock type, unlike the
				// ExchangeStockQuery path.
				CodeInfo ci = new CodeInfo();
				ci.setCode(stockDetail.getStockCode());
				current.setCodeInfo(ci);
				current.setStockName(stockDetail.getStockName());
				
				if(statusChangedListener != null) {
					statusChangedListener.OnCodeInfoLoaded(current);
				}
				ComponentQuery enableAmountUpdater=new ComponentQuery();
				enableAmountUpdater.setAmountView(enableNumView);
				enableAmountUpdater.queryEnableAmount();

			}
		});
		
		//认购代码变化时保存rengouDetail
		rengouGroup.setCodeChangedListener(new OfflineLinkageViewGroup.CodeChangedListener() {
			
			// The parameter shadows the stockDetail field; the value goes only into rengouDetail.
			public void OnCodeChanged(StockCashInfo stockDetail) {
				rengouDetail = stockDetail;
				
			}

			public void doClear() {
				rengouDetail = null;
			}

		});

	}


	public void setCode(String code) {
		stockGroup.setCode(code);
	}

	public String getExchangeType() {
		if(rengouDetail != null) {
			return rengouDetail.getExchangeType();
		}
		return null;
	}
	
	/**
	 * Resolves the account for the rengou exchange type; null when no rengou code has been looked
	 * up.
	 */
	public String getStockAccount() {
		String exchangeType = null;
		if(rengouDetail != null)
		{
			exchangeType =  rengouDetail.getExchangeType();
			return resolveAccount(exchangeType);
		}	
		else
			return null;
	}
	
	/**
	 * Takes the text after the first hyphen of the selected spinner item, e.g. "SH-A123" gives
	 * "A123". A hyphen at index 0, or at the very end as in "SH-", leaves the whole text. Returns
	 * null when nothing is selected.
	 */
	public String getComponentStockAccount() {
		Object account=accountSpinner.getSelectedItem();
		if(account!=null){
			String accountStr=accountSpinner.getSelectedItem().toString();
			if(accountStr.indexOf("-")>0&&accountStr.length()>accountStr.indexOf("-") + 1)
				return accountStr.substring(accountStr.indexOf("-") + 1);
			else
				return accountStr;
		}
		return null;
	}
	/**
	 * Returns an empty string, not null, when no component stock is loaded, unlike
	 * getExchangeType.
	 */
	public String getComponentExchangeType(){
		if (stockQuote != null) {
			return stockQuote.getExchangeType();
		}
		if (stockDetail != null) {
			return stockDetail.getExchangeType();
		}
		return "";
	}
	
	public TradeETFgufenhuangouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Registers both code inputs and the quantity field with the keyboard and keeps it in the
	 * inherited softKeyboard field.
	 */
	public void setKeyBoard(INewSoftKeyboard softKeyboard) {
		softKeyboard.addEditText(rengouGroup.getEditText(),6);
		softKeyboard.addEditText(stockGroup.getEditText(),6);
		softKeyboard.addEditText(priceAmountEdit,0);
		this.softKeyboard = softKeyboard;
	}

	public TradeETFgufenhuangouView(Context context) {
		super(context);
	}

	/**
	 * Clears the stock input, the quantity and the account selection; the rengou input keeps its
	 * code.
	 */
	public void doClearData(boolean isAll) {
		stockGroup.clearText(isAll);
		priceAmountEdit.setText("");
		clearSelectedAccount();
	}
	
	/**
	 * Only forwards the flag to rengouGroup.clearText.
	 */
	public void setRengouGroupEnabled(boolean isEnable) {
		rengouGroup.clearText(isEnable);
	}

	/**
	 * Checks in order the rengou code, the stock code, the account, then the quantity, and stops
	 * at the first failure.
	 */
	public boolean validate() {
		if(!rengouGroup.validateCode()) {
			return false;
		}
		if(!stockGroup.validateCode()) {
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
	 * Validates the quantity text with InputValidator; any nonzero error code is passed to
	 * showError and fails validation.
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


	/**
	 * Prefers stockQuote, then stockDetail; null when neither is loaded.
	 */
	public String getStockName() {
		String name = null;
		if(stockQuote != null) {
			name = stockQuote.getStockName();
		}else if(stockDetail != null) {
			name = stockDetail.getStockName();
		}
		
		return name;
	}


	/**
	 * The order code is the rengou code; the component stock code comes from getComponentCode.
	 */
	public String getCode() {
		return rengouGroup.getCode();
	}

	public String getComponentCode() {
		return stockGroup.getCode();
	}


	public String getAmount() {
		String amountStr=priceAmountEdit.getText().toString();
		return amountStr;
		
	}


	/**
	 * Returns the same quantity text as getAmount.
	 */
	public String getPrice() {
		return priceAmountEdit.getText().toString();
	}


	/**
	 * Lists the account, the rengou and stock codes and names, and the quantity only when
	 * CommonUtils.isConfigValueEmptyG() is false; getSubmitConfirmMsg mirrors these fields in the
	 * same order.
	 */
	public String getSubmitConfirmMessage() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("股东账户:"+getComponentStockAccount());
		sb.append("\n认购代码:"+getCode());
		sb.append("\n认购名称:"+rengouGroup.getName());
		sb.append("\n股票代码："+stockGroup.getCode());
		sb.append("\n股票名称:"+stockGroup.getName());
		if(!CommonUtils.isConfigValueEmptyG()){
			sb.append("\n换购数量:"+getPrice());
		}	
	
		return sb.toString();
		
	}


	public ArrayList getSubmitConfirmMsg() {
		ArrayList dataList=new ArrayList();

		dataList.add(new ListDialogItem("股东账户",getComponentStockAccount()));
		dataList.add(new ListDialogItem("认购代码",getCode()));
		dataList.add(new ListDialogItem("认购名称",rengouGroup.getName()));
		dataList.add(new ListDialogItem("股票代码",stockGroup.getCode()));
		dataList.add(new ListDialogItem("股票名称",stockGroup.getName()));
		if(!CommonUtils.isConfigValueEmptyG()){
			dataList.add(new ListDialogItem("换购数量",getPrice()));
		}	
		return dataList;
	}


	public NewStockAccount getStockType() {
		return null;
	}
	
	public void setEnableAmount(String strEnableAmount) {
	}
	
	// 按成份股代码、账户和市场查询可用数量
	class ComponentQuery extends EnableAmountUpdater{

		@Override
		public void queryEnableAmount() {
			// Reads code, account and exchange type at call time and sends them through the
			// listener inherited from EnableAmountUpdater.
			TradeRequests.sendStockQuery(listener, getComponentCode(), getComponentStockAccount(), TradeAccountUtils.isAccountTypeThree(),
					getComponentExchangeType());
			
		}
		
	}
}
