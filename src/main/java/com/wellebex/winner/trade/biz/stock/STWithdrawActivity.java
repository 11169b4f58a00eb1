/*
 * Lists entrusts that can be cancelled, each row with a "撤单" button, and cancels the chosen one
 * after a confirmation dialog. The button listener moves the stored reply to the clicked row. The
 * confirm listener later reads the entrust number, exchange type and stock account from that same
 * current row, so the row index must stay unchanged in between. The session's withdraw type, 1 or
 * 3, picks one of two request formats, used both to send the cancel and to read its reply. After a
 * cancel reply the list is queried again.
 */
package com.wellebex.winner.trade.biz.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.EntrustCancelRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

public class STWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> 
{
	/**
	 * Row of the last clicked button, taken from that button's tag.
	 */
	private int selectedPosition;
	/**
	 * A value of 1 or 3 selects the cancel request format; any other value makes both the confirm
	 * action and cancel replies do nothing.
	 */
	private int actionType;
	private View.OnClickListener itemClickListener4;
	@Override
	protected void onDataReceived(byte[] data, int aFunctionID2nd) {
		// Replies go straight to processResponse, which tells list replies and cancel replies
		// apart by function id.
		processResponse(data, aFunctionID2nd);
	}

	@Override
	protected void onSetContentView(Context paramContext,
			ViewGroup paramViewGroup) {
		View.inflate(paramContext, R.layout.trade_withdraw_activity,
				getMainLayout());
	}
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 401;
		emptyMessage = getString(R.string.hs_trade_cur_no_withdraw);		
		groupKey = "1-21-4-5";
		
		actionType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getTradeConfig().getWithdrawType();

		// Makes each list row show a button, labelled by getButtonName and handled by getListener.
		this.useButtonView = true;
	}
	
	@Override
	public View.OnClickListener getListener(){
		// One listener is created lazily and shared by all row buttons; each button's tag gives
		// the row.
		if(itemClickListener4 == null){
		itemClickListener4 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = (Integer)v.getTag();
				lastResponse.setIndex(selectedPosition);
				AlertDialog.Builder builder = new AlertDialog.Builder(STWithdrawActivity.this);
				builder.setTitle("提示");
				String message_tips = getString(R.string.hs_trade_is_withdraw);
				String entrust_no = lastResponse.getString("entrust_no");
				// The entrust number is appended only when it is present and not blank.
				if(entrust_no != null && entrust_no.trim().length() >0)
					message_tips = message_tips +" "+getString(R.string.hs_trade_commend_id)+ entrust_no;
				builder.setMessage(message_tips);
				// Both buttons share the confirm listener, which acts only on BUTTON_POSITIVE, so
				// the cancel button just closes the dialog.
				builder.setPositiveButton("确定", getConfirmListener());
				builder.setNegativeButton("取消", getConfirmListener());
				builder.show();			
			}
		};
		}
		return itemClickListener4;
	}

	@Override
	public String getButtonName() {
		return "撤单";
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		TradeRequests.queryPositionByConfig((Handler) networkHandler);
		return true;
	}

	@Override
	protected void processResponse(byte[] arg0, int arg1) {
		switch(arg1){
		// Function ids 401 and 13005 are list replies: the reply is stored and displayed.
		case 401:
		case 13005:{
			lastResponse = new ColumnIndexBusiness(arg0);
			displayResult(lastResponse);
			break;
		}
		// Function ids 304 and 13004 are cancel replies, parsed in the format that matches
		// actionType.
		case 304:
		case 13004:{
			if(actionType == 1){
				FundAccountRequest t3 = new FundAccountRequest(arg0);
				// An empty or "0" error number counts as success; any other number shows the
				// server's error text.
				if(t3.getErrorNo().equals("") || t3.getErrorNo().equals("0"))
					ToastUtil.showShortToast(getString(R.string.hs_trade_withdraw_commend_commit_sus));
				else
					ToastUtil.showShortToast(t3.getErrorInfo());	
				// Either outcome queries the list again so it reflects the cancel.
				requestData();
			}else if(actionType == 3){
				com.wellebex.armo.sdk.common.busi.request2.EntrustCancelRequest t2 =
					new com.wellebex.armo.sdk.common.busi.request2.EntrustCancelRequest(arg0);
				// In format 3, success is judged only by the reply having a dataset.
				if(t2.getDatasetRaw()!=null){
					t2.getEntrustNo();
					ToastUtil.showShortToast(getString(R.string.hs_trade_withdraw_commend_commit_sus));
				}else{
					ToastUtil.showShortToast(getString(R.string.hs_trade_withdraw_commend_commit_fail));
				}		
				requestData();
			}
			break;
		}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Asks for confirmation to cancel the given packet. The confirm listener still reads the
	 * entrust number and accounts from lastResponse's current row, not from item.
	 */
	public void withdraw(BizDataPacket item) {
		ColumnIndexBusiness cib = (ColumnIndexBusiness)item;
		String message_tips = getString(R.string.hs_trade_is_sure_withdraw);
		String eno = cib.getString("entrust_no");
		if(eno != null && eno.trim().length() >0)
			message_tips = message_tips +getString(R.string.hs_trade_commend_id)+ eno;
	  	DialogUtils.showConfirmDialog(this, message_tips, getConfirmListener(), getCancelListener());
	}
	private DialogInterface.OnClickListener getConfirmListener(){
		return new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(arg1 == DialogInterface.BUTTON_POSITIVE){
					String eno2 = lastResponse.getString("entrust_no");
					// A blank entrust number cannot be cancelled, so only a toast is shown.
					if(eno2!= null && eno2.trim().length() > 0){
						if(actionType == 1){
							showProgressDialog();
							// The format 1 cancel takes the stock account, exchange type and
							// entrust number from the current row and goes out through the default
							// sender.
							EntrustCancelRequest t2 =
								new EntrustCancelRequest();						
							String exchange_type = lastResponse.getString("exchange_type");
							t2.setStockAccount(lastResponse.getString("stock_account"));
							t2.setExchangeType(exchange_type);
							t2.setEntrustNo(eno2);
							TradeRequests.sendDefault(t2, networkHandler);
						}else if(actionType == 3){
							showProgressDialog();
							// Format 3 uses the other request class with its own sender.
							com.wellebex.armo.sdk.common.busi.request2.EntrustCancelRequest t2 =
								new com.wellebex.armo.sdk.common.busi.request2.EntrustCancelRequest();						
							String exchange_type = lastResponse.getString("exchange_type");
							t2.setStockAccount(lastResponse.getString("stock_account"));
							t2.setExchangeType(exchange_type);
							t2.setEntrustNo(eno2);
							TradeRequests.sendCancelRequest2(t2,
									networkHandler);
						}
					}else{
						ToastUtil.showShortToast(getString(R.string.hs_trade_data_err_lack_commend_id));
					}
				}				
			}
		};
	}
	/**
	 * Returns a listener that does nothing, so cancelling only closes the dialog.
	 */
	private DialogInterface.OnClickListener getCancelListener(){
		return new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {			
			}
		};
	}
}
