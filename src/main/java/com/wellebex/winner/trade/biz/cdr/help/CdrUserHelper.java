/*
 * Before an order goes ahead, checks whether a stock is of CDR or EIS type and whether the account
 * holds the matching right. Each constructor calls init, which picks the business id and then
 * branches on batchFlag. For "true" it walks the purchase list one function-105 query at a time,
 * or queries a single code. For "false" it requests realtime quote fields and reads the special
 * marker. A CDR or EIS result triggers a function-407 holder query whose rights decide between
 * goToEntrust and a permission dialog. All responses share state through fields such as
 * purchaseIndex, the four classification flags, specialMarker and holderRights.
 */
package com.wellebex.winner.trade.biz.cdr.help;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.carih.CarihActionProxy;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.cdr.activity.CdrRiskAgreementActivity;
import com.wellebex.winner.trade.biz.cdr.cdrinterface.CdrSignInterface;
import com.wellebex.winner.trade.biz.stock.HsTradeMainActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CdrUserHelper implements CdrSignInterface {

	/**
	 * Business id put on every request packet; it keeps 103 unless loadConfig sees product type 3.
	 */
	private int cdrBizId = 103;

	private Context context;

	private CodeInfo codeInfo;

	private BizDataPacket accountQuery;

	private String stockAccount;

	private String exchangeType;

	private String queryStockCode;

	private String stockName;

	private String batchFlag;

	private String stockCode;

	private String stockType;

	private String subStockType;

	private String stockCodeCtrlStr;

	/**
	 * Single characters cut from stkcode_ctrlstr at indexes 20 and 21; each stays null when the
	 * string is too short.
	 */
	private String cdrCtrlChar;

	private String eisCtrlChar;

	private String holderRights;

	private boolean isCdr;

	private boolean isEis;

	private boolean isSubCdr;

	private boolean isSubEis;

	/**
	 * Comes from the realtime quote in the buy path only; in batch flow it stays 0.
	 */
	private long specialMarker;

	private ProductType productType;

	/**
	 * The caller's own list; null in the buy constructor, which is how later code tells the two
	 * flows apart.
	 */
	private List<IPOPurchaseItem> purchaseList;

	/**
	 * Index of the next purchase item to query; it is incremented as each request is sent, so the
	 * item whose answer is pending sits at purchaseIndex - 1.
	 */
	private int purchaseIndex = 0;

	private ContinueEntruest continueCallback;

	/**
	 * Copy of the purchase items, read only to decide whether openRiskAgreement attaches the list;
	 * it stays empty in the buy constructor.
	 */
	private List<IPOPurchaseItem> purchaseItems = new ArrayList<IPOPurchaseItem>();

	/**
	 * Callbacks to the screen: goToEntrust lets the order proceed, and setBtnEnableTrue re-enables
	 * its button when the flow stops.
	 */
	public interface ContinueEntruest {
		public void goToEntrust();

		public void setBtnEnableTrue();
	}

	/**
	 * 现货申购
	 */

	public CdrUserHelper(Context context, List<IPOPurchaseItem> purchaseItems, String stockAccount, String exchangeType,
			String queryStockCode, String stockName, String batchFlag, ContinueEntruest continueCallback) {
		this.context = context;
		this.purchaseList = purchaseItems;
		this.purchaseItems.addAll(purchaseItems);
		this.continueCallback = continueCallback;
		this.stockAccount = stockAccount;
		this.exchangeType = exchangeType;
		this.queryStockCode = queryStockCode;
		this.stockName = stockName;
		this.batchFlag = batchFlag;
		init();
	}

	/**
	 * 现货买入
	 */
	public CdrUserHelper(Context context, CodeInfo codeInfo, BizDataPacket accountQuery, String stockAccount,
			String stockName, String batchFlag, ContinueEntruest continueCallback) {
		this.context = context;
		this.codeInfo = codeInfo;
		this.accountQuery = accountQuery;
		this.stockAccount = stockAccount;
		this.stockName = stockName;
		this.continueCallback = continueCallback;
		this.batchFlag = batchFlag;
		init();
	}

	/**
	 * Configuration must load first because both query paths build packets with cdrBizId.
	 */
	private void init() {
		loadConfig();
		dispatchQuery();
	}

	/**
	 * Type 1 gives 103 and type 3 gives 112; any other type leaves cdrBizId at its current value,
	 * 103 on a fresh object.
	 */
	private void loadConfig() {
		productType = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
				.getAccountTypeValue();
		if (1 == productType.getType()) {
			cdrBizId = 103;
		} else if (3 == productType.getType()) {
			cdrBizId = 112;
		}
	}

	/**
	 * A batchFlag other than "true" or "false" sends nothing, so neither callback is ever called.
	 */
	private void dispatchQuery() {
		// 权限查询

		if ("true".equals(batchFlag)) {
			if (purchaseList != null && purchaseList.size() > 0) {
				queryPurchaseItem(purchaseList);
			} else {
				queryStockByCode();
			}
		} else if ("false".equals(batchFlag)) {
			// The quote API takes an int array, so the list is copied element by element; the
			// answer arrives in realtimeCallback.
			List<Integer> funcIds = buildFunctionIds(codeInfo);
			int[] fieldIds = new int[funcIds.size()];
			for (int i = 0; i < fieldIds.length; i++) {
				fieldIds[i] = funcIds.get(i).intValue();
			}
			TradeRequests.sendQuoteField4(codeInfo, fieldIds, realtimeCallback);
		}

	}

	/**
	 * Builds the realtime field list: nine common ids, then one chosen by isStockB, then extra ids
	 * chosen by whether the code type is a future, equals 9729, or neither. Ids are appended in
	 * order and duplicates are kept.
	 */
	private List<Integer> buildFunctionIds(CodeInfo codeInfo) {
		List<Integer> fids = new ArrayList<Integer>();
		// 通用实时字段
		fids.add(Integer.valueOf(2));
		fids.add(Integer.valueOf(3));
		fids.add(Integer.valueOf(4));
		fids.add(Integer.valueOf(5));
		fids.add(Integer.valueOf(8));
		fids.add(Integer.valueOf(41));
		fids.add(Integer.valueOf(1));
		fids.add(Integer.valueOf(77));
		fids.add(Integer.valueOf(-9)); // 特殊标志
		if (QuoteManager.getTool().isStockB(codeInfo)) {
			fids.add(Integer.valueOf(12));
		} else {
			fids.add(Integer.valueOf(14));
		}

		if ((!QuoteManager.getTool().isStock(codeInfo))
				|| (!QuoteManager.getTool().isBond(codeInfo))) {
			if (CommonUtils.isFutureType(codeInfo.getCodeType())) {
				fids.add(Integer.valueOf(117));
			} else if (codeInfo.getCodeType() == 9729) {
				fids.add(Integer.valueOf(6));
				fids.add(Integer.valueOf(8));
				fids.add(Integer.valueOf(120));
				fids.add(Integer.valueOf(40));
				fids.add(Integer.valueOf(31));
				fids.add(Integer.valueOf(41));
				fids.add(Integer.valueOf(17));
				fids.add(Integer.valueOf(121));
				fids.add(Integer.valueOf(44));
				fids.add(Integer.valueOf(42));
				fids.add(Integer.valueOf(18));
			} else {
				fids.add(Integer.valueOf(40));
				fids.add(Integer.valueOf(7));
			}
		}
		return fids;
	}

	/**
	 * Used in batch flow when there is no purchase list; it queries queryStockCode, and
	 * handleQueryResult then overwrites stockCode with the code from the response.
	 */
	private void queryStockByCode() {
		BizDataPacket bizPacket = new BizDataPacket(cdrBizId, 105);
		bizPacket.insertString("query_type", "");
		bizPacket.insertString("exchange_type", exchangeType);
		bizPacket.insertString("stock_type", "");
		bizPacket.insertString("stock_code", queryStockCode);
		bizPacket.insertString("stock_plate", "");
		bizPacket.insertString("position_str", "");
		RequestHelper.sendRequestWithOptions(bizPacket, networkCallback, false);
	}

	/**
	 * Sends a 105 query for the item at purchaseIndex and advances the index. Once the index
	 * reaches the size, the walk is over and goToEntrust runs. Example with two items: item 0 is
	 * sent and the index becomes 1; if item 0 is not CDR or EIS, continueQuery sends item 1 and
	 * the index becomes 2; the next call finds 2 == 2 and proceeds to entrust.
	 */
	private void queryPurchaseItem(List<IPOPurchaseItem> purchaseList) {
		if (this.purchaseList != null && purchaseIndex == this.purchaseList.size()) {
			// 全部查询完毕,继续新股申购
			continueCallback.goToEntrust();
		} else {
			// The exchange type of the current item replaces the field, so openRiskAgreement later
			// reports the market of the last item queried.
			exchangeType = purchaseList.get(purchaseIndex).getMaketType();
			stockCode = purchaseList.get(purchaseIndex).getStockCode();
			purchaseIndex++;
			BizDataPacket bizPacket = new BizDataPacket(cdrBizId, 105);
			bizPacket.insertString("query_type", "");
			bizPacket.insertString("exchange_type", exchangeType);
			bizPacket.insertString("stock_type", "");
			bizPacket.insertString("stock_code", stockCode);
			bizPacket.insertString("stock_plate", "");
			bizPacket.insertString("position_str", "");
			RequestHelper.sendRequestWithOptions(bizPacket, networkCallback, false);
		}
	}

	/**
	 * The 407 packet carries no fields; the response rows are matched against stockAccount in
	 * handleQueryResult.
	 */
	private void queryHolderAccount() {
		// 取出持有者权限
		BizDataPacket bizPacket = new BizDataPacket(cdrBizId, 407);
		RequestHelper.sendRequestWithOptions(bizPacket, networkCallback, false);
	}

	/**
	 * With no purchase list there is nothing further to check, so the order proceeds directly.
	 */
	private void continueQuery() {
		if (purchaseList != null && purchaseList.size() > 0) {
			// 新股申购发起查询
			queryPurchaseItem(purchaseList);
		} else {
			continueCallback.goToEntrust();
		}
	}

	/**
	 * The preference "cdr_auth_open_channel" selects the dialog. "0" names the stock and offers
	 * the risk agreement, "1" shows a fixed string and opens the palm hall, and "2" shows a
	 * single-button message. Any other value shows nothing and leaves the button disabled.
	 */
	private void showPermissionDialog() {
		String permiOpenStyle = ConfigManager2.getInstance().getPreferences().getString("cdr_auth_open_channel");
		// The dialog is attached to the top activity, not to the stored context.
		final Context context = ActivityStack.getInstance().getTopActivity();
		if ("0".equals(permiOpenStyle)) {
			String stockNameTemp = null;
			String stockCodeTemp = null;
			String content = null;
			if ("true".equals(batchFlag)) {
				if (purchaseList != null && purchaseList.size() > 0) {
					// purchaseIndex was already advanced when this item's query was sent, so the
					// item just checked sits at purchaseIndex - 1.
					stockCodeTemp = purchaseList.get(purchaseIndex - 1).getStockCode();
					stockNameTemp = purchaseList.get(purchaseIndex - 1).getStockName();
				} else {
					stockCodeTemp = stockCode;
					stockNameTemp = stockName;
				}
				content = "申购";
			} else {
				stockNameTemp = stockName;
				stockCodeTemp = codeInfo.getCode();
				content = "买入";
			}
			DialogHelper.showSelectDialogTwoButtons(context, "提示", content + stockNameTemp + "(" + stockCodeTemp + ")"
					+ "需要开通相应权限", "我知道了", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					continueCallback.setBtnEnableTrue();
				}
			}, "马上开通", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					openRiskAgreement();
				}
			});

		} else if ("1".equals(permiOpenStyle)) {

			DialogHelper.showSelectDialogTwoButtons(context, "提示", context.getString(R.string.no_cdr_permission),
					"我知道了", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					continueCallback.setBtnEnableTrue();

				}
			}, "马上开通", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					// 跳转掌上营业厅
					CarihActionProxy.getInstance().startPalmHall(context);

				}
			});
		} else if ("2".equals(permiOpenStyle)) {

			DialogHelper.showTitledMessage(context, context.getString(R.string.open_dialog), "我知道了",
					new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
							continueCallback.setBtnEnableTrue();

						}
					});
		}

	}

	/**
	 * Handles function 105 by classifying the stock, and function 407 by reading the account's
	 * holder rights and passing them to checkPermission.
	 */
	private void handleQueryResult(INetworkEvent event) {
		// 证券信息查询
		if (event.getFunctionId() == 105) {
			if (event.getReturnCode() == 0 && event.getErrorNo().equals("0")) {
				BizDataPacket dataPacket = new BizDataPacket(event.getMessageBody());
				stockCode = dataPacket.getString("stock_code");
				stockType = dataPacket.getString("stock_type");
				subStockType = dataPacket.getString("sub_stock_type");
				stockCodeCtrlStr = dataPacket.getString("stkcode_ctrlstr");
				// Both characters are reset, so a short or empty control string in this response
				// cannot reuse values from an earlier item.
				cdrCtrlChar = null;
				eisCtrlChar = null;

				// Substring positions are zero-based. For example, a 21-character string yields
				// only cdrCtrlChar (index 20), and eisCtrlChar stays null, so isCdr can be true
				// while isEis is false.
				if (!AccountUtils.isEmpty(stockCodeCtrlStr)) {
					if (stockCodeCtrlStr.length() > 20) {
						cdrCtrlChar = stockCodeCtrlStr.substring(20, 21);
					}
					if (stockCodeCtrlStr.length() > 21) {
						eisCtrlChar = stockCodeCtrlStr.substring(21, 22);
					}
				}
				// stock_type=4,sub_stock_type=41 stkcode_ctrlstr 第20位为1，
				// 代表的是股票CDR
				isCdr = "4".equals(stockType) && "41".equals(subStockType) && "1".equals(cdrCtrlChar);
				// stock_type=4,sub_stock_type=41 stkcode_ctrlstr 第21位为1，
				// 代表的是股票EIS
				isEis = "4".equals(stockType) && "41".equals(subStockType) && "1".equals(eisCtrlChar);

				// stock_type=d,sub_stock_type=! 按CDR处理
				isSubCdr = "d".equals(stockType) && "!".equals(subStockType);

				// stock_type=0,sub_stock_type=03 按EIS处理
				isSubEis = "0".equals(stockType) && "03".equals(subStockType) ? true : false;

				// Only these four classifications need the rights check; any other stock moves
				// straight on to the next item or to entrust.
				if (isCdr || isEis || isSubCdr || isSubEis) {

					queryHolderAccount();

				} else {
					// The index check stops continueQuery when the last item has already been
					// sent; in that case the order proceeds.
					if (this.purchaseList != null && this.purchaseList.size() > 0
							&& purchaseIndex != this.purchaseList.size()) {
						continueQuery();
					} else {

						continueCallback.goToEntrust();
					}

				}
			} else {
				// On failure the error text is shown, the button is re-enabled and the sequence stops.
				DialogHelper.showTipDialog(context, event.getErrorInfo());
				continueCallback.setBtnEnableTrue();

			}
		}
		// 权限查询
		else if (event.getFunctionId() == 407) {
			BizDataPacket dataPacket = new BizDataPacket(event.getMessageBody());

			// The value resets to an empty string, so when no row matches the account,
			// contains("C") and contains("E") are both false and the permission dialog is shown.
			holderRights = "";
			dataPacket.beforeFirst();
			for (int i = 0; i < dataPacket.getRowCount(); i++) {
				dataPacket.moveNext();
				String tmpStockAccount = dataPacket.getString("stock_account");
				// In batch purchase the account of the item just queried is compared, not the one
				// passed to the constructor.
				if (this.purchaseList != null && this.purchaseList.size() > 0) {
					stockAccount = purchaseList.get(purchaseIndex - 1).getStockAccount();
				}
				if (stockAccount.equals(tmpStockAccount)) {
					holderRights = dataPacket.getString("holder_rights");
					break;
				}
			}
			checkPermission();
		}

	}

	/**
	 * If both the error text and the error number are blank, no tip is shown and the button stays
	 * disabled.
	 */
	private void handleNetworkError(INetworkEvent event) {
		try {
			// The error text, or else the error code, is shown as a tip and the button is
			// re-enabled. Exceptions here are logged only.
			if (!CommonUtils.isBlank(event.getErrorInfo())) {
				DialogHelper.showTipDialog(context, event.getErrorInfo());
				continueCallback.setBtnEnableTrue();
			} else if (!CommonUtils.isBlank(event.getErrorNo())) {
				DialogHelper.showTipDialog(context, event.getErrorNo());
				continueCallback.setBtnEnableTrue();
			}
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
	}

	/**
	 * Starts the risk agreement activity for request code 200, handing this helper over through
	 * the activity's static field first. The context must be an Activity, or the cast throws.
	 */
	private void openRiskAgreement() {
		CdrRiskAgreementActivity.cdrRiskPrincipleProcess = this;
		Intent cdrRiskIntent = new Intent(context, CdrRiskAgreementActivity.class);
		// CDR is tested before EIS. A stock matching neither gets no "type" extra.
		if (AccountUtils.isCdrSpecialMarker(specialMarker) || isCdr || isSubCdr) {
			cdrRiskIntent.putExtra("type", 0); // 显示CDR权限签署
		} else if (AccountUtils.isEisSpecialMarker(specialMarker) || isEis || isSubEis) {
			cdrRiskIntent.putExtra("type", 1); // 显示EIS权限签署
		}
		// The buy path takes account and market from the account query packet; the purchase path
		// uses the fields, which may hold the last item's market.
		if (accountQuery != null) {
			cdrRiskIntent.putExtra("stockAccount", accountQuery.getString("stock_account"));
			cdrRiskIntent.putExtra("exChangeType", accountQuery.getString("exchange_type"));
		} else {
			cdrRiskIntent.putExtra("stockAccount", stockAccount);
			cdrRiskIntent.putExtra("exChangeType", exchangeType);
		}
		cdrRiskIntent.putExtra("isCdr", isCdr);
		cdrRiskIntent.putExtra("isEis", isEis);
		cdrRiskIntent.putExtra("isSubCdr", isSubCdr);
		cdrRiskIntent.putExtra("isSubEis", isSubEis);
		cdrRiskIntent.putExtra("specialMarker", specialMarker);
		// purchaseItems is empty in the buy constructor, so there the extra is added with a null
		// list; it is left out only when exactly one purchase item was given.
		if (purchaseItems == null || purchaseItems.size() != 1) {
			cdrRiskIntent.putExtra("IPOPurchaseItem", (Serializable) purchaseList);
		}
		
		((Activity) context).startActivityForResult(cdrRiskIntent, 200);
		// When the caller is the main trade screen, its button is re-enabled immediately after the
		// activity is launched.
		if (context instanceof HsTradeMainActivity) {
			continueCallback.setBtnEnableTrue();
		}
	}

	/**
	 * Batch flow decides from the 105 classification. The buy flow decides from the quote's
	 * special marker, and a marker that is neither CDR nor EIS proceeds directly. A right found
	 * either continues the purchase walk or proceeds; a right missing shows the permission dialog.
	 */
	private void checkPermission() {
		if ("true".equals(batchFlag)) {
			// CDR is tested before EIS; batch flow relies on the 105 classification, not
			// the special marker.
			if ((isCdr || isSubCdr)) {
				if (holderRights.contains("C")) {
					if (purchaseList == null) {
						continueCallback.goToEntrust();
					} else {
						// A null list has already been handled above, so this test only decides
						// whether the walk has finished or continueQuery should send the next
						// item.
						if (purchaseList != null && purchaseList.size() > 0 && purchaseIndex == purchaseList.size()) {

							continueCallback.goToEntrust();
						} else {
							continueQuery();
						}
					}
				} else {
					showPermissionDialog();
				}

			} else if ((isEis || isSubEis)) {
				if (holderRights.contains("E")) {
					if (purchaseList == null) {
						continueCallback.goToEntrust();
					} else {
						if (purchaseList != null && purchaseList.size() > 0 && purchaseIndex == purchaseList.size()) {
							continueCallback.goToEntrust();
						} else {
							continueQuery();
						}
					}
				} else {
					showPermissionDialog();
				}

			}

		} else {
			if (AccountUtils.isCdrSpecialMarker(specialMarker)) {
				if (holderRights.contains("C")) {
					continueCallback.goToEntrust();
				} else {
					showPermissionDialog();
				}
			} else if (AccountUtils.isEisSpecialMarker(specialMarker)) {
				if (holderRights.contains("E")) {
					continueCallback.goToEntrust();
				} else {
					showPermissionDialog();
				}
			} else {
				continueCallback.goToEntrust();
			}
		}

	}

	/**
	 * Reruns the whole check with a new flag and context. purchaseIndex is not reset, so a batch
	 * walk resumes after the item that raised the dialog.
	 */
	@Override
	public void forRecle(String batchFlag, Context context) {
		this.batchFlag = batchFlag;
		this.context = context;
		init();
	}

	@Override
	public void entruest() {
		continueCallback.goToEntrust();
	}

	private IQuoteResponse<Realtime> realtimeCallback = new IQuoteResponse<Realtime>() {

		@Override
		public void onResponse(QuoteResult<Realtime> result) {
			// A failed quote stops the flow and re-enables the button.
			if (result.getErrorNo() != 0) {
				continueCallback.setBtnEnableTrue();
				return;
			}
			Realtime realtime = result.getData();
			// The marker is kept because checkPermission and openRiskAgreement read it after the
			// 407 reply.
			specialMarker = realtime.getSpecialMarker();
			if (AccountUtils.isCdrSpecialMarker(specialMarker) || AccountUtils.isEisSpecialMarker(specialMarker)) {
				queryHolderAccount();
			} else {
				continueCallback.goToEntrust();
			}
		}
	};

	private DialogInterface.OnClickListener btnEnableListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

			continueCallback.setBtnEnableTrue();

		}
	};

	private DialogInterface.OnClickListener openPermissionListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			openRiskAgreement();
		}
	};

	/**
	 * Both the 105 and 407 replies come through this handler. Each event is re-posted to the
	 * handler's queue before it is handled.
	 */
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			final INetworkEvent event = (INetworkEvent) msg.obj;
			post(new Runnable() {

				@Override
				public void run() {
					handleQueryResult(event);
				}
			});
		}

		@Override
		protected void netWorkError(INetworkEvent msg) {
			final INetworkEvent event = msg;
			post(new Runnable() {

				@Override
				public void run() {
					handleNetworkError(event);
				}
			});
			errorResult();
		}

		@Override
		public void errorResult() {

		}

	};

}
