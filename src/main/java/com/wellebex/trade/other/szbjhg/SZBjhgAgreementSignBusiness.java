/*
 * Drives an entrust page that signs or cancels an agreement of type "702". The constructor sets
 * the button texts and hides the extra button. onListQuery builds the list query for the selected
 * stock account. onSubmit sends a ReserveAgreementRequest with action "1", and ENTRUST_RESET asks
 * for confirmation before sending one with action "2". When CommonUtils.isConfigValueEmptyD()
 * returns true, submission waits for an AdequacyFlowHelper flow to succeed and then also sends
 * risk-remind requests. A 28523 reply refreshes the list and clears the balance, and the empty
 * agreementQuery hook is run on spinner changes and on that reply.
 */
package com.wellebex.trade.other.szbjhg;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fundaccount.AgreementRequest;
import com.wellebex.armo.sdk.common.busi.fundaccount.ReserveAgreementRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyFlowHelper;
import com.wellebex.winner.trade.biz.adequacy.special.STAHelperData;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: SZBjhgAgreementSignBusiness 
* @Description: 签署协议业务类
*
 */
public class SZBjhgAgreementSignBusiness extends EntrustBusiness implements ITradeEntrust {

	/**
	 * Kept so onSubmit can call setStaMark when the created view is an AgreementSignEntrustView.
	 */
	private TradeEntrustMainView entrustView;
	
	/**
	 * Set once here by the same check onSubmit makes; it decides whether the "[501]" risk remind
	 * is sent as well as the "[601]" one.
	 */
	private boolean riskNoticeEnabled = false; //是否需要签署风险揭示书
	
	public SZBjhgAgreementSignBusiness(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
		if (CommonUtils.isConfigValueEmptyD()) {
			riskNoticeEnabled = true;
		}
		getEntrustPage().setSubmitText("签署协议");
		getEntrustPage().setSubmitExText("注销协议");
		// The second (cancel) button starts hidden; SZBjhgAutomaticSignBusiness shows it again
		// after this constructor runs.
		getEntrustPage().hideSubmitEx();
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		entrustView = new AgreementSignEntrustView(this.getContext());
		return entrustView;
	}

	@Override
	public BizDataPacket onListQuery() {
		AgreementRequest request = new AgreementRequest();
		request.setAgreementType("702");

		// 设置股东代码
		List<String> list = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccounts().get("2");
		if (list != null && list.size() > 0) {
			request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
		} else {
			// 没股票 帐号,不发送请求
			return null;
		}
		return request;
	}

	@Override
	public void onSubmit() {

		// With the check true, the progress dialog is dismissed and submit runs only inside
		// onSucceed, so a flow that never succeeds sends no sign request; otherwise submit runs at
		// once.
		if (CommonUtils.isConfigValueEmptyD()) {
			getEntrustPage().dismissProgressDialog();
			new AdequacyFlowHelper((AbstractTradeActivity) this.getContext(), new STAdequacyListener() {
				@Override
				public void onSucceed() {
					submit();

					if (riskNoticeEnabled) {
						// The risk reminds go out after the sign request, through the same page
						// handler.
						TradeRequests.sendRiskRemind("[501]天天利财风险揭示书签署", getHandler());
					}
					TradeRequests.sendRiskRemind("[601]天天利财业务协议签署", getHandler());
				}
			}).start(new STAHelperData("", "", STAHelperData.TYPE_TIANTIAN));
		} else {
			submit();
		}

		// The mark is set under the same check but outside the listener, and only when the main
		// view has the expected type.
		if (CommonUtils.isConfigValueEmptyD() && entrustView instanceof AgreementSignEntrustView) {
			((AgreementSignEntrustView)entrustView).setStaMark();
		}

	}

	/**
	 * Sends the sign request (action "1", type "702", exchange type "2"); unlike the cancel path,
	 * the stock account is left unset when the session has no accounts under key "2".
	 */
	private void submit() {
		ReserveAgreementRequest request = new ReserveAgreementRequest();
		request.setActionIn("1"); // 签署协议
		request.setAgreementType("702");
		
		List<String> list = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccounts().get("2");
		if (list != null && list.size() > 0) {
			request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
		}
		request.setExchangeType("2");
		TradeRequests.sendReserveAgreementRequest(request, getHandler());
	}


	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public void onEntrustViewAction(Action action) {
		if (action == Action.ENTRUST_RESET) {
			// Only the confirm button sends the cancel request, and it sets the spinner account
			// without checking the session's holder accounts.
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
					request.setAgreementType("702");
					request.setExchangeType("2");
					request.setStockAccount(getEntrustPage().getSpinnerValue(Label.stockaccount));
					TradeRequests.sendReserveAgreementRequest(request, getHandler());
					dialog.dismiss();
				}
			});
		} else if (Action.SPINNER_SELECT == action) {
			// A new account selection re-runs the list query and then the subclass hook.
			getEntrustPage().listQuery();
			agreementQuery();
		} else if (Action.VIEW_INIT == action) {
			// The extra holds a spinner position, the same key the other pages here put one under;
			// with no extra, position 0 is selected.
			int stockAccount = getEntrustPage().getIntent().getIntExtra("stock_account", 0);
			getEntrustPage().setSpinnerSelection(Label.stockaccount, stockAccount);
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		// On this reply the success message is shown, the list and the hook query are re-run, and
		// the balance field is cleared so no stale amount stays.
		if (event.getFunctionId() == 28523) {
			DialogHelper.showMessage(getContext(), getContext().getString(R.string.hs_tother_set_sus));
			getEntrustPage().listQuery();
			getEntrustPage().setValue(Label.balance, "");
			agreementQuery();
		}
	}

	/**
	 * Empty here; subclasses override it to send their own agreement query.
	 */
	protected void agreementQuery() {
		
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
