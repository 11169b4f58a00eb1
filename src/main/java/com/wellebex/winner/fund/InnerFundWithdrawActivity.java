/*
 * Cancel list for exchange-traded fund orders. requestData sends a 28909 query for up to 1000
 * rows, and the base list shows them with the shared click listener. A click stores the row in
 * selectedIndex8 and shows its entrust number, code, name and entrust type in a two-button dialog.
 * The second button sends a 28908 cancel with that row's entrust number and exchange type.
 * onDataReceived reports the result, and on success deletes the row locally and queries again. The
 * static needRefresh flag makes onResume reload the list once after initialisation.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

/**
 * 基金撤单的页面<br/>
 * request function 28909 <br/>
 * response function 28908 <br/>
 */
public class InnerFundWithdrawActivity extends
		TradeListActivity<SixInfoButtonViewBsName> {

	/**
	 * Static, so it is shared by every instance of this screen; it is set in onWellebexInitPage
	 * and cleared by the first onResume that reloads.
	 */
	protected static boolean needRefresh= false;
	public InnerFundWithdrawActivity() {

	}
	
	@Override
	protected void onSetContentView(Context activity, ViewGroup contentViewGroup) {
		setContentView(R.layout.trade_withdraw_activity);
	}
	
	@Override
	public void onWellebexInitPage() {
		super.onWellebexInitPage();
		emptyMessage = this.getString(R.string.hs_fund_no_withdraw);
		functionId = 28909;
		needRefresh = true;
		showButtons = true;
		groupKey = "";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		ColumnIndexBusiness response = new ColumnIndexBusiness(
				103, 28909);
		// The entrust property filter is sent as an empty string.
		response.insertString("entrust_prop", "");
		// 查询请求笔数
		response.insertString("request_num", "1000");
		// The query reply goes through networkHandler; only 28908 replies are handled in
		// onDataReceived.
		RequestHelper.sendRequestWithOptions(response, networkHandler, true);
		return true;
	}

	@Override
	protected void onDataReceived(byte[] carry, int command) {
		if(command == 28908){
			BizDataPacket dataSet = new BizDataPacket(carry);
			// Success means a non-null dataset with at least one row; otherwise only the server's
			// error info is shown.
			if (dataSet.getDataset() != null && dataSet.getRowCount() != 0) {
				
				String infoStr = getString(R.string.hs_fund_withdraw_sus);
				
				if(dataSet.getErrorInfo() != null && !dataSet.getErrorInfo().equals("")){
					infoStr = infoStr + dataSet.getErrorInfo();
				}
				DialogHelper.showMessageWithButton(
						InnerFundWithdrawActivity.this, "",
						infoStr, "",
						new CommonSelectDialog.OnDialogClickListener() {
							
							@Override
							public void onClickListener(CommonSelectDialog dlg) {
								// Deletes the row that was clicked last, redraws at once, then
								// reloads from the server.
								lastResponse.deleteRow(selectedIndex8);
								displayResult(lastResponse);
								requestData();
								dlg.dismiss();
							}
						});
			} else {
				DialogHelper.showMessageWithButton(
						InnerFundWithdrawActivity.this, "",
						dataSet.getErrorInfo(), "",
						new CommonSelectDialog.OnDialogClickListener() {
							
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
		super.onResume();
		// Reloads only while the flag is set, then clears it, so later resumes do not query again
		// until another initialisation sets it.
		if(needRefresh){
			requestData();
			needRefresh = false;
		}
	}

	private View.OnClickListener listener;
	
	private int selectedIndex8;
	
	@Override
	public View.OnClickListener getListener() {
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view tag is unboxed as the row index, and setIndex moves the cursor so
					// that the reads below and in the confirm handler come from this row.
					selectedIndex8 = (Integer) v.getTag();

					lastResponse.setIndex(selectedIndex8);
					String entrustNum = lastResponse.getString("entrust_no");
					String stockCode = lastResponse.getString("stock_code");
					String stockName = lastResponse.getString("stock_name");
					String fundname = lastResponse.getString("entrust_prop_name");
					// The four values are joined with empty separators, so they appear run
					// together in the dialog text.
					String text = "" + entrustNum + "" + stockCode
							+ "" + stockName + "" + fundname;
					DialogHelper.showMessageWithTwoButtons(
							InnerFundWithdrawActivity.this, "", text, "", new CommonSelectDialog.OnDialogClickListener() {
								
								@Override
								public void onClickListener(CommonSelectDialog dlg) {
									dlg.dismiss();
								}
							}, "", new CommonSelectDialog.OnDialogClickListener() {
								
								@Override
								public void onClickListener(CommonSelectDialog dlg) {
									// Read again at confirm time from the current cursor, which
									// the click above placed on the selected row.
									String entrustNo = lastResponse.getString("entrust_no");
									String extypeStr = lastResponse.getString("exchange_type");
									showProgressDialog();
									BizDataPacket request= new BizDataPacket(103, 28908);
									request.insertString("entrust_no", entrustNo);
									request.insertString("exchange_type", extypeStr);
									RequestHelper.sendRequest(request, networkHandler);
									dlg.dismiss();
								}
							});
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
		// A caption configured for this activity id takes precedence over the base title.
		String name=ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(getActivityId());
		if (name!=null) 
			return name;
		return super.getCustomeTitle();
	}
}
