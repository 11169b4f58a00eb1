/*
 * Drives a three-tab agency entrust screen whose submit button reads register, modify or cancel.
 * tabIndex is read from the view tab's tag on VIEW_TAB_CHANGED. It decides the list query, the
 * confirm items, the list columns and which request sendPacket sends. A 7700 code-lookup reply
 * fills the stock name and account spinner and records marketCode for register and modify
 * requests. On tab 0, submit first requires ticking agreement to a protocol in a dialog. Replies
 * 255, 256 and 257 report the result, refresh funds and the list, and for 255 and 256 send a
 * follow-up request with account_data_char "P".
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.h.transfer.AccountStatusRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.LoginRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.SessionCheckRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.StockBalanceRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.StockInfoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.model.LabelText;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

public class BjhgAgencyEntrustBusiness extends BjhgAgencyBusiness implements IBjhgAgency {

	private AlertDialog confirmDialog;
	/**
	 * Set from a single-row 7700 code lookup, cleared by any other lookup reply, and sent with
	 * register and modify requests. It
	 * stays null until such a lookup has succeeded.
	 */
	private String marketCode;
	/**
	 * Current tab, 0, 1 or 2 as read from the view tab's tag. It starts at 0 and changes only on
	 * VIEW_TAB_CHANGED. Any other value makes sendPacket send nothing and getListParams return an
	 * empty list.
	 */
	private int tabIndex = 0;

	public BjhgAgencyEntrustBusiness(BjhgAgencyPage container) {
		super(container);
		title = "泉购通";
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return new BjhgAgencyEntrustView(getContext());
	}

	@Override
	public BizDataPacket onListQuery() {
		// Tab 0 lists with a StockInfoRequest; every other tab uses SessionCheckRequest.
		if (tabIndex == 0) {
			return new StockInfoRequest();
		} else {
			return new SessionCheckRequest();
		}
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		ArrayList<ListDialogItem> dialogItems = new ArrayList<ListDialogItem>();

		dialogItems.add(new ListDialogItem("证券代码", (getEntrustPage()).getValue(Label.code)));
		dialogItems.add(new ListDialogItem("证券名称", (getEntrustPage()).getValue(Label.name)));
		dialogItems.add(new ListDialogItem("可用资金", (getEntrustPage()).getValue(Label.enable_balance)));

		// Code, name and available funds are always listed. Tab 2 adds the reserved amount and tab
		// 1 adds the trigger state, so tab 0 shows three items and tabs 1 and 2 show four.
		if (tabIndex == 2) {
			dialogItems.add(new ListDialogItem("预留金额", (getEntrustPage()).getValue(Label.amount)));
		}
		if (tabIndex == 1) {
			dialogItems.add(new ListDialogItem("触发状态", (getEntrustPage()).getValue(Label.state)));
		}
		return dialogItems;
	}

	@Override
	protected void sendPacket() {
		// Tabs 0 and 1 both send the display name of the selected account, the code, the reserve
		// amount and the marketCode from the last lookup, which may be null. Tab 1 also sends the
		// state converted by AccountUtils.getStatusCode. Tab 2 sends a bare LoginRequest that
		// carries no page values.
		if (tabIndex == 0) {
			StockBalanceRequest balanceRequest = new StockBalanceRequest();
			balanceRequest.setStockAccount(AccountUtils.getAccountDisplayName(getEntrustPage()
					.getSpinnerValue(Label.stockaccount)));
			balanceRequest.setStockCode(getEntrustPage().getValue(Label.code));
			balanceRequest.setReserveBalance(getEntrustPage().getValue(Label.amount));
			balanceRequest.setMarketCode(marketCode);
			TradeRequests.sendDefault(balanceRequest, getHandler());
		} else if (tabIndex == 1) {
			AccountStatusRequest balanceRequest = new AccountStatusRequest();
			balanceRequest.setStockAccount(AccountUtils.getAccountDisplayName(getEntrustPage()
					.getSpinnerValue(Label.stockaccount)));
			balanceRequest.setStockCode(getEntrustPage().getValue(Label.code));
			balanceRequest.setCbpagentacctStatus(AccountUtils.getStatusCode(getEntrustPage().getValue(Label.state)));
			balanceRequest.setReserveBalance(getEntrustPage().getValue(Label.amount));
			balanceRequest.setMarketCode(marketCode);
			TradeRequests.sendDefault(balanceRequest, getHandler());
		} else if (tabIndex == 2) {
			TradeRequests.sendDefault(new LoginRequest(), getHandler());
		}
	}

	@Override
	public void onSubmit() {
		// Only tab 0 requires agreement to the protocol text before sending; the other tabs send
		// at once.
		if (tabIndex == 0) {
			AlertDialog.Builder builder;
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.bjhg_qly_dialog, null);

			TextView content = (TextView) view.findViewById(R.id.bjhg_qly_content);
			String agencyRisk = BjhgAgencyHelper.readFileContent("url_agency_business_protocol");
			content.setText(agencyRisk);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.qly_check);
			// The listener reads the confirmDialog field, which is assigned below before the
			// dialog is shown, so the positive button exists whenever the box can be toggled.
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					} else {
						confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					}
				}
			});
			builder = new AlertDialog.Builder(getContext());
			builder.setTitle("泉购通");
			builder.setView(view);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling only dismisses the page's progress dialog, and no request is
					// sent.
					getEntrustPage().dismissProgressDialog();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The box is checked again here, on top of the button being disabled while it
					// is unchecked.
					if (checkBox.isChecked()) {
						sendPacket();
					}
				}
			});
			builder.setCancelable(false);
			confirmDialog = builder.create();
			confirmDialog.show();
			// getButton returns the button only once the dialog is shown, so it is disabled right
			// after show(). Ticking the checkbox enables it.
			confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		} else {
			sendPacket();
		}

	}

	@Override
	public void onEntrustViewAction(Action action) {
		if (action == Action.VIEW_INIT) {
			// queryFundBalance is passed "0", and its reply is handled as function 405, which
			// fills enable_balance.
			TradeRequests.queryFundBalance(String.valueOf(0), getHandler());
		} else if (action == Action.QUERY_CODE) {
			// Code lookup is skipped on tab 2. Otherwise the typed code is sent in a
			// StockInfoRequest, the same type the 7700 branch uses to parse replies.
			if (tabIndex != 2) {
				StockInfoRequest infoRequest = new StockInfoRequest();
				infoRequest.setStockCode(getEntrustPage().getView(Label.code).getText().toString());
				TradeRequests.sendDefault(infoRequest, getHandler());
			}
		} else if (action == Action.VIEW_TAB_CHANGED) {
			TradeRequests.queryFundBalance(String.valueOf(0), getHandler());
			// The tag must be an Integer. The fund query above is already sent before the new tab
			// is read. The button text follows the tab: 0 register, 1 modify, 2 cancel, with any
			// other value keeping "登记".
			tabIndex = (Integer) getEntrustPage().getView(Label.viewtab).getTag();
			String bt = "登记";

			if (tabIndex == 0) {
				bt = "登记";
			} else if (tabIndex == 1) {
				bt = "修改";
			} else if (tabIndex == 2) {
				bt = "取消";
			}
			getEntrustPage().submitButton.setText(bt);
			(getEntrustPage()).selectQueryTab(tabIndex);
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		if (405 == event.getFunctionId()) {
			FundBalanceQuery response = new FundBalanceQuery(event.getMessageBody());
			getEntrustPage().setValue(Label.enable_balance, response.getEnableBalance());
		} else if (7700 == event.getFunctionId()) {
			processBjhgCodery7700(event);
		} else if (255 == event.getFunctionId() || 257 == event.getFunctionId() || 256 == event.getFunctionId()) {
			TradeBusiness response = new TradeBusiness(event.getMessageBody());
			// A blank error number counts as success like "0". Success shows serial_no, calls
			// onSubmitEx, then requeries funds and the list. Failure shows getErrorInfo.
			if (CommonUtils.isBlank(response.getErrorNo()) || "0".equals(response.getErrorNo())) {
				DialogHelper.showMessage(getContext(),
						getContext().getString(R.string.hs_tother_commend_sus_id) + response.getString("serial_no"));
				getEntrustPage().onSubmitEx();
				TradeRequests.queryFundBalance(String.valueOf(0), getHandler());
				(getEntrustPage()).listQuery();
				// After a successful 256 reply, a TradeBusiness(103, 226) is sent with
				// account_data_char "P". After 255, a function 225 request with "P" is sent. A 257
				// reply gets no follow-up.
				if (256 == event.getFunctionId()) {
					TradeBusiness tradeBusiness = new TradeBusiness(103, 226);
					tradeBusiness.insertString("account_data_char", "P");
					TradeRequests.sendDefault(tradeBusiness, getHandler());
				}
				if (255 == event.getFunctionId()) {
					TradeBusiness tradeBusiness = new TradeBusiness(225);
					tradeBusiness.insertString("account_data_char", "P");
					TradeRequests.sendDefault(tradeBusiness, getHandler());
				}
			} else {
				DialogHelper.showMessage(getContext(),
						getContext().getString(R.string.hs_tother_commend_fail) + response.getErrorInfo());
			}
		}
	}

	private void processBjhgCodery7700(INetworkEvent event) {
		StockInfoRequest infoRequest = new StockInfoRequest(event.getMessageBody());
		int rowCount = infoRequest.getRowCount();
		// marketCode is cleared before the row count is checked, so a lookup that returns no rows
		// or several rows leaves later register and modify requests with a null market code.
		marketCode = null;
		if (rowCount <= 0) {
			return;
		}
		// With exactly one row, its exchange type becomes marketCode. The name is shown and the
		// spinner moved to TradeAccountUtils.indexOfAccount(marketCode) only when both name and
		// exchange type are non-blank; otherwise a no-such-code toast appears.
		if (rowCount == 1) {
			marketCode = infoRequest.getExchangeType();
			if (infoRequest.getStockName().trim().length() > 0 && marketCode.trim().length() > 0) {
				(getEntrustPage()).setValue(Label.name, infoRequest.getStockName());
				(getEntrustPage()).setSpinnerSelection(Label.stockaccount, TradeAccountUtils.indexOfAccount(marketCode));
			} else {
				ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_no_this_code));
			}
		} else {
			if (infoRequest.getRowCount() <= 0) {
				ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_stock_code_unexist));
			} else {
				ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_stock_code_not_only));
			}
		}
	}

	@Override
	public ArrayList<Integer> getRadioQuery() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(R.string.bjhg_agency_product_query);
		list.add(R.string.bjhg_agency_apply_query);
		return list;
	}

	@Override
	public ArrayList<LabelText> getListParams() {
		ArrayList<LabelText> params = new ArrayList<LabelText>();
		// Columns map page labels to reply fields by tab: tab 0 uses code, name and
		// reserve_balance; tab 1 uses code, name and cbpagentacct_status; tab 2 uses all four.
		if (tabIndex == 0) {
			params.add(new LabelText(Label.code, "stock_code"));
			params.add(new LabelText(Label.name, "stock_name"));
			params.add(new LabelText(Label.amount, "reserve_balance"));
		} else if (tabIndex == 1) {
			params.add(new LabelText(Label.code, "stock_code"));
			params.add(new LabelText(Label.name, "stock_name"));
			params.add(new LabelText(Label.state, "cbpagentacct_status"));
		} else if (tabIndex == 2) {
			params.add(new LabelText(Label.code, "stock_code"));
			params.add(new LabelText(Label.name, "stock_name"));
			params.add(new LabelText(Label.amount, "reserve_balance"));
			params.add(new LabelText(Label.state, "cbpagentacct_status"));
		}
		return params;
	}

	@Override
	public String getListParam() {
		// The same key, stock_code, is returned whatever tab is selected.
		return "stock_code";
	}

}
