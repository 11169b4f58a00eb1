/*
 * Moves funds between the normal and PBOX trading centres. transferMode picks the direction: in
 * mode 0 the balance rows come from FundAccountQuery (reply 28380), and in mode 1 from
 * FundBalanceQuery (reply 405). Both replies fill the money-type spinner, whose selection shows
 * the enable, balance and fetch figures. The swap icon flips the mode, clears the form and queries
 * again. Submitting validates the amount, asks for confirmation and sends FundFlowRequest. Its
 * reply, 9411, triggers a fresh balance query and a result dialog, and an error on 9411 shows the
 * failure dialog.
 */
package com.wellebex.trade.other.pbox;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.account2.FundAccountQuery;
import com.wellebex.armo.sdk.common.busi.account2.FundFlowRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.CurrencyNames;
import com.wellebex.winner.trade.views.TradeEntrustResultDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** PBOX资金账户调拨 */
public class TradePboxFundAccountTransferActivity extends
		AbstractTradeActivity {
	private TextView fromFunctionTv;
	private TextView toFunctionTv;
	private Spinner moneyTypeSpinner;
	private TextView enableTv;
	private TextView balanceTv;
	private TextView fetchTv;
	private EditText moneyEditText;
	private Button submitButton;
	private ImageView switchIcon;
	private ArrayAdapter<FundMode> fundModeAdapter;
	/** 当前资金划拨的方向：0普通转PBOX；1PBOX转普通 */
	private int transferMode = 0;

	/**
	 * Every network reply lands here and each branch is chosen by function id; adapter and dialog
	 * updates are pushed to the UI thread with runOnUiThread.
	 */
	private Handler responseHandler = new NetworkEventHandler() {

		@Override
		public void error(INetworkEvent event) {
			dismissProgressDialog();
			// Only a failed transfer gets a message; a failed balance query just closes the
			// progress dialog.
			if (event.getFunctionId() == 9411) {
				showTransferFailed();
			}
		}

		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {
			// Every successful reply closes the progress dialog, whichever request it answers.
			dismissProgressDialog();

			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event.getFunctionId() == 28380) {
				FundAccountQuery query = new FundAccountQuery(
						event.getMessageBody());
				final List<TradePboxFundAccountTransferActivity.FundMode> modes = new ArrayList<TradePboxFundAccountTransferActivity.FundMode>();
				// Zero rows leave the spinner empty.
				for (int i = 0; i < query.getRowCount(); i++) {
					// setIndex moves the query cursor so that the getters below read row i.
					query.setIndex(i);
					FundMode mode = new FundMode();
					mode.setMoneyType(query.getMoneyType());
					mode.setBalance(query.getCurrentBalance());
					mode.setEnable(query.getEnableBalance());
					mode.setFetchTv(query.getFetchBalance());
					modes.add(mode);
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The previous rows are dropped before the new ones are added.
						fundModeAdapter.clear();
						fundModeAdapter.addAll(modes);
					}
				});

			} else if (event.getFunctionId() == 405) {
				// Uses the same row mapping as the 28380 branch, but reads the FundBalanceQuery
				// reply used in mode 1.
				FundBalanceQuery query = new FundBalanceQuery(
						event.getMessageBody());
				final List<TradePboxFundAccountTransferActivity.FundMode> modes = new ArrayList<TradePboxFundAccountTransferActivity.FundMode>();
				for (int i = 0; i < query.getRowCount(); i++) {
					query.setIndex(i);
					FundMode mode = new FundMode();
					mode.setMoneyType(query.getMoneyType());
					mode.setBalance(query.getCurrentBalance());
					mode.setEnable(query.getEnableBalance());
					mode.setFetchTv(query.getFetchBalance());
					modes.add(mode);
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						fundModeAdapter.clear();
						fundModeAdapter.addAll(modes);
					}
				});
			} else if (event.getFunctionId() == 9411) {
				// Balances are fetched again for the current direction so the spinner reflects the
				// transfer.
				queryFundBalance();
				showTransferSuccess();
			}
		}

	};

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_pbox_fund_account_transfer_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Binds the views, the spinner adapter and the click listeners; this must run before any
		// balance reply arrives, because the replies fill fundModeAdapter.
		applyFontScale();
	}

	private void applyFontScale() {
		this.fromFunctionTv = (TextView) findViewById(R.id.from_function_tv);
		this.toFunctionTv = (TextView) findViewById(R.id.to_function_tv);
		this.moneyTypeSpinner = (Spinner) findViewById(R.id.money_type_sp);
		enableTv = (TextView) findViewById(R.id.enable_tv);
		this.balanceTv = (TextView) findViewById(R.id.balance_tv);
		this.fetchTv = (TextView) findViewById(R.id.fetch_tv);
		this.moneyEditText = (EditText) findViewById(R.id.money_et);
		this.submitButton = (Button) findViewById(R.id.submit_btn);
		this.switchIcon = (ImageView) findViewById(R.id.trans_iv);
		// 适配器
		fundModeAdapter = new ArrayAdapter<TradePboxFundAccountTransferActivity.FundMode>(
				this, R.layout.custome_simple_spinner_item,
				new ArrayList<FundMode>());
		fundModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The adapter starts with an empty list. Rows arrive only from balance replies, and each
		// row is labelled by FundMode.toString.
		moneyTypeSpinner.setAdapter(fundModeAdapter);
		moneyTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							android.view.View view, int position, long id) {
						// The selected row's three figures are copied to the labels; nothing is
						// recalculated.
						FundMode mode = (FundMode) parent.getAdapter().getItem(
								position);

						enableTv.setText(mode.getEnable());
						balanceTv.setText(mode.getBalance());
						fetchTv.setText(mode.getFetchTv());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// 初始化业务
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitTransfer();
			}
		});
		this.switchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. The labels swap,
				// the old rows and amount are cleared, and balances are queried for the new
				// direction.
				transferMode = (transferMode + 1) % 2;
				if (transferMode == 0) {
					fromFunctionTv.setText("普通交易中心");
					toFunctionTv.setText("PBOX交易中心");
				} else {
					toFunctionTv.setText("普通交易中心");
					fromFunctionTv.setText("PBOX交易中心");
				}
				resetForm();
				queryFundBalance();
			}
		});
		// 初始化软键盘
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		// Attaches the in-app soft keyboard to the amount field.
		oldSoftKeyBoardForEditText.addEditViewListener(moneyEditText);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Queries again on every resume, using the current transferMode.
		queryFundBalance();
	}

	private void queryFundBalance() {
		if (transferMode == 0) {
			TradeRequests.sendDefault(new FundAccountQuery(), responseHandler);
		} else {
			TradeRequests.sendDefault(new FundBalanceQuery(), responseHandler);
		}
	}

	private void submitTransfer() {
		// Closes any open progress dialog before validation.
		dismissProgressDialog();
		// 验证输入

		if (TextUtils.isEmpty(moneyEditText.getText())) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_input_transfer_account_money));
			return;
		}
		// Non-empty input must still match ParseUtils.matchesPattern; otherwise an error toast is
		// shown and nothing is sent.
		if(!ParseUtils.matchesPattern(moneyEditText.getText().toString())){
			ToastUtil.showShortToast(getString(R.string.hs_tother_transfer_account_err));
			return;
		}
		// For amount 100 in mode 0 this builds 确认要从普通交易中心调拨100元到PBOX交易中心吗？, with start and end set
		// around the amount so the span colours only "100元".
		SpannableStringBuilder message = new SpannableStringBuilder("确认要从");
		message.append(fromFunctionTv.getText().toString());
		message.append("调拨");
		int start = message.length();
		message.append(moneyEditText.getText().toString());
		message.append("元");
		int end = message.length();
		message.append("到");
		message.append(toFunctionTv.getText().toString());
		message.append("吗？");
		message.setSpan(new ForegroundColorSpan(0xfff24957), start, end,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		DialogUtils.buildDialogView(this, dialog, "提示", message, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FundFlowRequest request = new FundFlowRequest();
				int position = moneyTypeSpinner.getSelectedItemPosition();
				// Guards against an empty spinner: with no rows, the selected position is
				// AdapterView.INVALID_POSITION (-1), so the dialog closes without sending.
				if (position < 0 || position >= fundModeAdapter.getCount()) {
					dialog.dismiss();
					return;
				}
				request.setMoneyType(((FundMode) moneyTypeSpinner.getAdapter()
						.getItem(position))
						.getMoneyType());
				// The direction is sent as "0" or "1", the same value as transferMode.
				request.setTransDirection(String.valueOf(transferMode));
				request.setOccurBalance(moneyEditText.getText().toString());
				// The reply comes back to responseHandler, where id 9411 drives the success or
				// failure dialog.
				TradeRequests.sendDefault(request, responseHandler);
				dialog.dismiss();
			}
		});
	}

	private void showTransferFailed() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String message = getString(R.string.hs_tother_normal_money_lack);
				// Mode 1 picks the pbox message resource; mode 0 keeps the normal one.
				if (transferMode == 1) {
					message = getString(R.string.hs_tother_pbox_money_lack);
				}
				TradeEntrustResultDialog dialog = new TradeEntrustResultDialog(
						TradePboxFundAccountTransferActivity.this);
				dialog.showMessage("调拨失败", message);
			}
		});

	}

	private void showTransferSuccess() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				StringBuffer buffer;
				if (transferMode == 0) {
					buffer = new StringBuffer("您已从普通交易中心调拨");
					buffer.append(moneyEditText.getText().toString());
					buffer.append("元到PBOX交易中心");
				} else {
					buffer = new StringBuffer("您已从PBOX交易中心调拨");
					buffer.append(moneyEditText.getText().toString());
					buffer.append("元到普通交易中心");
				}
				// resetForm must come after the buffer is built, because it empties the amount
				// field that the message reads.
				resetForm();
				TradeEntrustResultDialog dialog = new TradeEntrustResultDialog(
						TradePboxFundAccountTransferActivity.this);
				dialog.showMessage("调拨成功",
						ColorHelper.highlightDigits(buffer.toString()));
			}
		});
	}

	@Override
	public void finish() {
		// Drops any replies already queued on responseHandler so they are not handled after
		// finishing.
		responseHandler.removeCallbacksAndMessages(null);
		super.finish();
	}

	private void resetForm() {
		// Empties the spinner rows, the three figures and the amount; the next balance reply
		// refills the rows.
		fundModeAdapter.clear();
		enableTv.setText("");
		balanceTv.setText("");
		fetchTv.setText("");
		moneyEditText.setText("");
	}

	private class FundMode implements Serializable {
		private static final long serialVersionUID = 2573478817631719469L;

		private String moneyType;
		private String enable;
		private String balance;
		/**
		 * fetchTv holds the fetch balance figure as text, not a view.
		 */
		private String fetchTv;

		public String getMoneyType() {
			return moneyType;
		}

		public void setMoneyType(String moneyType) {
			this.moneyType = moneyType;
		}

		public String getEnable() {
			return enable;
		}

		public void setEnable(String enable) {
			this.enable = enable;
		}

		public String getBalance() {
			return balance;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public String getFetchTv() {
			return fetchTv;
		}

		public void setFetchTv(String fetchTv) {
			this.fetchTv = fetchTv;
		}

		@Override
		public String toString() {
			// ArrayAdapter renders each spinner row with toString, so the row label is the
			// currency name for moneyType.
			return CurrencyNames.toCurrencyName(moneyType);
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "资金调拨";
	}

}
