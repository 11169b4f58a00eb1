/*
 * Buy page for products listed by BondInfoQuery. The constructor requests the product list and the
 * fund balance. The 28516 reply fills the name spinner, preselects the row matching the
 * "component_code" intent extra and copies that row into the fields through setValue. Submitting
 * first queries the "702" agreement; a 28524 reply with status "0" or "2" lets doTrade send a
 * ComponentQuery, and any other status offers to route to "1-21-23-12". The 28517 reply reports
 * the outcome and, on success, refreshes the balance and calls onSubmitEx; the 405 reply fills
 * available funds. Error events are shown and reported as handled.
 */
package com.wellebex.trade.other.szbjhg;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fundaccount.AgreementRequest;
import com.wellebex.armo.sdk.common.busi.fundaccount.BondInfoQuery;
import com.wellebex.armo.sdk.common.busi.fundaccount.ComponentQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.inter.ITradeEntrustEx;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

/**
 * 
* @ClassName: SZBjhgBuyBusiness 
* @Description: 报价回购购买
*
 */
public class SZBjhgBuyBusiness extends EntrustBusiness implements ITradeEntrust, ITradeEntrustEx  {

	/**
	 * Read only when the 28516 reply is handled, so if VIEW_INIT has not set it yet the first row
	 * is chosen.
	 */
	private String componentCode;
	/**
	 * Null until the 28516 reply; its current index is the selected product, shared by setValue
	 * and doTrade.
	 */
	private BondInfoQuery stockInfo;
	
	public SZBjhgBuyBusiness(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
		loadCode();
		// String.valueOf(0) passes "0" as the query argument.
		TradeRequests.queryFundBalance(String.valueOf(0), getHandler());
	}

	private void loadCode() {
		BondInfoQuery info = new BondInfoQuery();
		TradeRequests.sendBondInfoQuery(info, getHandler());
	}
	
	@Override
	public BizDataPacket onListQuery() {
		return null;
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return new BjhgBuyEntrustView(this.getContext());
	}

	@Override
	public void onSubmit() {
		AgreementRequest request = new AgreementRequest();
		request.setAgreementType("702");
		// Unlike the sign pages, the account is set without checking the session's holder
		// accounts.
		request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
		TradeRequests.sendAgreementRequest(request, getHandler()); // 发查询请求
	}

	private void doTrade() {
		ComponentQuery info = new ComponentQuery();
		info.setExchangeType("2");
		info.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
		// If the product list has not arrived, nothing is sent and no message is shown.
		if (stockInfo == null) {
			return;
		}
		// The stock code comes from the row the spinner last selected, while the component code
		// comes from the code field.
		info.setStockCode(stockInfo.getString("stock_code"));
		info.setComponentCode(getEntrustPage().getValue(Label.code));
		info.setEntrustBalance(getEntrustPage().getValue(Label.amount));
		TradeRequests.sendComponentQuery(info, getHandler());
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public void onEntrustViewAction(Action action) {
		if (Action.SPINNER_SELECT == action) {
			// Spinner events before the product list arrives are ignored.
			if (stockInfo == null) {
				return ;
			}
			// The index is moved before setValue so the fields show the chosen row.
			int pos = Integer.parseInt(getEntrustPage().getSpinnerSelection(Label.name));
			stockInfo.setIndex(pos);
			setValue();
		} else if (Action.VIEW_INIT == action) {
			componentCode = getEntrustPage().getIntent().getStringExtra("component_code");
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		int functionId = event.getFunctionId();
		if (28517 == functionId) { // 挂单
			ComponentQuery query = new ComponentQuery(event.getMessageBody());
			// A non-blank error number other than "0" is a failure; a blank or "0" one counts as
			// success.
			if (!CommonUtils.isBlank((CharSequence) query.getErrorNo()) && !"0".equals(query.getErrorNo())) {
				DialogHelper.showMessage(getContext(), getContext().getString(R.string.hs_tother_commend_fail) + query.getErrorInfo());
			} else {
				// Success shows the entrust number and end date, then re-queries the fund balance
				// so the available funds update.
				DialogHelper.showMessage(getContext(), String.format(getContext().getString(R.string.hs_tother_commend_sus_num_deadline), query.getEntrustNo(), query.getEndDate()));
				TradeRequests.queryFundBalance(String.valueOf(0), getHandler());
				getEntrustPage().onSubmitEx();
			}
		} else if (28516 == event.getFunctionId()) { // 产品列表查询
			stockInfo = new BondInfoQuery(event.getMessageBody());
			// Filling the names visits every row and leaves the index on the last one, so the
			// index is reset to the chosen position afterwards.
			String[] name = new String[stockInfo.getRowCount()];
			int position = 0;
			for (int i = 0; i < name.length; i++) {
				stockInfo.setIndex(i);
				name[i] = stockInfo.getComponentName();
				// If several rows match, the last one wins: codes A, B, B with componentCode B
				// give position 2.
				if (!CommonUtils.isBlank((CharSequence) componentCode) && stockInfo.getComponentCode().equals(componentCode)) {
					position = i;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, name);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			getEntrustPage().setSpinnerAdapter(Label.name, adapter);
			stockInfo.setIndex(position);
			setValue();
			getEntrustPage().setSpinnerSelection(Label.name, position);
		} else if (405 == event.getFunctionId()) {
			FundBalanceQuery fundBalance = new FundBalanceQuery(event.getMessageBody());
			getEntrustPage().setValue(Label.available_funds, fundBalance.getEnableBalance());
		} else if (28524 == event.getFunctionId()) {
			AgreementRequest request = new AgreementRequest(event.getMessageBody());
			String status = request.getAccountStatus();
			// Same rule as the automatic-sign page: only "0" or "2" lets the trade go on.
			if (!"0".equals(status) && !"2".equals(status)) {
				DialogHelper.showSelectDialogTwoButtons(getContext(), "未签署协议",
						getContext().getString(R.string.hs_tother_pre_sign_agreement),
						"取消", new CommonSelectDialog.OnDialogClickListener() {

					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
					}
				}, "确定", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						Intent intent = new Intent();
						// The spinner selection is parsed as an int, so a non-numeric value throws
						// here.
						intent.putExtra("stock_account", Integer.parseInt(getEntrustPage().getSpinnerSelection(Label.stockaccount)));
						ActivityRouter.openActivity(getContext(), "1-21-23-12", intent);
						dialog.dismiss();
					}
				});
			} else {
				doTrade();
			}
		}
	}
	
	/**
	 * Copies the current row into the fields; both rates get "%" appended, so "3.5" shows as
	 * "3.5%", and rate_row receives the preend rate.
	 */
	private void setValue() {
		getEntrustPage().setValue(Label.code, stockInfo.getComponentCode());
		getEntrustPage().setValue(Label.entrustunit, stockInfo.getBuyUnit());
		getEntrustPage().setValue(Label.limitunit, stockInfo.getLowBalance());
		getEntrustPage().setValue(Label.date, stockInfo.getBondTerm());
		getEntrustPage().setValue(Label.rate, stockInfo.getExpireYearRate() + "%");
		getEntrustPage().setValue(Label.rate_row, stockInfo.getPreendYearRate() + "%");
	}

	@Override
	public boolean handleErrorEvent(INetworkEvent event) {
        DialogHelper.showMessage(this.getContext(), event.getErrorInfo());
		// Returning true marks the error as handled after the message is shown.
		return true;
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		return null;
	}
}
