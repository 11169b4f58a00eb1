/*
 * Lets the user change the recorded cost price of one holding. Stock name, code, exchange type,
 * old price and shareholder account arrive as intent extras and are displayed. On submit the input
 * is checked and a request is sent. When the reply has function id 309 and error_no "0", a dialog
 * is shown that closes the screen when clicked.
 */
package com.wellebex.winner.trade.biz.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class ModifyCostPriceActivity extends AbstractTradeActivity {
	private TextView stockCodeView;
	private TextView stockNameView;
	private TextView oldPriceView;
	private EditText newPriceEdit;
	private Button resetButton;
	private Button submitButton;
	private String stockName;
	private String stockCode;
	private String exchangeType;
	private String costPrice;
	/**
	 * Optional: when it is empty it is left out of the request.
	 */
	private String stockAccount;  //股东代码

	@Override
	protected void onSetContentView(Context ctx,
			ViewGroup mainContentLayout) {
 		View.inflate(ctx, R.layout.modify_cost_price, getMainLayout());
	}
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		stockName = getIntent().getStringExtra("stock_name");
		stockCode =getIntent().getStringExtra("stock_code");
		exchangeType = getIntent().getStringExtra("exchange_type");
		costPrice = getIntent().getStringExtra("cost_price");
		stockAccount = getIntent().getStringExtra("stock_account");

		initView();
		initData();
	}
	/**
	 * 初始化页面控件
	 */
	public void initView(){
		ScrollView sv = (ScrollView) findViewById(R.id.sv);

		stockCodeView = (TextView)findViewById(R.id.stock_code);
		stockNameView = (TextView)findViewById(R.id.stock_name);
 		oldPriceView = (TextView)findViewById(R.id.old_price);
		newPriceEdit = (EditText)findViewById(R.id.new_price);
		// The cursor starts in the new-price field.
		newPriceEdit.requestFocus();
		resetButton = (Button)findViewById(R.id.reset_button);
		resetButton.setOnClickListener(clickListener);
		submitButton = (Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(clickListener);
	}
	
	public void initData() {
		stockCodeView.setText(stockCode);
		stockNameView.setText(stockName);
		oldPriceView.setText(costPrice);
	}


	/**
	 * The checks run in order, and the first failure shows a toast and returns false. Only
	 * emptiness after trimming is tested, so any non-empty price text passes.
	 */
	public boolean checkData(){
		if (TextUtils.isEmpty(stockCode.trim())) {
			ToastUtil.showShortToast("代码不能为空");
			return false;
		}
		if (TextUtils.isEmpty(exchangeType.trim())) {
			ToastUtil.showShortToast("交易类别错误");
			return false;
		}
		
		String newPrice =  newPriceEdit.getText().toString().trim();
		if(TextUtils.isEmpty(newPrice)){
			ToastUtil.showShortToast("修改价格不能为空");
			return false;
		}
		
		return true;
	}
	
	public void submitData(String newPrice){
		// The first request number depends on the account type: 3 gives 112, 2 gives 111, 4 gives
		// 18, and any other type keeps 103.
		int tradeType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();

		int functionId = 103;
		if(tradeType == 3){
			functionId = 112;
		}else if (tradeType == 2) {
			functionId = 111;
        } else if (tradeType == 4) {
            functionId = 18;
        }

		// 309 is also the function id that networkHandler matches when the reply comes back.
		ColumnIndexBusiness entrust = new ColumnIndexBusiness(functionId, 309);
		entrust.insertString("exchange_type", exchangeType);
		entrust.insertString("stock_code", stockCode);
		entrust.insertString("cost_price", newPrice);
		// The shareholder account is sent only when the extra was non-empty.
		if(!TextUtils.isEmpty(stockAccount)){
			entrust.insertString("stock_account", stockAccount);
		}
		RequestHelper.sendRequest(entrust, networkHandler);
	}
	
	public void clearData(){
		newPriceEdit.setText("");
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "修改成本价";
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.reset_button) {
				clearData();
			} else if (v.getId() == R.id.submit_button) {
				if(!checkData()){
					return;
				}
				// The text is re-read and trimmed the same way checkData did, so the value sent is
				// the one just checked.
				String newPrice = newPriceEdit.getText().toString().trim();
				submitData(newPrice);
			}
		}
	};
	
	Handler networkHandler = new NetworkEventHandler() {
		@Override
		public void errorResult() {
			// Failed requests end here without any message to the user.
			return;
		}

		@Override
		public void hsHandleMessage(Message msg) {
			if (msg.obj == null) {
				return;
			}
			INetworkEvent event = (INetworkEvent) msg.obj;
			// Only 309 replies are handled. A reply whose error_no is not "0" shows nothing.
			if (event.getFunctionId() == 309) {
				byte[] bytes = event.getMessageBody();
				BizDataPacket bizDataPacket = new BizDataPacket(bytes);
				String errorNo = bizDataPacket.getString("error_no");

				if (errorNo.equals("0")) {
					CommonUtils.showAlertDialog(ModifyCostPriceActivity.this, "修改成本价成功", new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							// The screen closes only after the success dialog is clicked.
							finish();
						}
					});
				}
			}
		}
	};
}
