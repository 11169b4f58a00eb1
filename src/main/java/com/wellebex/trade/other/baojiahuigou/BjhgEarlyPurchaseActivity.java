/*
 * Screen for submitting an entrust against one row picked on a list page. onWellebexInitPage
 * fetches the row packet stored under the intent's dataset_index, binds the views through
 * applyFontScale, and then fills them. The confirm button runs validateInput and then
 * showConfirmDialog, whose confirm action sends a StockEntrustInfo request. All replies arrive on
 * eventHandler. A function 7704 reply shows the entrust result and, on success, triggers
 * refreshBalance, whose function 7721 reply updates the entrust_balance view that the amount is
 * checked against.
 */
package com.wellebex.trade.other.baojiahuigou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.h.transfer.StockEntrustInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * 提前回购
 */
public class BjhgEarlyPurchaseActivity extends AbstractTradeActivity {

	private TextView stockNameView;

	private TextView stockCodeView;

	private TextView attDateView;

	private TextView expireRateView;

	private TextView preendRateView;

	private TextView entrustBalanceView;

	private EditText purchaseMoneyInput;

	private BizDataPacket selectedData;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The index must match the one BjhgQuoteQueryBusiness.onSubmit put under dataset_index,
		// because the row packet is looked up by it. If the extra is missing, 0 is used.
		int index = getIntent().getIntExtra("dataset_index", 0);
		selectedData = ActivityRouter.getSenderWithTimeout(index);
		
		// This looks up the views, so it must run before the setText calls below, which would
		// otherwise hit unassigned fields.
		applyFontScale();
		
		stockNameView.setText(selectedData.getString("stock_name"));
		stockCodeView.setText(selectedData.getString("stock_code"));
		expireRateView.setText(selectedData.getString("expire_year_rate"));
		preendRateView.setText(selectedData.getString("preend_year_rate"));
		entrustBalanceView.setText(selectedData.getString("entrust_balance"));
		attDateView.setText(selectedData.getString("date_back"));
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.bjhg_early_purchase_layout, getMainLayout());
	}

	private void applyFontScale() {
		// Despite its name, this method sets no font scale: it binds every view and wires the
		// keyboard, the checkbox and the confirm button.
		stockNameView = (TextView) findViewById(R.id.stock_name);
		stockCodeView = (TextView) findViewById(R.id.stock_code);
		attDateView = (TextView) findViewById(R.id.att_date);
		expireRateView = (TextView) findViewById(R.id.att_radio);
		preendRateView = (TextView) findViewById(R.id.ear_puchase_radio);
		entrustBalanceView = (TextView) findViewById(R.id.entrust_money);
		purchaseMoneyInput = (EditText) findViewById(R.id.purchase_money);
		CheckBox allPurchaseBox = (CheckBox) findViewById(R.id.is_all_purchase);

		// Registers the amount field with the soft keyboard manager held in the inherited field.
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(purchaseMoneyInput, 0);

		allPurchaseBox.setOnCheckedChangeListener(allPurchaseListener);
		((Button) findViewById(R.id.comfrim_btn)).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens only when the amount passes all three checks in validateInput.
				if (validateInput()) {
					BjhgEarlyPurchaseActivity.this.showConfirmDialog();
				}
			}
		});

	}

	private void showConfirmDialog() {
		// Each item is a label and value pair. The amount shown is the raw text of the input field
		// as it was validated.
		ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
		items.add(new ListDialogItem("\u4e70\u5356\u65b9\u5411", "\u4e70\u5165"));
		items.add(new ListDialogItem("\u8bc1\u5238\u540d\u79f0", stockNameView.getText().toString()));
		items.add(new ListDialogItem("\u54c1\u79cd\u4ee3\u7801", stockCodeView.getText().toString()));
		items.add(new ListDialogItem("\u5230\u671f\u65f6\u95f4", attDateView.getText().toString()));
		items.add(new ListDialogItem("\u5230\u671f\u6536\u76ca", expireRateView.getText().toString()));
		items.add(new ListDialogItem("\u63d0\u524d\u8d2d\u56de\u6536\u7387", preendRateView.getText().toString()));
		items.add(new ListDialogItem("\u53ef\u56de\u8d2d\u91d1\u989d", purchaseMoneyInput.getText().toString()));

		// The first listener only dismisses the dialog. The second dismisses it, shows progress
		// and builds the entrust request from the row packet plus the typed amount.
		ListDialog l = DialogHelper.showListDialog("\u4ea4\u6613\u786e\u8ba4", new OnDialogClickListener() {
			@Override
			public void onClickListener(ListDialog listDialog) {
				listDialog.dismiss();
			}
		}, new OnDialogClickListener() {

			@Override
			public void onClickListener(ListDialog listDialog) {
				listDialog.dismiss();
				showProgressDialog();
				// Serial number, entrust date, exchange type, account and code all come from the
				// selected row; only entrust_balance comes from user input.
				StockEntrustInfo business = new StockEntrustInfo();
				business.setSerialNo(selectedData.getString("serial_no"));
				business.setEntrustDate(selectedData.getString("entrust_date"));
				business.setExchangeType(selectedData.getString("exchange_type"));
				business.setStockAccount(selectedData.getString("stock_account"));
				business.insertString("stock_code", selectedData.getString("stock_code"));
				business.insertString("entrust_balance", purchaseMoneyInput.getText().toString());

				// The reply arrives on eventHandler, which dismisses the progress dialog.
				TradeRequests.sendDefault(business, eventHandler);

			}
		}, this, items, null).create();
		l.show();

	}

	private CompoundButton.OnCheckedChangeListener allPurchaseListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking the box copies the displayed balance into the amount, so the full balance
			// passes the upper-bound check. Unchecking it clears the field.
			if (isChecked) {
				purchaseMoneyInput.setText(entrustBalanceView.getText());
			} else {
				purchaseMoneyInput.setText("");
			}
		}
	};

	private boolean validateInput() {
		String input = purchaseMoneyInput.getText().toString();
		if (CommonUtils.isBlank(input)) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_back_money_not_null));
			return false;
		}

		// Zero and negative amounts are rejected.
		if (Double.parseDouble(input) <= 0) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_back_money_more_zero));
			return false;
		}

		// The balance text is parsed with a default of 0, so an unreadable balance rejects every
		// positive amount. For example, a balance of 500 accepts 500 and rejects 500.01.
		if (Double.parseDouble(input) > ParseUtils.parseDouble(entrustBalanceView.getText().toString(), 0)) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_back_money_more_can_buy));
			return false;
		}
		return true;
	}

	@SuppressLint("HandlerLeak")
	private Handler eventHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			// Progress is dismissed for every reply, whatever function it carries.
			dismissProgressDialog();
			INetworkEvent pocket = (INetworkEvent) msg.obj;
			String msg_text = null;
			switch (pocket.getFunctionId()) {
			case 7704:
				StockEntrustInfo business3 = new StockEntrustInfo(pocket.getMessageBody());
				// A blank error number or "0" counts as success.
				if (CommonUtils.isBlank(business3.getErrorNo8()) || business3.getErrorNo8().equals("0")) {
					msg_text = getString(R.string.hs_tother_commend_sus_num) + business3.getEntrustNo();
					// After success the amount is reset to "0", which fails the positive-amount
					// check, so a repeat submit needs a new amount. The balance is then queried
					// again.
					runOnUiThread(new Runnable() {
						public void run() {
							purchaseMoneyInput.setText("0");
							refreshBalance();
						}
					});
				} else {
					msg_text = getString(R.string.hs_tother_commend_s_fail) + business3.getErrorInfo();
				}
				DialogHelper.showMessage(BjhgEarlyPurchaseActivity.this, msg_text);
				break;
			// This is the reply to refreshBalance. Its entrust_balance replaces the shown balance
			// that the upper-bound check reads.
			case 7721:
				BizDataPacket packet = new BizDataPacket(pocket.getMessageBody());
				entrustBalanceView.setText(packet.getString("entrust_balance"));
				break;
			}

		}

		@Override
		public void error(INetworkEvent pocket) {
			// A network error dismisses progress and shows the error text as a toast.
			dismissProgressDialog();
			ToastUtil.showShortToast(pocket.getErrorInfo());
		}

		@Override
		public void errorResult() {
		}
	};

	private void refreshBalance() {
		// Queries by the selected row's serial number only.
		BizDataPacket business = new BizDataPacket(103, 7721);
		business.insertString("serial_no", selectedData.getString("serial_no"));
		TradeRequests.sendDefault(business, eventHandler);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "\u63d0\u524d\u56de\u8d2d";
	}

}
