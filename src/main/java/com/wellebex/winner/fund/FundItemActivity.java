/*
 * Shows the details of one fund entrust record, passed in through ActivityRouter and laid out by
 * DetailListBuilder. The intent's "withdrawable" flag sets showButtons, and the title comes from
 * an intent resource id. The listener from getNegativeButtonOnClickListener acts on the positive
 * button: it checks the record's entrust number and fund code, then sends a withdraw through
 * TradeRequests.sendAllotCompany to withdrawHandler. A 7404 reply shows either a success dialog
 * whose button closes the screen or an error dialog that leaves it open.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.fund.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TradeInterface;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 通用明细界面
 */
public class FundItemActivity extends AbstractTradeListActivity implements
        TradeInterface {
	/**
	 * Set once in onWellebexInitPage and read by the click listener, which assumes it is non-null.
	 */
	private ColumnIndexBusiness selectedRecord = null;
	private int titleResId;

	public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
		return getTotalCount();
	}

	/**
	 * Only BUTTON_POSITIVE sends a request; any other button does nothing.
	 */
	private DialogInterface.OnClickListener getTotalCount() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					String commandname = selectedRecord
							.getString("fund_code");
					String commandId = selectedRecord
							.getString("entrust_no");
					String amount = selectedRecord
							.getString("amount");
					String fundCompany = selectedRecord.getString("fund_company");

					// The entrust number is checked before the fund code; a null or
					// whitespace-only value stops with a toast and no request.
					if(null == commandId || commandId.trim().equals("")){
						ToastUtil.showShortToast(getString(R.string.hs_fund_commend_id_null));
						return;
					}
					if(null == commandname || commandname.trim().equals("")){
						ToastUtil.showShortToast(getString(R.string.hs_fund_fund_code_is_null));
						return;
					}


                    // Closed again by withdrawHandler when the reply arrives.
                    showProgressDialog();

					TradeRequests.sendAllotCompany(fundCompany, commandId, commandname, amount, withdrawHandler);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.winner_detail_activity,
                getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        Intent intent = getIntent();
        // Defaults to false when the sender omits the extra.
        showButtons = intent.getBooleanExtra("withdrawable", false);
        this.selectedRecord = (ColumnIndexBusiness) (ActivityRouter
                .getSenderWithTimeout(-1));
        // Read with an empty extra key, falling back to app_name when it is absent.
        titleResId = intent.getIntExtra("", R.string.app_name);

        setListAdapter(DetailListBuilder.buildDetailAdapter(
                getApplicationContext(), this.selectedRecord));
    }

	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(titleResId);
	}

	/**
	 * Closes the progress dialog for every message, before checking that it carries a network
	 * event.
	 */
	private Handler withdrawHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			FundItemActivity.this.dismissProgressDialog();
			if (message.obj instanceof INetworkEvent) {
				FundItemActivity.this.dismissProgressDialog();

				final INetworkEvent event = (INetworkEvent) message.obj;

				byte[] data = event.getMessageBody();

				if (NetworkClient.isSuccess(event)) {
					switch (event.getFunctionId()) {
					case 7404:
						final EntrustNoRequest entrustNoResponse = new EntrustNoRequest(data);
						// Success needs a non-null entrust number and at least one row; any
						// non-empty server text is appended to the success message.
						if (entrustNoResponse.getEntrustNo() != null
								&& entrustNoResponse.getRowCount() != 0) {
							StringBuilder sb = new StringBuilder();
							sb.append(getString(R.string.hs_fund_fund_withdraw_sus));
							if (null != entrustNoResponse.getErrorInfo()
									&& !entrustNoResponse.getErrorInfo()
											.equals("")) {
								sb.append(entrustNoResponse.getErrorInfo());
							}

							final String displayText = sb.toString();

							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									DialogHelper.showMessageWithButton(
											FundItemActivity.this,
											"",
											displayText, "",
											new CommonSelectDialog.OnDialogClickListener() {
												@Override
												public void onClickListener(
														CommonSelectDialog dialog) {
													// Confirming closes the screen and then dismisses
													// the dialog.
													FundItemActivity.this
															.finish();
													dialog.dismiss();
												}

											});
								}
							});
						} else {
							// Other 7404 replies show the response's error info and keep the
							// screen open.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogHelper.showMessageDialog(
											FundItemActivity.this,
											"",
											entrustNoResponse.getErrorInfo());
								}
							});
						}
						break;
					default:
						break;
					}

				} else {
					// Failed events show the event's error info and keep the screen open.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogHelper.showMessageDialog(FundItemActivity.this,
									"", event.getErrorInfo());
						}
					});
				}

			}
		}
	};
}
