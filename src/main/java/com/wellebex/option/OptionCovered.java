/*
 * Runs an entrust form that locks or unlocks covered securities. Entering a code, or changing the
 * lock/unlock spinner once a code is present, sends a stock query. Its reply (function 217) fills
 * the name and type, then chains into an enable-amount query whose reply (9130) fills the
 * available amount. onSubmit reads both fund accounts and a holder account from the current
 * session and sends the transfer. Its reply (9131) shows the entrust number and hands back to the
 * page. The spinner position becomes the lock flag: even positions send "1" and odd ones send "2".
 */
package com.wellebex.option;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.option.OptionAvailableQuery;
import com.wellebex.armo.sdk.common.busi.option.OptionEntrustSubmit;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;

public class OptionCovered extends EntrustBusiness implements ITradeEntrust{


	public OptionCovered(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		return new OptionCoveredView(getContext());
	}

	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		return getEntrustPage().getEntrustConfirmMsg(Label.covered,Label.code,Label.name,Label.amount);
	}

	@Override
	public void onSubmit() {
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		String fundaccount=session.getInfo().get("fund_account_comm");

		String fundaccount_opt=session.getInfo().get("fund_account_opt");

		String type=getEntrustPage().getValue(Label.type);
		// Uses the holder account at index 0 for the market type currently shown on the form.
		String zqzh=session.getHolderAccount(type, 0);

		// With the two spinner entries, position 0 (lock) sends "1" and position 1 (unlock) sends
		// "2".
		TradeRequests.submitCoveredTransfer(fundaccount, fundaccount_opt, zqzh,getEntrustPage().getValue(Label.code), type, ((getEntrustPage().getSpinner(Label.covered).getSelectedItemPosition())%2==0?"1":"2"), getEntrustPage().getValue(Label.amount), getHandler());

	}

	@Override
	public void onEntrustViewAction(Action action) {
		if(action==Action.VIEW_INIT){
			// The order of these entries fixes the flag mapping used in onSubmit and in the
			// enable-amount query.
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,new String[]{"备兑证券锁定","备兑证券解锁"});
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			getEntrustPage().setSpinnerAdapter(Label.covered, adapter);

			getEntrustPage().getSpinner(Label.covered).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {//查询可委托数量
					// Changing lock or unlock reruns the code query, so the available amount
					// follows the new direction; with no code entered, nothing is sent.
					if(!TextUtils.isEmpty(getEntrustPage().getValue(Label.code))){
						String code=getEntrustPage().getValue(Label.code);
						TradeRequests.queryStockCode(getHandler(), 4,code);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});

		}else if(action==Action.QUERY_CODE){
			String code=getEntrustPage().getValue(Label.code);
			TradeRequests.queryStockCode(getHandler(), 4,code);
		}
	}

	@Override
	public void handleEvent(INetworkEvent event) {
		// Name and type are written first, and the returned stock type then selects the holder
		// account and holder value for the follow-up query.
		if(event.getFunctionId()==217){
			ExchangeStockQuery query =new ExchangeStockQuery(event.getMessageBody());
			getEntrustPage().setValue(Label.name, query.getStockName());
			getEntrustPage().setValue(Label.type, query.getStockType());
			
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			String fundaccount=session.getInfo().get("fund_account_comm");
			String fundaccount_opt=session.getInfo().get("fund_account_opt");
			String lock=((getEntrustPage().getSpinner(Label.covered).getSelectedItemPosition())%2==0?"1":"2");
			String stockType=query.getStockType();
			String zqzh=session.getHolderAccount(stockType, 0);
			String holder=session.getHolderValue(stockType,zqzh);
			TradeRequests.queryCoveredEnableAmount(fundaccount, fundaccount_opt, query.getStockCode(), lock, stockType, zqzh, holder, getHandler());
			
		}else if(9130==event.getFunctionId()){
			OptionAvailableQuery query =new OptionAvailableQuery(event.getMessageBody());
			// An empty or null amount is shown as 0, so the field is never left blank.
			if(TextUtils.isEmpty(query.getEnableAmount())||query.getEnableAmount().equals("")||query.getEnableAmount()==null){
				getEntrustPage().setValue(Label.available_buy_amount, "0");
			}else{
				getEntrustPage().setValue(Label.available_buy_amount, query.getEnableAmount());
			}
			
		}else if(9131==event.getFunctionId()){
			OptionEntrustSubmit submit=new OptionEntrustSubmit(event.getMessageBody());
			String entrustNo=submit.getEntrustNo();
			DialogHelper.showMessage(getContext(), "划转成功."+(TextUtils.isEmpty(entrustNo)?"":" 委托编号:"+entrustNo));
			// Runs only after the success dialog has been shown.
			getEntrustPage().onSubmitEx();
		}
		
	}

	@Override
	public boolean checkEtcContract() {
		// This form has no contract check and no list query, so these members return false or
		// null.
		return false;
	}

	@Override
	public String getListParam() {

		return null;
	}

	@Override
	public BizDataPacket onListQuery() {
		return null;
	}

}
