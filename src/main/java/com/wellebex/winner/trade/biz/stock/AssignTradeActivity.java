/*
 * Confirms a trade request from a single OK button. A tap disables the button and opens a
 * two-button confirm dialog whose text joins two string resources. Confirming shows a progress
 * dialog and calls TradeRequests.sendAccountQuery with the handler field as callback; cancelling
 * only closes the dialog, and both buttons re-enable the OK button. The handler hides the progress
 * dialog and shows a toast: success or failure from the EntrustOrder row count for function 302,
 * or the event's error info for a non-zero return code.
 */
package com.wellebex.winner.trade.biz.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 指定交易
 */

public class AssignTradeActivity  extends AbstractTradeActivity {
	
	private Button okButton;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup root) {
		// The layout is inflated into the base class's main layout, not into the root argument.
		View.inflate(context, R.layout.assign_trade_layout, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
	    okButton = (Button) findViewById(R.id.ok_button);
	    okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				applyFontScale();
			}
		});
	}
	
	private void applyFontScale() {
		String message = "";
		message = getString(R.string.hs_trade_trade_code);
		message += getString(R.string.hs_trade_trade_name);
		
		// Disabled while the dialog is open so a second tap cannot stack another dialog; each
		// dialog button turns it back on.
		okButton.setEnabled(false);
		DialogHelper.showSelectDiaLogTwoButtons(AssignTradeActivity.this, "确认委托",
				message, "取消", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						okButton.setEnabled(true);
					}
				}, "确定", new CommonSelectDialog.OnDialogClickListener() {

					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						showProgressDialog();
						// The button is re-enabled as soon as the request is sent, not when the
						// reply arrives.
						TradeRequests.sendAccountQuery(handler);
						okButton.setEnabled(true);
						dialog.dismiss();
					}

				});
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, so replies
	 * posted to it are handled on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			// msg is final so the Runnable can read it; runOnUiThread runs at once when already on
			// the UI thread.
			AssignTradeActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					INetworkEvent event = (INetworkEvent) msg.obj;
					dismissProgressDialog();
					if (event.getReturnCode() == 0) {
						int functionId = event.getFunctionId();
						byte[] bytes = event.getMessageBody();
						if (bytes != null) {
							switch (functionId) {
								case 302:
									EntrustOrder entrustOrder = new EntrustOrder(
											bytes);
									// With no dataset nothing is shown; rows above zero mean
									// success, zero rows give the failure toast.
									if (entrustOrder.getDatasetRaw() != null) {
										int successTime = entrustOrder.getRowCount();
										if(successTime > 0){
											ToastUtil.showShortToast(getString(R.string.hs_trade_commend_sus));
										} else{
											ToastUtil.showShortToast(getString(R.string.hs_trade_commend_fail));
										}
									}					
									break;
								default:
									break;
							}
						}
					} else {
						Toast.makeText(AssignTradeActivity.this, event.getErrorInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}

			});
		};
	};
}
