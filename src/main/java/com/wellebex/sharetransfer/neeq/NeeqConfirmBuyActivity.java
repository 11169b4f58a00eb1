/*
 * Buy page for business type "c". Init shows the radio group, hides the seat, account, three-price
 * and divider views, and sets a hint on the agreement field. applyFontScale reads the form and
 * runs validateOrderInput. Only when that passes does it fill an EntrustOrderRequest and show a
 * confirmation list dialog. The request reaches TradeRequests only from that dialog's confirm
 * button, and replies go to tradeResponseHandler. Fields such as codeInput, exchangeType and
 * priceModeFlag are inherited from NeeqBaseBuySellActivity.
 */
package com.wellebex.sharetransfer.neeq;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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

public class NeeqConfirmBuyActivity extends NeeqBaseBuySellActivity {
	/**
	 * Held as a field but only touched once, at init, to hide it.
	 */
	private View divider;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Assigned after super.onWellebexInitPage, so it replaces any value the base set;
		// applyFontScale later sends it as the entrust prop.
		this.businessType = "c";
		this.radioLayout.setVisibility(View.VISIBLE);

		LinearLayout ll1 = (LinearLayout) findViewById(R.id.xiwei_ll);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.account_ll);
		divider = findViewById(R.id.view);

		ll1.setVisibility(View.GONE);
		ll2.setVisibility(View.GONE);
		threePriceInfoView.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// The hint states a numeric range, but validateOrderInput only requires the agreement
		// field to be non-empty.
		this.agreementNoEdit.setHint("约定号需要大于等于100万且小于99999999");
	}

	/**
	 * Checks run in a fixed order: code, price, amount, then the agreement field. The first
	 * failure shows one toast and returns false, so the user sees at most one message per attempt.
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
					// The parsed value is discarded; parsing only rejects non-numeric text, e.g.
					// "1.2.3" throws and is reported as a price error.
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
						// Amount is compared as a number, so "0", "0.0" and "000" all parse to 0.0
						// and get the not-zero message.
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
					
					// Read straight from the field, since the agreement number is not one of the
					// method's parameters.
					String agreementStr = this.agreementNoEdit.getText().toString();
					if(TextUtils.isEmpty(agreementStr)){
						ToastUtil.showShortToast(getString(R.string.hs_st_trade_id_not_null));
						return false;
					}
					return true;
				}
			}
		}
	}


	@Override
	protected void applyFontScale() {

		// All inputs are read before validation; agreementStr and yiewubi feed only the
		// confirmation rows.
		String codeStr = codeInput.getText().toString();
		String numberStr = amountEdit.getText().toString();
		String priceStr = priceEdit.getText().toString();
		String agreementStr = this.agreementNoEdit.getText().toString();
		String yiewubi = couponRatioView.getText().toString();
		
		// When validation fails nothing is built or shown; the toast from validateOrderInput is
		// the only feedback.
		if (validateOrderInput(codeStr, priceStr, numberStr)) {
			EntrustOrderRequest request = new EntrustOrderRequest();
			request.setMarketFlag("1");
			request.setExchangeType(exchangeType);
			request.setStockCode(codeStr);
			request.setEntrustAmount(numberStr);
			request.setEntrustPrice(priceStr);
			request.setEntrustProp(businessType);
			// This class never sets priceModeFlag, so the direction sent is whatever the base
			// class holds.
			request.setEntrustBs(priceModeFlag);
			// Resolved once so the request and the first dialog row show the same account.
			String shareholderCode = resolveShareholderCode(exchangeType);
			request.setStockAccount(shareholderCode);
			// The counterparty rows were hidden at init, but whatever text their edits hold is
			// still copied into the request.
			request.setOppoStkaccount(this.counterpartyAccountEdit.getText().toString());
			request.setOppoSeatno(this.counterpartySeatEdit.getText().toString());
			request.setConferNo(this.agreementNoEdit.getText().toString());

			// A final reference lets the anonymous dialog listeners capture the built request.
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

			// Rows appear in this order; the coupon ratio row is shown to the user but is not part
			// of the request.
			ArrayList<ListDialogItem> items = new ArrayList<>();
			items.add(new ListDialogItem("股东代码", shareholderCode));
			items.add(new ListDialogItem("证券代码", codeStr));
			items.add(new ListDialogItem("委托价格", priceStr));
			items.add(new ListDialogItem("委托数量", numberStr));
			items.add(new ListDialogItem("票面利率", yiewubi));
			items.add(new ListDialogItem("成交约定号", agreementStr));
			items.add(new ListDialogItem("买卖方向", getCustomeTitle().toString()));

            // The first listener cancels by dismissing; the second confirms and submits.
            DialogHelper.showListDialog(
                    "交易确认",
                        new OnDialogClickListener() {
                            @Override
                            public void onClickListener(ListDialog dialog) {
                                dialog.dismiss();
                            }
                        }, new OnDialogClickListener() {
                            // Each applyFontScale call makes a new listener, so this flag stops
                            // repeated taps on one dialog from sending twice while a later dialog
                            // can still submit.
                            boolean clicked = false;

                            @Override
                            public void onClickListener(ListDialog dialog) {
                                if (clicked) return;
                                clicked = true;
                                // The request is sent before the dialog is dismissed.
                                TradeRequests.sendRequest(finalRequest, tradeResponseHandler);
                                dialog.dismiss();
                            }
                        },this,items,null).build().show();
		}
	}

}
