/*
 * Offers a numeric amount field with plus and minus buttons that step the value by a per-click
 * base (hand, 500 by default), and shows a popup beside the minus button when the result hits the
 * configured maximum. Each click first reads the text field back into amount, so typed input
 * counts. increaseAmount or decreaseAmount then updates both the field and amount. The limit check
 * parses maxAmount as an integer on every click, so callers set the step with setHand and the
 * limit with setMaxAmount before use.
 */
package com.wellebex.trade.general.ipo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.fragment.TodayNewFragment;

/**
 * 申购数量选择器
 */
@SuppressLint("InflateParams")
public class HTPurchaseAmountNumber extends LinearLayout {
	private Context context;
	
	private ImageView minusButton;
	private EditText amountEditText;
	private TextView plusHandText, minusHandText;
	private int hand;// 每次点击的基数
	private int amount;// 显示的值

	/**
	 * Until setMaxAmount is called this is "0", so every plus click meets the limit check and
	 * shows the popup.
	 */
	private String maxAmount = "0";	//最大可申购数量

	public HTPurchaseAmountNumber(Context context, TodayNewFragment fragment) {
		super(context, null);
		amount = 0;
		hand = 500;
		this.context = context;
		initView();
	}

	public HTPurchaseAmountNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		amount = 0;//默认的手数
		hand = 500;//默认每手500股
		this.context = context;

		initView();
	}

	/**
	 * Inflates the layout into this view and wires both buttons to the shared clickListener; the
	 * step labels stay unset until setHuShiHand or setShenShiHand runs.
	 */
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.ht_purchase_amount_number_widget, this);
		ImageView plusButton = (ImageView)findViewById(R.id.btn_jia);
		plusButton.setOnClickListener(clickListener);
		minusButton = (ImageView)findViewById(R.id.btn_jian);
		minusButton.setOnClickListener(clickListener);
		amountEditText = (EditText)findViewById(R.id.amount_et);
		
		minusHandText = (TextView)findViewById(R.id.btn_jian_hand);
		plusHandText = (TextView)findViewById(R.id.btn_jia_hand);
	}
	
	/**
	 * Writes the current hand into both step labels, as setShenShiHand does too; setHand does not
	 * refresh them, so call one of these after it.
	 */
	public void setHuShiHand() {
		minusHandText.setText(hand + "");
		plusHandText.setText(hand + "");
	}
	
	public void setShenShiHand() {
		minusHandText.setText(hand + "");
		plusHandText.setText(hand + "");
	}
	
	public EditText getAmountEt() {
		return amountEditText;
	}
	
	public void setAmountHint(String hint) {
		amountEditText.setHint(hint);
	}
	
	/**
	 * Sets both the stored amount and the displayed text, while setText below changes only the
	 * text, which the next click reads back anyway.
	 */
	public void setAmount(int amount){
		this.amount = amount;
		amountEditText.setText(amount + "");
	}
	

	private void increaseAmount() {

		amount += hand;
		amountEditText.setText(String.valueOf(amount));

	}

	/**
	 * Floors at zero instead of going negative: with hand 500, an amount of 300 becomes 0 and 1200
	 * becomes 700.
	 */
	private void decreaseAmount() {
		if (amount < hand) {
			amount = 0;
			amountEditText.setText("0");
		} else if (amount > 0) {
			amount -= hand;
			amountEditText.setText(String.valueOf(amount));
		} else {
			amountEditText.setText("0");
		}
	}
	
	public void setTextSize(float size) {
		amountEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	public void setText(String text) {
		amountEditText.setText(text);
	}
	
	public String getAmount() {
		return amountEditText.getText().toString().trim();
	}

	public void setHand(int hand) {
		this.hand = hand;
	}

	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {

			int viewId = v.getId();

			if (viewId == R.id.btn_jia) {
				try {
					// Empty or non-numeric text counts as 0, so the first plus click on an empty
					// field shows 500 with the default hand.
					amount = Integer.valueOf(getAmount());
				} catch (NumberFormatException e) {
					amount = 0;
				}
				increaseAmount();
				// Uses >=, so reaching the maximum exactly already shows the popup; the minus
				// branch below uses > and shows it only while the amount is still above the limit.
				if(amount>= Integer.parseInt(maxAmount)) {
					LayoutInflater lInflater = LayoutInflater.from(context);
					View view = lInflater.inflate(R.layout.layout_popupwindow, null);
					ImageView show = (ImageView) view.findViewById(R.id.purchase_show);
					final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.measure(0,0);
					v.getMeasuredWidth();
					// The vertical offset combines the grandparent's layout height with the
					// clicked button's measured height: a height of 120 px and a button of 40 px
					// give 120 - 40*5/2 = 20 px. The horizontal offset moves left by half the
					// grandparent's width.
					int measuredHeight = v.getMeasuredHeight();
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					// Requires the minus button's grandparent to be a LinearLayout carrying
					// LinearLayout.LayoutParams, or these casts throw ClassCastException.
					LinearLayout ll = (LinearLayout) minusButton.getParent().getParent();
					LinearLayout.LayoutParams lLayoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
					int height = lLayoutParams.height;
					int width = lLayoutParams.width;
					popupWindow.showAsDropDown(minusButton, -width / 2, height - measuredHeight*5/2);
				}
			} else if (viewId == R.id.btn_jian) {
				try {
					amount = Integer.valueOf(amountEditText.getText().toString());
				} catch (NumberFormatException e) {
					amount = 0;
				}
				decreaseAmount();
				if (amount > Integer.parseInt(maxAmount)) {
					LayoutInflater lInflater = LayoutInflater.from(context);
					View view = lInflater.inflate(R.layout.layout_popupwindow, null);
					ImageView show = (ImageView) view.findViewById(R.id.purchase_show);
					final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					view.measure(0,0);
					v.getMeasuredWidth();
					int measuredHeight = v.getMeasuredHeight();
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					LinearLayout ll = (LinearLayout) minusButton.getParent().getParent();
					LinearLayout.LayoutParams lLayoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
					int height = lLayoutParams.height;
					int width = lLayoutParams.width;
					popupWindow.showAsDropDown(minusButton, -width / 2, height - measuredHeight*5/2);
				}
			}
		}
	};


}
