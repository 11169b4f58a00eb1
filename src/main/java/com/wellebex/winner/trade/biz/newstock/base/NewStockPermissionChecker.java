/*
 * Gates an order submission on the account's trading rights. check or checkCredit stores the stock
 * type and session and asks TradeAccountHelper to refresh rights; the query callback then runs
 * checkPermission against the refreshed session. checkPermission matches the primary type d, e or
 * g, config flags and rights letters, and then does one of four things: calls Operation.submit,
 * calls cancelSubmit, shows a message, or opens a dialog. Confirming the dialog routes by SignType
 * to an open method, which starts a sign helper, hands off to an outside page, or shows a message,
 * depending on the channel config. A finished signing returns through signListener, which may
 * check rights again before submitting.
 */
package com.wellebex.winner.trade.biz.newstock.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.TradeSession;
import com.wellebex.common.utils.HsUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.winner.carih.CarihActionProxy;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.biz.sign.CdrSignHelper;
import com.wellebex.winner.trade.biz.sign.KcbSignHelper;
import com.wellebex.winner.trade.biz.sign.SignListener;
import com.wellebex.winner.trade.biz.sign.SignType;
import com.wellebex.winner.trade.biz.sign.UkSignHelper;

/**
 * 委托提交前的交易权限检查(科创板、CDR、沪伦通)，缺少权限时引导签署或开通
 */
public class NewStockPermissionChecker {

	/**
	 * Secondary type from the last stock type given to check or checkCredit; checkPermission reads
	 * this field rather than its argument's secondary, so it stays null until one of those has
	 * run.
	 */
	private String subType;
	/**
	 * Session given to check or checkCredit; the query callbacks and openKcbPermission read it
	 * later.
	 */
	private TradeSession session;
	/**
	 * Last stock type checked, read again by the query callbacks and by signListener after the
	 * asynchronous steps.
	 */
	private NewStockAccount stockType;
	private boolean isCreditCheck = false;
	/**
	 * Receives sign helper results: a successful signing submits the order, or first checks rights
	 * again for a g account, and a cancelled signing cancels the order.
	 */
	private SignListener signListener = new SignListener() {
		@Override
		public void signSuccess(SignType type) {
			// Only g accounts are checked again; any other primary type submits as soon as signing
			// succeeds.
			if ("g".equals(NewStockPermissionChecker.this.stockType.getPrimary())) {
				if (type == SignType.KCB) {
					// Rights are read from the session manager's current session, not from the
					// stored session field.
					String rights = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
							.getAccountRightsMap()
							.get(NewStockPermissionChecker.this.operation.getExchangeType() + "_"
									+ NewStockPermissionChecker.this.operation.getAccount());
					// A finished KCB signing may still lack C; the order then moves on to the CDR
					// step, so a user can sign KCB and then CDR in turn.
					if (rights != null && rights.contains("C")) {
						NewStockPermissionChecker.this.operation.submit();
					} else if (NewStockPermissionChecker.this.isCdrAuthorityRequired()) {
						// Channel 2 only tells the user; any other value offers the CDR sign
						// dialog, whose result comes back here as SignType.CDR.
						if ("2".equals(ConfigManager2.getInstance().getPreferences().getString("cdr_auth_open_channel"))) {
							HsUtils.showMessage(NewStockPermissionChecker.this.context,
									NewStockPermissionChecker.this.context.getResources().getString(R.string.no_cdr_permission));
						} else {
							NewStockPermissionChecker.this.showPermissionDialog(
									String.format(NewStockPermissionChecker.this.context.getString(R.string.hs_trade_need_permission),
											NewStockPermissionChecker.this.operation.getCode()), SignType.CDR);
						}
					} else {
						NewStockPermissionChecker.this.operation.submit();
					}
				} else if (type == SignType.CDR) {
					// A CDR signing needs no further check here.
					NewStockPermissionChecker.this.operation.submit();
				}
			} else {
				NewStockPermissionChecker.this.operation.submit();
			}
		}

		@Override
		public void cancelSubmit() {
			NewStockPermissionChecker.this.operation.cancelSubmit();
		}
	};
	private final Operation operation;
	private final Context context;

	/**
	 * The operation supplies account, exchange type and code and receives the submit or cancel
	 * outcome; when signing in the app is used, the context is cast to an activity type, so it has
	 * to be one.
	 */
	public NewStockPermissionChecker(Context context, Operation operation) {
		this.operation = operation;
		this.context = context;
	}

	/**
	 * 查询账户权限后检查交易权限
	 */
	public void check(NewStockAccount stockTypeInfo, TradeSession tradeSession) {
		// With no stock type there is nothing to check, so the order goes straight through.
		if (stockTypeInfo == null) {
			operation.submit();
			return;
		}
		session = tradeSession;
		subType = stockTypeInfo.getSecondary();
		stockType = stockTypeInfo;
		// Only primary types d, e and g need rights; any other type submits without a query.
		if (!stockType.getPrimary().equals("d") && !stockType.getPrimary().equals("e") && !stockType.getPrimary().equals("g")) {
			operation.submit();
			return;
		}
		// Jalvirex brokers skip the query when the account is a margin account or a credit check
		// has run.
		if (HsUtils.isJalvirexBroker() && (session.isMargin() || isCreditCheck)) {
			operation.submit();
			return;
		}
		// The check continues asynchronously once the rights query calls back.
		TradeAccountHelper.getInstance().queryAccountRights(session, new AccountCheckCallback() {
			@Override
			public void onResult(boolean success) {
				// The success flag is not read, so the check runs on whatever rights the session
				// holds, even when the query failed.
				NewStockPermissionChecker.this.checkPermission(NewStockPermissionChecker.this.stockType,
						NewStockPermissionChecker.this.session);
			}
		});
	}

	/**
	 * Decides the outcome from the session's rights map and config flags; call it after check or
	 * checkCredit, since it reads the subType they set.
	 */
	public void checkPermission(NewStockAccount stockTypeInfo, TradeSession tradeSession) {
		if (stockTypeInfo == null) {
			operation.submit();
			return;
		}
		// Key is exchange type, underscore, account: exchange type 1 with account A1 gives 1_A1. A
		// missing entry yields null, which every branch treats as lacking the right.
		String rights = tradeSession.getAccountRightsMap().get(operation.getExchangeType() + "_" + operation.getAccount());
		// Only a value of 1 changes the counter-open path below.
		String kcbFlag = tradeSession.getKcbPermissionFlag();
		if ("d".equals(stockTypeInfo.getPrimary())) {
			// Only the d1 secondary type is gated; other d types submit.
			if ("d1".equals(subType)) {
				if (tradeSession.isMargin()) {
					operation.submit();
				} else if (!"0".equals(ConfigManager2.getInstance().getPreferences().getString("is_support_uk_trade"))) {
					operation.submit();
				} else if (rights != null && rights.contains("F")) {
					operation.submit();
				} else if (ConfigManager2.getInstance().getPreferences().getString("uk_auth_open_channel").equals("2")) {
					HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
				} else {
					showPermissionDialog(String.format(context.getString(R.string.hs_trade_lu_need_permission), operation.getCode()), SignType.UK);
				}
			} else {
				operation.submit();
			}
		} else if ("e".equals(stockTypeInfo.getPrimary())) {
			// Same switch as for d1: anything but 0 skips the check.
			if (!"0".equals(ConfigManager2.getInstance().getPreferences().getString("is_support_kcb_trade"))) {
				operation.submit();
			} else if (rights != null && rights.contains("O")) {
				operation.submit();
			} else {
				// Counter-open brokers get their own handling and never reach
				// showKcbPermissionTip.
				if (HsUtils.isCounterOpenBroker()) {
					// With flag 1 the order is cancelled and a fixed message shown instead of a
					// dialog.
					if ("1".equals(kcbFlag)) {
						operation.cancelSubmit();
						HsUtils.showMessage(context,
								"\u4ea4\u6613\u79d1\u521b\u7248(" + operation.getCode()
								+ ")\u9700\u4e34\u67dc\u5f00\u901a\u76f8\u5e94\u7684\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u6240\u5c5e\u8425\u4e1a\u90e8\u6216\u81f4\u7535\u5ba2\u670d\u4e2d\u5fc3400-000-0000.");
					} else {
						showPermissionDialog("\u4ea4\u6613\u79d1\u521b\u677f(" + operation.getCode()
								+ ")\u9700\u8981\u5f00\u901a\u76f8\u5e94\u7684\u6743\u9650", SignType.KCB);
					}
					// Without this return the tip below would also run and could open a second
					// dialog.
					return;
				}
				showKcbPermissionTip();
			}
		} else if ("g".equals(stockTypeInfo.getPrimary())) {
			if (!"0".equals(ConfigManager2.getInstance().getPreferences().getString("is_support_kcb_trade"))) {
				operation.submit();
			} else if (rights != null && rights.contains("O")) {
				// Trace: rights OC submits; O with kcb_cdr_authority_type 1 goes to the CDR step;
				// O with that flag unset submits.
				if (rights.contains("C")) {
					operation.submit();
				} else if (isCdrAuthorityRequired()) {
					if ("2".equals(ConfigManager2.getInstance().getPreferences().getString("cdr_auth_open_channel"))) {
						HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
					} else {
						showPermissionDialog(String.format(context.getString(R.string.hs_trade_need_permission), operation.getCode()), SignType.CDR);
					}
				} else {
					operation.submit();
				}
			} else {
				// Same counter-open handling as for e accounts.
				if (HsUtils.isCounterOpenBroker()) {
					if ("1".equals(kcbFlag)) {
						operation.cancelSubmit();
						HsUtils.showMessage(context,
								"\u4ea4\u6613\u79d1\u521b\u7248(" + operation.getCode()
								+ ")\u9700\u4e34\u67dc\u5f00\u901a\u76f8\u5e94\u7684\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u6240\u5c5e\u8425\u4e1a\u90e8\u6216\u81f4\u7535\u5ba2\u670d\u4e2d\u5fc3400-000-0000.");
					} else {
						showPermissionDialog("\u4ea4\u6613\u79d1\u521b\u677f(" + operation.getCode()
								+ ")\u9700\u8981\u5f00\u901a\u76f8\u5e94\u7684\u6743\u9650", SignType.KCB);
					}
					return;
				}
				showKcbPermissionTip();
			}
		} else {
			operation.submit();
		}
	}

	/**
	 * On channel 2 the message is picked by broker kind, checked in this order: union login,
	 * Jalvirex, class trade, then a default. Any other channel offers the KCB sign dialog.
	 */
	private void showKcbPermissionTip() {
		if ("2".equals(ConfigManager2.getInstance().getPreferences().getString("kcb_auth_open_channel"))) {
			if (HsUtils.isUnionLoginBroker()) {
				HsUtils.showMessage(context, context.getString(R.string.hs_trade_no_kcb_permission));
			} else if (HsUtils.isJalvirexBroker()) {
				HsUtils.showMessage(context, context.getString(R.string.hs_trade_kcb_trade_permission));
			} else if (HsUtils.isClassTradeBroker()) {
				HsUtils.showMessage(context, context.getString(R.string.hs_trade_no_class_trade_permission));
			} else {
				HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
			}
		} else {
			showPermissionDialog(String.format(context.getString(R.string.hs_trade_kechuang_need_permission), operation.getCode()), SignType.KCB);
		}
	}

	/**
	 * 提示缺少权限，确认后按权限类型进入开通流程
	 */
	public void showPermissionDialog(String message, SignType signType) {
		// Not shown by this call; DialogUtils.buildTextDialogView displays it.
		AlertDialog dialog = new AlertDialog.Builder(context, 3).create();
		// The margin test uses the session manager's current session, not the session passed to
		// check.
		TradeSession currentSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// Counter-open margin accounts get a fixed notice that ignores message and signType; the
		// only button wired here cancels the order.
		if (HsUtils.isCounterOpenBroker() && currentSession != null && currentSession.isMargin()) {
			Button button = (Button) DialogUtils.buildTextDialogView(context, dialog, R.layout.common_alert_dialog_default_3,
					"\u5728\u4fe1\u7528\u8d26\u6237\u4ea4\u6613\u79d1\u521b\u677f\u8bc1\u5238\u987b\u5f00\u901a\u76f8\u5e94\u7684\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u3010\u9996\u9875--\u4e1a\u52a1\u529e\u7406\u3011\u8fdb\u884c\u5f00\u901a\uff0c\u4e5f\u53ef\u8054\u7cfb\u5f00\u6237\u6240\u5728\u5206\u652f\u673a\u6784\u6216\u81f4\u7535\u5ba2\u670d\u4e2d\u5fc3400-000-0000",
					null, Boolean.valueOf(false)).findViewById(R.id.btn_cancel);
			button.setText("\u6211\u77e5\u9053\u4e86");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					dialog.dismiss();
					NewStockPermissionChecker.this.operation.cancelSubmit();
				}
			});
			return;
		}
		// The standard dialog: cancel cancels the order, while confirm closes it and hands
		// signType to the matching open method, which decides what happens to the order.
		View view = DialogUtils.buildTextDialogView(context, dialog, R.layout.common_alert_dialog_default, message, null,
				Boolean.valueOf(false));
		Button button = (Button) view.findViewById(R.id.btn_ok);
		((Button) view.findViewById(R.id.btn_cancel)).setText("\u6211\u77e5\u9053\u4e86");
		button.setText("\u53bb\u638c\u5385");
		button.setTextColor(-898729);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				dialog.dismiss();
				if (signType == SignType.UK) {
					NewStockPermissionChecker.this.openUkPermission();
				} else if (signType == SignType.KCB) {
					NewStockPermissionChecker.this.openKcbPermission();
				} else if (signType == SignType.CDR) {
					NewStockPermissionChecker.this.openCdrPermission();
				}
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				dialog.dismiss();
				NewStockPermissionChecker.this.operation.cancelSubmit();
			}
		});
	}

	/**
	 * Channel 0 starts UK signing in the app, with signListener taking the result; channel 2 shows
	 * a message.
	 */
	public void openUkPermission() {
		String channel = ConfigManager2.getInstance().getPreferences().getString("uk_auth_open_channel");
		if ("0".equals(channel)) {
			Intent intent = new Intent();
			intent.putExtra("protocol_config", "protocol_uk");
			intent.putExtra("page_title", "\u6caa\u4f26\u901a\u98ce\u9669\u63ed\u793a\u4e66");
			intent.putExtra("title_name", "\u6caa\u4f26\u901a\u98ce\u9669\u63ed\u793a\u4e66");
			intent.putExtra("stcok_account", operation.getAccount());
			intent.putExtra("exchange_type", operation.getExchangeType());
			// The context has to be an AbstractTradeActivity here, or the cast throws.
			UkSignHelper ukSignHelper = new UkSignHelper((AbstractTradeActivity) context, intent);
			ukSignHelper.setSignListener(signListener);
			ukSignHelper.start();
		} else if (!channel.equals("1") && channel.equals("2")) {
			HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
		}
	}

	/**
	 * Channel 0 signs in the app; channel 1 cancels the order and opens an outside page by broker
	 * kind; channel 2 only shows a message.
	 */
	public void openCdrPermission() {
		String channel = ConfigManager2.getInstance().getPreferences().getString("cdr_auth_open_channel");
		if ("0".equals(channel)) {
			Intent intent = new Intent();
			intent.putExtra("protocol_config", "protocol_cdr");
			intent.putExtra("page_title", "CDR\u5b58\u6258\u51ed\u8bc1\u98ce\u9669\u63ed\u793a\u4e66");
			intent.putExtra("title_name", "CDR\u5b58\u6258\u51ed\u8bc1\u98ce\u9669\u63ed\u793a\u4e66");
			intent.putExtra("stcok_account", operation.getAccount());
			intent.putExtra("exchange_type", operation.getExchangeType());
			CdrSignHelper cdrSignHelper = new CdrSignHelper((AbstractTradeActivity) context, intent);
			cdrSignHelper.setSignListener(signListener);
			cdrSignHelper.start();
		} else if (channel.equals("1")) {
			// The order is cancelled before handing off to the external hall or Jalvirex page,
			// since it cannot resume here.
			operation.cancelSubmit();
			if (HsUtils.isPalmHallBroker()) {
				CarihActionProxy.getInstance().startPalmHall(context);
			} else if (HsUtils.isJalvirexBroker()) {
				JalvirexActionManager.getInstance().openKcb(context);
			} else {
				HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
			}
		} else if (channel.equals("2")) {
			HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
		}
	}

	/**
	 * Like openCdrPermission, but on channel 1 only the palm hall path cancels the order first;
	 * union login and Jalvirex hand off without cancelling it.
	 */
	private void openKcbPermission() {
		String channel = ConfigManager2.getInstance().getPreferences().getString("kcb_auth_open_channel");
		if ("0".equals(channel)) {
			Intent intent = new Intent();
			intent.putExtra("protocol_config", "protocol_kcb");
			intent.putExtra("page_title", "\u79d1\u521b\u677f\u98ce\u9669\u63ed\u793a\u53ca\u534f\u8bae\u4e66");
			intent.putExtra("title_name", "\u79d1\u521b\u677f\u98ce\u9669\u63ed\u793a\u53ca\u534f\u8bae\u4e66");
			intent.putExtra("stcok_account", operation.getAccount());
			intent.putExtra("exchange_type", operation.getExchangeType());
			// Needs an AbstractBaseActivity context and a session field holding a ClientSession,
			// set by check or checkCredit; otherwise the casts throw.
			KcbSignHelper kcbSignHelper = new KcbSignHelper((AbstractBaseActivity) context, intent);
			kcbSignHelper.setSignListener(signListener);
			kcbSignHelper.setSession((ClientSession) session);
			kcbSignHelper.start();
		} else if (channel.equals("1")) {
			if (HsUtils.isUnionLoginBroker()) {
				CarihActionProxy.getInstance().unionLogin(context);
			} else if (HsUtils.isPalmHallBroker()) {
				operation.cancelSubmit();
				CarihActionProxy.getInstance().startPalmHall(context);
			} else if (HsUtils.isJalvirexBroker()) {
				JalvirexActionManager.getInstance().openKcb(context);
			} else {
				HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
			}
		} else if (channel.equals("2")) {
			HsUtils.showMessage(context, context.getResources().getString(R.string.no_cdr_permission));
		}
	}

	/**
	 * 查询关联账户权限后检查交易权限
	 */
	public void checkCredit(NewStockAccount stockTypeInfo, TradeSession tradeSession) {
		if (stockTypeInfo == null) {
			operation.submit();
			return;
		}
		// Same setup as check, but with no primary type filter and no Jalvirex shortcut: every
		// non-null stock type is queried.
		session = tradeSession;
		subType = stockTypeInfo.getSecondary();
		stockType = stockTypeInfo;
		// Stays true after this call, so later calls to check on a Jalvirex broker skip the query.
		isCreditCheck = true;
		// Queries credit account rights, then checks against the linked session rather than this
		// one.
		TradeAccountHelper.getInstance().queryCreditAccountRights(session, new AccountCheckCallback() {
			@Override
			public void onResult(boolean success) {
				NewStockPermissionChecker.this.checkPermission(NewStockPermissionChecker.this.stockType,
						NewStockPermissionChecker.this.session.getLinkedSession());
			}
		});
	}

	/**
	 * True only when kcb_cdr_authority_type is exactly 1; g accounts without C are then sent to
	 * the CDR step.
	 */
	private boolean isCdrAuthorityRequired() {
		return "1".equals(ConfigManager2.getInstance().getPreferences().getString("kcb_cdr_authority_type"));
	}

	/** Checks the trading permissions an order of this stock type needs, then submits or cancels it. */
	public void handleOrder(NewStockAccount stockType, TradeSession tradeSession) {
		check(stockType, tradeSession);
	}

	/**
	 * Follows the same path as handleOrder: both delegate to check.
	 */
	public void handleOrderAfterRisk(NewStockAccount stockType, TradeSession tradeSession) {
		check(stockType, tradeSession);
	}
}
