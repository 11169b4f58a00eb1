/*
 * Screen for setting the dividend policy of an exchange-listed fund to cash or reinvestment.
 * Initialisation wires the two radio buttons, hides the net-value row and attaches a custom soft
 * keyboard to the fund-code field. The OK button validates the input and shows a confirmation
 * dialog built from the code, name and chosen policy; onPostEntruest sends the 28907 request.
 * onUiMessage handles lookup replies 217 and 105, which fill the name and exchangeType, and the
 * 28907 result. exchangeType carries state from lookup to submit.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

public class InnerFundFenhongActivity extends AbstractFundActivity {

	private RadioButton cashRadio;
	private RadioButton reinvestRadio;
	/**
	 * Filled only by a successful 217 or 105 reply; until then it is null and is sent that way in
	 * 28907.
	 */
	private String exchangeType;
	
	@Override
	public void onWellebexInitPage() {
		super.onWellebexInitPage();
		
		cashRadio = (RadioButton) findViewById(R.id.fenhong_xianjin_rb);
		reinvestRadio = (RadioButton) findViewById(R.id.fenhong_touzi_rb);
		findViewById(R.id.fund_nav_layout).setVisibility(View.GONE);
		checkEtcContract();
	}

	private void checkEtcContract() {
		ScrollView scroll = (ScrollView) findViewById(R.id.sv);
		// Replaces the inherited keyboard field with one built for this activity, initialised on
		// the scroll view, with the fund-code field registered as its input.
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		oldSoftKeyBoardForEditText.init(scroll);
		oldSoftKeyBoardForEditText.addEditViewListener(fundCodeEdit);
	}

	@Override
	protected void onPostEntruest() {
		showProgressDialog();
		BizDataPacket request = new BizDataPacket(103, 28907);
		request.insertString("stock_code", fundCodeEdit.getText().toString());	
		request.insertString("exchange_type", exchangeType);
		// Reinvestment is sent as "1"; any other state, including cash, as "0".
		if(reinvestRadio.isChecked()){
			request.insertString("dividend_policy", "1");
		}else{
			request.insertString("dividend_policy", "0");
		}
		// The reply arrives on uiHandler and is handled in onUiMessage under 28907.
		RequestHelper.sendRequest(request, uiHandler);
	}

	@Override
	protected void onFundClick(View v) {
		if(v.getId() == R.id.fund_ok_button){
			String code = fundCodeEdit.getText().toString();
			String name = fundNameView.getText().toString();
			navView.getText().toString();

			// An empty code stops before any dialog; the name check below applies only under one
			// configured app type.
			if (code.length() == 0) {
				ToastUtil.showToastById(R.string.codeisnull);
				return;
			}

			if ("".equals(ConfigManager2.getInstance().getAppType())){
				if (fundNameView.getText().toString().length() == 0) {
					ToastUtil.showShortToast(getString(R.string.hs_fund_name_not_null));
					return;
				}
			}
			// Holds a string resource id rather than text; it defaults to cash and becomes
			// reinvestment when the cash button is not checked.
			int fenhong = R.string.xianjin;
			if(cashRadio.isChecked()){
				fenhong = R.string.xianjin;
			}else{
				fenhong = R.string.zaitouzi;
			}
			ArrayList< ListDialogItem> items = new ArrayList< ListDialogItem>() ;
			items.add(new  ListDialogItem("", code) );
			items.add(new  ListDialogItem("", name) );
			items.add(new  ListDialogItem("", getResources().getString(fenhong)));
			showSelectDialog(getResources().getString(R.string.ft_fenhong), items);
		}
	}

	@Override
	protected void onUiMessage(Message msg) {
		// Only network events are handled, and the progress dialog is dismissed for each one,
		// successful or not.
		if(msg.obj instanceof INetworkEvent){
			dismissProgressDialog();
			INetworkEvent event=(INetworkEvent)msg.obj;
			byte[] messageBody = event.getMessageBody();

	        if(NetworkClient.isSuccess(event)){
			 	  switch(event.getFunctionId()){
			 	  case 217:
			 		  ExchangeStockQuery resp = new ExchangeStockQuery (messageBody);
			 		  if (resp.getDataset() != null) {
			 			  // With no rows, the lookup falls back to a 105 query on the same code;
			 			  // otherwise every row is scanned, and the last exact code match supplies
			 			  // the name and exchange type.
			 			  if(resp.getRowCount() <= 0){
			 				  BizDataPacket request = new BizDataPacket(103, 105);
			 					request.insertString("stock_code", fundCodeEdit.getText().toString());
								RequestHelper.sendRequest(request, uiHandler);  
			 			  }else{
				 			  for(int i = 0;i < resp.getRowCount();i++){
				 				  resp.setIndex(i);
				 				  String tmp = fundCodeEdit.getText().toString();
				 				  if(tmp.equals(resp.getStockCode())){
					 					String stockName = resp.getStockName();
					 					fundNameView.setText(stockName);
					 					exchangeType = resp.getExchangeType();
				 				  }
				 			  }
			 			  }
			 		  }
			 		  break;
			 	 case 105:
			 		BizDataPacket response = new BizDataPacket(messageBody);
			 		
			 		// A 105 reply uses its first row; with no rows the user is told the fund was
			 		// not found and exchangeType keeps its previous value.
			 		if(response.getRowCount() > 0){
			 			String stockName = response.getString("stock_name");
			 			fundNameView.setText(stockName);
			 			exchangeType = response.getString("exchange_type");
			 		}else{
			 			ToastUtil.showToastById(R.string.hs_fund_no_this_fund_coe);
			 		}
			 		break;	
			 	case 28907:
			 		BizDataPacket packet = new BizDataPacket(messageBody);
	 			    String errorNo=packet.getString("error_no");
	 			    String info="";
	 			    // Failure means error_no is non-blank and not "0"; a blank or "0" error_no
	 			    // counts as success and shows the entrust number, e.g. error_no "0" clears all
	 			    // three fields.
	 			    if (!"0".equals(errorNo)&&(!CommonUtils.isBlank(errorNo))) {
	 			    	info = packet.getErrorInfo();
	 			    	// Without server error text, a generic failure message is shown instead.
	 			    	if (CommonUtils.isBlank(info)) {
	 			    		info = getString(R.string.hs_fund_fenhong_set_fail);
	 			    	}
	 			    }else {
	 			    	info = getString(R.string.hs_fund_fenhong_set_sus_id)+packet.getString("entrust_no");
	 			    	fundCodeEdit.setText("");
			 			fundNameView.setText("");
			 			navView.setText("");
	 			    }
	 			    LogUtils2.log(event.getFunctionId()+"", info);
	 			    DialogHelper.showTipDialog(this, info);
			 		break;		
			 	}
	        }else{
   	 	    	// A transport-level failure is toasted and logged, and no dialog is shown.
   	 	    	ToastUtil.showShortToast(event.getErrorInfo());
   	 	    	LogUtils2.log(event.getFunctionId()+"",
   	 	    			event.getErrorInfo());	        	
	        }
		}
	}

	@Override
	protected void onSetContentView(Context activity, ViewGroup contentViewGroup) {
		View.inflate(activity, R.layout.trade_fund_fenhong_activity, getMainLayout());   // setContentView(int) of the base drops the layout
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}

}
