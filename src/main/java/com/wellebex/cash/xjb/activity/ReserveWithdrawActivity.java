/*
 * Lists reservations and lets the user add, change or cancel one through dialogs. At init it sends
 * a reservation-list query and a fund-info query. Every request goes through one networkHandler,
 * which acts on the reply's function id: it fills the list, fills the day spinner, stores
 * reserveNo, or shows a toast and re-queries the list. Each send shows the progress dialog, and
 * each reply or error dismisses it.
 */
package com.wellebex.cash.xjb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.ClientInfoRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.StockCodeRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ValidDateQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

public class ReserveWithdrawActivity extends AbstractTradeActivity{
	
	/**
	 * Overwritten by every send, so it only ever holds the id of the latest request.
	 */
	private int requestId;
	/**
	 * Shared code written by the fund-info reply, the list reply and every adapter getView call.
	 * The add, change and cancel requests read it, so they use whichever value was written last.
	 */
	private String reserveNo;
	private ListView listView;
	/**
	 * Replaced each time the add dialog opens, and filled by the days reply.
	 */
	private Spinner daySpinner;
	private TextView dayTextView;
	
	/**
	 * Sends the fund-info query. Its reply, under function id 7470, stores the first row's fund
	 * code in reserveNo.
	 */
	private void applyFontScale() {
		showProgressDialog();
		FundInfoQuery fundInfoQuery = new FundInfoQuery();
		TradeRequests.sendDecorated(fundInfoQuery, networkHandler,
				false);
	}
	@Override
	protected void onSetContentView(Context context, ViewGroup layoutContainer) {
		 View.inflate(context, R.layout.trade_cash_reserve_withdraw, getMainLayout()); 
	}
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		
		Button btnReserveWithdraw = (Button) findViewById(R.id.btn_reservew_withdraw);
		listView = (ListView) findViewById(R.id.listView1);
		
		// The list query and the fund-info query are sent back to back. Their replies can arrive
		// in either order, and both write reserveNo.
		queryReserveList();
		applyFontScale();
		
		btnReserveWithdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWithdrawDialog();
			}
			
			protected void showWithdrawDialog() {
				// The days query goes out before the dialog is built. Its reply fills whatever
				// daySpinner refers to when it is handled.
				queryDayOptions();
				LayoutInflater inflater = LayoutInflater.from(ReserveWithdrawActivity.this);
				View view = inflater.inflate(R.layout.dialog_reserve_withdraw_view, null);
				daySpinner = (Spinner) view.findViewById(R.id.sp_reserve_withdraw_day);
				final EditText moneyAmount = (EditText) view.findViewById(R.id.et_reserve_withdraw_money_amount);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ReserveWithdrawActivity.this);
				builder
						.setTitle("")
						.setView(view)
						.setPositiveButton(R.string.button_confirm,new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												confirmWithdraw();
											}

											private void confirmWithdraw() {
												showProgressDialog();
												// If the days reply has not filled the spinner yet,
												// nothing is selected and validDate is null.
												String validDate = (String) daySpinner.getSelectedItem();
												String reserveBalance = moneyAmount.getText().toString();
												StockOrderRequest req = new StockOrderRequest();
												req.setValidDate(validDate);
												req.setReserveBalance(reserveBalance);
												req.setStockCode(reserveNo);
												requestId = TradeRequests.sendDecorated(req, networkHandler,false);
											}
										}).setNegativeButton(
										R.string.common_cancel_btn_text, null)
								.create().show();
			}
		});
	}
	
	/*查询赎回时效天数*/
	private void queryDayOptions(){
		showProgressDialog();
		ValidDateQuery req = new ValidDateQuery();
		req.setStockCode(reserveNo);
		requestId = TradeRequests.sendDecorated(req, networkHandler, false);
	}
	
	/*查询已预约列表*/
	private void queryReserveList(){
		showProgressDialog();
		StockQueryRequest req = new StockQueryRequest();
		requestId = TradeRequests.sendDecorated(req, networkHandler, false);
	}
	
	private Handler networkHandler=new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent obj = (INetworkEvent) msg.obj;
			int functionId = obj.getFunctionId();
			obj.getEventId();
			ReserveWithdrawActivity.this.dismissProgressDialog();
			
			byte[] data = obj.getMessageBody();	
			
			// The parsed reply itself becomes the adapter's row source. reserveNo takes the code
			// at the cursor's position right after parsing.
			if (functionId == 513) { 	//返回已预约状态，填充listView
				StockQueryRequest stockQueryRequest = new StockQueryRequest(data);
				reserveNo = stockQueryRequest.getStockCode();
				ReserveAdapter adapter = new ReserveAdapter(stockQueryRequest);
				listView.setAdapter(adapter);
			}else if(functionId == 28412){
				ToastUtil.showShortToast("");
				queryReserveList();	//刷新预约列表
			}else if (functionId == 511) {
				ToastUtil.showShortToast("");
				queryReserveList();	//刷新预约列表
			}else if (functionId == 512) {
				ToastUtil.showShortToast("");
				queryReserveList();	//刷新预约列表
			}else if (functionId == 28413) {		//赎回时效天数
				ValidDateQuery validDateQuery = new ValidDateQuery(data);
				// The array is sized from the row count and filled one slot per moveNext. For
				// example, three rows give three day strings in server order.
				String[] array = new String[validDateQuery.getRowCount()];
				int i = 0;
				while(validDateQuery.moveNext()) {
					String day = validDateQuery.getValidDate();
					array[i] = day;
					i++;
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReserveWithdrawActivity.this, R.layout.spinner_item_mktbuy, array);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				// Guards the case where no add dialog has assigned a spinner yet.
				if (daySpinner != null) {
					daySpinner.setAdapter(adapter);
				}
			}else if (functionId == 7470) {
				FundInfoQuery fundInfoQuery = new FundInfoQuery(data);
				// Only the first row's fund code is kept.
				if(fundInfoQuery.moveNext()){
					reserveNo = fundInfoQuery.getFundCode();
				}
			}	
		}

		@Override
		public void errorResult() {
			ReserveWithdrawActivity.this.dismissProgressDialog();
		}
	};
	
	/**
	 * Each getView moves the cursor of the shared query object with setIndex, so rows are read by
	 * position rather than from a copied list.
	 */
	class ReserveAdapter extends BaseAdapter {
		
		StockQueryRequest stockQueryRequest;
		
		public ReserveAdapter(StockQueryRequest stockQueryRequest) {
			this.stockQueryRequest = stockQueryRequest;
		}
		
		@Override
		public int getCount() {
			return stockQueryRequest.getRowCount();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View contentView, ViewGroup arg2) {
			if (contentView == null) {
				LayoutInflater inflater = LayoutInflater.from(ReserveWithdrawActivity.this);
				contentView = inflater.inflate(R.layout.reserve_withdraw_item_view, null);
			}
			TextView tvDate = (TextView) contentView.findViewById(R.id.tv_date);
			TextView tvBalance = (TextView) contentView.findViewById(R.id.tv_balance);
			Button btnChange = (Button) contentView.findViewById(R.id.btn_change);
			Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
			String reserveBalance;
			String strYear ;
			stockQueryRequest.setIndex(pos);
			reserveBalance = stockQueryRequest.getReserveBalance();
			strYear =stockQueryRequest.getValidDate();
			// After the list renders, reserveNo holds the code of the most recently drawn row. The
			// change and cancel requests read reserveNo, not a value tied to the clicked row.
			reserveNo = stockQueryRequest.getStockCode();
			String[] str = strYear.split("");
			String strThisYear = "";
			for (int i=0;i<str.length;i++) {
				strThisYear+=str[i];
			}
			tvDate.setText(strThisYear);
			tvBalance.setText(reserveBalance);
			// Each row's listeners capture that row's date string, so the date, unlike reserveNo,
			// stays with the row.
			btnChange.setOnClickListener(new ChangeClickListener(strThisYear));
			btnCancel.setOnClickListener(new CancelClickListener(strThisYear));
			return contentView;
		}
	}
	/**
	 * Opens a dialog that shows the row's date and an amount field. Confirming sends a
	 * ClientInfoRequest with reserveNo, the date and the amount.
	 */
	class ChangeClickListener implements View.OnClickListener{
		String date;
		public ChangeClickListener(String str) {
			this.date = str;
		}
		@Override
		public void onClick(View v) {
			showChangeDialog();
		}
		private void showChangeDialog() {
			LayoutInflater inflater = LayoutInflater.from(ReserveWithdrawActivity.this);
			View view = inflater.inflate(R.layout.dialog_reserve_withdraw_change_view, null);
			// A field overwritten by each change dialog, and read back in submitChange.
			dayTextView = (TextView) view.findViewById(R.id.tv_reserve_withdraw_change_day);
			dayTextView.setText(date);
			final EditText moneyAmount = (EditText) view.findViewById(R.id.et_reserve_withdraw_change_money_amount);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ReserveWithdrawActivity.this);
			builder
					.setTitle("")
					.setView(view)
					.setPositiveButton(R.string.button_confirm,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											submitChange();
										}

										private void submitChange() {
											showProgressDialog();
											String validDate = (String) dayTextView.getText();
											String reserveBalance = moneyAmount.getText().toString();
											ClientInfoRequest req = new ClientInfoRequest();
											req.setStockCode(reserveNo);
											req.setValidDate(validDate);
											req.setReserveBalance(reserveBalance);
											requestId = TradeRequests.sendDecorated(req, networkHandler,false);
										}
									}).setNegativeButton(
									R.string.common_cancel_btn_text, null)
							.create().show();
			
		}
	}
	/**
	 * Asks for confirmation. The cancel button only dismisses, while confirm sends a
	 * StockCodeRequest carrying reserveNo and this row's date.
	 */
	class CancelClickListener implements View.OnClickListener{
		String date;
		public CancelClickListener(String str) {
			this.date = str;
		}
		@Override
		public void onClick(View v) {
			showCancelConfirm();
		}
		
		private void showCancelConfirm(){
			DialogHelper.showSelectDialogTwoButtons(ReserveWithdrawActivity.this, "", getString(R.string.hs_xjb_is_cancel_pre),getResources().getString(R.string.common_cancel_btn_text), new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();											//按取消键后，隐藏弹窗
							}
						}
					},getResources().getString(R.string.button_confirm),new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// Shown after the confirm dialog closes, and dismissed when the reply
							// or error reaches networkHandler.
							showProgressDialog();
							StockCodeRequest req = new StockCodeRequest();
							req.setStockCode(reserveNo);
							req.insertString("", date);
							requestId = TradeRequests.sendDecorated(req, networkHandler, false);
						}
					});
		}
	}
}
