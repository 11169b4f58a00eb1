/*
 * Shows the rows of a query in a list with one button per row and lets the user withdraw a row
 * after confirming. requestData sends the query, and onDataReceived passes the reply to
 * processResponse, which keeps the parsed table in lastResponse and redraws it. A button click
 * points lastResponse's cursor at that row and opens a confirm dialog, and confirming sends a
 * RefPreapplyIdRequest built from that row. A 9017 reply removes the row locally and queries
 * again, so lastResponse must already hold a table before that reply arrives.
 */
package com.wellebex.trade.other.refinance.convention;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.reference.ActionInRequest;
import com.wellebex.armo.sdk.common.busi.reference.RefPreapplyIdRequest;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

public class ConventionWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> {	
	/**
	 * Built on the first getListener call and then shared by every row button.
	 */
	private View.OnClickListener clickListener;
	/**
	 * Row index of the last clicked button; the 9017 branch deletes this row from lastResponse.
	 */
	private int selectedPosition;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
	}

	
	
	@Override
	protected void onWellebexInitPage(){
		super.onWellebexInitPage();
		functionId = 401;
		emptyMessage = "当前您没有可撤单！";
		groupKey = "1-21-22-2-4";		
		useButtonView=true;
	}	

	@Override
	protected boolean requestData() {
		// The progress dialog opens before the send, and true is returned whatever the send does.
		showProgressDialog();
		ActionInRequest request=new ActionInRequest();
		request.setActionIn("1");
		TradeRequests.sendDecorated(request, networkHandler, true);
		return true;
	}
	
	
	@Override
	protected void processResponse(byte[] buffer,int funcId){
		// Function ids other than 9018 and 9017 match no case and are ignored.
		switch(funcId){
		case 9018:
			lastResponse = new ColumnIndexBusiness(buffer);
			displayResult(lastResponse);		
			break;
		case 9017:	//撤回指令返回
			ToastUtil.showShortToast(getString(R.string.hs_tother_withdraw_commend_commit_sus));
			// Deleting the row locally redraws the list without it at once, e.g. with
			// selectedPosition 2 the third row disappears, and requestData then reloads the full
			// table.
			lastResponse.deleteRow(selectedPosition);
			displayResult(lastResponse);
			requestData();
			break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

	public void withdraw(BizDataPacket bizData) {
		// The cast throws ClassCastException for any other packet type. bizData only feeds the
		// message; the confirm listener reads refpreapply_id from lastResponse's current row
		// instead.
		ColumnIndexBusiness biz=(ColumnIndexBusiness)bizData;
		final String refId= biz.getString("refpreapply_id");;
		String message = "确认撤单？";
		if(refId!=null && refId.trim().length()>0)
			message +="委托号："+refId;
		
		DialogUtils.showConfirmDialog(ConventionWithdrawActivity.this, message,
				createConfirmListener(),createCancelListener());				
	}
	
	
	private DialogInterface.OnClickListener createConfirmListener(){
		DialogInterface.OnClickListener confirm=new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Acting only on BUTTON_POSITIVE means that attaching this listener to a negative
				// button does nothing beyond closing the dialog.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Reads the row that getListener selected with setIndex before the dialog
					// opened. A null or blank id sends nothing and shows an error toast.
					String refId=lastResponse.getString("refpreapply_id");
					if(refId!=null && refId.trim().length()>0){
						showProgressDialog();
						RefPreapplyIdRequest request=new RefPreapplyIdRequest();
						request.setRefpreapplyId(refId);
						TradeRequests.sendDefault(request, networkHandler);
					}else{
						ToastUtil.showShortToast(getString(R.string.hs_tother_data_err_lack_commend));
					}
				}				
			}
		};	
		return confirm;
	}
	
	private DialogInterface.OnClickListener createCancelListener(){
		DialogInterface.OnClickListener cancel=new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
							
			}
		};	
		return cancel;		
	}



	@Override
	protected void onDataReceived(byte[] result, int funcId) {
		processResponse(result, funcId);
	}



	@Override
	public android.view.View.OnClickListener getListener() {
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row button's tag must be its Integer row index, or the cast fails.
					selectedPosition=(Integer)v.getTag();
					// Moving the cursor here makes the getString below and the one in the confirm
					// listener read this row.
					lastResponse.setIndex(selectedPosition);
					AlertDialog.Builder builder=new AlertDialog.Builder(ConventionWithdrawActivity.this);
					builder.setTitle("提示");
					String message=getString(R.string.hs_tother_is_sure_withdraw);	
					String refId=lastResponse.getString("entrust_no");
					if(refId!=null && refId.trim().length()>0)
						message +=" "+getString(R.string.hs_tother_commend_id)+refId;
					builder.setMessage(message);
					DialogInterface.OnClickListener positiveListener=createConfirmListener();
					DialogInterface.OnClickListener negativeListener=createConfirmListener();
					builder.setPositiveButton("确定", positiveListener);
					builder.setNegativeButton("取消", negativeListener);
					builder.show();
				}
			};
		}
		return clickListener;
	}



	@Override
	public String getButtonName() {
		return "撤单";
	}
	
	
	}
