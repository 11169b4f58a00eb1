/*
 * Runs the return flow for repurchase contracts. Tapping the view starts
 * RepurchaseReturnAddActivity through the tab host with request code 300. When the result comes
 * back, the page sends one balance request for each positive amount and adds the principal,
 * interest and compensation replies (28541) into its three sum fields. doSubmit sends one
 * RepurchaseRequest per positive amount and maps each request id to a stock name; the 28538
 * replies build a message that is shown once every reply has arrived. Both flows read the shared
 * editValues map and the static returnEditAdapter to reach contract rows. Counters track how many
 * replies are still outstanding.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.content.Intent;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.margin.repo.BalanceResponse;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.RepurchaseNormalView;
import com.wellebex.trade.other.stockrepurchase.item.RepurchaseReturnView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RepurchaseReturnEntrustPage extends RepurchaseNormalEntrustPage {

	/**
	 * Running totals across the 28541 replies. onActivityResult resets them before it sends new
	 * requests, and the view shows them only when the last reply arrives.
	 */
	private float sumPrincipal;

	private float sumInterest;

	private float sumCompensation;
	
	
	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		// Two fixed decimals, so a total of 1234.5 shows as "1234.50".
		DecimalFormat df = new DecimalFormat("0.00") ;
		// Returns null instead of a list when no amounts exist or the total is not positive.
		if ((editValues == null) || (repurchaseNormalView.getTotal()<=0)) return null;
		
		ArrayList<ListDialogItem> confirmMsgs = new ArrayList<ListDialogItem>();
		confirmMsgs.add(new ListDialogItem("还款合计", df.format(repurchaseNormalView.getTotal()))) ;
		Iterator<Map.Entry<Integer, String>> it = editValues.entrySet().iterator();
		int index ;
		String editAmount ;
		while(it.hasNext() ) {
			Map.Entry<Integer, String> entry = it.next();
			index = entry.getKey();
			editAmount = entry.getValue() ;
			// Moves the tradeQuery cursor to this entry's data row, so getString reads that
			// contract's stock_name below.
			tradeQuery.setIndex(RepurchaseReturnAddActivity.returnEditAdapter.getDataIndex(index));
			if (CommonUtils.isBlank((CharSequence) editAmount)) {
				continue ;
			}
			double amount = Double.parseDouble(editAmount);
			if ( amount > 0) {
				confirmMsgs.add(new ListDialogItem(tradeQuery.getString("stock_name")
						+ " 归还金额", editAmount));
			}
		}
		
		return confirmMsgs ;
	}
	
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		showProgressDialog();
		// The reply to this money query is handled in handleNetworkEvent.
		TradeRequests.sendMoneyQuery(0, messageHandler);
	}
	
	
	@Override
	protected void initData2() {
	}
	
	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		// Kept in the inherited field; other methods cast it to RepurchaseReturnView to set its
		// extra fields.
		repurchaseNormalView = new RepurchaseReturnView(this) ;
		repurchaseNormalView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent() ;
				intent.setClass(RepurchaseReturnEntrustPage.this, RepurchaseReturnAddActivity.class) ;
				// Started through the parent activity, so the result reaches
				// StockRepurchaseTabActivity, which forwards it here only while page 1 is current.
				getParent().startActivityForResult(intent, 300) ;
			}
		});
		return repurchaseNormalView ;
	}
	
	@Override
	protected void onResume() {
		// Clears the shown sums, total and edit map, then queries funds again. The tab host also
		// calls this directly when page 1 is selected.
		super.onResume();
		((RepurchaseReturnView)repurchaseNormalView).setBenjin("");
		((RepurchaseReturnView)repurchaseNormalView).setLixi("");
		((RepurchaseReturnView)repurchaseNormalView).setBuchangjin("");
		repurchaseNormalView.setTotal("");
		this.editValues = new HashMap<Integer,String>();
		showProgressDialog();
		TradeRequests.sendMoneyQuery(0, messageHandler) ;
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (300== requestCode) {
			// Only resultCode 0 is handled, and the three sum fields are cleared before the new
			// total is applied.
			if (resultCode == 0) {
				((RepurchaseReturnView)repurchaseNormalView).setBenjin("");
				((RepurchaseReturnView)repurchaseNormalView).setLixi("");
				((RepurchaseReturnView)repurchaseNormalView).setBuchangjin("");
				if (data != null) repurchaseNormalView.setTotal(data.getStringExtra("total")) ;
				if (data == null)  {
					repurchaseNormalView.setTotal("");
					return  ;
				}
				// Counters and sums are reset before any request goes out, so replies from this
				// round are added to a clean base.
				if (repurchaseNormalView.getTotal() > 0) {
					pendingCalcs = 0 ;
					sumPrincipal = 0 ;
					sumInterest = 0 ;
					sumCompensation = 0 ;
					Iterator<Map.Entry<Integer, String>> it = editValues.entrySet().iterator();
					int index ;
					String editAmount ;
					while(it.hasNext() ) {
						Map.Entry<Integer, String> entry = it.next();
						index = entry.getKey();
						editAmount = entry.getValue() ;
						if (CommonUtils.isBlank((CharSequence) editAmount)) {
							continue ;
						}
						double amount = Double.parseDouble(editAmount);
						if ( amount > 0) {
							showProgressDialog();
							tradeQuery.setIndex(RepurchaseReturnAddActivity.returnEditAdapter.getDataIndex(index));
							BalanceResponse request = new BalanceResponse() ;
							request.setAmount(editAmount);
							request.insertString("contract_id", tradeQuery.getString("contract_id"));
							TradeRequests.sendDefault(request, messageHandler);
							// Counts outstanding replies. For example, amounts 100 and 50 send two
							// requests and leave pendingCalcs at 2.
							pendingCalcs ++ ;
						}
					}
				} else {
					repurchaseNormalView.setTotal("");
				}
				
			} 
		}
	}
	
	
	
	@Override
	protected void doSubmit() {		
		if ((editValues == null) || (repurchaseNormalView.getTotal()<=0)) {
			ToastUtil.showToastById(R.string.hs_tother_input_money);
			return;
		}
		// Reset for each submit so only this round's replies count down and build the message.
		pendingQueries = 0 ;
		requestNames = new HashMap<Integer, String>() ;
		message = "" ;
		Iterator<Map.Entry<Integer, String>> it = editValues.entrySet().iterator();
		int index ;
		String editAmount ;
		showProgressDialog();
		while(it.hasNext() ) {
			Map.Entry<Integer, String> entry = it.next();
			index = entry.getKey();
			editAmount = entry.getValue() ;
			if (CommonUtils.isBlank((CharSequence) editAmount)) {
				continue ;
			}
			double amount = Double.parseDouble(editAmount);
			if ( amount > 0) {
				tradeQuery.setIndex(RepurchaseReturnAddActivity.returnEditAdapter.getDataIndex(index));
				RepurchaseRequest request = new RepurchaseRequest() ;
				
				request.setExchangeType(tradeQuery.getString("exchange_type")) ;	
				request.setStockCode(tradeQuery.getString("stock_code")) ;		
				request.setAmount(editAmount) ;			
				request.setSrpKind(tradeQuery.getString("srp_kind")) ;			
				request.setContractId(tradeQuery.getString("contract_id")) ;
				request.setPositionStr("") ;	
				request.setRequestNum("");	
				// The returned request id is keyed to the stock name, so a reply can be named by
				// its event id.
				int requestId = TradeRequests.sendDefault(request, messageHandler); 
				requestNames.put(requestId, tradeQuery.getString("stock_name")) ;
				pendingQueries ++;
			}	
		}
	}
	
	
	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		switch (event.getFunctionId()) {
		
		case 405:
			dismissProgressDialog() ;
			ColumnIndexBusiness cib = new ColumnIndexBusiness(event.getMessageBody());
			// Reads fetch_balance from the first row of the reply.
			cib.setIndex(0);
			((RepurchaseReturnView)repurchaseNormalView).setKeyong(cib.getString("fetch_balance") );
			break;
		case 28541:
			pendingCalcs -- ;
			
			BalanceResponse response = new BalanceResponse(event.getMessageBody()) ;
			// The parsed doubles are added into the float fields.
			sumPrincipal += Double.parseDouble(response.getPrincipal()) ;
			sumInterest += Double.parseDouble(response.getInterest()) ;
			sumCompensation += Double.parseDouble(response.getCompensation());
			// Shown only after the last reply arrives. With principals of 100 and 50 across two
			// replies, the view shows "150.0".
			if (pendingCalcs <= 0) {
				dismissProgressDialog() ;
				((RepurchaseReturnView)repurchaseNormalView).setBenjin(String.valueOf(sumPrincipal));
				((RepurchaseReturnView)repurchaseNormalView).setLixi( String.valueOf(sumInterest));
				((RepurchaseReturnView)repurchaseNormalView).setBuchangjin(String.valueOf(sumCompensation));
			}
			
			break;
		case 28538: 
			pendingQueries -- ;
	    	// One line is added per reply, using the name stored for that request id.
	    	message += requestNames.get(event.getEventId()) + ":委托成功\n";
			if (pendingQueries <= 0) {
				dismissProgressDialog();
				DialogHelper.showMessage(RepurchaseReturnEntrustPage.this, message);
				// After the last reply the map is dropped and funds are queried again.
				requestNames = null ;
				TradeRequests.sendMoneyQuery(0, messageHandler);
			}
			// This runs on every 28538 reply, not just the last one.
			editValues = new HashMap<Integer, String>() ;
			getEntrustMainView().updateEditorState();
			if (repurchaseNormalView instanceof RepurchaseNormalView)
			{
				repurchaseNormalView.setData(index);
			}
			break;
		default :
			super.handleNetworkEvent(event);	
		    break;
			
					
		}
	}
	

	@Override
	public CharSequence getCustomeTitle() {
		return "归还";
	}


	@Override
	protected BizDataPacket getListQuery() {
		return null;
	}
	
}
