/*
 * Drives the fund trade screen between the view interface and FundStockTradeModel. It loads
 * accounts, resolves the code the user typed to a security, refreshes quantity, fund value, price
 * and balance, and places orders. It keeps the loaded account list and the selected security, and
 * onSecuritySelected uses both to pick the matching account and start the follow-up queries. Each
 * model callback first checks view.isAlive and does nothing once the view is gone. onDestroy
 * releases the model, so no query may be started after it.
 */
package com.wellebex.winner.fundStockTrade.presenter;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel.EntrustCallback;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel.QueryAccountCallBack;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel.QueryBankCapitalCallBack;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel.QueryCodeCallBack;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel.QueryFundQuoteCallback;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel.QueryQuoteCallback;
import com.wellebex.winner.fundStockTrade.model.FundStockTradeModel.QueryReferenceValueCallBack;
import com.wellebex.winner.fundStockTrade.view.FundStockTradeViewAction;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.List;

/**
 * P层,完成控制逻辑
 */
public class FundStockTradePresenter {

	private FundStockTradeViewAction view;
	private FundStockTradeModel model;

	/**
	 * Set by loadAccounts. Until it arrives, resolveStockAccount returns "", so a code selected
	 * earlier skips the quantity query.
	 */
	private List<AccountItem> accountList;
	private SecurityItem security;//需要进行交易的证券/基金

	public FundStockTradePresenter(FundStockTradeViewAction view) {
		this.view = view;
		this.model = new FundStockTradeModel();
	}

	/**
	 * 获取所有账户
	 */
	public void loadAccounts() {
		model.queryAccounts(new QueryAccountCallBack() {
			@Override
			public void onLoadAccountsSuccess(List<AccountItem> accountItems) {
				if (!view.isAlive())
					return;

				accountList = accountItems;
				view.initAccountView(accountList);
			}

			@Override
			public void onError(String error) {
				if (!view.isAlive())
					return;

				view.showToast(error);
			}
		});
	}

	/**
	 * 查询基金代码
	 * @param isTradeProductCode 用户查询的代码是否为交易代码
	 * @param inputCode 用户输入的代码
	 */
	public void queryCode(boolean isTradeProductCode, String inputCode) {
		// One callback serves both lookups. Keyword search answers onQueryCodeSuccess with a list
		// for the view. Trade code lookup answers onQueryTradeCodeSuccess, which selects the found
		// security directly.
		QueryCodeCallBack callBack = new QueryCodeCallBack() {
			@Override
			public void onQueryCodeSuccess(List<SecurityItem> result) {
				if (!view.isAlive())
					return;
				view.showCodeQueryResult(result);
			}

			@Override
			public void onQueryTradeCodeSuccess(SecurityItem stockItem) {
				if (!view.isAlive())
					return;
				//选中基金代码
				onSecuritySelected(stockItem);
			}

			@Override
			public void onError(String error) {
				if (!view.isAlive())
					return;
				view.showToast(error);
			}
		};

		if (isTradeProductCode)
			model.queryTradeCode(inputCode, callBack);
		else
			model.queryStockCode(inputCode, callBack);
	}

	/**
	 * 刷新可用数量
	 */
	private void updateReferenceValue(String stockAccount) {
		// With the field hidden, no security, or a blank account, no query is sent and the
		// displayed value is left unchanged.
		if (!view.displayReferenceValue())
			return;

		//检查基本参数并发出查询
		if (security != null
				&& !CommonUtils.isBlank(stockAccount))
			model.queryReferenceValue(
					security,
					stockAccount,
					view.getEntrustProp(),
					view.getEntrustBs(),
					new QueryReferenceValueCallBack() {
						@Override
						public void onQueryReferenceValueSuccess(String count) {
							if (!view.isAlive())
								return;
							view.showReferenceValue(count);
						}
						@Override
						public void onError(String error) {
							if (!view.isAlive())
								return;
							view.showReferenceValue("--");
							view.showToast(error);
						}
					}
			);
	}

	/**
	 * 若基金代码确定, 刷新净值
	 */
	private void updateFundQuote() {
		// Sends two independent queries: fund value by code and live price by CodeInfo. Each
		// updates its own field, so they may complete in either order.
		if (!view.displayFundQuoteInfo())
			return;

		if (security != null) {
			//查询基金净值
			model.queryFundQuote(security.getCode(), new QueryFundQuoteCallback() {
				@Override
				public void onQueryFundQuoteSuccess(String fundQuote) {
					if (!view.isAlive())
						return;
					view.showYesterdayNav(fundQuote);
				}

				@Override
				public void onError(String error) {
					if (!view.isAlive())
						return;
					view.showYesterdayNav("--");
					view.showToast(error);
				}
			});

			//查询基金当前价格
			model.queryQuote(security.getSecurity(), new QueryQuoteCallback() {
				@Override
				public void onQueryQuoteSuccess(String currentPrice) {
					if (!view.isAlive())
						return;
					view.showCurrentPrice(currentPrice);
				}

				@Override
				public void onError(String error) {
					if (!view.isAlive())
						return;
					view.showCurrentPrice("--");
					view.showToast(error);
				}
			});
		}
	}

	/**
	 * 刷新资金余额
	 */
	public void updateEnableBalance() {
		if (!view.displayEnableBalance())
			return;

		// Also called after each successful order, so the balance shown follows the trade.
		model.queryBankCapital(new QueryBankCapitalCallBack() {
			@Override
			public void onQueryBankCapitalSuccess(String balance) {
				if (!view.isAlive())
					return;
				view.showEnableBalance(balance);
			}

			@Override
			public void onError(String error) {
				if (!view.isAlive())
					return;
				view.showEnableBalance("--");
				view.showToast(error);
			}
		});
	}

	/**
	 * 委托
	 * @param entrustPrice 委托价格
	 */
	public void entrust(String entrustPrice) {
		// Returns silently when there is no security or the argument is blank. The argument is
		// passed to model.entrust in its amount position.
		if (security == null
				|| CommonUtils.isBlank(entrustPrice))
			return;

		model.entrust(security, view.getCurrentStockAccount(), view.getEntrustProp(), view.getEntrustBs(), entrustPrice, new EntrustCallback() {
			@Override
			public void onEntrustSuccess(String entrustNo) {
				if (!view.isAlive())
					return;
				// The balance refresh and the success dialog run only after a successful reply; a
				// failure shows the dialog with the error text instead.
				updateEnableBalance();//委托成功刷新资金余额
				view.showEntrustResultDialog(true, String.format("委托号为：%s", entrustNo));
			}

			@Override
			public void onError(String error) {
				if (!view.isAlive())
					return;
				view.showEntrustResultDialog(false, error);
			}
		});
	}

	/**
	 * 当选中股票时调用
	 * @param stockItem 选中的股票结果
	 */
	public void onSecuritySelected(SecurityItem stockItem) {
		//输入代码的结果
		security = stockItem;

		// A security counts as found only when it has a display name and a non-blank exchange
		// type. Otherwise only the toast appears, but showSelectStock runs in both cases.
		if (security.getDisplayName().length() > 0
				&& security.getExtra().trim().length() > 0) {
			//收到代码表回复
			//根据交易市场与当前账户， 重新查询股东代码
			String stockAcc = resolveStockAccount(security.getExtra());
			//重新获取参考数量
			updateReferenceValue(stockAcc);

			updateFundQuote();
		} else {
			//未查询到此代码或者股份代码不支持
			view.showToast("无此代码，或该账号不支持此类股票交易");
		}
		view.showSelectStock(security);
	}

	/**
	 * 查询此股票的对应股东代码
	 * @param marketNum 查询股票的市场编码
	 * @return 返回空字符串则表名未找到对应股东代码
	 */
	private String resolveStockAccount(String marketNum) {
		// Returns the first account whose exchange type equals marketNum and tells the view to
		// select it. For example, with accounts of types "1" and "2", marketNum "2" gives index 1.
		// No match shows a toast and returns ""; a null or empty list returns "" without a toast.
		if (accountList == null || accountList.isEmpty())
			return "";

		int currentAccountIndex = -1;
		//find current account index
		for (int i = 0; i < accountList.size(); i++)
			if (accountList.get(i).getExchangeType().equals(marketNum)) {
				currentAccountIndex = i;
				break;
			}

		if (currentAccountIndex < 0) {
			//未找到对应的账号
			view.showToast("未找到对应的股东帐号");
			return "";
		} else {
			//设置对应的账号
			view.showCodeLinkageAccount(currentAccountIndex);
			return accountList.get(currentAccountIndex).getStockAccount();
		}
	}

	public List<AccountItem> getAccounts() {
		return accountList;
	}

	public SecurityItem getSecurity() {
		return security;
	}

	//界面销毁时需要清理
	public void onDestroy() {
		model.release();
	}
}
