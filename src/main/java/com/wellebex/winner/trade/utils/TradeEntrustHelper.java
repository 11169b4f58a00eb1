/*
 * Drives order entry for one stock. queryStockInfo resolves the exchange type, which the 217 reply
 * stores in branchNo before it triggers queryStockAccount. submitEntrust then asks for available
 * amounts, and checkDelistThenEntrust or checkTradeRights send the saved pendingRequest. Every
 * reply arrives at the single networkCallback, which dispatches on function id and reports through
 * EntrustActionListener. The multi-seat path shares buyAmounts, allocations, entrustPrice,
 * dealFilter and allocationSent: 403 replies fill buyAmounts, allocateAmounts splits an amount,
 * and each successful 302 reply sends the next seat's order.
 */
package com.wellebex.winner.trade.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.request2.BatchSubmitRequest;
import com.wellebex.armo.sdk.common.busi.request2.EntrustConfirmRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.BatchResultRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.LoginRequest;
import com.wellebex.armo.sdk.common.busi.request3.PositionQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoDetailRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.KlineDataManager;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

public class TradeEntrustHelper {
	/**
	 * Built in the constructor. It drops replies with a non-zero error number and passes the rest
	 * to processQuoteQuery.
	 */
	private IQuoteResponse<Realtime> quoteCallback;

	/**
	 * Does nothing until a stock is set. It depends on quoteCallback already being built by the
	 * constructor.
	 */
	public void subscribeQuote() {
		if (stock == null) {
			return;
		}
		TradeRequests.sendRealtimeMerge(stock, quoteCallback);
	}

	/**
	 * One handler for every packet this helper sends. Branch order matters: ids 301 and 302 each
	 * appear twice, and the first matching guard wins.
	 */
	@SuppressLint("HandlerLeak")
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message message) {

			// message.obj is cast to INetworkEvent with no type check.
			INetworkEvent network = (INetworkEvent) message.obj;
			// Acts only when exactly one row comes back. With zero or several rows, branchNo keeps
			// its old value and no holder query follows. branchNo must be set before
			// queryStockAccount runs, because that request sends it.
			if (network.getFunctionId() == 217) { // 查询股票信息
				ExchangeStockQuery sv = new ExchangeStockQuery(
						network.getMessageBody());
				if (sv.getRowCount() == 1) {
					sv.setIndex(0);
					branchNo = sv.getExchangeType();
					listener.processStockQuery(sv.getExchangeType());
					queryStockAccount();
				}

			} else if (301 == network.getFunctionId() && TradeAccountUtils.isAccountTypeOne()) {
				// This 301 branch runs only for type-one accounts. Type-three replies with the
				// same id fall through to the later 301 branch.
				EnableAmountQuery2 ds = new EnableAmountQuery2(
						network.getMessageBody());
				// Each '#' in the alert text becomes a line break. The text goes to
				// processDelistInfo whether or not a row came back.
				String warinInfo = ds.getString("alert_info");
				warinInfo = warinInfo.replace("#", "\n");
				// The delist fields are overwritten only when a row exists; otherwise the previous
				// stock's values remain. checkDelistThenEntrust, buildEntrustRequest and the
				// build*Message methods read them.
				if (ds.getRowCount() > 0) {
					stockPlate = ds.getString("stock_plate");
					delistDate = ds.getString("delist_date");
					residualDays = ds.getString("residual_days");
					warningInfo = ds.getString("warning_info");
				}
				listener.processDelistInfo(warinInfo);

				if (CommonUtils.isBlank(ds.getErrorNo())
						|| "0".equals(ds.getErrorNo())) {
					String amountPerHand = ds.getString("amount_per_hand");
					String enableAmount = ds.getEnableAmount();
					if (!CommonUtils.isBlank(amountPerHand)) {
						// Rounds the available amount down to whole lots. For example, 1250 with
						// 100 per hand gives 1250/100 = 12, times 100 = 1200. If the lot size does
						// not parse, the default of 1 leaves the amount unchanged.
						int amountInt = ParseUtils.parseInt(amountPerHand, 1);
						long enableAmountInt = ParseUtils.parseLong(
								enableAmount, 0);
						long enableAmountOfQs = enableAmountInt / amountInt
								* amountInt;
						enableAmount = String.valueOf(enableAmountOfQs);
					}
					listener.processEnableAmount(enableAmount);
				} else {
					// On error the listener gets no amount. A toast appears only when error info
					// is non-blank.
					if (!CommonUtils.isBlank(ds.getErrorInfo())) {
						ToastUtil.showShortToast(ds.getErrorInfo());
					}
				}
			} else if (300 == network.getFunctionId()) {
				// Always gives the listener a value: the first row's available amount on success,
				// or "0" when there are no rows or an error number is set.
				EntrustOrderRequest ds = new EntrustOrderRequest(
						network.getMessageBody());
				String errorNo = ds.getErrorNo();
				if (ds.getRowCount() > 0
						&& (CommonUtils.isBlank(errorNo) || "0"
								.equals(errorNo))) {
					ds.setIndex(0);
					listener.processEnableAmount(ds.getEnableAmount());// 可卖数量
				} else {
					listener.processEnableAmount("0");
				}
			} else if (403 == network.getFunctionId()) {// 查询普通持仓
				PositionQueryRequest ps415 = new PositionQueryRequest(
						network.getMessageBody());
				ps415.beforeFirst();
				// The holder's default seat for the current exchange type and account. It is
				// compared against the seat returned in the position rows.
				String holderSeat = ConfigManager2.getInstance()
						.getSessionManager().getCurrentSession()
						.getHolderValue(branchNo, clientAccount);
				// A single seat is assumed only when seat-from-position querying is off and the
				// positions hold no rows, or hold one row on the default seat. When that option is
				// on, positions are always summed per seat.
				boolean oneSeat = false;
				if (!CommonUtils.isQuerySeatFromPosition()) {
					if (ps415.getRowCount() < 1) {
						oneSeat = true;
					} else if (ps415.getRowCount() == 1
							&& holderSeat.equals(ps415.getSeat())) {
						oneSeat = true;
					}
				}
				if (oneSeat) {
					// 直接按股东席位发送委托
					EntrustOrderRequest order = new EntrustOrderRequest();
					// useNewProtocol is the session's margin flag, taken in the constructor.
					if (useNewProtocol) {
						order.setSubSystemNo(112);
					}

					order.setStockAccount(clientAccount);
					order.setExchangeType(branchNo);
					order.setStockCode(stock.getCode());
					order.setEntrustPrice(entrustPrice);
					order.setEntrustProp(extSeat);
					order.setEntrustBs("2");

					TradeRequests.sendDefault(order, networkCallback);
				} else { // 按持仓汇总各席位可卖数量
					// Sums the available amount of each row with the same stock code, limited to
					// dealFilter's seat when it is set. Rows whose amount does not parse are
					// skipped and neither summed nor stored. Example: rows A=300 and B=500 give
					// buyAmounts {A:300, B:500, can_sell_count:800}, and the listener gets "800".
					BigDecimal enableAmount = new BigDecimal(0);
					BigDecimal temp;
					while (stock != null && ps415.moveNext()) {
						if (stock.getCode().equals(ps415.getStockCode())) {
							String gdzh = ps415.getSeat();
							if (dealFilter == null || dealFilter.equals(gdzh)) {
								try {
									temp = new BigDecimal(ps415
											.getEnableAmount());
									enableAmount = enableAmount.add(temp);
								} catch (Exception e) {
									continue;
								}
								try {
									// Keyed by seat. A second row for the same seat replaces the
									// stored value, while the sum counts both rows.
									buyAmounts.put(gdzh, temp);
								} catch (Exception e) {
								}
							}
						}
					}
					// The total goes under a reserved key, which allocateAmounts skips when it
					// walks the seats.
					buyAmounts.put("can_sell_count", enableAmount);
					String enableAmountValue = String.valueOf(enableAmount);
					listener.processEnableAmount(enableAmountValue);
				}
			} else if (301 == network.getFunctionId() && TradeAccountUtils.isAccountTypeThree()) {
				// The type-three counterpart of the 301 branch. Delist handling is the same, but
				// the available amount is passed on without rounding to lots.
				com.wellebex.armo.sdk.common.busi.request2.EntrustOrderRequest ds = new com.wellebex.armo.sdk.common.busi.request2.EntrustOrderRequest(
						network.getMessageBody());
				String warinInfo = ds.getString("alert_info");
				warinInfo = warinInfo.replace("#", "\n");
				if (ds.getRowCount() > 0) {
					stockPlate = ds.getString("stock_plate");
					delistDate = ds.getString("delist_date");
					residualDays = ds.getString("residual_days");
					warningInfo = ds.getString("warning_info");
				}
				listener.processDelistInfo(warinInfo);

				if (CommonUtils.isBlank(ds.getErrorNo())
						|| "0".equals(ds.getErrorNo())) {
					listener.processEnableAmount(ds.getEnableAmount());
				} else {
					if (!CommonUtils.isBlank(ds.getErrorInfo())) {
						ToastUtil.showShortToast(ds.getErrorInfo());
					}
				}
			} else if (262 == network.getFunctionId()) {
				// Acts only when there is no error info and errorNo10 is blank or "0". A blank or
				// "0" error code marks the account flag, the one checkTradeRights(true) reads, and
				// retries pendingRequest through the delist check. Any other code re-enables entry
				// and toasts the result. Account info is refreshed in every case.
				BatchResultRequest ds = new BatchResultRequest(
						network.getMessageBody());
				if (CommonUtils.isBlank(ds.getErrorInfo())
						&& (CommonUtils.isBlank(ds.getErrorNo10()) || ds
								.getErrorNo10().equals("0"))) {
					if ("0".equals(ds.getErrorCode())
							|| CommonUtils.isBlank(ds.getErrorCode())) {
						TradeAccountUtils.enableAccountFlag(branchNo,
								clientAccount);

						checkDelistThenEntrust(pendingRequest);
					} else {
						listener.setEntrustEnable(true);
						ToastUtil.showShortToast(ds.getErrorResult());
					}
				}

				TradeAccountUtils.requestAccountInfo();
			} else if (264 == network.getFunctionId()) {
				// Like the 262 branch, but it marks the account option, the one
				// checkTradeRights(false) reads, and checks only the error code.
				LoginRequest ds = new LoginRequest(network.getMessageBody());

				if ("0".equals(ds.getErrorCode())
						|| CommonUtils.isBlank(ds.getErrorCode())) {
					TradeAccountUtils.enableAccountOption(branchNo,
							clientAccount);
					checkDelistThenEntrust(pendingRequest);
				} else {
					listener.setEntrustEnable(true);
					ToastUtil.showShortToast(ds.getErrorResult());
				}
				TradeAccountUtils.requestAccountInfo();

			} else if (302 == network.getFunctionId() && !allocationSent) { // 单个委托请求返回
				// A 302 reply with no seat allocation pending. Failure means a non-blank error
				// number other than "0". On success the entrust number is appended when present,
				// and K-line data is refreshed.
				EntrustOrder ds = new EntrustOrder(network.getMessageBody());
				String errorNo = ds.getErrorNo();
				String errorInfo = ds.getErrorInfo();
				String entrustNo = ds.getEntrustNo();

				String resultStr = "";
				if (!CommonUtils.isBlank(errorNo) && !"0".equals(errorNo)) {
					resultStr = "委托失败. ";
					if (!CommonUtils.isBlank(errorInfo)) {
						resultStr += "";
					}
				} else {
					if (!CommonUtils.isBlank(entrustNo)) {
						resultStr += " 委托号：" + entrustNo;
					}
					refreshStockInfo();
				}

				listener.processEntrustRequest(resultStr);
			} else if (network.getFunctionId() == 302) { // 单个委托请求返回
				// A 302 reply while seat allocation orders are out. The parser matches the request
				// class that sendAllocation picked from useNewProtocol. A reply with no dataset
				// changes nothing, so allocationSent stays set.
				TradeBusiness ds = null;
				if (useNewProtocol) {
					ds = new EntrustConfirmRequest(network.getMessageBody());
				} else {
					ds = new EntrustOrder(network.getMessageBody());
				}
				// 是否有返回数据
				if (ds.getDataset() != null) {
					if (CommonUtils.isBlank(ds.getErrorNo())
							|| ds.getErrorNo().equals("0")) {// 委托成功

						// Success lines accumulate in entrustResultText across the seat orders, so
						// after two successful seats it holds two lines.
						String entrustNo = "委托成功\n";
						if (useNewProtocol) {
							entrustNo = ((EntrustConfirmRequest) ds)
									.getEntrustNo();
						} else {
							entrustNo = ((EntrustOrder) ds).getEntrustNo();
						}
						if (entrustNo != null && entrustNo.trim().length() > 0) {
							entrustNo = "委托成功\n 委托编号：" + entrustNo;
						} else {
							entrustNo = "委托成功\n";
						}
						entrustResultText = entrustResultText + " " + entrustNo
								+ "\n";
						refreshStockInfo();
						// While another seat order is sent, the listener hears nothing. Only after
						// the last one does it get the combined text, and the shared state is
						// reset.
						if (sendNextAllocation()) {
							return;
						}
						listener.processEntrustRequest(entrustResultText);
						entrustResultText = "";
						dealFilter = null;
						allocationSent = false;
					} else {
						// A failure reports at once and clears allocationSent. Seats still in
						// allocations are not sent; the next allocateAmounts clears them.
						String errorInfo = ds.getErrorInfo();
						if (errorInfo == null) {
							errorInfo = "";
						}
						String sendStr = "委托失败. " + errorInfo;
						listener.processEntrustRequest(sendStr);
						entrustResultText = "";
						allocationSent = false;
					}
				}
			} else if (network.getFunctionId() == 105) { // 股东查询返回
				// Rebuilds stockType from the reply. Only this branch checks listener for null.
				StockInfoRequest ds = new StockInfoRequest(
						network.getMessageBody());

				updateStockType(ds);
				if (listener != null) {
					listener.processStockType(stockType);
				}
			}
		};

		// Id 7766 shows a toast. Id 819206 shows nothing. Any other id with non-blank error info
		// shows a dialog, while blank error info returns before errorResult is reached.
		@Override
		protected void netWorkError(INetworkEvent event) {
			final BizDataPacket ds = new BizDataPacket(event.getMessageBody());
			ds.getErrorInfo();
			final String errorCode = event.getErrorNo();
			String errorInfo = event.getErrorInfo();
			int functionId = event.getFunctionId();
			if (event.getFunctionId() == 7766) {
				ToastUtil.showShortToast(errorInfo);
			} else {
				if (819206 != event.getFunctionId()) {
					if (CommonUtils.isBlank(errorInfo)) {
						return;
					}
					final String errorInfoShow = errorInfo;
					// The dialog is built inside a posted Runnable, so it is shown from the
					// handler's queue rather than inline in this callback.
					post(new Runnable() {
						@Override
						public void run() {
							DialogHelper
									.showMessageWithButton(
											context,
											"提示",
											errorInfoShow,
											"确定",
											new CommonSelectDialog.OnDialogClickListener() {

												@Override
												public void onClickListener(
														CommonSelectDialog dialog) {
													if (dialog != null
															&& dialog
																	.isShowing()) {
														dialog.dismiss();
													}
												}
											});
						}
					});
				}
			}
			// Not reached when the early blank-error return above was taken.
			this.errorResult();
		};

		@Override
		public void errorResult() {

		};
	};

	/**
	 * Callbacks through which results, warnings and entry-enable changes reach the screen that
	 * owns this helper.
	 */
	public interface EntrustActionListener {

		void showSxzqDelistWarnning(boolean isSellStock);

		void showDelistOrDelistRiskDeWarnning(boolean isDelistStock);

		void showForbiddenDelistWarnning();

		void showForbiddenSignTipsDialog(String forbiddenSign);

		void showDelistOrDelistRiskSignDialog(boolean isSellStock,
				String forbiddenSignText);

		void processQuoteQuery(Realtime data);

		void processStockType(NewStockAccount account);

		void processStockQuery(String exchangeType);

		void processEnableAmount(String enableAmount);

		void processDelistInfo(String warning);

		void setEntrustEnable(boolean enable);

		void processEntrustRequest(String result);

	};

	private EntrustActionListener listener = null;
	/*
	 * 各席位可卖数量
	 */
	private HashMap<String, BigDecimal> buyAmounts = new HashMap<String, BigDecimal>();
	/*
	 * 各席位分配的委托数量
	 */
	private HashMap<String, BigDecimal> allocations = new HashMap<String, BigDecimal>();
	/**
	 * warningInfo, stockPlate, delistDate and residualDays are filled from a 301 reply that has
	 * rows. stockPlate values "Z" and "S" switch on the delist handling.
	 */
	protected String warningInfo;
	/**
	 * Saved by sendMoreSeatEntrust. Reused by the single-seat order in the 403 branch and by every
	 * seat allocation order.
	 */
	private String entrustPrice;
	protected String stockPlate;
	/**
	 * Collects success lines across a chain of seat orders. It is cleared after reporting or on
	 * failure.
	 */
	private String entrustResultText = "";
	/** Set while seat allocation orders are out; their 302 replies take the allocation branch. */
	private boolean allocationSent;
	protected String delistDate;
	protected String residualDays;
	/**
	 * Stays false when no session exists at construction.
	 */
	private boolean useNewProtocol;

	public TradeEntrustHelper(Context context, Stock stock,
			EntrustActionListener listener) {
		// The session may be null here; only the margin flag is read from it.
		this.context = context;
		this.stock = stock;
		this.listener = listener;
		if (ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession() != null) {
			this.useNewProtocol = ConfigManager2.getInstance()
					.getSessionManager().getCurrentSession().isMargin();
		}

		// Captures the constructor's listener parameter rather than reading the field.
		quoteCallback = new IQuoteResponse<Realtime>() {
			@Override
			public void onResponse(QuoteResult<Realtime> result) {
				if (result.getErrorNo() != 0) {
					return;
				}
				listener.processQuoteQuery(result.getData());
			}
		};

	}

	/**
	 * Asks for up to 20 matches, but the reply is used only when exactly one row returns.
	 */
	public void queryStockInfo() {
		ExchangeStockQuery sv = new ExchangeStockQuery();
		sv.setCode(stock.getCode());
		sv.setType(stock.getCodeType());
		sv.setCount(20);
		NetworkClient.sendBizPacket(sv, networkCallback);
	}

	/**
	 * 股东查询
	 */
	public void queryStockAccount() {
		// Margin sessions use the detail subclass. branchNo must already hold the exchange type
		// from the 217 reply.
		StockInfoRequest query = null;
		if (ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().isMargin()) {
			query = new StockInfoDetailRequest();
		} else {
			query = new StockInfoRequest();
		}
		query.setExchangeType(branchNo);
		query.setStockCode(stock.getCode());
		TradeRequests.sendDefault(query, networkCallback);
	}

	/**
	 * Holds the exchange type from the 217 reply. It is sent as both branch number and exchange
	 * type.
	 */
	private String branchNo;
	private String clientAccount;
	private String extSeat;
	/**
	 * Read only by the 403 aggregation. Null means every seat counts. It is reset after a seat
	 * order chain completes successfully.
	 */
	private String dealFilter;
	private Context context;
	/**
	 * The last packet passed to checkDelistThenEntrust. resendEntrust, checkTradeRights and
	 * successful 262/264 replies send it.
	 */
	protected BizDataPacket pendingRequest;
	private Stock stock;

	private NewStockAccount stockType;

	/**
	 * 立即委托
	 * 
	 * @param entrustPrice
	 *            委托价格
	 * @param fastTrade
	 *            快速交易
	 */
	public void submitEntrust(String entrustPrice, boolean fastTrade) {
		// Silently does nothing until setClientAccount has supplied a non-blank account.
		if (CommonUtils.isBlank(clientAccount)) {
			return;
		} else {
			if (fastTrade) {
				sendEntrust(entrustPrice);
			} else {
				sendMoreSeatEntrust(entrustPrice);
			}
		}
	}

	private void sendEntrust(String entrustPrice) {
		// Sends an amount query with side "1". Sub-system 112 is set only for type-3 accounts.
		EnableAmountQuery2 request = new EnableAmountQuery2();

		ClientSession session = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();

		if (session != null
				&& session.getAccountTypeValue().getType() == 3) {
			request.setSubSystemNo(112);
		}
		request.setClientAccount(clientAccount);
		request.setBranchNo(branchNo);
		request.setStockCode(stock.getCode());
		request.setEntrustPrice(entrustPrice);
		request.setEntrustProp(extSeat);
		request.setEntrustBs("1");
		TradeRequests.sendDefault(request, networkCallback);
	}

	private void sendMoreSeatEntrust(String entrustPrice) {
		// Old seat amounts are cleared so stale seats cannot take part in the next allocation.
		if (buyAmounts.size() > 0) {
			buyAmounts.clear();
		}
		this.entrustPrice = entrustPrice;
		// The trade_more_seat preference is passed through unchanged to the request factory.
		boolean entrustMoreSeat = ConfigManager2.getInstance().getPreferences()
				.getBoolean("trade_more_seat");
		TradeRequests.sendStockEntrust(entrustMoreSeat, networkCallback, stock
				.getCode(), clientAccount, useNewProtocol, branchNo, extSeat,
				entrustPrice);

	}

	/**
	 * Fills seats greedily in HashMap order, which Java does not define. The default seat, the
	 * total key and zero seats are skipped. Each seat takes its full amount until the running
	 * total reaches the request, and that seat takes the remainder. Example: 1000 with A=300,
	 * B=500, C=400 gives A 300, B 500, and C 1000-1200+400 = 200. A non-numeric entrustAmount
	 * makes the BigDecimal constructor throw.
	 */
	public void allocateAmounts(String entrustAmount) {
		if (allocations.size() > 0) {
			allocations.clear();
		}
		BigDecimal amount = new BigDecimal(entrustAmount);
		String defSeat = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getHolderValue(branchNo, clientAccount);
		Iterator<String> seatIt = buyAmounts.keySet().iterator();
		BigDecimal total = new BigDecimal(0);
		while (seatIt.hasNext()) {
			String seat = seatIt.next();
			if (seat.equals(defSeat) || seat.equals("can_sell_count")) {
				continue;
			}
			BigDecimal valSeat = buyAmounts.get(seat);
			// Seats with a zero amount get no allocation.
			if (valSeat.signum() == 0) {
				continue;
			}
			total = total.add(valSeat);
			if (total.compareTo(amount) < 0) {
				allocations.put(seat, valSeat);
			} else {
				allocations.put(seat, amount.subtract(total).add(valSeat));
				break;
			}
		}

		// Whatever the other seats cannot cover goes to the default seat, without checking its own
		// available amount. For example, 1000 with only A=300 leaves 700 for the default seat.
		if (total.compareTo(amount) < 0) {
			allocations.put(defSeat, amount.subtract(total));
		}
	}

	/**
	 * Returns null when the account type is neither one nor three. The confirm flag is set only
	 * when feature "1-27" is supported and the plate is "Z" or "S". The session must exist.
	 */
	public BizDataPacket buildEntrustRequest(String entrustAmount,
			String entrustPrice, boolean brokerEntrust) {
		TradeBusiness request = null;
		ClientSession session = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		boolean sendSuggest = false;

		if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27")) {
			if ("Z".equals(stockPlate) || "S".equals(stockPlate)) {
				sendSuggest = true;
			}
		}

		if (session.getAccountTypeValue().isTypeOne()) {
			EntrustOrder order = new EntrustOrder();
			request = order;
			order.setBranchNo(branchNo);
			order.setStockCode(stock.getCode());
			order.setEntrustAmount(entrustAmount);

			// For type-one orders a broker entrust replaces the price with "1". The type-three
			// branch always sends the given price.
			order
					.setEntrustPrice(brokerEntrust ? "1"
							: entrustPrice);
			order.setEntrustBs("1");
			order.insertString("registe_sure_flag", "1");
			// A null or empty extSeat is sent as entrust property "0".
			if ((extSeat != null) && (!"".equals(extSeat))) {
				order.setEntrustProp(extSeat);
			} else {
				order.setEntrustProp("0");
			}
			order.setStockAccount(clientAccount);
			if (sendSuggest) {
				order.setConfirmFlag("1");
			}

		} else if (session.getAccountTypeValue().getType() == 3) {
			EntrustConfirmRequest order = new EntrustConfirmRequest();
			request = order;
			order.setBranchNo(branchNo);
			order.setStockCode(stock.getCode());
			order.setEntrustAmount(entrustAmount);

			order.setEntrustPrice(entrustPrice);
			order.setEntrustBs("1");

			if ((extSeat != null) && (!"".equals(extSeat))) {
				order.setEntrustProp(extSeat);
			} else {
				order.setEntrustProp("0");
			}
			if (sendSuggest) {
				order.setConfirmFlag("1");
			}
			order.setStockAccount(clientAccount);

		}
		return request;

	}

	public String getBranchNo() {
		return branchNo;
	}

	public String getClientAccount() {
		return clientAccount;
	}

	public String getExtSeat() {
		return extSeat;
	}

	/**
	 * Confirming sends the request through the delist check. Declining skips it and moves to the
	 * next seat allocation.
	 */
	public void checkSellRightsConfirm(boolean confirmed,
			BizDataPacket request) {
		if (confirmed) {
			checkDelistThenEntrust(request);
		} else {
			sendNextAllocation();
		}
	}

	/**
	 * True only when the amount was split across more than one seat.
	 */
	public boolean hasMultipleAllocations() {
		return allocations.size() > 1;
	}

	/**
	 * Removes each entry as it is read, so a seat is never sent twice. Entries whose amount prints
	 * as "0" are dropped without sending. Returns true when an order went out.
	 */
	private boolean sendNextAllocation() {
		if (allocations == null || allocations.size() == 0) {
			return false;
		}
		Iterator<String> allocIt = allocations.keySet().iterator();
		while (allocIt.hasNext()) {
			String gdzh = allocIt.next();
			BigDecimal amount = allocations.get(gdzh);
			allocIt.remove();
			if (!amount.toString().equals("0")) {
				sendAllocation(gdzh, amount);
				return true;
			}
		}
		return false;
	}

	private void sendAllocation(String gdzh, BigDecimal amount) {
		// Set before sending, so the reply takes the allocation 302 branch. Each seat order is
		// side "2" and carries the seat number.
		allocationSent = true;
		if (useNewProtocol) {
			EntrustConfirmRequest order = new EntrustConfirmRequest();
			order.setBranchNo(branchNo);
			order.setStockCode(stock.getCode());
			order.setEntrustAmount(amount.toString());

			order.setEntrustPrice(entrustPrice);
			order.setEntrustBs("2");
			order.setEntrustProp(extSeat);
			order.setStockAccount(clientAccount);
			order.setSeatNo(gdzh);
			TradeRequests.sendDefault(order, networkCallback);
		} else {
			EntrustOrder order = new EntrustOrder();
			order.setBranchNo(branchNo);
			order.setStockCode(stock.getCode());
			order.setEntrustAmount(amount.toString());

			order.setEntrustPrice(entrustPrice);
			order.setEntrustBs("2");
			order.setStockAccount(clientAccount);
			order.setEntrustProp(extSeat);
			order.setSeatNo(gdzh);
			TradeRequests.sendDefault(order, networkCallback);
		}
	}

	protected void checkDelistThenEntrust(BizDataPacket request) {
		// Saved first so a later dialog confirmation can send it through resendEntrust.
		pendingRequest = request;

		// For a "Z" plate, trade_enable_delist chooses between a warning (true) and a
		// forbidden-trade message. An "S" plate always warns. Every other case sends at once.
		if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27")
				&& "Z".equals(stockPlate)) {
			// 是否允许委托该代码
			boolean enableDelist = ConfigManager2.getInstance()
					.getPreferences()
					.getBoolean("trade_enable_delist");

			if (enableDelist) { // 弹出显示退市股票警告信息框

				listener.showDelistOrDelistRiskDeWarnning(true);

			} else {// 弹出禁止交易信息框
				listener.showForbiddenDelistWarnning();

			}

		} else if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27")
				&& "S".equals(stockPlate)) {
			listener.showDelistOrDelistRiskDeWarnning(false);
		} else {
			TradeRequests.sendDefault(pendingRequest, networkCallback);
		}
	}

	public void resendEntrust() {
		TradeRequests.sendDefault(pendingRequest, networkCallback);
	}

	/**
	 * 检查交易权限
	 * 
	 * @param context
	 * @param branchNo
	 * @param clientAccount
	 */
	public void checkExitPermission(Context context, String branchNo,
			String clientAccount) {
		// When operation-station checks are on, the session map entry under "branch_account"
		// decides: an entry containing "d" resends the pending request, and any other entry shows
		// a no-permission dialog. Otherwise the sell rights check runs.
		boolean isTrans = CommonUtils.isOpStationCheckEnabled();
		if (isTrans) {
			String dd = ConfigManager2.getInstance()
					.getSessionManager().getCurrentSession()
					.getOpStationMap().get(branchNo + "_" + clientAccount);
			if (!dd.contains("d")) {
				listener.setEntrustEnable(true);
				DialogHelper.showMessage(context,
						context.getString(R.string.hs_trade_no_exit_trade_permission));
				return;
			} else {
				resendEntrust();
				return;
			}
		}

		checkTradeRights(true);
	}

	/**
	 * The false case reads the account option, which the 264 reply enables.
	 */
	public void checkSellRights() {
		checkTradeRights(false);
	}

	/**委托权限的验证*/
	protected void checkTradeRights(boolean isSellAction) {
		boolean tradeRights = isSellAction ? TradeAccountUtils
				.isAccountFlagEnabled(branchNo, clientAccount)
				: TradeAccountUtils.isAccountOptionEnabled(branchNo,
						clientAccount);
		if (tradeRights) {
			TradeRequests.sendDefault(pendingRequest, networkCallback);
		} else {
			if (CommonUtils.isDirectDelistWarning()) {
				listener.showSxzqDelistWarnning(isSellAction);
			}else{
				/**
				 * 禁止交易的标志：不为空时弹窗提示
				 */
				String forbiddenSign = ConfigManager2.getInstance()
						.getPreferences().getString(
								"trade_forbidden_sign");
				// With no forbidden sign configured, the warning key comes from the code type's
				// high byte and the action. Other markets pass an empty key.
				if(CommonUtils.isBlank(forbiddenSign)){
					int codeTypeIntHighByte = CodeTypeMasks.maskHighByte(stock.getCodeType());
					String jysKey = "";
					if (codeTypeIntHighByte == 4352) {
						// 上海
						if (isSellAction) {
							jysKey = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_z");
						} else {
							jysKey = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_s");
						}
					} else if (codeTypeIntHighByte == 4608) {
						// 深圳
						if (isSellAction) {
							jysKey = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_z");
						} else {
							jysKey = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_s");
						}
					}
					listener.showDelistOrDelistRiskSignDialog(isSellAction, jysKey);
				}else{
					// A configured forbidden sign blocks the order, so entry is re-enabled before
					// the sign is shown.
					listener.setEntrustEnable(true);
					listener.showForbiddenSignTipsDialog(forbiddenSign);
				}
			}
		}
	}

	public void setClientAccount(String clientAccount) {
		this.clientAccount = clientAccount;

	}

	public void setExtSeat(String extSeat) {
		this.extSeat = extSeat;

	}

	public void updateStockType(StockInfoRequest ds) {
		// Replaced on every 105 reply and read back through getStockType.
		stockType = new NewStockAccount();
		stockType.setPrimary(ds.getStockType());
		stockType.setSecondary(ds.getSubStockType());
	}

	private void refreshStockInfo() {
		// Re-requests K-line points after a successful order.
		if (stock != null) {
			KlineDataManager.getInstance().requestKlinePoints(stock);
		}
	}

	public NewStockAccount getStockType() {
		return stockType;
	}

	public void queryCancelState(String branchNo, String entrustNo) {
		// Batch info is "branch,entrust". Both request types go through prepareRequest before
		// sending.
		if (TradeAccountUtils.isAccountTypeThree()) {
			com.wellebex.armo.sdk.common.busi.request2.LoginRequest request = new com.wellebex.armo.sdk.common.busi.request2.LoginRequest();
			request.setBatchInfo(branchNo + "," + entrustNo);
			TradeRequests.prepareRequest(request);
			TradeRequests.sendDefault(request, networkCallback);
		} else {
			BatchResultRequest request = new BatchResultRequest();
			request.setBatchInfo(branchNo + "," + entrustNo);
			TradeRequests.prepareRequest(request);
			TradeRequests.sendDefault(request, networkCallback);
		}
	}

	public void queryEntrustState(String branchNo, String entrustNo) {
		// Same batch info format as queryCancelState, but without prepareRequest.
		if (TradeAccountUtils.isAccountTypeThree()) {
			BatchSubmitRequest request = new BatchSubmitRequest();
			request.setBatchInfo(branchNo + "," + entrustNo);
			TradeRequests.sendDefault(request, networkCallback);
		} else {
			LoginRequest request = new LoginRequest();
			request.setBatchInfo(branchNo + "," + entrustNo);
			TradeRequests.sendDefault(request, networkCallback);
		}
	}

	public String buildStockSummary() {
		// Uses warningInfo from the latest 301 reply that had rows.
		return "股票代码：" + stock.getCode() + "\n股票名称：" + stock.getStockName()
				+ "\n" + warningInfo;
	}

	public String buildForbiddenMessage() {
		// delistDate comes from the latest 301 reply that had rows.
		return "股票代码：" + stock.getCode() + "\n股票名称：" + stock.getStockName()
				+ "\n最后交易日：" + delistDate + "\n不允许进行委托！";
	}

	public String buildDelistMessage() {
		// Combines the last trading date with the warning text, both from the same 301 reply.
		return "股票代码：" + stock.getCode() + "\n股票名称：" + stock.getStockName()
				+ "\n最后交易日：" + delistDate + "\n" + warningInfo;
	}
}
