/*
 * Sell page for business type "e". It requires a counterparty seat, counterparty account and
 * agreement number, and sends them with the order. Init runs the sell base, then sets the button
 * label, priceModeFlag "2" and business type "e", and shows the radio group. applyFontScale
 * validates the form, fills an EntrustOrderRequest, and shows a confirmation list dialog whose
 * confirm button alone sends the request through TradeRequests to tradeResponseHandler.
 */
package com.wellebex.sharetransfer.neeq;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.entrust2.EntrustOrderRequest;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

public class NeeqEachSellActivity extends NeeqBaseSellActivity {
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Assigned after super, so these values win over anything set earlier; priceModeFlag "2"
		// is later sent as the entrust direction.
		this.submitButton.setText("卖出");
		priceModeFlag = "2";
		// Sent as the entrust prop when the order is built.
		this.businessType = "e";
		this.radioLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Validation order: code, price, amount, counterparty seat, counterparty account, agreement.
	 * The first failure shows its toast and returns false.
	 */
	@Override
	protected boolean validateOrderInput(String code, String price,
			String amount) {
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToastById(R.string.codeisnull);
			return false;
		} else {
			if (TextUtils.isEmpty(price)) {
				ToastUtil.showToastById(R.string.priceisnull);
				return false;
			} else if (price.equals("0")) {
				ToastUtil.showShortToast(getString(R.string.hs_st_commend_price_not_zero));
				return false;
			} else {
				try {
					// The value is not kept; this only rejects text that is not a number, e.g.
					// "1,000" throws.
					Double.parseDouble(price);
				} catch (NumberFormatException e) {
					LogUtils2.error("HSEXCEPTION",e.getMessage());
					ToastUtil.showToastById(R.string.priceiserror);
					return false;
				}
				if (AccountUtils.isInvalidNumber(price)) {
					ToastUtil.showToastById(R.string.priceiserror);
					return false;
				}
				if (TextUtils.isEmpty(amount)) {
					ToastUtil.showToastById(R.string.amountisnull);
					return false;
				} else {

					try {
						// The comparison is numeric, so any zero spelling such as "0.00" is
						// refused.
						Double temp = Double.valueOf(Double.parseDouble(amount));
						if (temp == 0) {
							ToastUtil.showToastById(R.string.hs_st_commend_num_not_zero);
							return false;
						}
					} catch (NumberFormatException e) {
						LogUtils2.error("HSEXCEPTION",e.getMessage());
						ToastUtil.showToastById(R.string.amountiserror);
						return false;
					}
					if (AccountUtils.isInvalidNumber(amount)) {
						ToastUtil.showToastById(R.string.amountiserror);
						return false;
					}

					// Read from the views directly because these fields are not method parameters.
					String opSeatStr = this.counterpartySeatEdit.getText().toString();
					if (TextUtils.isEmpty(opSeatStr)) {
						ToastUtil.showToastById(R.string.hs_st_seat_not_null);
						return false;
					}

					String opAcctStr = this.counterpartyAccountEdit.getText().toString();
					if (TextUtils.isEmpty(opAcctStr)) {
						ToastUtil.showToastById(R.string.hs_st_gudong_account_not_null);
						return false;
					}

					String tradeIdStr = this.agreementNoEdit.getText().toString();
					if (TextUtils.isEmpty(tradeIdStr)) {
						ToastUtil.showToastById(R.string.hs_st_trade_id_not_null);
						return false;
					}
					return true;
				}
			}
		}
	}


	@Override
	protected void applyFontScale() {

		// Inputs are read once, and the same strings feed the request and the confirmation rows.
		String codeStr = codeInput.getText().toString();
		String numberStr = amountEdit.getText().toString();
		String priceStr = priceEdit.getText().toString();
		String yiewubi = couponRatioView.getText().toString();
		String tradeIdStr = agreementNoEdit.getText().toString();
		String opAcctStr = counterpartyAccountEdit.getText().toString();
		String opSeatStr = counterpartySeatEdit.getText().toString();
		
		// Returns silently after a failed validation; the user already has the toast.
		if (validateOrderInput(codeStr, priceStr, numberStr)) {
			EntrustOrderRequest request = new EntrustOrderRequest();
			request.setMarketFlag("1");
			request.setExchangeType(exchangeType);
			request.setStockCode(codeStr);
			request.setEntrustAmount(numberStr);
			request.setEntrustPrice(priceStr);
			request.setEntrustProp(businessType);
			// With priceModeFlag set to "2" at init, sell orders from this page carry direction
			// "2".
			request.setEntrustBs(priceModeFlag);
			// Resolved once so the request and the dialog show the same shareholder code.
			String shareholderCode = resolveShareholderCode(exchangeType);
			request.setStockAccount(shareholderCode);
			request.setOppoStkaccount(opAcctStr);
			request.setOppoSeatno(opSeatStr);
			request.setConferNo(tradeIdStr);

			// Final so the anonymous confirm listener can send this request.
			final EntrustOrderRequest finalRequest = request;

			DialogInterface.OnClickListener cancelAction = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			DialogInterface.OnClickListener okAction = new DialogInterface.OnClickListener() {
				private boolean clicked = false;

				public void onClick(DialogInterface dialog, int which) {
					if (this.clicked) {
						return;
					}
					this.clicked = true;
					dialog.dismiss();
					TradeRequests.sendRequest(finalRequest, tradeResponseHandler);
				}
			};

			// The coupon ratio row is shown for the user but not copied into the request.
			ArrayList<ListDialogItem> items = new ArrayList<>();
			items.add(new ListDialogItem("股东代码", shareholderCode));
			items.add(new ListDialogItem("证券代码", codeStr));
			items.add(new ListDialogItem("委托价格", priceStr));
			items.add(new ListDialogItem("委托数量", numberStr));
			items.add(new ListDialogItem("票面利率", yiewubi));
			items.add(new ListDialogItem("对方席位", opSeatStr));
			items.add(new ListDialogItem("对方股东账号", opAcctStr));
			items.add(new ListDialogItem("成交约定号", tradeIdStr));
			items.add(new ListDialogItem("买卖方向", getCustomeTitle().toString()));

            // The cancel listener only dismisses; the confirm listener submits, then dismisses.
            DialogHelper.showListDialog(
                    "交易确认",
                    new OnDialogClickListener() {
                        @Override
                        public void onClickListener(ListDialog dialog) {
                            dialog.dismiss();
                        }
                    }, new OnDialogClickListener() {
                        // This is a per-dialog flag, so repeated taps before the dialog closes
                        // send one request.
                        boolean clicked = false;

                        @Override
                        public void onClickListener(ListDialog dialog) {
                            if (clicked) return;
                            clicked = true;
                            TradeRequests.sendRequest(finalRequest, tradeResponseHandler);
                            dialog.dismiss();
                        }
                    },this,items,null).build().show();
		}
	}

}
