/*
 * Row view for a repurchase trade record whose single operation button is derived from the
 * packet's can_postpone_flag, cancel_flag and entrust_type. setDataSet stores the index and
 * handler, lets getButtonCaption compute the caption, operation type and button visibility, then
 * hands the shared click listener to the parent. A click posts the preset type to the handler or,
 * when the type is 0, opens a popup of buttons mapped to types 1 to 4. If the popup would run past
 * the screen bottom, message 101 asks the handler to scroll by the overflow, and a second 101 on
 * dismiss scrolls back.
 */
package com.wellebex.trade.other.baojiahuigou.items;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.baojiahuigou.cache.EntrustStatusCache;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;

import java.util.HashMap;
import java.util.Map;

public class BjhgTradeViewItem extends SixTradeButtonView {
	/**
	 * Screen height in pixels, read once here and used to tell whether the popup fits below the
	 * button.
	 */
	private int screenHeight;

	/**
	 * 是否可以展期/终止。 0：否，其余：是。 1：展期 2-变更 3-终止
	 */
	private String canPostponeFlag = "-1";
	/**
	 * 是否可以撤单。 0：否，其余：是。1：撤单
	 */
	private String cancelFlag = "-1";
	private String entrustType = "-1";

	private int operationType = 0;
	private PopupWindow popupWindow;
	private Handler handler;
	private int index;
	/**
	 * Caption overrides keyed by operation type; only key 3 is ever looked up, and the map can be
	 * swapped out or set to null through setOperationTypeButtonName.
	 */
	private Map<Integer, String> operationTypeButtonNames = new HashMap<Integer, String>(
			5);

	public BjhgTradeViewItem(Context context) {
		super(context);
		screenHeight = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
	}

	@Override
	public void setDataSet(BizDataPacket bizDataPacket, int index,
			String viewTitle, Handler handler) {
		this.index = index;
		this.handler = handler;

		bizDataPacket.setIndex(index);

		String buttonCaption = getButtonCaption(bizDataPacket);

		super.setDataSet(bizDataPacket, index, buttonCaption, clickListener);
	}

	@Override
	protected boolean shouldShow(BizDataPacket bizDataPacket) {
		// Reflects the visibility that getButtonCaption last set, so rows it hid are not shown.
		return cancelButton.getVisibility() == View.VISIBLE;
	}

	/**
	 * Null, empty and whitespace-only values all count as blank.
	 */
	private boolean isBlank(String s) {
		return s == null ? true : CommonUtils.isBlank(s.trim());
	}

	private String getButtonCaption(BizDataPacket bizDataPacket) {

		String buttonCaption = "操作";

		canPostponeFlag = bizDataPacket.getString("can_postpone_flag");
		cancelFlag = bizDataPacket.getString("cancel_flag");
		entrustType = bizDataPacket.getString("entrust_type");
		
		// Cancel entrusts, coded "2" or given as the text "撤单", get no operation: the button is
		// hidden and the caption is empty.
		if (null != entrustType && (entrustType.equals("2") || entrustType.equals("撤单"))) {
			cancelButton.setVisibility(View.GONE);
			return "";
		}

		// A non-integer postpone flag is normalised to "-1", e.g. "abc" becomes "-1", while "13"
		// is kept.
		if (isBlank(canPostponeFlag)) {
			canPostponeFlag = "-1";
		} else if (CommonUtils.isIntegerString(canPostponeFlag) == false) {
			canPostponeFlag = "-1";
		}
		if (isBlank(cancelFlag)) {
			cancelFlag = "-1";
		}

		// Trace: cancel "1" with postpone "-1" gives type 4; cancel "1" with postpone "1" leaves
		// type 0, so the popup offers both options; cancel "0" with postpone "2" gives type 2.
		operationType = 0;

		// 撤单标志
		if (!"-1".equals(cancelFlag) && !"0".equals(cancelFlag)) {
			// 撤单 1
			if ("1".equals(cancelFlag)) {
				if ("-1".equals(canPostponeFlag)
						|| CommonUtils.isBlank(canPostponeFlag.trim())) {
					operationType = 4;
					buttonCaption = "撤单";
				}
			}
		} else {
			if (!"-1".equals(canPostponeFlag)) {
				// 显示操作按钮
				if ("1".equals(canPostponeFlag)) {
					operationType = 1;
					buttonCaption = "续约";
				} else if ("2".equals(canPostponeFlag)) {
					operationType = 2;
					buttonCaption = "变更";
				} else if ("3".equals(canPostponeFlag)) {
					operationType = 3;
					// For type 3 the caption comes from the override map entry 3 when it exists
					// and is non-blank, and falls back to "终止" otherwise.
					buttonCaption = operationTypeButtonNames == null ? "终止"
							: (CommonUtils.isBlank(operationTypeButtonNames
									.get(operationType)) ? "终止"
									: operationTypeButtonNames
											.get(operationType));
				}
			}
		}

		// The button is hidden when both flags mean "no", or when the cached secondary status for
		// this stock code is "0". In that case the type computed above stays set, but the row
		// shows no button.
		if ((("-1".equals(canPostponeFlag) || "0".equals(canPostponeFlag))
				&& ("-1".equals(cancelFlag) || "0".equals(cancelFlag)))
				|| "0".equals(EntrustStatusCache
						.getSecondaryStatus(bizDataPacket
								.getString("stock_code")))) {
			cancelButton.setVisibility(View.GONE);
			return "";
		}
		cancelButton.setVisibility(View.VISIBLE);
		return buttonCaption;
	}

	private final OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			if (operationType != 0) {
				sendOperationMessage(operationType);
			} else {
				int id = v.getId();
				if (id == R.string.bjhg_xuyue_btn) {
					sendOperationMessage(1);
				} else if (id == R.string.bjhg_change_btn) {
					sendOperationMessage(2);
				} else if (id == R.string.bjhg_cancel_btn) {
					sendOperationMessage(3);
				} else if (id == R.string.bjhg_chedan_btn) {
					sendOperationMessage(4);
				} else {
					// Opens the popup only while the row's button is actually on screen.
					if (cancelButton != null && cancelButton.isShown()) {
						showOperationPopup(v);
					}
				}
			}
		}
	};

	private void showOperationPopup(View clickButton) {

		// Without a postpone option there is nothing to choose, so no popup is built.
		if ("-1".equals(canPostponeFlag)
				|| CommonUtils.isBlank(canPostponeFlag.trim())) {
			return;
		}

		LinearLayout layout = new LinearLayout(getContext());
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// The contains checks let a multi-digit flag add several buttons; for example "13" adds
		// the renew and terminate buttons.
		if (canPostponeFlag.contains("1")) {
			layout.addView(createOperationButton(R.string.bjhg_xuyue_btn));
		}
		if (canPostponeFlag.contains("2")) {
			layout.addView(createOperationButton(R.string.bjhg_change_btn));
		}
		if (canPostponeFlag.contains("3")) {
			layout.addView(createOperationButton(R.string.bjhg_cancel_btn));
		}
		if ("1".equals(cancelFlag)) {
			layout.addView(createOperationButton(R.string.bjhg_chedan_btn));
		}

		popupWindow = new PopupWindow(layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.s_background2));
		popupWindow.getBackground().setAlpha(245);

		int location[] = new int[2];
		clickButton.getLocationInWindow(location);

		// 弹窗下方空间不足时通知外部滚动，关闭后滚回
		final int offset = screenHeight - location[1] - clickButton.getHeight()
				- CommonUtils.dpToPx(70.0F);
		if (offset < 0) {
			Message.obtain(handler, 101, -offset, 0).sendToTarget();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					Message.obtain(handler, 101, offset, 0)
							.sendToTarget();
				}
			});
		}
		// Anchored at the clicked button's right edge and just below its bottom.
		popupWindow.showAtLocation(clickButton, Gravity.NO_GRAVITY,
				clickButton.getWidth() + location[0] - 0,
				location[1] + clickButton.getHeight());
	}

	private Button createOperationButton(int id) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.topMargin = 6;
		layoutParams.leftMargin = 2;
		layoutParams.rightMargin = 2;
		layoutParams.bottomMargin = 3;

		Button button = new Button(getContext());
		button.setText(id);
		button.setId(id);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(R.drawable.s_trade_operate);
		button.setLayoutParams(layoutParams);
		button.setOnClickListener(clickListener);
		button.setSingleLine(true);
		return button;

	}

	/**
	 * 发送操作消息
	 * 
	 * @param operationType
	 *            操作类型
	 */
	private void sendOperationMessage(int operationType) {
		// Without a handler the choice is dropped with no message sent.
		if (handler == null) {
			return;
		}
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("operation_type", operationType);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void setOperationTypeButtonName(
			Map<Integer, String> OperationTypeButtonName) {
		// Stored by reference, so later changes to the caller's map affect captions; a null map
		// falls back to the default terminate caption.
		this.operationTypeButtonNames = OperationTypeButtonName;
	}

	@Override
	public String getViewName() {
		return BjhgTradeViewItem.class.getSimpleName();
	}
}
