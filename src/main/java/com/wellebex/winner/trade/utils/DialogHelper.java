/*
 * Builds and shows the trade module's dialogs and toasts: message boxes with one to three buttons,
 * a bottom warning sheet, a confirm box and a notice box that share a guard, two eligibility
 * mismatch dialogs, a date picker that writes into an EditText, a WebView content dialog, list
 * dialogs and entrust result dialogs. Most message-style methods funnel into
 * showSelectDialogThreeButtons, and the block at the end only forwards under other names.
 * showFixedConfirmDialog and showNoticeDialog share currentDialog and currentContext. They run on
 * the main thread, posting through mainHandler when called from another thread. Custom layouts are
 * set with setContentView after show(), because an AlertDialog installs its own layout when first
 * shown.
 */
package com.wellebex.winner.trade.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogAdapter;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.ListDialog.ListDialogBuilder;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.HxzqStockEligPrincipleProcess;
import com.wellebex.winner.trade.biz.adequacy.TradeBtnCallBack;
import com.wellebex.winner.trade.views.TradeEntrustResultDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogHelper {
	/**
	 * Bound to the main looper so dialog work requested from a background thread can be posted to
	 * the UI thread, where windows and views must be touched.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Dialog last shown by showFixedConfirmDialog or showNoticeDialog. Both methods read it, so
	 * while one of them is showing for a context, a request from either method for that same
	 * context is dropped.
	 */
	private static AlertDialog currentDialog = null;
	/**
	 * Context that currentDialog was shown for. A request from a different context is not blocked,
	 * and these fields then move to the new dialog.
	 */
	private static Context currentContext = null;

	/**
	 * Single-button message with the default title, the default OK label and no listener. It goes
	 * through showMessageWithButton, which passes empty left and right buttons.
	 */
	public static void showMessage(final Context context, final String message) {
		showMessageWithButton(context, "提示", message, "确定", null);
	}

	/**
	 * Same as showMessage, but clickListener is attached to the single button.
	 */
	public static void showMessageWithListener(final Context context, final String message,
			CommonSelectDialog.OnDialogClickListener clickListener) {
		showMessageWithButton(context, "提示", message, "确定", clickListener);
	}

	/**
	 * Two-button form of the three-button dialog. clickListener goes on the left button, labelled
	 * with the cancel text, and clickListener2 on the right button, labelled with the OK text. The
	 * confirm slot gets empty text and a null listener.
	 */
	public static void showConfirm(final Context context, final String message,
			CommonSelectDialog.OnDialogClickListener clickListener, CommonSelectDialog.OnDialogClickListener clickListener2) {

		showSelectDialogThreeButtons(context, "提示", message, "取消", clickListener, "确定",
				clickListener2, "", null);
	}

	/**
	 * Plain Dialog with the MyDialog style, anchored at bottom centre and given a height of two
	 * fifths of the screen. The close icon only dismisses. The button only reports BUTTON_POSITIVE
	 * to the listener.
	 */
	public static void showWarningDialog(final Context context, String titleStr, String content,
			String btnText, final DialogInterface.OnClickListener listener) {
		View root = View.inflate(context, R.layout.warning_dialog, null);

		ImageView iv = (ImageView) root.findViewById(R.id.warning_iv);
		TextView title = (TextView) root.findViewById(R.id.warning_title);
		TextView contentTv = (TextView) root.findViewById(R.id.warning_content);
		Button btn = (Button) root.findViewById(R.id.ok_btn);

		title.setText(titleStr);
		contentTv.setText(content);
		btn.setText(btnText);

		final Dialog dlg = new Dialog(context, R.style.MyDialog);

		Window dialogWindow = dlg.getWindow();
		assert dialogWindow != null;
		// These are the window's own attribute object, edited before show() adds the window.
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		assert wm != null;
		int hight = wm.getDefaultDisplay().getHeight();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// Integer arithmetic: a 2400-pixel-tall display gives 2400 * 2 / 5 = 960 pixels.
		lp.height = hight * 2 / 5;// 高度设置为屏幕的2/5
		// A tap outside the sheet cancels it without calling the listener.
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		// Replaces the dialog content with the inflated warning layout once the dialog is showing.
		dlg.setContentView(root);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
		// The button does not dismiss the dialog itself. The listener receives dlg and must close
		// it. Nothing is reported once the dialog is no longer showing.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dlg != null && dlg.isShowing() && listener != null) {
					listener.onClick(dlg, AlertDialog.BUTTON_POSITIVE);
				}
			}
		});
	}

	/**
	 * Confirm box with two text lines and one button, built from the fund_fixed_confirm_dialog
	 * layout on a transparent theme. It is guarded by currentDialog and currentContext, so a
	 * second call for the same context is ignored while the first dialog is still up.
	 */
	public static void showFixedConfirmDialog(final Context context, String content1,
			String content2, String btnText, final DialogInterface.OnClickListener listener) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Shows a new dialog only when nothing is tracked, the tracked one is gone, or
					// the caller's context differs from the tracked one.
					if (currentDialog == null || !currentDialog.isShowing()
							|| currentContext != context) {
						View root = View.inflate(context, R.layout.fund_fixed_confirm_dialog, null);
						TextView contentTv1 = (TextView) root.findViewById(R.id.content1);
						TextView contentTv2 = (TextView) root.findViewById(R.id.content2);
						Button btn = (Button) root.findViewById(R.id.confirm_btn);
						contentTv1.setText(content1);
						contentTv2.setText(content2);
						btn.setText(btnText);

						AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Transparent);
						// Calls the listener with currentDialog only while it is showing, then
						// releases the guard in every case. The click does not dismiss the dialog,
						// so the listener must do that. Otherwise the guard is released while the
						// box stays on screen.
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (currentDialog != null && currentDialog.isShowing()
										&& listener != null) {
									listener.onClick(currentDialog, AlertDialog.BUTTON_POSITIVE);
								}
								currentDialog = null;
								currentContext = null;
							}
						});
						// builder.show() creates and shows the dialog in one step. The custom root
						// then replaces the alert layout, and the context is recorded only after
						// showing succeeded.
						currentDialog = builder.show();
						currentDialog.setContentView(root);
						currentContext = context;
					}
				} catch (WindowManager.BadTokenException e) {
					LogUtils2.error("HSEXCEPTION", e.getMessage());
				}
			}
		};
		// Runs inline on the main thread so the dialog appears before the call returns. Otherwise
		// the work is queued and appears later.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * Custom two-button dialog built from the confirm_dialog layout. content fills the first text
	 * line and s the second. Each button reports to its listener only while the dialog is showing,
	 * and neither button dismisses it.
	 */
	public static void showTwoButtonDialog(final Context context, String titleStr, String content,
			final DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener, String s) {
		View root = View.inflate(context, R.layout.confirm_dialog, null);
		TextView title = (TextView) root.findViewById(R.id.dialog_title);
		TextView content1 = (TextView) root.findViewById(R.id.dialog_content);
		TextView content2 = (TextView) root.findViewById(R.id.dialog_content1);
		TextView cancel = (TextView) root.findViewById(R.id.dialog_cancel);
		TextView confirm = (TextView) root.findViewById(R.id.dialog_confirm);

		title.setText(titleStr);
		content1.setText(content);
		content2.setText(s);
		// Only created here. It is shown below, before its content is replaced.
		final AlertDialog dlg = new android.app.AlertDialog.Builder(context, R.style.Theme_Transparent).create();

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dlg != null && dlg.isShowing() && cancelListener != null) {
					cancelListener.onClick(dlg, AlertDialog.BUTTON_NEGATIVE);
				}
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dlg != null && dlg.isShowing() && confirmListener != null) {
					confirmListener.onClick(dlg, AlertDialog.BUTTON_POSITIVE);
				}
			}
		});
		// The back key cannot close this dialog, so only the listeners, by dismissing the dialog
		// they receive, can take it away.
		dlg.setCancelable(false);
		dlg.show();
		dlg.setContentView(root);
	}

	/**
	 * Entrust result dialog with the dialog's default confirm text and no confirm listener.
	 */
	public static TradeEntrustResultDialog createEntrustResultDialog(final Context context,
			String title, String msg) {
		return createEntrustResultDialogWithListener(context, title, msg, null);
	}

	public static TradeEntrustResultDialog createEntrustResultDialogWithListener(
			final Context context, String title, String msg,
			TradeEntrustResultDialog.ComfrimClickListener clickListener) {
		// A null button name keeps the dialog's default confirm label.
		return createEntrustResultDialogWithButton(context, title, msg, null, clickListener);
	}

	/**
	 * Applies the listener and button text only when they are given, then hands title and msg to
	 * the dialog's showMessage. The dialog is returned so the caller can hold on to it.
	 */
	public static TradeEntrustResultDialog createEntrustResultDialogWithButton(
			final Context context, String title, String msg, String buttonName,
			TradeEntrustResultDialog.ComfrimClickListener clickListener) {
		TradeEntrustResultDialog dialog = new TradeEntrustResultDialog(context);
		if (clickListener != null) {
			dialog.setConfirmListener(clickListener);
		}
		if (!TextUtils.isEmpty(buttonName)) {
			dialog.setConfirmText(buttonName);
		}
		dialog.showMessage(title, msg);
		return dialog;
	}

	/**
	 * 提示Dialog
	 *
	 * @param context 当前页面的上下文
	 * @param content 提示内容
	 */
	public static void showNoticeDialog(final Context context, final String content) {
		// Shares the guard and the threading rules of showFixedConfirmDialog. The dialog uses the
		// system AlertDialog layout with a warning title, the message text and one acknowledge
		// button.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					if (currentDialog == null
							|| !currentDialog.isShowing() || currentContext != context) {
						// Checked after the guard, so a null context ends the call quietly and
						// leaves the guard untouched.
						if (context == null) return;
						AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(
								R.string.common_dialog_title_waring_defalut).setMessage(content)
								.setPositiveButton(R.string.dialog_i_know,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// AlertDialog dismisses itself after a builder
												// button is clicked, so this handler only releases
												// the shared guard.
												currentDialog = null;
												if (currentDialog != null && currentDialog.isShowing()) {
													currentDialog.dismiss();
												}
												currentDialog = null;
												currentContext = null;
											}
										});
						// The back key cannot dismiss this box, so the guard is released only
						// through the button.
						builder.setCancelable(false);
						currentDialog = builder.show();
						currentContext = context;
					}
				} catch (WindowManager.BadTokenException e) {
					LogUtils2.error("HSEXCEPTION", e.getMessage());
				}
			}
		};
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * 绑定成功的提示框
	 */
	public static void showBindToast(Context context, String content) {
		// Toast with a custom view from the bind_show layout, centred on screen. A duration of 0
		// is Toast.LENGTH_SHORT.
		View view = View.inflate(context, R.layout.bind_show, null);
		TextView contentTextView = (TextView) view.findViewById(R.id.content);
		contentTextView.setText(content);
		Toast blindDialog = new Toast(context);
		blindDialog.setGravity(Gravity.CENTER, 0, 0);
		blindDialog.setDuration(0);
		blindDialog.setView(view);
		blindDialog.show();
	}

	/**
	 * 开户成功的提示框
	 */
	public static void showOpenSuccessToast(Context context, String content) {
		// Same toast setup as showBindToast, using the open_success_toast_show layout.
		View view = View.inflate(context, R.layout.open_success_toast_show, null);
		TextView contentTextView = (TextView) view.findViewById(R.id.content);
		contentTextView.setText(content);
		Toast blindDialog = new Toast(context);
		blindDialog.setGravity(Gravity.CENTER, 0, 0);
		blindDialog.setDuration(0);
		blindDialog.setView(view);
		blindDialog.show();
	}

	/**
	 * 适当性未通过dialog
	 * @param type 431显示outside子布局，300显示inside子布局
	 */
	public static void showEligPrincipleDialog(final Context context, boolean isFilterContinueTrade,
			int type, String submitBtnText, EligibilityResult eligResultParams, TradeBtnCallBack callBack) {

		ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// Created unshown and filled from stock_elig_priniciple_waring_layout. The description
		// template gets the stock name, sub-name and product name joined with no separator, then
		// the stock code, then one of two action phrases. Type 300 fills the inside block and 431
		// the outside block; any other type leaves both blocks as inflated. Submit and cancel each
		// run their callback and then dismiss.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		View root = LayoutInflater.from(context).inflate(R.layout.stock_elig_priniciple_waring_layout,
				null);
		//outside与inside是总布局的两个子布局
		LinearLayout outside = root.findViewById(R.id.outside);
		LinearLayout inside = root.findViewById(R.id.inside);

		LinearLayout insideCorpLayout = root.findViewById(R.id.inside_corp_risk_level_layout);
		ImageView insideCorpIcon = root.findViewById(R.id.inside_corp_risk_level_icon);
		TextView insideCorpTv = root.findViewById(R.id.inside_corp_risk_level_tv);

		LinearLayout insideInvestLayout = root.findViewById(R.id.inside_invest_kind_layout);
		ImageView insideInvestIcon = root.findViewById(R.id.inside_invest_kind_icon);
		TextView insideInvestTv = root.findViewById(R.id.inside_invest_kind_tv);

		TextView cancleBtn = root.findViewById(R.id.cancle_btn);
		TextView submitBtn = root.findViewById(R.id.submit_button);
		TextView describeContent = root.findViewById(R.id.describe_content);
		TextView shouyiType = root.findViewById(R.id.shouyi_type);
		String stockCode = eligResultParams.getStockCode();
		String desStr = "尊敬的投资者，您委托的{stock_name}({stock_code})与您本身的风险等级承受不匹配，是否要{action}？";
		// String concatenation turns a null part into the text "null". For example, name "ABC", an
		// empty sub-name and product "X" give "ABC" + "" + "X" = "ABCX".
		desStr = desStr.replace("{stock_name}", eligResultParams.getStockName() + eligResultParams.getStockSubName() + eligResultParams.getProdName());
		// stockCode must be non-null, because String.replace throws NullPointerException when the
		// replacement is null.
		desStr = desStr.replace("{stock_code}",stockCode );
		// isFilterContinueTrade picks the continue-trading phrase; false picks the re-assessment
		// phrase.
		if (isFilterContinueTrade){
			desStr = desStr.replace("{action}","继续交易" );
		}else {
			desStr = desStr.replace("{action}","重新评测" );
		}
		describeContent.setText(desStr);

		//outside子布局中的控件
		LinearLayout corpRiskLevelLayout = root.findViewById(R.id.corp_risk_level_layout);
		ImageView corpRiskLevelIcon = root.findViewById(R.id.corp_risk_level_icon);
		TextView prodRiskLevelTv = root.findViewById(R.id.prod_risk_level);
		TextView corpRiskLevelTv = root.findViewById(R.id.corp_risk_level);

		LinearLayout enInvestKindLayout = root.findViewById(R.id.en_invest_kind_layout);
		ImageView enInvestKindLevelIcon = root.findViewById(R.id.en_invest_kind_icon);
		TextView prodTypeTv = root.findViewById(R.id.prod_type);
		TextView enInvestKindTv = root.findViewById(R.id.en_invest_kind);

		LinearLayout investTermLayout = root.findViewById(R.id.invest_term_layout);
		ImageView investTermIcon = root.findViewById(R.id.invest_term_icon);
		TextView investTermTv = root.findViewById(R.id.invest_term);
		TextView enInvestTerm = root.findViewById(R.id.en_invest_term);

		LinearLayout maxDeficitRateLayout = root.findViewById(R.id.max_deficit_rate_layout);
		// Rows hidden here stay hidden. bindView can hide a row but never makes one visible,
		// although it still sets the row's texts. The first check hides three rows; the second
		// check hides only the loss-rate row.
		if (CommonUtils.isConfigValueEmptyH()){
			enInvestKindLayout.setVisibility(View.GONE);
			investTermLayout.setVisibility(View.GONE);
			maxDeficitRateLayout.setVisibility(View.GONE);
		}
		if(CommonUtils.isConfigValueEmpty()){
			maxDeficitRateLayout.setVisibility(View.GONE);
		}
		ImageView maxDeficitRateIcon = root.findViewById(R.id.max_deficit_rate_icon);
		TextView maxDeficitRateTv = root.findViewById(R.id.max_deficit_rate);
		TextView enMaxDeficitRateTv = root.findViewById(R.id.en_maxdeficit_rate);

		// Inside block: a flag of exactly "0" gives the unqualified icon and the mismatch text,
		// and any other value gives the qualified icon and the match text. Both flags must be
		// non-null, since equals is called on them and there is no empty check.
		if (type == 300) {
			outside.setVisibility(View.GONE);//机构
			inside.setVisibility(View.VISIBLE);

			if (eligResultParams.getRiskFlag().equals("0")) {
				insideCorpIcon.setImageResource(R.drawable.unqualified);
				insideCorpTv.setText("产品风险承受能力不匹配");
			} else {
				insideCorpIcon.setImageResource(R.drawable.qualified);
				insideCorpTv.setText("产品风险承受能力匹配");
			}

			if (eligResultParams.getInvestKindFlag().equals("0")) {
				insideInvestIcon.setImageResource(R.drawable.unqualified);
				insideInvestTv.setText("产品投资品种不匹配");
			} else {
				insideInvestIcon.setImageResource(R.drawable.qualified);
				insideInvestTv.setText("产品投资品种匹配");
			}
		} else if (type == 431) {
			inside.setVisibility(View.GONE);
			outside.setVisibility(View.VISIBLE);//机构

			bindView(corpRiskLevelIcon, eligResultParams.getRiskFlag(), corpRiskLevelLayout,
					eligResultParams.getProdriskLevelName(), prodRiskLevelTv,
					eligResultParams.getCorpRiskLevelName(), corpRiskLevelTv, "您的风险承受能力：");
			// With this config value set, the product-type text comes from getTermMatchFlag
			// instead of getFinanceType. This row was already hidden above under the same
			// condition.
			if (CommonUtils.isConfigValueEmptyH()){
				bindView(enInvestKindLevelIcon,  eligResultParams.getInvestKindFlag(), enInvestKindLayout,
						eligResultParams.getTermMatchFlag(), prodTypeTv, eligResultParams.getEnInvestKind(),
						enInvestKindTv, "您的投资品种范围：");
			}else {
				bindView(enInvestKindLevelIcon,  eligResultParams.getInvestKindFlag(), enInvestKindLayout,
						eligResultParams.getFinanceType(), prodTypeTv, eligResultParams.getEnInvestKind(),
						enInvestKindTv, "您的投资品种范围：");
			}

			// With this config value set, the term row uses the product term name and the last row
			// is relabelled as a yield type. That row is then bound to the three default-value
			// getters under the expected-return prefix. Otherwise the last row shows the loss-rate
			// fields.
			if (CommonUtils.isConfigValueEmptyG()){
				bindView(investTermIcon, eligResultParams.getTermFlag(), investTermLayout,
						eligResultParams.getProdTermName(), investTermTv, eligResultParams.getEnInvestTerm(),
						enInvestTerm, "您的投资期限：");

				shouyiType.setText("收益类型");
				bindView(maxDeficitRateIcon, eligResultParams.getInvestKindDefault(), maxDeficitRateLayout,
						eligResultParams.getInvestTermDefault(), maxDeficitRateTv, eligResultParams.getInvestDeficitDefault(),
						enMaxDeficitRateTv, "您的期望收益：");

			}else {
				bindView(investTermIcon, eligResultParams.getTermFlag(), investTermLayout,
						eligResultParams.getProdTerm(), investTermTv, eligResultParams.getEnInvestTerm(),
						enInvestTerm, "您的投资期限：");
				bindView(maxDeficitRateIcon, eligResultParams.getDeficitRateFlag(), maxDeficitRateLayout,
						eligResultParams.getMaxDeficitRate(), maxDeficitRateTv, eligResultParams.getEnMaxdeficitRate(),
						enMaxDeficitRateTv, "您可承受的亏损率：");
			}
		}

		submitBtn.setText(submitBtnText);
		// callBack must be non-null. It runs before dismiss, so it sees the dialog still showing.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.callBack();
				alertDialog.dismiss();
			}
		});

		// Cancel goes through cancleCallBack. This is unlike the other overload, whose cancel only
		// dismisses.
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.cancleCallBack();
				alertDialog.dismiss();
			}
		});
		// The window content is replaced after show(), once the alert layout has been installed.
		alertDialog.show();
		assert alertDialog.getWindow() != null;
		alertDialog.getWindow().setContentView(root);
	}

	/**
	 * Same layout, text and row binding as the overload above, but taking
	 * HxzqStockEligPrincipleProcess.TradeBtnCallBack. Two things differ: only the H config check
	 * hides rows, so the loss-rate row is not hidden by isConfigValueEmpty, and cancel only
	 * dismisses without calling back.
	 */
	public static void showEligPrincipleDialog(final Context context, boolean isFilterContinueTrade,
															int type, String submitBtnText, EligibilityResult eligResultParams, HxzqStockEligPrincipleProcess.TradeBtnCallBack callBack) {

		ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		View root = LayoutInflater.from(context).inflate(R.layout.stock_elig_priniciple_waring_layout,
				null);
		//outside与inside是总布局的两个子布局
		LinearLayout outside = root.findViewById(R.id.outside);
		LinearLayout inside = root.findViewById(R.id.inside);

		LinearLayout insideCorpLayout = root.findViewById(R.id.inside_corp_risk_level_layout);
		ImageView insideCorpIcon = root.findViewById(R.id.inside_corp_risk_level_icon);
		TextView insideCorpTv = root.findViewById(R.id.inside_corp_risk_level_tv);

		LinearLayout insideInvestLayout = root.findViewById(R.id.inside_invest_kind_layout);
		ImageView insideInvestIcon = root.findViewById(R.id.inside_invest_kind_icon);
		TextView insideInvestTv = root.findViewById(R.id.inside_invest_kind_tv);

		TextView cancleBtn = root.findViewById(R.id.cancle_btn);
		TextView submitBtn = root.findViewById(R.id.submit_button);
		TextView describeContent = root.findViewById(R.id.describe_content);
		TextView shouyiType = root.findViewById(R.id.shouyi_type);
		String stockCode = eligResultParams.getStockCode();
		// Built the same way as the overload above: null name parts become "null", and the stock
		// code must be non-null.
		String desStr = "尊敬的投资者，您委托的{stock_name}({stock_code})与您本身的风险等级承受不匹配，是否要{action}？";
		desStr = desStr.replace("{stock_name}", eligResultParams.getStockName() + eligResultParams.getStockSubName() + eligResultParams.getProdName());
		desStr = desStr.replace("{stock_code}",stockCode );
		if (isFilterContinueTrade){
			desStr = desStr.replace("{action}","继续交易" );
		}else {
			desStr = desStr.replace("{action}","重新评测" );
		}
		describeContent.setText(desStr);

		//outside子布局中的控件
		LinearLayout corpRiskLevelLayout = root.findViewById(R.id.corp_risk_level_layout);
		ImageView corpRiskLevelIcon = root.findViewById(R.id.corp_risk_level_icon);
		TextView prodRiskLevelTv = root.findViewById(R.id.prod_risk_level);
		TextView corpRiskLevelTv = root.findViewById(R.id.corp_risk_level);

		LinearLayout enInvestKindLayout = root.findViewById(R.id.en_invest_kind_layout);
		ImageView enInvestKindLevelIcon = root.findViewById(R.id.en_invest_kind_icon);
		TextView prodTypeTv = root.findViewById(R.id.prod_type);
		TextView enInvestKindTv = root.findViewById(R.id.en_invest_kind);

		LinearLayout investTermLayout = root.findViewById(R.id.invest_term_layout);
		ImageView investTermIcon = root.findViewById(R.id.invest_term_icon);
		TextView investTermTv = root.findViewById(R.id.invest_term);
		TextView enInvestTerm = root.findViewById(R.id.en_invest_term);

		LinearLayout maxDeficitRateLayout = root.findViewById(R.id.max_deficit_rate_layout);
		// The only hiding check in this overload. bindView never makes these rows visible again.
		if (CommonUtils.isConfigValueEmptyH()){
			enInvestKindLayout.setVisibility(View.GONE);
			investTermLayout.setVisibility(View.GONE);
			maxDeficitRateLayout.setVisibility(View.GONE);
		}
		ImageView maxDeficitRateIcon = root.findViewById(R.id.max_deficit_rate_icon);
		TextView maxDeficitRateTv = root.findViewById(R.id.max_deficit_rate);
		TextView enMaxDeficitRateTv = root.findViewById(R.id.en_maxdeficit_rate);

		// A flag of exactly "0" means unqualified, and any other non-null value means qualified. A
		// null flag throws on equals.
		if (type == 300) {
			outside.setVisibility(View.GONE);//机构
			inside.setVisibility(View.VISIBLE);

			if (eligResultParams.getRiskFlag().equals("0")) {
				insideCorpIcon.setImageResource(R.drawable.unqualified);
				insideCorpTv.setText("产品风险承受能力不匹配");
			} else {
				insideCorpIcon.setImageResource(R.drawable.qualified);
				insideCorpTv.setText("产品风险承受能力匹配");
			}

			if (eligResultParams.getInvestKindFlag().equals("0")) {
				insideInvestIcon.setImageResource(R.drawable.unqualified);
				insideInvestTv.setText("产品投资品种不匹配");
			} else {
				insideInvestIcon.setImageResource(R.drawable.qualified);
				insideInvestTv.setText("产品投资品种匹配");
			}
		} else if (type == 431) {
			inside.setVisibility(View.GONE);
			outside.setVisibility(View.VISIBLE);//机构

			bindView(corpRiskLevelIcon, eligResultParams.getRiskFlag(), corpRiskLevelLayout,
					eligResultParams.getProdriskLevelName(), prodRiskLevelTv,
					eligResultParams.getCorpRiskLevelName(), corpRiskLevelTv, "您的风险承受能力：");
			if (CommonUtils.isConfigValueEmptyH()){
				bindView(enInvestKindLevelIcon,  eligResultParams.getInvestKindFlag(), enInvestKindLayout,
						eligResultParams.getTermMatchFlag(), prodTypeTv, eligResultParams.getEnInvestKind(),
						enInvestKindTv, "您的投资品种范围：");
			}else {
				bindView(enInvestKindLevelIcon,  eligResultParams.getInvestKindFlag(), enInvestKindLayout,
						eligResultParams.getFinanceType(), prodTypeTv, eligResultParams.getEnInvestKind(),
						enInvestKindTv, "您的投资品种范围：");
			}

			// Chooses between the yield-type fields and the loss-rate fields, as in the overload
			// above.
			if (CommonUtils.isConfigValueEmptyG()){
				bindView(investTermIcon, eligResultParams.getTermFlag(), investTermLayout,
						eligResultParams.getProdTermName(), investTermTv, eligResultParams.getEnInvestTerm(),
						enInvestTerm, "您的投资期限：");

				shouyiType.setText("收益类型");
				bindView(maxDeficitRateIcon, eligResultParams.getInvestKindDefault(), maxDeficitRateLayout,
						eligResultParams.getInvestTermDefault(), maxDeficitRateTv, eligResultParams.getInvestDeficitDefault(),
						enMaxDeficitRateTv, "您的期望收益：");

			}else {
				bindView(investTermIcon, eligResultParams.getTermFlag(), investTermLayout,
						eligResultParams.getProdTerm(), investTermTv, eligResultParams.getEnInvestTerm(),
						enInvestTerm, "您的投资期限：");
				bindView(maxDeficitRateIcon, eligResultParams.getDeficitRateFlag(), maxDeficitRateLayout,
						eligResultParams.getMaxDeficitRate(), maxDeficitRateTv, eligResultParams.getEnMaxdeficitRate(),
						enMaxDeficitRateTv, "您可承受的亏损率：");
			}
		}

		submitBtn.setText(submitBtnText);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// callBack must be non-null. It runs before the dialog is dismissed.
				callBack.callBack();
				alertDialog.dismiss();
			}
		});

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the dialog. The callback type passed here gets no notice of the
				// cancel.
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		assert alertDialog.getWindow() != null;
		alertDialog.getWindow().setContentView(root);
	}

	/**
	 * Fills one eligibility row. An empty or null status hides the whole row and skips viewStr1.
	 * Status "0" gives the unqualified icon and red user text, and "1" gives the qualified icon
	 * and grey text. Any other value keeps the layout's icon and colour but still sets viewStr1.
	 * The viewStr2 step always runs, even on a hidden row.
	 */
	private static void bindView(ImageView imageView, String status, LinearLayout linearLayout,String viewStr1, TextView  contentView1,
													String viewStr2, TextView contentView2, String initstr) {
		if(TextUtils.isEmpty(status) ){
			linearLayout.setVisibility(View.GONE);
		}
		else
		{
			if (status.equals("0")) {
				imageView.setImageResource(R.drawable.unqualified);
				contentView2.setTextColor(ColorHelper.getColor(R.color.common_tab_line_red));
			} else if(status.equals("1")){
				imageView.setImageResource(R.drawable.qualified);
				contentView2.setTextColor(ColorHelper.getColor(R.color.common_666666));
			}
			contentView1.setText(viewStr1);
		}

		// viewStr2 must be non-null because trim() is called on it. A blank value hides the user
		// text. Otherwise initstr is prefixed: prefix "P:" with value "C3" shows "P:C3".
		if (TextUtils.isEmpty(viewStr2.trim())){
			contentView2.setVisibility(View.GONE);
		} else {
			contentView2.setVisibility(View.VISIBLE);
			contentView2.setText(initstr + viewStr2);
		}
	}

	/**
	 * Opens a DatePickerDialog at the date in input, read as eight digits yyyyMMdd, or at today's
	 * date otherwise. The chosen date is written back in the same eight-digit form. A null input
	 * is read as empty text.
	 */
	public static void showDatePicker(Context context, final EditText input) {
		String dateString = input != null ? input.getText().toString() : "";
		int year = 0, month = 0, day = 0;
		// Only eight-character text is parsed. The year is stored only after all three parts
		// parse, so any NumberFormatException leaves year at 0 and the code falls back to today's
		// date. Month and day ranges are not checked here.
		if (dateString.length() == 8) {
			try {
				int parsedYear = Integer.parseInt(dateString.substring(0, 4));
				// The picker uses 0-based months, so the digits "03" become 2.
				month = Integer.parseInt(dateString.substring(4, 6)) - 1;
				day = Integer.parseInt(dateString.substring(6));
				year = parsedYear;
			} catch (Exception ignored) {
			}
		}
		if (year == 0) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH); // January 0..11
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Converts the 0-based month back and zero-pads month and day. A picked month
				// index of 2 with day 5 appends "03" and then "05" after the year.
				String yearStr = "" + year;
				month += 1;
				if (month < 10) yearStr += "0";
				yearStr += month;
				if (dayOfMonth < 10) yearStr += "0";
				yearStr += dayOfMonth;

				assert input != null;
				input.setText(yearStr);
			}
		}, year, month, day).show();
	}

	/**
	 * Inflates layoutId, sets the title, and shows content in the WebView when content is
	 * non-null. When onlyOk is true, the bottom bar is swapped for the single OK button. The
	 * dialog is shown, its content is replaced with root, and root is returned so the caller can
	 * wire btn_only_ok and other buttons, which get no listeners here.
	 */
	@SuppressLint("JavascriptInterface")
	public static View buildContentDialogView(final Context context, final AlertDialog dialog, int layoutId, String title, String content, Boolean onlyOk) {
		View root = View.inflate(context, layoutId, null);
		TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		if (content != null) {
			final WebView webView = (WebView) root.findViewById(R.id.tv_content);
			webView.setVisibility(View.VISIBLE);
			// Text starting with an http or https scheme is loaded as a page in a 200dp-tall
			// WebView with JavaScript on and no cache.
			if (content.startsWith("http://") || content.startsWith("https://")) {
				webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(200.0F)));

				webView.getSettings().setSavePassword(false);//该密码提示弹框方法已被弃用，统一不使用密码框
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.loadUrl(content);
			} else {
				// Other text is treated as HTML with newlines turned into line breaks. For
				// example, "a\nb" becomes "a<br/>b". It is shown 76dp tall with JavaScript off.
				String data = content.replace("\n", "<br/>");
				webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(76.0F)));
				webView.getSettings().setJavaScriptEnabled(false);
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				// Removes these named interfaces from the page's scope.
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
				// Shows the dialog again when the page finishes, unless a load error was reported
				// or the Activity is finishing. The context must therefore be an Activity on this
				// path, or the cast throws. Calling show() on a dialog that is already showing
				// keeps it visible.
				webView.setWebViewClient(new WebViewClient() {
					private boolean showError = false;

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description, failingUrl);
						showError = true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						if (!showError) {
							if (!((Activity) context).isFinishing()) {
								dialog.show();
							}
						}
					}
				});
				webView.addJavascriptInterface(context, "myObject");
				final String mimeType = "text/html";
				final String encoding = "utf-8";

				webView.loadDataWithBaseURL(null, data, mimeType, encoding, null);
			}
		}

		// A null onlyOk throws on unboxing. When onlyOk is false, only the cancel button gets a
		// listener, which dismisses the dialog.
		if (onlyOk) {
			root.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
			root.findViewById(R.id.btn_only_ok).setVisibility(View.VISIBLE);
		} else {
			View btnCancel = root.findViewById(R.id.btn_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// The root is installed after show(), so the alert layout does not replace it.
		dialog.show();
		dialog.setContentView(root);
		return root;
	}

	/**
	 * 74.7% of the screen width. For example, a 1080-pixel-wide screen gives 806.76.
	 */
	public static float getDialogWidth() {
		return CommonUtils.getScreenWidth() * 0.747F;
	}

	public static int getWrapContentSize() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Trade confirmation list with a fixed title. Nothing here calls a show method; the builder is
	 * returned for the caller.
	 */
	public static ListDialogBuilder showTradeListDialog(OnDialogClickListener leftListener,
			OnDialogClickListener rightListener, Context context,
			ArrayList<ListDialogItem> listItems, String tips) {
		ListDialogBuilder builder = showListDialog("交易确认", leftListener, rightListener, context, listItems, tips);
		return builder;
	}

	/**
	 * Bare ListView with no scrollbars, no dividers, a transparent selector and a cache hint of 0.
	 * It sits inside a builder sized to getDialogWidth by wrap-content, with cancel and confirm
	 * labels on the left and right buttons. The builder is returned unshown.
	 */
	public static ListDialogBuilder showListDialog(String title,
			OnDialogClickListener leftListener, OnDialogClickListener rightListener,
			Context context, List<ListDialogItem> listItems, String tips) {
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(0));
		listView.setCacheColorHint(0);
		listView.setLayoutParams(layoutParams);
		ListDialogBuilder builder = new ListDialogBuilder(context)
				.setSize(getDialogWidth(), getWrapContentSize()).setTitle(title)
				.setCustomView((LinearLayout) null)
				.setListView(listView)
				.setAdapter(new ListDialogAdapter(context, listItems))
				.setLeftText("取消")
				.setRightText("确认")
				.setTwoButtonListeners(leftListener, rightListener).setTips(tips);
		return builder;
	}

	/**
	 * Same ListView setup as showListDialog, but with three caller-labelled buttons and their
	 * listeners paired by position.
	 */
	public static ListDialogBuilder showListDialogWithButtons(String title,
			String buttonText1, String buttonText2, String buttonText3,
			OnDialogClickListener clickListener1,
			OnDialogClickListener clickListener2,
			OnDialogClickListener clickListener3,
			Context context, ArrayList<ListDialogItem> listItems, String tips) {
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(0));
		listView.setCacheColorHint(0);
		listView.setLayoutParams(layoutParams);
		ListDialogBuilder builder = new ListDialogBuilder(context)
				.setSize(getDialogWidth(), getWrapContentSize()).setTitle(title)
				.setCustomView((LinearLayout) null)
				.setListView(listView)
				.setAdapter(new ListDialogAdapter(context, listItems))
				.setMoreText1(buttonText1)
				.setMoreText2(buttonText2)
				.setMoreText3(buttonText3)
				.setMoreButtonListeners(clickListener1, clickListener2, clickListener3)
				.setTips(tips);
		return builder;
	}

	/**
	 * Builds a non-cancelable result dialog without showing it. The title follows isSuccess, and
	 * the two buttons have fixed cancel and confirm labels.
	 */
	public static EntrustResultDialog buildEntrustResultDialog(Context context, boolean isSuccess,
			String info, EntrustResultDialog.OnResultClickListener leftListener,
			EntrustResultDialog.OnResultClickListener rightListener) {
		EntrustResultDialog resultDialog = new EntrustResultDialog.Builder(context)
				.setSuccess(isSuccess)
				.setCancelable2(false)
				.setTitle(isSuccess ? "委托提交成功" : "委托提交失败")
				.setInfo(info)
				.setLeftButton("取消", leftListener)
				.setRightButton("确认", rightListener)
				.build();
		return resultDialog;
	}

	/**
	 * Builds and shows a result dialog with caller-given button labels. Any exception while
	 * building or showing is printed and swallowed, so the caller gets no signal.
	 */
	public static void showEntrustResultDialog(Context context, boolean isSuccess, String info,
			String leftButton, EntrustResultDialog.OnResultClickListener leftListener,
			String rightButton, EntrustResultDialog.OnResultClickListener rightListener) {
		try {
			EntrustResultDialog resultDialog = new EntrustResultDialog.Builder(context)
					.setSuccess(isSuccess)
					.setCancelable2(false)
					.setTitle(isSuccess ? "委托提交成功" : "委托提交失败")
					.setInfo(info)
					.setLeftButton(leftButton, leftListener)
					.setRightButton(rightButton, rightListener)
					.build();
			resultDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as showEntrustResultDialog, but with a caller-given title instead of one picked by
	 * isSuccess.
	 */
	public static void showEntrustResultDialogWithTitle(Context context, boolean isSuccess,
														String title, String info,
														String leftButton, EntrustResultDialog.OnResultClickListener leftListener,
														String rightButton, EntrustResultDialog.OnResultClickListener rightListener) {
		try {
			EntrustResultDialog resultDialog = new EntrustResultDialog.Builder(context)
					.setSuccess(isSuccess)
					.setCancelable2(false)
					.setTitle(title)
					.setInfo(info)
					.setLeftButton(leftButton, leftListener)
					.setRightButton(rightButton, rightListener)
					.build();
			resultDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The base of every message-style method above. It sets up a non-cancelable CommonSelectDialog
	 * with start-aligned text at size 14. The last showAt argument is the screen width times 0.747
	 * cast to int, which is 806 on a 1080-pixel screen.
	 */
	public static void showSelectDialogThreeButtons(Context context,
			String title, String content, String leftButton, CommonSelectDialog.OnDialogClickListener leftListener,
			String rightButton, CommonSelectDialog.OnDialogClickListener rightListener, String confirmButton, CommonSelectDialog.OnDialogClickListener confirmListener) {

		new CommonSelectDialog.Builder(context).setTitle(title).setMessage(content)
				.setLeftButton(leftButton, leftListener)
				.setRightButton(rightButton, rightListener)
				.setConfirmButton(confirmButton, confirmListener).setCancelable(false)
				.setGravity(Gravity.START).setTextSize(14)
				.showAt(Gravity.NO_GRAVITY, 0, (int) (CommonUtils.getScreenWidth() * 0.747F));
	}

	/**
	 * Same as showSelectDialogThreeButtons, but takes a Spanned message and centres the text.
	 */
	public static void showSpannedSelectDialog(Context context,
			String title, Spanned content, String leftButton, CommonSelectDialog.OnDialogClickListener leftListener,
			String rightButton, CommonSelectDialog.OnDialogClickListener rightListener, String confirmButton, CommonSelectDialog.OnDialogClickListener confirmListener) {

		new CommonSelectDialog.Builder(context).setTitle(title).setSpannedMessage(content)
				.setLeftButton(leftButton, leftListener)
				.setRightButton(rightButton, rightListener)
				.setConfirmButton(confirmButton, confirmListener).setCancelable(false)
				.setGravity(Gravity.CENTER).setTextSize(14)
				.showAt(Gravity.NO_GRAVITY, 0, (int) (CommonUtils.getScreenWidth() * 0.747F));
	}

	/**
	 * The confirm slot gets empty text and a null listener.
	 */
	public static void showSelectDialogTwoButtons(Context context, String title,
			String message, String button1, CommonSelectDialog.OnDialogClickListener clickListener1,
			String button2, CommonSelectDialog.OnDialogClickListener clickListener2) {
		showSelectDialogThreeButtons(context, title, message, button1, clickListener1,
				button2, clickListener2, "", null);
	}

	/**
	 * 显示系统提示框
	 */
	public static void showTipDialog(final Context context, final String content) {
		showMessageDialogWithTitle(context, "提示", content);
	}

	public static void showMessageDialogWithTitle(Context context, String title, String content) {
		showMessageWithButton(context, title, content, "确定", null);
	}

	/**
	 * Single-button message with a caller-given title and the default OK label.
	 */
	public static void showTitledMessage(final Context context, final String titleText,final String content,
			CommonSelectDialog.OnDialogClickListener clickListener) {
		showMessageWithButton(context, titleText, content, "确定", clickListener);
	}

	/**
	 * Puts the only button in the confirm slot. The left and right slots get empty text and null
	 * listeners.
	 */
	public static void showMessageWithButton(Context context, String title, String content,
			String buttonText, CommonSelectDialog.OnDialogClickListener clickListener) {
		showSelectDialogThreeButtons(context, title, content, "", null, "", null,
				buttonText, clickListener);
	}

	/**
	 * Spanned form of showMessageWithButton, with centred text.
	 */
	public static void showSpannedMessageWithButton(Context context, String title, Spanned content,
			String buttonText, CommonSelectDialog.OnDialogClickListener clickListener) {
		showSpannedSelectDialog(context, title, content, "", null, "", null,
				buttonText, clickListener);
	}

	// -----------------------------------------------------------------------------------------
	// Names the screens call for the dialogs above.
	// -----------------------------------------------------------------------------------------

	public static void showAlert(Context context, String message) {
		// This and every method below only forward to a method above. showConfirmDialog with four
		// or five arguments shows a single button, and with seven it shows two. The seven-argument
		// showTwoButtonDialog uses CommonSelectDialog, not the confirm_dialog layout.
		showMessage(context, message);
	}

	public static void showErrorDialog(Context context, String message) {
		showMessage(context, message);
	}

	public static void showMessageDialog(Context context, String message) {
		showMessage(context, message);
	}

	public static void showTip(Context context, String message) {
		showTipDialog(context, message);
	}

	public static void showMessageDialog(Context context, String message, CommonSelectDialog.OnDialogClickListener listener) {
		showMessageWithListener(context, message, listener);
	}

	public static void showDialog(Context context, String message, CommonSelectDialog.OnDialogClickListener listener) {
		showMessageWithListener(context, message, listener);
	}

	public static void showMessageDialog(Context context, String title, String message) {
		showMessageDialogWithTitle(context, title, message);
	}

	public static void showTitleDialog(Context context, String title, String message, CommonSelectDialog.OnDialogClickListener listener) {
		showTitledMessage(context, title, message, listener);
	}

	public static void showDialog(Context context, String title, String message, CommonSelectDialog.OnDialogClickListener listener) {
		showTitledMessage(context, title, message, listener);
	}

	public static void showConfirmDialog(Context context, String title, String message, CommonSelectDialog.OnDialogClickListener listener) {
		showTitledMessage(context, title, message, listener);
	}

	public static void showOneButtonDialog(Context context, String title, String message, String button, CommonSelectDialog.OnDialogClickListener listener) {
		showMessageWithButton(context, title, message, button, listener);
	}

	public static void showOneButtonDialog(Context context, String title, Spanned message, String button, CommonSelectDialog.OnDialogClickListener listener) {
		showSpannedMessageWithButton(context, title, message, button, listener);
	}

	public static void showDialogWithButton(Context context, String title, String message, String button, CommonSelectDialog.OnDialogClickListener listener) {
		showMessageWithButton(context, title, message, button, listener);
	}

	public static void showAlertDialog(Context context, String title, String message, String button, CommonSelectDialog.OnDialogClickListener listener) {
		showMessageWithButton(context, title, message, button, listener);
	}

	public static void showConfirmDialog(Context context, String title, String message, String button, CommonSelectDialog.OnDialogClickListener listener) {
		showMessageWithButton(context, title, message, button, listener);
	}

	public static void showSelectDialogOneButton(Context context, String title, String message, String button, CommonSelectDialog.OnDialogClickListener listener) {
		showMessageWithButton(context, title, message, button, listener);
	}

	public static void showTwoButtonDialog(Context context, String title, String message, String button1, CommonSelectDialog.OnDialogClickListener listener1,
			String button2, CommonSelectDialog.OnDialogClickListener listener2) {
		showSelectDialogTwoButtons(context, title, message, button1, listener1, button2, listener2);
	}

	public static void showSelectDiaLogTwoButtons(Context context, String title, String message, String button1, CommonSelectDialog.OnDialogClickListener listener1,
			String button2, CommonSelectDialog.OnDialogClickListener listener2) {
		showSelectDialogTwoButtons(context, title, message, button1, listener1, button2, listener2);
	}

	public static void showSelectDialog(Context context, String title, String message, String button1, CommonSelectDialog.OnDialogClickListener listener1,
			String button2, CommonSelectDialog.OnDialogClickListener listener2) {
		showSelectDialogTwoButtons(context, title, message, button1, listener1, button2, listener2);
	}

	public static void showMessageWithTwoButtons(Context context, String title, String message, String button1, CommonSelectDialog.OnDialogClickListener listener1,
			String button2, CommonSelectDialog.OnDialogClickListener listener2) {
		showSelectDialogTwoButtons(context, title, message, button1, listener1, button2, listener2);
	}

	public static void showConfirmDialog(Context context, String title, String message, String button1, CommonSelectDialog.OnDialogClickListener listener1,
			String button2, CommonSelectDialog.OnDialogClickListener listener2) {
		showSelectDialogTwoButtons(context, title, message, button1, listener1, button2, listener2);
	}

	public static void showEntrustResult(Context context, boolean success, String info, String leftButton, EntrustResultDialog.OnResultClickListener leftListener,
			String rightButton, EntrustResultDialog.OnResultClickListener rightListener) {
		showEntrustResultDialog(context, success, info, leftButton, leftListener, rightButton, rightListener);
	}

	public static void showResultDialog(Context context, boolean success, String title, String info, String leftButton,
			EntrustResultDialog.OnResultClickListener leftListener, String rightButton, EntrustResultDialog.OnResultClickListener rightListener) {
		showEntrustResultDialogWithTitle(context, success, title, info, leftButton, leftListener, rightButton, rightListener);
	}

	/**
	 * Returns the trade confirmation list builder unshown.
	 */
	public static ListDialogBuilder buildConfirmDialog(OnDialogClickListener leftListener, OnDialogClickListener rightListener,
			Context context, ArrayList<ListDialogItem> items, String tips) {
		return showTradeListDialog(leftListener, rightListener, context, items, tips);
	}
}
