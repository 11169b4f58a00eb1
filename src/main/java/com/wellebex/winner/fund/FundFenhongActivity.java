/*
 * Lets the user set how a fund's dividends are paid, as cash or reinvested, and shows the current
 * mode. On init it reads counter_type, attaches a soft keyboard to the fund code field and, for
 * counter type 2, sends a share query whose 7411 reply fills a holdings list; tapping a row copies
 * code, name and NAV into the form. onUiMessage routes replies by function id. A 7413 fund-info
 * reply fills the form and sends an AutoBuyRequest, whose 7416 reply shows the current mode. A
 * 7414 reply stores account records for onPostEntruest, and 7406 reports the submit result.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.AutoBuyRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundChargeRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest2;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金分红
 */
public class FundFenhongActivity extends AbstractFundActivity {
	private RadioButton stockRadio;
	private TextView fundNameView2;
	private TextView fundNavView;
	private TextView currentDividendView;
	/**
	 * Set from the counter_type preference compared as a string against "7".
	 */
	private boolean isCounterType7;

	/**
	 * Rows from the 7414 reply, read in onPostEntruest to find the account for the current fund
	 * company; while null, no account matching is done.
	 */
	private ColumnIndexBusiness accountRecords;

	/**
	 * Kept from the 7411 reply so a tap on a list row can move its index and read that row's
	 * fields.
	 */
	private FundShareQueryRequest2 fenhongResponse;
	private TradeQueryBusiness queryBusiness;
	private TitleListView titleList;
	private TitleListViewAdapter listAdapter;
	private RadioButton cashRadio;

	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.trade_fund_fenhong_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		isCounterType7 = ConfigManager2.getInstance().getPreferences()
				.getString("counter_type").equals("7");
		if (isCounterType7) {
			findViewById(R.id.current_fenhou_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.current_fenhou_layout).setVisibility(
					View.VISIBLE);
		}

		findViewById(R.id.current_fenhou_layout).setVisibility(
				View.VISIBLE);
		currentDividendView = (TextView) findViewById(R.id.current_fenhou);

		cashRadio = (RadioButton) findViewById(R.id.fenhong_xianjin_rb);
		// Cash is the default choice; onPostEntruest sends it as dividend method "1" and the
		// reinvest choice as "0".
		cashRadio.setChecked(true);

		stockRadio = (RadioButton) findViewById(R.id.fenhong_touzi_rb);

		fundNameView2 = (TextView) findViewById(R.id.fund_name_zszq);
		fundNavView = (TextView) findViewById(R.id.fund_nav_zszq);

		// In product mode the secondary fund name and NAV labels start blank.
		if (CommonUtils.isProductMode()) {
			fundNameView2.setText("");

			fundNavView.setText("");

		}

		// Despite its name this sends no request; it only attaches the soft keyboard to
		// fundCodeEdit and ties it to the scroll view.
		requestFundInfo();

		titleList = (TitleListView) findViewById(R.id.trade_titlelist);
		if (CommonUtils.isShareListVisible()) {
			titleList.setVisibility(View.VISIBLE);
		}

		listAdapter = new TitleListViewAdapter(this);
		titleList.setAdapter(listAdapter);
		// Turns the 7411 reply into the rows and titles shown in loadTitleItems.
		queryBusiness = TradeBusinessFactory.createQueryBusiness("");
		titleList.setOnItemMenuClickListener(onItemMenuListener);
		// Counter type 2 shows the list even when isShareListVisible is false, and the check below
		// sends the query that fills it.
		if (ConfigManager2.getInstance().getPreferences()
				.getInt("counter_type") == 2) {
			titleList.setVisibility(View.VISIBLE);
		}

		if (ConfigManager2.getInstance().getPreferences()
				.getInt("counter_type") == 2) {
			checkEtcContract();
		}
	}

	/**
	 * Sends a share query with blank version and position_str; the 7411 reply is parsed as this
	 * same request type and fills the holdings list.
	 */
	private void checkEtcContract() {
		FundShareQueryRequest2 request = new FundShareQueryRequest2();
		request.insertString("version", "");
		request.insertString("position_str", "");
		TradeRequests.sendDecorated(request, uiHandler, true);
	}

	private void requestFundInfo() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(fundCodeEdit, 6);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);

	}

	@Override
	protected void onPostEntruest() {
		showProgressDialog();
		FundChargeRequest fundChargeRequest = new FundChargeRequest();
		fundChargeRequest.setFundCode(fundCodeEdit.getText().toString());
		fundChargeRequest.setFundCompany(fundCompany);
		fundChargeRequest.setChargeType(chargeType);

		// Matching runs only once account rows exist; with no rows the request goes out without a
		// stock or trans account.
		if (accountRecords != null
				&& accountRecords.getRowCount() > 0) {
			String fundcompanyId = null;
			accountRecords.beforeFirst();

			String account = null;
			// 查找与当前基金公司对应的账户
			while (accountRecords.moveNext()) {
				fundcompanyId = accountRecords
						.getString("fund_company");
				account = accountRecords
						.getString("stock_account");
				if (fundcompanyId != null && account != null
						&& fundcompanyId.equals(this.fundCompany)) {
					String accountId = accountRecords
							.getString("trans_account");
					// trans_account is copied only when non-empty, while the stock account is
					// always set for the matched row.
					if (!CommonUtils.isEmpty(accountId))
						fundChargeRequest.setTransAccount(accountId);
					fundChargeRequest.setStockAccount(account);
					break;
				}
			}

			// The toast wording depends on product mode, and the dialog is dismissed here because
			// no request will be sent.
			if (account == null) {
				if (CommonUtils.isProductMode()) {
					ToastUtil
							.showShortToast(getString(R.string.hs_fund_you_no_product_corres_account));
				} else {
					ToastUtil
							.showShortToast(getString(R.string.hs_fund_you_no_fund_corres_account));
				}
				dismissProgressDialog();
				return;
			}

		}

		// The method is written twice, through the setter and as the raw "dividendmethod" field.
		if (stockRadio.isChecked()) {
			fundChargeRequest.setDividendMethod("0");
			fundChargeRequest.insertString("dividendmethod", "0");
		} else {
			fundChargeRequest.setDividendMethod("1");
			fundChargeRequest.insertString("dividendmethod", "1");
		}

		TradeRequests.sendEntrustRequest(fundChargeRequest, this.uiHandler);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(R.string.ft_fenhong);
	}

	@Override
	protected void onFundClick(View v) {
		// Only the OK button is handled; an empty fund code stops with a toast before any dialog.
		if (v.getId() == R.id.fund_ok_button) {
			String fundCode = fundCodeEdit.getText().toString();
			String fundName = fundNameView.getText().toString();
			String fundNav = navView.getText().toString();

			if (fundCode.length() == 0) {
				ToastUtil.showToastById(R.string.codeisnull);
				return;
			}
			int dividTypeStringResId;
			if (cashRadio.isChecked()) {
				dividTypeStringResId = R.string.xianjin;
			} else {
				dividTypeStringResId = R.string.zaitouzi;
			}
			// Summary rows are fund code, fund name, NAV and the label of the chosen dividend
			// mode, shown for confirmation.
			ArrayList<ListDialogItem> list = new ArrayList<ListDialogItem>();
			if (CommonUtils.isProductMode()) {
				list.add(new ListDialogItem("", fundCode));
				list.add(new ListDialogItem("", fundName));
				list.add(new ListDialogItem("", fundNav));
				list.add(new ListDialogItem("", getResources().getString(
						dividTypeStringResId)));
			} else {
				list.add(new ListDialogItem("", fundCode));
				list.add(new ListDialogItem("", fundName));
				list.add(new ListDialogItem("", fundNav));
				list.add(new ListDialogItem("", getResources().getString(
						dividTypeStringResId)));
			}
			showSelectDialog(getResources().getString(R.string.ft_fenhong), list);
		}

	}

	/**
	 * Queries the current dividend setting for a fund; the reply, handled as 7416, is parsed as
	 * AutoBuyRequest and passed to showDividendResult.
	 */
	private void sendFenhongRequest(String fundCode, String fundCompany) {
		AutoBuyRequest autoBuyRequest = new AutoBuyRequest();
		autoBuyRequest.setFundCode(fundCode);
		autoBuyRequest.setFundCompany(fundCompany);
		TradeRequests.sendDefault(autoBuyRequest, uiHandler);
	}

	/**
	 * Posts to the UI thread; the value is parsed as an integer, and text that is not a number is
	 * shown unchanged, while an empty result shows "--".
	 */
	private void showDividendResult(final String value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String temp = value;
				try {
					int dividtype = Integer.parseInt(value);
					if (dividtype == 0) {
						temp = "";
					} else if (dividtype == 1) {
						temp = "";
					}
				} catch (NumberFormatException e) {

				}
				currentDividendView.setText(CommonUtils.isEmpty(temp) ? "--" : temp);
			}
		});
	}

	@Override
	protected void clearFundInfo() {
		super.clearFundInfo();
		// Also blanks the current-dividend label, which the base class does not manage.
		currentDividendView.setText("");
	}

	@Override
	protected void onUiMessage(Message msg) {
		// Any network event closes the progress dialog first, whatever its function id or outcome.
		if (msg.obj instanceof INetworkEvent) {
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] data = event.getMessageBody();
			if (NetworkClient.isSuccess(event)) {
				switch (event.getFunctionId()) {
				case 7411:
					loadTitleItems(event);
					break;
				case 7406:
					// 提交后
					FundChargeRequest chargeRequest = new FundChargeRequest(data);
					String status = chargeRequest.getErrorNo();

					String infoString = "";
					// 提交成功
					if ("0".equals(status) || CommonUtils.isEmpty(status)) {
						if (CommonUtils.isProductMode()) {
							infoString = getString(R.string.hs_fund_product_set_sus);
						} else {
							infoString = getString(R.string.hs_fund_fund_set_submit)
									+ chargeRequest.getEntrustNo();
						}
						clearInputs();
					} else {
						// Server error text is preferred; only when it is empty is a mode-specific
						// failure string used.
						String errorInfo = chargeRequest.getErrorInfo();
						if (CommonUtils.isEmpty(errorInfo)) {
							if (CommonUtils.isProductMode()) {
								errorInfo = getString(R.string.hs_fund_product_set_fail);
							} else {
								errorInfo = getString(R.string.hs_fund_fund_set_fail);
							}
							infoString = errorInfo;
						} else {
							infoString = errorInfo;
						}
					}

					LogUtils2.log(event.getFunctionId() + "",
							infoString);

					DialogHelper.showMessageDialog(this,
							"", infoString);
					break;

				case 7414:
					// Replaces any earlier account rows; onPostEntruest reads them on the next
					// submit.
					accountRecords = new ColumnIndexBusiness(data);
					break;

				case 7413:
					FundInfoQueryRequest request = new FundInfoQueryRequest(
							data);
					// A found fund chains into the dividend-mode query, so a code lookup leads to
					// a 7413 reply and then a 7416 reply.
					if (data != null && request.getRowCount() > 0) {
						setFundInfo(request);

						String fundCode = request.getFundCode();
						String fundCompanyId = request.getFundCompany();

						sendFenhongRequest(fundCode, fundCompanyId);
					} else {
						if (CommonUtils.isProductMode()) {
							ToastUtil.showToastById(R.string.hs_fund_no_this_product_code);
						} else {
							ToastUtil.showToastById(R.string.nullsuchfund);
						}
					}
					break;
				case 7416:
					// 分红结果
					AutoBuyRequest autoBuyRequest = new AutoBuyRequest(
							event.getMessageBody());
					String dividendMode = autoBuyRequest.getAutoBuy();
					showDividendResult(dividendMode);
					break;
				default:
					break;
				}
			} else {
				// Failed events of any function id show and log the event's error info.
				ToastUtil.showShortToast(event.getErrorInfo());
				LogUtils2.log(event.getFunctionId() + "",
						event.getErrorInfo());
			}
		}
	}

	/**
	 * Stores the parsed reply for row taps before posting the list refresh to the UI thread.
	 */
	private void loadTitleItems(final INetworkEvent event) {
		fenhongResponse = new FundShareQueryRequest2(
				event.getMessageBody());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<QueryItem> rows = queryBusiness.getItems(event);
				listAdapter.setRows(rows);
				listAdapter.setTitleData(queryBusiness.getTitle());
				titleList.fillTitles(listAdapter);
				listAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected boolean needRiskCheck() {
		return false;
	}

	private OnItemMenuClickListener onItemMenuListener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menuItem,
				int itemPostion, int textPosition) {
		}

		@Override
		public void onItem(int position) {
			// The response index is the list position plus 2, so tapping position 0 reads index 2.
			fenhongResponse.setIndex(position + 2);
			fundCodeEdit.setText(fenhongResponse
					.getFundCode());
			fundNameView
					.setText(fenhongResponse.getFundName());
			navView.setText(fenhongResponse.getNav());
		}
	};
}
