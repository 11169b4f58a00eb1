/*
 * Builds a share-swap order on ETFMainActivity whose packet carries the ETF code and one component
 * security's code, market and account. Init sets the confirm text, locks price input and casts
 * entrustView to the swap view. Replies reaching handleOtherEvent are parsed as
 * ComponentStockRequest. On success the entrust number is shown if present and the data is
 * refreshed and reset; on failure the server's error text or a generic message is shown. Both
 * paths re-enable OK before passing the event to the parent.
 */
package com.wellebex.winner.etffund.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade2.ComponentStockRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.etffund.views.TradeETFgufenhuangouView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.utils.DialogHelper;

public class SharesRedemptionActivity extends ETFMainActivity {
	private TradeETFgufenhuangouView gufenhuangouView;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_stock_gufenhuangou_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		confirmMessage = "\u80a1\u4efd\u6362\u8d2d";
		priceInputAllowed = false;//不可输入
		gufenhuangouView = (TradeETFgufenhuangouView) entrustView;
	}

	@Override
	public BizDataPacket getPacket() {

		ComponentStockRequest request = new ComponentStockRequest();
		request.setExchangeType(gufenhuangouView.getExchangeType());// 交易市场
		request.setStockAccount(gufenhuangouView.getStockAccount());// 股东代码
		request.setStockCode(gufenhuangouView.getCode());
		request.setEntrustAmount(gufenhuangouView.getAmount());// 委托数量
		request.setComponentCode(gufenhuangouView.getComponentCode());// 成分证券代码
		request.setComponentExchangeType(gufenhuangouView.getComponentExchangeType());//成分证券交易市场
		request.setComponentStockAccount(gufenhuangouView.getComponentStockAccount());//成分证券股东代码
		// The ETF code type comes from subscribeQuote() and not from the view.
		request.setEtfcodeType(subscribeQuote());
		request.insertString("entrust_prop", "3"); // 委托属性
		return request;
	}

	@Override
	protected boolean handleOtherEvent(INetworkEvent event) {

		// Progress is closed first, so every branch below runs without the spinner.
		dismissProgressDialog();
		ComponentStockRequest result = new ComponentStockRequest(event.getMessageBody());

		// A blank error number is treated the same as "0", which means success.
		if (CommonUtils.isBlank(result.getErrorNo()) || ("0".equals(result.getErrorNo()))) {
			if (!CommonUtils.isBlank(getEntrustNo(event))) {
				DialogHelper.showEntrustResultDialog(SharesRedemptionActivity.this, true, getString(R.string.hs_fund_commend_id) + getEntrustNo(event), "", null, "\u786e\u8ba4", new EntrustResultDialog.OnResultClickListener() {

					@Override
					public void OnClick(Dialog dialog) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}
			// onEntrustSuccess also calls reset() here, so input is cleared even when no entrust
			// number came back and no dialog was shown.
			refreshData();
			onEntrustSuccess();

		} else {
			if (!CommonUtils.isBlank(result.getErrorInfo())) {
				DialogHelper.showEntrustResultDialog(SharesRedemptionActivity.this, false, result.getErrorInfo(), "", null, "\u786e\u8ba4", new EntrustResultDialog.OnResultClickListener() {

					@Override
					public void OnClick(Dialog dialog) {
						if (dialog != null) {
							dialog.dismiss();
						}

					}
				});
			} else {
				DialogHelper.showEntrustResultDialog(SharesRedemptionActivity.this, false, getString(R.string.hs_fund_commend_fail), "", null, getString(R.string.confirm),
													new EntrustResultDialog.OnResultClickListener() {
														@Override
														public void OnClick(Dialog dialog) {
															if (dialog != null) {
																dialog.dismiss();
															}

														}
													});
			}
		}
		// OK is re-enabled after success and after failure alike, before the parent handles the
		// event.
		setOkButtonEnabled(true);
		return super.handleOtherEvent(event);
	}

	@Override
	protected void clearInput(boolean saveEtfCode) {
		super.clearInput(saveEtfCode);
		// After the parent clears input, the subscription group is enabled again, whatever value
		// of saveEtfCode was passed.
		gufenhuangouView.setRengouGroupEnabled(true);
	}

	@Override
	public void onEntrustSuccess() {
		super.onEntrustSuccess();
		reset();
	}
}
