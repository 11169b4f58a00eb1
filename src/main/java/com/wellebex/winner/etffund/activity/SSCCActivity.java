/*
 * Lists cancellable ETF orders and cancels the one whose row button is tapped. The intent's
 * activity_id picks a mode kept in operateType. Modes "4" and "5" ask for a cancel quantity in a
 * dialog and send component requests; any other id becomes "1" and sends an ETF cancel for the
 * whole order. requestData picks the query and functionId from the mode. processResponse stores
 * query results in lastResponse for display, and after a cancel reply with a dataset it toasts
 * success and queries again.
 */
package com.wellebex.winner.etffund.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsNameForETF;

public class SSCCActivity extends TradeListActivity<SixInfoButtonViewBsNameForETF> {
	private View.OnClickListener clickListener;
	private String operateType;
	private EditText entrustNumEdit;
	private TextView canCancelNumView;
	/**
	 * Row index of the tapped item, read from the button tag. It is applied to lastResponse again
	 * before reading, so the dialogs act on the row that opened them.
	 */
	private int selectedPosition;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7723;
		useButtonView = true;
		((TextView) findViewById(R.id.operate)).setText("\u64cd\u4f5c");

		// Maps the launching id to a mode: "1-21-13-2-7" gives "4", "1-21-13-2-8" gives "5", and
		// anything else gives "1". The later Integer parses rely on operateType holding only these
		// digits.
		operateType = getIntent().getStringExtra("activity_id");
		if (operateType.equals("1-21-13-2-7")) {
			operateType = "4";
		} else if (operateType.equals("1-21-13-2-8")) {
			operateType = "5";
		} else
			operateType = "1";
	}

	@Override
	public String getButtonName() {
		return "\u64a4\u5355";
	}

	@Override
	public View.OnClickListener getListener() {
		// The listener is built once and shared by every row; rows are told apart only by the
		// Integer tag on the clicked view.
		if (clickListener == null)
			clickListener = new View.OnClickListener() {
				public void onClick(View v) {
					final int option = Integer.valueOf(operateType).intValue();
					if (option == 4 || option == 5) {
						// 按输入数量撤单
						selectedPosition = (Integer) v.getTag();
						lastResponse.setIndex(selectedPosition);

						final AlertDialog dialog = new AlertDialog.Builder(SSCCActivity.this).create();

						View subView = View.inflate(SSCCActivity.this, R.layout.cancle_etf_entrust, null);
						dialog.setView(subView, 0, 0, 0, 0);
						// The row's entrust_amount is the upper limit for the quantity typed in
						// the dialog, and it is also appended to the label text.
						final String entrustNum = lastResponse.getString("entrust_amount");
						canCancelNumView = (TextView) subView.findViewById(R.id.can_cancel_num);
						canCancelNumView.setText(canCancelNumView.getText() + entrustNum);
						entrustNumEdit = (EditText) subView.findViewById(R.id.entrust_num);

						Button btn = (Button) subView.findViewById(R.id.btn_ok);
						btn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								lastResponse.setIndex(selectedPosition);
								// Blank or unparsable input becomes 0 and is rejected, and an
								// unparsable row amount falls back to 1. Example: for a row amount
								// of 500, an input of 600 fails the check and shows the toast,
								// while 200 passes.
								long canCancel = ParseUtils.parseLong(entrustNumEdit.getText().toString().trim(), 0);
								long myEntrustNum = ParseUtils.parseLong(entrustNum, 1);
								if (canCancel <= 0 || canCancel > myEntrustNum) {
									ToastUtil.showShortToast(getString(R.string.hs_fund_commend_num_err_input));

								} else {

									// The quantity dialog is closed before the second confirmation
									// opens, and cancelling that confirmation does not reopen it.
									dialog.dismiss();
									final long entrustNumFinal = canCancel;
									DialogHelper.showSelectDialogTwoButtons(SSCCActivity.this, SSCCActivity.this.getString(R.string.hs_fund_canceel_comfirm),
																			getString(R.string.hs_fund_is_withdraw), "\u53d6\u6d88", new CommonSelectDialog.OnDialogClickListener() {

																				@Override
																				public void onClickListener(CommonSelectDialog dialog) {
																					dialog.dismiss();
																				}
																			}, "\u786e\u8ba4", new CommonSelectDialog.OnDialogClickListener() {
																				@Override
																				public void onClickListener(CommonSelectDialog dialog) {
																					dialog.dismiss();
																					String entrustNo = lastResponse.getString("entrust_no");
																					int option = Integer.valueOf(String.valueOf(operateType)).intValue();

																					// In modes 4 and 5 this test passes whatever
																					// entrust_no holds; the entrust_no check only
																					// decides the outcome in mode 1.
																					if (option == 4 || option == 5 || (entrustNo != null && entrustNo.trim().length() > 0)) {
																						showProgressDialog();
																						String exchangeType = lastResponse.getString("exchange_type");
																						if (option == 4) {
																							TradeRequests.sendComponentSubmit(networkHandler, entrustNumFinal, exchangeType, entrustNo, lastResponse);

																						} else if (option == 5) {
																							TradeRequests.sendComponentCancel(networkHandler, entrustNumFinal, exchangeType, entrustNo, lastResponse);

																						}

																					} else {// 撤单需要entrust_no
																						ToastUtil.showShortToast(getString(R.string.hs_fund_no_commend_id));
																					}
																				}
																			});
								}
							}
						});
						Button btnCancel = (Button) subView.findViewById(R.id.btn_cancel);
						btnCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.show();

						// The width is changed after show(), once the dialog window exists.
						// Example: a 1080-pixel-wide display gives 864.
						Display display = getWindowManager().getDefaultDisplay();

						WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

						/*
						 * 设置窗口的宽度为屏幕宽度的80%
						 */
						lp.width = (int) (display.getWidth() * 0.8);

						dialog.getWindow().setAttributes(lp);
						return;
					}

					// Mode 1 path: a single confirmation, then a whole-order ETF cancel that
					// carries no quantity.
					selectedPosition = (Integer) v.getTag();
					// 设置选择item的位置，方便得到数据
					lastResponse.setIndex(selectedPosition);
					String msg = getString(R.string.hs_fund_is_cancel);

					final String entrustNo = lastResponse.getString("entrust_no");
					if (entrustNo != null && entrustNo.trim().length() > 0) {
						msg += getString(R.string.hs_fund_commend_id) + entrustNo;
					}

					DialogHelper.showSelectDialogTwoButtons(SSCCActivity.this, "\u63d0\u793a", msg, "\u53d6\u6d88", new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
						}
					}, "\u786e\u5b9a", new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							// entrust_no is read again from lastResponse at confirm time instead
							// of reusing the value captured for the message.
							String entrustNo = lastResponse.getString("entrust_no");
							int option = Integer.valueOf(String.valueOf(operateType)).intValue();
							if (option == 4 || option == 5 || (entrustNo != null && entrustNo.trim().length() > 0)) {
								showProgressDialog();
								String code_type = lastResponse.getString("exchange_type");
								TradeRequests.sendEtfSubmit(SSCCActivity.this.networkHandler, code_type, entrustNo, lastResponse);
							} else {
								ToastUtil.showShortToast(getString(R.string.hs_fund_no_commend_id));
							}
							dialog.dismiss();
						}
					});
				}
			};
		return this.clickListener;
	}

	@Override
	protected boolean requestData() {
		showProgressDialog();
		int option = Integer.valueOf(String.valueOf(operateType)).intValue();
		// 成份与申赎撤单使用不同的查询请求
		if (option == 4) {
			functionId = 9838;
			TradeRequests.sendQueryByCode(networkHandler, null);
		} else if (option == 5) {
			functionId = 9836;
			TradeRequests.sendQueryByCodeAlt(networkHandler, null);
		} else {
			functionId = 7723;
			TradeRequests.sendFundQuery(networkHandler);
		}
		return true;
	}

	@Override
	protected void processResponse(byte[] data, int function) {

		// Function ids 7711, 28430 and 28431 are handled as cancel replies, and a non-null dataset
		// counts as success. The list is redrawn from the current lastResponse, then requestData
		// queries again and replaces it.
		if (function == 7711 || function == 28430 || function == 28431) {
			BizDataPacket response = new BizDataPacket(data);
			if (response.getDatasetRaw() != null) {
				ToastUtil.showShortToast(getString(R.string.hs_fund_cancel_commend_sus));
				displayResult(lastResponse);
				//刷新列表
				requestData();
			} else {
				ToastUtil.showShortToast(getString(R.string.hs_fund_cancel_commend_fail));

			}
		} else if (function == 7723 || function == 9836 || function == 9838) {
			// Query replies replace lastResponse, so row indexes set later by click handlers refer
			// to the latest list.
			lastResponse = new ColumnIndexBusiness(data);
			displayResult(lastResponse);

		}
	}

	@Override
	protected void onDataReceived(byte[] data, int function) {
		processResponse(data, function);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the same message as the mode-1 row click, but from the given packet. The positive
	 * listener then reads its fields from lastResponse, not from this packet.
	 */
	public void withdraw(BizDataPacket bizResultDataPacket) {
		final ColumnIndexBusiness packet = (ColumnIndexBusiness) bizResultDataPacket;

		String msg = getString(R.string.hs_fund_is_cancel);
		String entrustNo = packet.getString("entrust_no");
		if (entrustNo != null && entrustNo.trim().length() > 0) {
			msg += getString(R.string.hs_fund_commend_id) + entrustNo;
		}

		DialogUtils.showConfirmDialog(SSCCActivity.this, msg, getPositiveButtonOnClickListener(), createNoOpClickListener());
	}

	// 确认
	public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button acts. Here the cancel quantity is the row's full
				// entrust_amount, or 0 when it is unparsable, rather than a typed value.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					String entrustNo = lastResponse.getString("entrust_no");
					int option = Integer.valueOf(String.valueOf(operateType)).intValue();
					if (option == 4 || option == 5 || (entrustNo != null && entrustNo.trim().length() > 0)) {
						showProgressDialog();
						String code_type = lastResponse.getString("exchange_type");
						long entrustAmount = ParseUtils.parseLong(lastResponse.getString("entrust_amount"), 0);
						if (option == 4) {
							TradeRequests.sendComponentSubmit(networkHandler, entrustAmount, code_type, entrustNo, lastResponse);

						} else if (option == 5) {
							TradeRequests.sendComponentCancel(networkHandler, entrustAmount, code_type, entrustNo, lastResponse);

						} else {
							TradeRequests.sendEtfSubmit(networkHandler, code_type, entrustNo, lastResponse);
						}

					} else {
						ToastUtil.showShortToast(getString(R.string.hs_fund_no_commend_id));
					}

				}
			}
		};
	}

	// 取消
	private DialogInterface.OnClickListener createNoOpClickListener() {
		// The returned listener does nothing on click.
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}
}
