/*
 * Runs an agency-service application screen. When the entrust view is built, a risk-disclosure
 * dialog opens on top of it: refusing closes the page and agreeing only dismisses the dialog. The
 * view itself shows protocol text read from a file. Submitting sends a function 225 request with
 * account_data_char "O". handleEvent reacts to the 225 reply by showing success or the error
 * number. The list, confirmation and view-action hooks are empty or return null, so this screen
 * has no query list or confirm step.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog.OnDialogClickListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

public class BjhgAgencyApplyBusiness extends EntrustBusiness implements ITradeEntrust {


public BjhgAgencyApplyBusiness(WinnerTradeEntrustPage container) {
		super(container);
	}

@Override
public boolean checkEtcContract() {
	return false;
}

@Override
public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
	return null;
}

@Override
public String getListParam() {
	return null;
}

@Override
public void onEntrustViewAction(Action action) {
}

@Override
public BizDataPacket onListQuery() {
	return null;
}

@Override
public TradeEntrustMainView onCreateEntrustMain() {
	// The risk dialog is raised before the protocol view is returned, so it appears as the page is
	// being built.
	showRisk();
	TradeProtocolView tradeProtocolMainView = new TradeProtocolView(getContext());
		// Protocol text is read with BjhgAgencyHelper.readFileContent under the key
		// "url_agency_protocol" and placed in the view's protocol_content label.
		String agencyProtocol = BjhgAgencyHelper.readFileContent("url_agency_protocol");
		tradeProtocolMainView.setValue(Label.protocol_content, agencyProtocol);
	return tradeProtocolMainView;
}

private void showRisk(){
	String agencyRisk = BjhgAgencyHelper.readFileContent("url_agency_risk");
	DialogHelper.showSelectDialogTwoButtons(getContext(), "风险揭示书", agencyRisk,
			"拒绝", new OnDialogClickListener() {
				
				@Override
				public void onClickListener(CommonSelectDialog commonSelectDialog) {
					commonSelectDialog.dismiss();
					// Refusing the risk disclosure finishes the entrust page, so the user cannot
					// reach submit without agreeing.
					BjhgAgencyApplyBusiness.this.getEntrustPage().finish();
				}
			}, 
			"同意", new OnDialogClickListener() {
				
				@Override
				public void onClickListener(CommonSelectDialog commonSelectDialog) {
					commonSelectDialog.dismiss();
				}
			});
}

@Override
public void onSubmit() {
		// The request and its reply are matched by the same function id, 225, in handleEvent.
		TradeBusiness tradeBusiness = new TradeBusiness(225);
		tradeBusiness.insertString("account_data_char", "O");
		TradeRequests.sendDefault(tradeBusiness, getHandler());
}

@Override
public void handleEvent(INetworkEvent message) {
	if (message.getFunctionId() == 225) {
		TradeBusiness response = new TradeBusiness(message.getMessageBody());
		// An empty error number counts as success just like "0". Any other value is shown in the
		// failure dialog as "开通失败，错误号：" followed by the number.
		if(TextUtils.isEmpty(response.getErrorNo()) || response.getErrorNo().equals("0")){
			DialogHelper.showMessageWithListener(getContext(),getContext().getString(R.string.hs_tother_open_sus),new OnDialogClickListener() {

				@Override
				public void onClickListener(
						CommonSelectDialog commonSelectDialog) {
					// After success, the intent extra next_activity_id decides where to go.
					// Without it the page finishes; otherwise ActivityRouter opens that activity
					// by id from this page.
					String nextActivityId = getEntrustPage().getIntent().getStringExtra(
							"next_activity_id");
					if (TextUtils.isEmpty(nextActivityId)) {
						getEntrustPage().finish();
					} else {
						ActivityRouter.openActivityById(getEntrustPage(), nextActivityId);
					}
					commonSelectDialog.dismiss();
				}
			});
		} else {
			DialogHelper.showMessageWithListener(getContext(), "开通失败，错误号：" + response.getErrorNo(), new OnDialogClickListener() {

				@Override
				public void onClickListener(
						CommonSelectDialog commonSelectDialog) {
					commonSelectDialog.dismiss();
				}
			});
		}
	}
}


}
