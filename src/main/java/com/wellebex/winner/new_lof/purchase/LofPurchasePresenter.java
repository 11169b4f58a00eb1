/*
 * Fetches accounts, available money, holdings, code matches and quotes through LofModel, and
 * pushes each result to the subscription view. It keeps two pieces of shared state: accounts,
 * filled by loadAccounts and read by setCurrentAccount and selectAccountByCode, and holdData, the
 * last holdings result, which setHoldStockSelected reads. Every model callback checks
 * view.isAlive() first and drops the result when the screen is gone. Selecting a security requests
 * its NAV and price, matches an account by market, and then hands the security to the view.
 */
package com.wellebex.winner.new_lof.purchase;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.fund.base.FundApplication;
import com.wellebex.winner.new_lof.base.LofModel;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class LofPurchasePresenter implements LofPurchaseContract.Presenter {

	private LofPurchaseContract.View view;

	private LofModel model;

	/**
	 * Created once per presenter and used to turn each holdings result into list rows and column
	 * titles.
	 */
	private TradeQueryBusiness queryBusiness = TradeBusinessFactory.createQueryBusiness("");

	private ColumnIndexBusiness holdData;

	private List<AccountItem> accounts;

	public LofPurchasePresenter(LofModel model, LofPurchaseContract.View view) {
		this.model = model;
		this.view = view;
		// Registers itself with the view, so the view and presenter hold references to each other.
		this.view.setPresenter(this);
	}


	@Override
	public void start() {
		// Unlike refresh, start also reloads the account list.
		loadAccounts();
		queryMoney();
		requestHoldList();
	}


	@Override
	public void refresh() {
		queryMoney();
		requestHoldList();
	}

	public void loadAccounts() {
		model.queryAccounts(new LofModel.QueryAccountCallBack() {
			@Override
			public void onLoadAccountsSuccess(final List<AccountItem> accountList) {
				if (!view.isAlive()) {
					return;
				}

				// The same list object is reused: it is cleared and refilled on each successful
				// load.
				if(accounts == null){
					accounts = new ArrayList<>();
				}else {
					accounts.clear();
				}
				accounts.addAll(accountList);
				view.initAccountView(accounts);
			}

			@Override
			public void onError(String msg) {
				if (!view.isAlive()) {
					return;
				}
				view.showToast(msg);
			}
		});
	}

	@Override
	public void setCurrentAccount(int position) {
		// If accounts have not loaded yet, or the position is past the end, nothing happens.
		if (accounts == null || accounts.size() <= position) {
			return;
		} else {
			AccountItem account = accounts.get(position);

			view.showSelectedAccount(position, account);
		}
	}
	/**
	 * 查询资金
	 */
	public void queryMoney() {
		model.queryMoney(new LofModel.QueryMoneyCallBack() {


			@Override
			public void onQueryMoneySuccess(String allowBuyAmount) {
				if (!view.isAlive()) {
					return;
				}

				view.showEnable(allowBuyAmount);

			}


			@Override
			public void onError(String msg) {
				if (!view.isAlive()) {
					return;
				}

				// Shown as a placeholder when the money query fails.
				view.showEnable("--");
				view.showToast(msg);
			}
		});
	}


	@Override
	public void requestCode(String keyWords, final boolean isListShow) {
		model.queryCode(keyWords, new LofModel.QueryCodeCallBack() {
			@Override
			public void onQueryCodeSuccess(List<SecurityItem> list) {
				if (!view.isAlive()) {
					return;
				}

				// In list mode every match goes to the search list. Otherwise a security is
				// selected only when exactly one match comes back; zero or several matches are
				// ignored.
				if (isListShow) {
					view.showCodeQueryResult(list);
				} else {
					if (list != null && list.size() == 1) {
						setStockSearchSelected(list.get(0));
					}
				}
			}


			@Override
			public void onError(String msg) {
				if (!view.isAlive()) {
					return;
				}

				view.showToast(msg);
			}
		});
	}


	@Override
	public void setStockSearchSelected(final SecurityItem item) {
		// Quotes are requested before the support check, so NAV and price are fetched even for a
		// code that then gets a warning toast.
		queryQuotes(item);

		// A non-empty display name and market value are needed to match an account; otherwise the
		// toast text depends on the code type.
		if (item.getDisplayName().length() > 0 && item.getExtra().trim().length() > 0) {
			selectAccountByCode(item.getExtra());
		} else {
			String msg = "";
			if (AccountUtils.isStockType(item.getSecurity().getCodeType())) {
				msg = FundApplication.getApplication().getString(R.string.hs_fund_no_stock_code);
			} else if (CommonUtils.isType12288(item.getSecurity().getCodeType())) {
				msg = FundApplication.getApplication().getString(R.string.hs_fund_no_prod_code);
			} else {
				msg = FundApplication.getApplication().getString(R.string.hs_fund_no_this_code_unsupport_stock_trade);
			}

			view.showToast(msg);
		}

		// The security is shown whether or not an account was matched.
		view.showStockInfo(item);

	}


	@Override
	public void setHoldStockSelected(int position) {
		// Relies on holdData from an earlier successful requestHoldList: the cursor moves to the
		// tapped row before stock_code is read.
		holdData.setIndex(position);
		requestCode(holdData.getString("stock_code"), false);
	}

	private void queryQuotes(final SecurityItem item) {
		model.queryFundQuote(item.getCode(), new LofModel.QueryFundQuoteCallback() {
			@Override
			public void onQueryFundQuoteSuccess(String nav) {
				if (!view.isAlive()) {
					return;
				}

				view.showYesterdayNav(nav);
			}


			@Override
			public void onError(String msg) {
				if (!view.isAlive()) {
					return;
				}
				view.showYesterdayNav("--");
				view.showToast(msg);
			}
		});

		model.queryQuote(item.getSecurity(), new LofModel.QueryQuoteCallback() {
			@Override
			public void onQueryQuoteSuccess(String price) {
				if (!view.isAlive()) {
					return;
				}

				view.showNewPrice(price);
			}


			@Override
			public void onError(String msg) {
				if (!view.isAlive()) {
					return;
				}
				view.showNewPrice("--");
				view.showToast(msg);
			}
		});
	}

	private void selectAccountByCode(String marketNo) {

		int position = 0;
		// Finds the first account whose market number equals marketNo. For example, with 3
		// accounts and no match the loop ends at 3, which is not less than the size, so the
		// no-account toast is shown.
		for (position = 0; position < accounts.size(); position++) {
			if (accounts.get(position).getMarketNo().equals(marketNo))
				break;
		}

		if (position >= accounts.size()) {
			view.showToast(FundApplication.getApplication().getResources().getString(R.string.hs_fund_no_gd_account));
		} else {
			view.showSelectedAccount(position, accounts.get(position));
		}
	}

	@Override
	public void requestHoldList() {
		model.queryHold(new LofModel.QueryHoldCallBack() {
			@Override
			public void onQueryHoldSuccess(ColumnIndexBusiness holdResult) {
				if (!view.isAlive()) {
					return;
				}

				// Kept so later row taps index into the same result the list displays.
				holdData = holdResult;
				List<QueryItem> list = queryBusiness.getItems(holdResult);
				TitleColumns title = queryBusiness.getTitle();

				view.showHoldList(title, list);
			}


			@Override
			public void onError(String msg) {
				if (!view.isAlive()) {
					return;
				}
				view.showToast(msg);
			}
		});
	}

	@Override
	public void entrust(final String fundCode, String marketNo, String account, String allotmentAmount) {
		model.entrust(fundCode, marketNo, account, allotmentAmount, "", new LofModel.LofEntrustCallback() {
			@Override
			public void onEntrustSuccess(String commendId) {
				if (!view.isAlive()) {
					return;
				}
				// Inserts the returned entrust id into the success message format.
				String successMsg  = String.format(
						FundApplication.getApplication().getString(R.string.hs_fund_commend_id_is),
						commendId);
				view.showEntrustResultDialog(true,successMsg);
			}

			@Override
			public void onError(String msg) {
				if (!view.isAlive()) {
					return;
				}
				view.showEntrustResultDialog(false,msg);
			}
		});
	}

}
