/*
 * Fund order-cancel list screen. It fetches cancellable orders through one of two paths, chosen by
 * comparing getActivityId() with "1-21-5-5": the standard withdrawable query, or a 28903
 * column-index query. renderList may filter the rows, then binds them to a table adapter whose
 * rows use the shared click listener. A click records the row in selectedIndex7, points
 * lastResponse's cursor at it, and shows a detail dialog. Confirming sends the cancel over the
 * same path as the query. onDataReceived shows the result, and on success removes that row and
 * queries again.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

import java.util.ArrayList;

/**
 * 基金撤单的页面<br/>
 * request function 7410 <br/>
 * response function 7404 <br/>
 * groupKey 1-21-5-5 <br/>
 */
public class FundWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> {

	public FundWithdrawActivity() {
		super();
	}

	/**
	 * Created once in getListener and handed to every adapter that renderList builds, so all rows
	 * share one instance.
	 */
	private View.OnClickListener listener;
	/**
	 * Index of the most recently clicked row; the click handler sets it and the success dialogs
	 * read it to delete that row from lastResponse.
	 */
	private int selectedIndex7;

	@Override
	protected void onSetContentView(Context activity, ViewGroup contentViewGroup) {
		// Inflates into getMainLayout() rather than into the contentViewGroup argument.
		View.inflate(activity, R.layout.trade_withdraw_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		// The base initialisation runs first, so the assignments below come after anything it
		// sets.
		super.onWellebexInitPage();

		emptyMessage = this.getString(R.string.hs_fund_no_withdraw);
		functionId = 7410;
		showButtons = true;
		groupKey = "1-21-5-5";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();

		// The same activity-id test appears again in the confirm handler, so a cancel always goes
		// out over the path that produced the list.
		if (getActivityId().equals("1-21-5-5")) {
			TradeRequests.queryWithdrawable(networkHandler, true);
		} else {
			// The alternate query asks for up to 1000 rows with the cancel flag set; every
			// parameter is sent as a string.
			ColumnIndexBusiness index2 = new ColumnIndexBusiness(103, 28903);
			index2.insertString("query_direction", "1");
			// 请求笔数
			index2.insertString("request_num", "1000");
			index2.insertString("action_in", "1");
			// 撤单标志
			index2.insertString("cancel_flag", "1");
			TradeRequests.sendDecorated(index2, networkHandler, true);
		}
		// Returns true whichever path was taken, once the request is dispatched.
		return true;
	}

	@Override
	protected void onDataReceived(byte[] carry, int command) {
		// 7404 answers the standard cancel and 28902 the alternate one; success means a non-null
		// dataset with at least one row, otherwise only the error info is shown.
		if (command == 7404) {
			EntrustNoRequest dataSet = new EntrustNoRequest(carry);
			if (dataSet.getDataset() != null && dataSet.getRowCount() != 0) {

				String infoStr = "";
				// A configuration check chooses between two success texts; the 28902 branch always
				// uses the second.
				if (CommonUtils.isConfigValueEmptyL()) {
					infoStr = getString(R.string.hs_fund_instruction_withdraw_sus);
				} else {
					infoStr = getString(R.string.hs_fund_withdraw_sus);
				}

				// Any non-empty error info from the server is appended to the success text rather
				// than replacing it.
				if (dataSet.getErrorInfo() != null
						&& !dataSet.getErrorInfo().equals("")) {
					infoStr = infoStr + dataSet.getErrorInfo();
				}
				DialogHelper.showMessageWithButton(FundWithdrawActivity.this, "",
						infoStr, "", new CommonSelectDialog.OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog dlg) {
								// The row is deleted and redrawn locally first so the list updates
								// at once; requestData then reloads it from the server, and the
								// progress dialog stays up until the reply arrives.
								lastResponse.deleteRow(selectedIndex7);
								displayResult(lastResponse);
								requestData();
								dlg.dismiss();
							}
						});
			} else {
				DialogHelper.showMessageWithButton(FundWithdrawActivity.this, "",
						dataSet.getErrorInfo(), "", new CommonSelectDialog.OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog dlg) {
								dlg.dismiss();
							}
						});
			}
		}else if(command == 28902){
			// Handled like 7404, except that the success text is fixed.
			EntrustNoRequest dataSet = new EntrustNoRequest(carry);
			if (dataSet.getDataset() != null && dataSet.getRowCount() != 0) {

				String infoStr = getString(R.string.hs_fund_withdraw_sus);

				if (dataSet.getErrorInfo() != null
						&& !dataSet.getErrorInfo().equals("")) {
					infoStr = infoStr + dataSet.getErrorInfo();
				}
				DialogHelper.showMessageWithButton(FundWithdrawActivity.this, "",
						infoStr, "", new CommonSelectDialog.OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog dlg) {
								lastResponse.deleteRow(selectedIndex7);
								displayResult(lastResponse);
								requestData();
								dlg.dismiss();
							}
						});
			} else {
				DialogHelper.showMessageWithButton(FundWithdrawActivity.this, "",
						dataSet.getErrorInfo(), "", new CommonSelectDialog.OnDialogClickListener() {

							@Override
							public void onClickListener(CommonSelectDialog dlg) {
								dlg.dismiss();
							}
						});
			}			
		}
	}

	@Override
	protected void onResume() {
		// Adds nothing to the base onResume.
		super.onResume();
	}

	@Override
	public View.OnClickListener getListener() {
		if (listener == null) {
			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The view tag is unboxed as the row index; a null tag would throw
					// NullPointerException and a non-Integer tag ClassCastException.
					selectedIndex7 = (Integer) v.getTag();

					// Moves the dataset cursor to the clicked row; every getString below,
					// including those in the confirm handler, reads from this row.
					lastResponse.setIndex(selectedIndex7);
					String entrustNum = lastResponse.getString("entrust_no");
					ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
					// The dialog fields depend on a config flag and on which query filled
					// lastResponse: 28903 rows show product name, price and amount, the others
					// show fund name, balance and shares.
					if (CommonUtils.isConfigValueEmptyL()) {

						items.add(new ListDialogItem("", entrustNum));
						items.add(new ListDialogItem("", lastResponse
								.getString("fund_code")));
						items.add(new ListDialogItem("", lastResponse
								.getString("prod_name")));
						items.add(new ListDialogItem("", lastResponse
								.getString("entrust_balance")));
					} else {
						if(lastResponse.getFunctionId()==28903){
							items.add(new ListDialogItem("", entrustNum));
							items.add(new ListDialogItem("", lastResponse
									.getString("fund_code")));
							items.add(new ListDialogItem("", lastResponse
									.getString("prod_name")));
							items.add(new ListDialogItem("", lastResponse
									.getString("entrust_price")));
							items.add(new ListDialogItem("", lastResponse
									.getString("entrust_amount")));
						}else{
							items.add(new ListDialogItem("", entrustNum));
							items.add(new ListDialogItem("", lastResponse
									.getString("fund_code")));
							items.add(new ListDialogItem("", lastResponse
									.getString("fund_name")));
							items.add(new ListDialogItem("", lastResponse
									.getString("balance")));
							items.add(new ListDialogItem("", lastResponse
									.getString("shares")));
						}
					}
					// The first listener only dismisses; the second dismisses and then performs
					// the cancel.
					DialogHelper.showListDialog("", new OnDialogClickListener() {

						@Override
						public void onClickListener(ListDialog dlg) {
							dlg.dismiss();

						}
					}, new OnDialogClickListener() {

						@Override
						public void onClickListener(ListDialog dlg) {
							dlg.dismiss();
							String fundCode = lastResponse
									.getString("fund_code");
							String entrustNo = lastResponse.getString("entrust_no");
							String entrustAmount = "";

							// Under one configuration the quantity comes from "shares", otherwise
							// from "amount"; either way it is used only by withdrawFund.
							if (CommonUtils.isConfigValueEmptyD()) {
								entrustAmount = lastResponse
										.getString("shares");
							} else {
								entrustAmount = lastResponse
										.getString("amount");
							}
							String fundCompany = lastResponse.getString("fund_company");
							String allotDate = lastResponse.getString("allotdate");
							String allotNo = lastResponse.getString("allotno");

							// A blank or null entrust number stops here with a toast, and no
							// request or progress dialog is started.
							if (entrustNo == null
									|| entrustNo.trim().equals("")) {
								ToastUtil
										.showToastById(R.string.hs_fund_commend_id_null);
							} else {
								showProgressDialog();
								if (getActivityId().equals("1-21-5-5")) {
									TradeRequests.withdrawFund(fundCompany, entrustNo,
											allotNo, allotDate, fundCode,
											entrustAmount, networkHandler);
								} else {
									// The alternate path identifies the order by entrust_no alone.
									BizDataPacket request = new BizDataPacket(
											103, 28902);
									request.insertString("entrust_no", entrustNo);
									TradeRequests.sendRequest(request, networkHandler);
								}
							}

						}
					}, FundWithdrawActivity.this, items, null).build().show();

				}
			};
		}
		return listener;
	}

	@Override
	public String getButtonName() {
		// The row button label is empty.
		return "";
	}

	@Override
	public CharSequence getCustomeTitle() {
		// A caption configured for this activity id takes precedence; with none, the base title is
		// used.
		String name = ConfigManager2.getInstance().getTradeSysConfig()
				.getEnabledCaption(getActivityId());
		if (name != null)
			return name;
		return super.getCustomeTitle();
	}

	public String[] filterCash() {
		return AccountUtils.getFilterCodes(true);
	}

	@Override
	protected void renderList(ColumnIndexBusiness dataset) {
		// Without a data class the rows are handed to bindResponse and no adapter is built.
		if (getDataClass() == null) {
			this.bindResponse(dataset);
		} else {
			// When filtering is enabled and codes are returned, each row's product code is
			// compared with the filter codes; rows with a blank code are kept.
			if (CommonUtils.isConfigValueEmptyG()) {
				String[] names = filterCash();
				if (names != null) {
					for (int i = 0; i < dataset.getRowCount(); i++) {
						dataset.setIndex(i);
						for (int j = 0; j < names.length; j++) {
							String prodCode = "";
							if(getActivityId().equals("")){
								prodCode = dataset.getString("fund_code");
							}else{
								prodCode = dataset.getString("prod_code");
							}
							
							if (CommonUtils.isBlank(prodCode))
								continue;
							if (!prodCode.equals(names[j])) {
								dataset.deleteRow(i);
								// After deleteRow the next row moves into index i, so stepping
								// back keeps it from being skipped; e.g. deleting row 2 sets i to
								// 1 and the loop increment revisits index 2.
								i--;
							}
						}
					}
				}
			}
			DataSetTableAdapter adapter = new DataSetTableAdapter<SixInfoButtonViewBsName>(
					this, getDataClass());

			adapter.setOperationTypeNames(operationTypeButtonNames);
			// A check listener takes precedence over the click listener and button name.
			if (getCheckLinstener() != null)
				adapter.setDataSetWithCheck(dataset, getCheckLinstener());
			else {
				adapter.setDataSetWithClick(dataset, getListener(),
						getButtonName());
			}
			setListAdapter(adapter);
		}
	}
}
