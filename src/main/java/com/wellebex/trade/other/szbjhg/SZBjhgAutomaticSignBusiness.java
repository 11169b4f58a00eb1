/*
 * Extends the agreement-sign page to open or cancel an agreement of type "701" after checking that
 * the "702" agreement is in place. onSubmit sets pendingTrade and queries "702". handleEvent then
 * reads the 28524 reply: status "0" or "2" runs doTrade, which signs "701", and any other status
 * offers to route to "1-21-23-12" with the account spinner position. agreementQuery runs at
 * VIEW_INIT and, through the parent, on spinner changes and 28523 replies. It queries "701", and
 * because pendingTrade is false its reply only fills the amount field.
 */
package com.wellebex.trade.other.szbjhg;

import android.content.Intent;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.fundaccount.AgreementRequest;
import com.wellebex.armo.sdk.common.busi.fundaccount.ReserveAgreementRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.List;

/**
 * 
* @ClassName: SZBjhgAutomaticSignBusiness 
* @Description: 自动转存签署协议业务
*
 */
public class SZBjhgAutomaticSignBusiness extends SZBjhgAgreementSignBusiness {

	/**
	 * Replies are told apart only by this flag, so the first 28524 reply after onSubmit is taken
	 * as its answer and the flag is cleared.
	 */
	private boolean pendingTrade = false;
	
	public SZBjhgAutomaticSignBusiness(WinnerTradeEntrustPage entrustPage) {
		// The parent hides the cancel button, so the texts are replaced and the button is shown
		// again here.
		super(entrustPage);
		this.getEntrustPage().setSubmitText("开通");
		this.getEntrustPage().setSubmitExText("注销");
		this.getEntrustPage().showSubmitEx();
	}

	@Override
	public void onSubmit() {
		// Set before the query is sent so that its reply reaches the trade branch in handleEvent.
		pendingTrade = true;
		AgreementRequest request = new AgreementRequest();
		request.setAgreementType("702");
		
		List<String> list = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccounts().get("2");
		if (list != null && list.size() > 0) {
			request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
		}
		
		TradeRequests.sendAgreementRequest(request, getHandler());
	}

	/**
	 * Signs "701" with a reserve balance taken from the balance field when the type checkbox is
	 * checked, else from the amount field; for example, unchecked with amount "1000" sends "1000".
	 */
	private void doTrade() {
		ReserveAgreementRequest request = new ReserveAgreementRequest();
		request.setExchangeType("2");
		request.setActionIn("1"); // 签署协议
		request.setAgreementType("701"); 
		
		// 自动转存留存资金
		if (getEntrustPage().getCheckBox(Label.type).isChecked()) {
			request.setReserveBalance(this.getEntrustPage().getValue(Label.balance));
		} else {
			request.setReserveBalance(this.getEntrustPage().getValue(Label.amount));
		}
		
		// Unlike the query paths, the account is set here without checking the session's holder
		// accounts.
		request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
		
		TradeRequests.sendReserveAgreementRequest(request, getHandler());
	}


	@Override
	public void onEntrustViewAction(Action action) {
		if (action == Action.ENTRUST_RESET) {
			DialogHelper.showSelectDialogTwoButtons(getContext(), "注销",
					getContext().getString(R.string.hs_tother_is_unregist),
					"取消", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
				}
			}, "确定", new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					ReserveAgreementRequest request = new ReserveAgreementRequest();
					request.setActionIn("2"); // 注销协议
					request.setAgreementType("701");
					request.setExchangeType("2");
					request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
					TradeRequests.sendReserveAgreementRequest(request, getHandler());
					dialog.dismiss();
				}
			});
		} else if (Action.VIEW_INIT == action) {
			// This replaces the parent's VIEW_INIT, so the account spinner is not preselected from
			// the intent on this page.
			getEntrustPage().getLinearLayout(Label.enable_row).setVisibility(View.VISIBLE);
			agreementQuery();
		} else {
			// SPINNER_SELECT goes to the parent, which runs the list query and then this class's
			// agreementQuery.
			super.onEntrustViewAction(action);
		}
	}

	@Override
	protected void agreementQuery() {
		super.agreementQuery();
		AgreementRequest request = new AgreementRequest();
		request.setAgreementType("701");
		List<String> list = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccounts().get("2");
		if (list != null && list.size() > 0) {
			request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
		}
		
		TradeRequests.sendAgreementRequest(request, getHandler());
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		// The parent runs first so 28523 replies keep their refresh handling.
		super.handleEvent(event);
		if (28524 == event.getFunctionId()) {
			AgreementRequest request = new AgreementRequest(event.getMessageBody());
			String status = request.getAccountStatus();
			// A reply to agreementQuery refreshes the amount field; one answering onSubmit keeps the
			// amount the user typed, which doTrade signs.
			if (!pendingTrade) {
				getEntrustPage().setValue(Label.amount, request.getReserveBalance());
				return;
			}
			pendingTrade = false;
			// Any status other than "0" or "2", null included, stops the trade and shows the
			// prompt.
			if (!"0".equals(status) && !"2".equals(status)) {
				DialogHelper.showSelectDialogTwoButtons(getContext(), "未签署协议",
						"请先签署相关协议",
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

	@Override
	public String getListParam() {
		// Names the list field this page shows.
		return "reserve_balance";
	}
	
	
}
