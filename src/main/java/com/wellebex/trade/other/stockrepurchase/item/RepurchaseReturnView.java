/*
 * The maturity-return entry form. It inflates its own layout and binds five text fields: available
 * money, principal, interest, compensation and total. Callers fill these through the setters.
 * getTotal reads the total back as a number, updateEditorState clears everything except available
 * money, and setData leaves the form unchanged.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.trade.other.R;

import java.text.DecimalFormat;

/**
 * 到期返回界面
 */
public class RepurchaseReturnView extends RepurchaseNormalView{

	/**
	 * Shows available money; updateEditorState does not clear it.
	 */
	private TextView enableMoneyView;
	//回购本金显示
	private TextView principalView;
	//利息显示
	private TextView rateView;
	//补偿金显示
	private TextView compensationView;
	
	/**
	 * Total amount field; getTotal parses it back.
	 */
	private TextView totalMoneyView;

	public RepurchaseReturnView(Context context) {
		super(context);
	}

	public RepurchaseReturnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_return_entrust_view;
	}
	
	/**
	 * Binds this layout's views, including the inherited addButton, to their IDs.
	 */
	@Override
	protected void initExtra() {
		enableMoneyView = (TextView) findViewById(R.id.enable_money_tv);
		principalView = (TextView) findViewById(R.id.benjin_tv);
		rateView = (TextView) findViewById(R.id.rate_tv);
		compensationView = (TextView) findViewById(R.id.buchang_tv);
		totalMoneyView = (TextView) findViewById(R.id.total_money_et);
		
		addButton = (Button) findViewById(R.id.add_btn);
	}
	
	
	@Override
	public void setData(int pos) {
	}

	@Override
	public double getTotal() {
		try {
			return Double.parseDouble(totalMoneyView.getText().toString());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void updateEditorState() {
			totalMoneyView.setText("");
			rateView.setText("");
			principalView.setText(""); 
			compensationView.setText("");
	}

	@Override
	public void setTotal(String money) {
		if (money.length() == 0) {
			totalMoneyView.setText(money);
		} else {
			DecimalFormat format = new DecimalFormat("0.00");
			double result = Double.valueOf(money);
			totalMoneyView.setText(format.format(result));
		}
	}

	/**
	 * Sets the available-money text as given, without formatting.
	 */
	public void setKeyong(String enableMoney) {
		enableMoneyView.setText(enableMoney);
	}

	public void setBenjin(String benjin) {
		principalView.setText(benjin);
	}

	public void setLixi(String lixi) {
		rateView.setText(lixi);
	}

	public void setBuchangjin(String buchang) {
		compensationView.setText(buchang);
	}
	
	
}
