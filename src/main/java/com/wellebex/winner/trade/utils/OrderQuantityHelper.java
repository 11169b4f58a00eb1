/*
 * Computes order quantities for quick-quantity radio buttons. Each button bound with bindButton
 * stores a factor. A click divides the number shown in the price view by that factor, rounds down
 * to the trade unit or to the multiple in multipleView, and writes the result into the quantity
 * input. The selected button and the last written quantity are kept so a text watcher can drop the
 * selection once the user types a different value. calculateQuantity reads priceView and
 * quantityInput, so both are set before buttons are used, and in animated mode each write briefly
 * enlarges the input.
 */
package com.wellebex.winner.trade.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

/**
 * 数量类按钮辅助类，为其计算数量
 */
public class OrderQuantityHelper {
	/**
	 * 动画模式
	 */
	public static int MODE_ANIMATED = 1;

	/**
	 * 默认模式
	 */
	private static int defaultMode = 0;

	/**
	 * 当前模式
	 */
	private int mode = defaultMode;

	/**
	 * 按钮数值
	 */
	private SparseIntArray buttonValues = new SparseIntArray();

	/**
	 * Value "1" turns on the fixed-minimum rule for stocks passing CommonUtils.isCode4358Info;
	 * setPriceView sets "2" when the label reads "可卖股数".
	 */
	private String quantityType;

	private Stock stock;

	/**
	 * 股票价格主体
	 */
	private TextView priceView;

	/**
	 * 数量输入框
	 */
	private EditText quantityInput;

	/**
	 * 当前选中按钮
	 */
	private RadioButton selectedButton;

	/**
	 * 按钮所在的容器控件
	 */
	private View container;

	/**
	 * 交易单位，计算的时候需要乘以该值
	 */
	private int unit = 1;

	private ScaleAnimation scaleAnimation;
	
	/**
	 * 上次计算出的数量
	 */
	private String lastQuantity;
	
	/**
	 * 倍数
	 */
	private TextView multipleView;

	/**
	 * 以某种模式构建一个辅助类
	 * 
	 * @param mode
	 */
	public OrderQuantityHelper(int mode) {
		this.mode = mode;
		if (mode == MODE_ANIMATED) {
			// Grows the input to 130% over 300 ms, pivoting on its left edge and vertical centre;
			// in default mode no animation is built and none is played.
			scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(300);
		}
	}

	public OrderQuantityHelper() {
	}

	/**
	 * 播放数量输入框的动画
	 */
	private void playScaleAnimation() {
		if (quantityInput != null) {
			quantityInput.startAnimation(scaleAnimation);
		}
	}

	/**
	 * 按钮点击侦听器
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicking the already selected button does nothing; an id with no stored factor reads
			// 0 and is ignored.
			if (v == selectedButton)
				return;
			if (buttonValues.get(v.getId()) != 0) {
				selectedButton = ((RadioButton) v);
				calculateQuantity(v, buttonValues.get(v.getId()));
			}
		}

	};

	/**
	 * 根据当前价格、数量系数，计算可输入数量
	 * 
	 * @param v
	 *            被点击的数量按钮
	 * @param cellQty
	 *            数量系数
	 */
	public void calculateQuantity(View v, int cellQty) {
		String priceStr = priceView.getText().toString();
		// Text containing "买", "--" or nothing is not a number, so the input is left alone.
		if (priceStr.contains("买") || "--".equals(priceStr) || TextUtils.isEmpty(priceStr)) {
			return;
		}

		try {
			double price = Double.parseDouble(priceStr);

			if (null != stock && CommonUtils.isCode4358Info(stock) && quantityType.equals("1")) {

				// For these stocks with quantity type "1", the integer part divided by cellQty is
				// used with a floor of 200. For example, 500 / 2 gives 250, while 300 / 2 gives
				// 150, which is raised to 200; values under 200 give "0".
				if (price < 200) {
					quantityInput.setText("0");
				} else {
					long cnt = (long) price / cellQty;
					if (cnt < 200) {
						cnt = 200;
					}
					quantityInput.setText(cnt + "");
				}
				return;
			}

			if (null != stock && CommonUtils.isCode4358Info(stock)) {
				// This overwrites the field, so later calls keep unit 1 until setUnit is called
				// again.
				unit = 1;
			}

			// Integer count of whole units that fit: 1050 with unit 100 and factor 2 gives 1050 /
			// 200 = 5.
			long quantity = (long) price / (unit * cellQty);
			String result = "0";

			// The all button rounds up and ignores the unit, e.g. 1050 / 2 = 525.
			if (v.getId() == R.id.trade_all_btn && quantity >= 0) {
				result = String.valueOf( (long) Math.ceil(price / cellQty));
			} else if (quantity > 0) {
				double num;
				// 按交易单位向下取整
				if ((price / cellQty) % unit == 0.0) {
					num = (price / cellQty);
				} else {
					num = price / cellQty - (price / cellQty) % unit;
				}
				result = String.valueOf( (long) Math.floor(num));
				if (multipleView != null) {
					String multiple = multipleView.getText().toString();
					// A multiple above 100 replaces the unit rounding: 1050 with factor 1 and
					// multiple 200 gives floor(5.25) * 200 = 1000.
					if( !TextUtils.isEmpty(multiple) && Integer.valueOf(multiple) > 100) {
						num = price / cellQty / Integer.valueOf(multipleView.getText().toString());
						result = String.valueOf((long) Math.floor(num) * Integer.valueOf(multipleView.getText().toString()));
					} 
				}
			}
			// Set before setText, because setText fires the text watcher, which would otherwise
			// see a new value and clear selectedButton before the animation check.
			lastQuantity = result;
			quantityInput.setText(result);
			quantityInput.setSelection(result.length());
			if (selectedButton != null) {
				if (mode == MODE_ANIMATED) {
					playScaleAnimation();
				}
			} else                                                                              {
				selectedButton = null;
			}
		} catch (Exception e) {
			// 数值解析或计算失败时不更新数量
		}
	}

	/**
	 * 绑定数量按钮
	 * 
	 * @param container
	 *            按钮所在容器控件
	 * @param buttonId
	 *            按钮控件ID
	 * @param unit
	 *            数量系数（可得数量 = 数值 / 数量系数）
	 */
	public void bindButton(View container, int buttonId, int unit) {
		// A factor of 0 or less is never stored, so 0 can mean unbound in the click listener.
		if (unit <= 0)
			return;

		RadioButton button = (RadioButton) container.findViewById(buttonId);
		if (null == button)
			return;

		button.setOnClickListener(buttonClickListener);
		buttonValues.put(buttonId, unit);

		this.container = container;
	}

	/**
	 * 设置数量类型
	 */
	public void setQuantityType(String quantityType) {
		this.quantityType = quantityType;
	}

	/**
	 * 绑定价格控件
	 * 
	 * @param text
	 */
	public void setPriceView(TextView text) {
		if (null == text)
			return;

		priceView = text;
		
		// A later setQuantityType call overrides this value.
		if (priceView.getText().toString().equals("可卖股数")) {
			this.quantityType = "2";
		}
	}

	/**
	 * 设置数量输入框
	 */
	public void setQuantityInput(EditText quantityInput) {
		this.quantityInput = quantityInput;
		this.quantityInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// 当输入的值与上次的值不同且当前有按钮被选中
				if(selectedButton != null && !s.toString().equals(lastQuantity)) {
					selectedButton = null;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public void clear() {
		if (null != quantityInput) {
			// lastQuantity is kept; unless it is empty, the emptied text differs from it, so the
			// watcher also clears the selection.
			quantityInput.setText("");
		}
		if (null != selectedButton) {
			selectedButton = null;
		}
	}

	public void setMultipleView(TextView multipleView) {
		this.multipleView = multipleView;
	}
	
}
