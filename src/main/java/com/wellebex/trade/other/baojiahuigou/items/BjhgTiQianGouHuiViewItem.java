/*
 * Row view for a repurchase record that reads the advance-buyback flags from the data packet and
 * turns the row's operation button into a buyback trigger. setDataSet must run first, since it
 * stores the row index, the handler and the flags that the shared click listener and the popup
 * read later. A click either posts the preset operation type straight to the handler or, when that
 * type is 0, opens a popup of up to three buttons that map to types 1, 2 and 3. Each choice goes
 * out as a Message whose Bundle holds index and operation_type.
 */
package com.wellebex.trade.other.baojiahuigou.items;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;

public class BjhgTiQianGouHuiViewItem extends SixTradeButtonView {

	private Handler handler;
	/**
	 * Row position copied into every outgoing message so the handler knows which record was acted
	 * on.
	 */
	private int index;
	/** 操作类型 */
	private int operationType;
	private PopupWindow popupWindow;
	private int showFlag = 0;
	/**
	 * 交易类别
	 */
	private String exchangeType;
	
	/**
	 * 是否提前购回标志，1是
	 */
	private String advanceBuyFlag;
	
	/**
	 * 是否预约标志，1是
	 */
	private String appTermFlag;
	
	/**
	 * 前一状态
	 */
	private String prevStatus;
	
	private String appTermDay;
	

	public BjhgTiQianGouHuiViewItem(Context context){
		super(context);
	}
	
	@Override
	public void setDataSet(BizDataPacket bizDataPacket, int index,
			String viewTitle, Handler handler) {
		
		this.index = index;
		this.handler = handler;
		
		bizDataPacket.setIndex(index);
		
		String buttonCaption = "操作";
		
		
		advanceBuyFlag = bizDataPacket.getString("advance_buy_flag");
		
		appTermFlag = bizDataPacket.getString("appterm_flag");
		
		prevStatus = bizDataPacket.getString("prev_status");
		
		appTermDay = bizDataPacket.getString("appterm_day");
		
		exchangeType= bizDataPacket.getString("exchange_type");
		
		// A missing flag becomes "-1", which fails the "1" test below, so the row gets no action.
		if(CommonUtils.isBlank(advanceBuyFlag)){
			advanceBuyFlag = "-1";
		}

		// Reset on each bind so a type from an earlier packet does not carry over.
		operationType = 0;
		cancelButton.setVisibility(View.VISIBLE);
		//是否提前购回标志
		if ("1".equals(advanceBuyFlag)) {
			showFlag = 1;
			// Example: exchange_type "1" gives type 1 with caption "全部\n购回", "2" gives type 4 with
			// "购回", and any other value leaves type 0, so a click opens the popup.
			if(exchangeType.equals("1")){
				operationType = 1;
				buttonCaption = "全部\n购回";
			}else if(exchangeType.equals("2")){
				operationType = 4;
				buttonCaption = "购回";
			}
			super.setDataSet(bizDataPacket, index, buttonCaption, clickListener);
		}else {
			
			// Without the advance-buyback flag the cancel button is hidden and an empty listener
			// is installed, so tapping the row does nothing.
			cancelButton.setVisibility(View.GONE);
			
			super.setDataSet(bizDataPacket, index, buttonCaption, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
		
		
	}
	
	/**
	 * Shared by the row button and every popup button; any open popup is dismissed first so only
	 * one is ever showing.
	 */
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
				// Popup buttons use their text resource id as their view id (see createButton),
				// which is how the three choices are told apart here.
				if (id == R.string.bjhg_lijigouhui_btn) {
					sendOperationMessage(1);
				} else if (id == R.string.bjhg_yuyuegouhui_btn) {
					sendOperationMessage(2);
				} else if (id == R.string.bjhg_quxiaoyuyue_btn) {
					sendOperationMessage(3);
				} else {
					showButtonPopup(v);
				}
			}
		}
	};
	
	/**
	 * Adds one button per matching flag: advance buyback "1", appointment "1", previous status
	 * "4". With no match it returns and no popup is shown.
	 */
	private void showButtonPopup(View clickButton){
		
		int count = 0;
		
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		
		//购回
		if ("1".equals(advanceBuyFlag)) {
			layout.addView(createButton(R.string.bjhg_lijigouhui_btn));
			count++;
		}
		//预约购回 1是
		if ("1".equals(appTermFlag)) {
			layout.addView(createButton(R.string.bjhg_yuyuegouhui_btn));
			count++;
		}
		//取消预约 4是
		if ("4".equals(prevStatus)) {
			layout.addView(createButton(R.string.bjhg_quxiaoyuyue_btn));
			count++;
		}
		
		if(count == 0){
			return ;
		}
		
		// Placed just below the clicked button using its window coordinates; the background must
		// be set for the popup to draw its translucent frame.
		popupWindow = new PopupWindow(layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.s_background2));
		popupWindow.getBackground().setAlpha(245);
		
		int location[] = new int[2];
		clickButton.getLocationInWindow(location);
		int positionX = location[0];
		int positionY = location[1];
		int yoff = clickButton.getHeight();
		
		popupWindow.showAtLocation(clickButton, Gravity.NO_GRAVITY, positionX, positionY + yoff);	
		
	}
	
	/**
	 * The id passed in serves as both the button text and its view id, so the click listener can
	 * map it back to an operation type.
	 */
	private Button createButton(int id){
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.topMargin = 6;
		layoutParams.leftMargin = 2;
		layoutParams.rightMargin = 2;
		layoutParams.bottomMargin = 3;
		
		Button button = new Button(getContext());
		button.setPadding(1, 6, 1, 6);
		button.setText(id);
		button.setId(id);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(R.drawable.s_trade_operate);
		button.setLayoutParams(layoutParams);
		button.setSingleLine(true);
		button.setOnClickListener(clickListener);
		
		return button;
		
	}
	
	
	

	/**
	 * 发送操作消息
	 * 
	 * @param operationType
	 *            操作类型
	 */
	private void sendOperationMessage(int operationType) {
		// Without a handler there is nobody to notify, so the click is silently dropped.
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

}
