/*
 * Asset summary card for the trading account, with one page per currency. A function 405 reply on
 * networkListener is parsed into the asset packet and the currency list, and the first currency is
 * shown. Taps on the total area step through the currencies in order and wrap back to the first.
 * setMoneyInfo posts its text update through the same handler and reads the packet row for the
 * chosen currency. initViews also points the verification-query button at menu 1-21-6 if
 * configured, otherwise at 1-21-7, and hides it when neither is configured.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AmountFormatter;

import java.util.ArrayList;

public class TradeZiChanView extends LinearLayout {
	private TextView totalLabel;
	private TextView totalMoney;
	private TextView shizhi;
	private TextView keyongMoney;
	private TextView keyuMoney;
	
	/** 总资产区域，点击切换币种 */
	private View totalLayout;
	
	/**
	 * 当前查看的币种在 moneyTypes 中的下标
	 */
	private int currentIndex = 0;
	/**
	 * Replaced whole on each 405 reply; setMoneyInfo and switchListener read it.
	 */
	private FundBalanceQuery assetPacket;
	
	/**
	 * Null until the first 405 reply, then filled in the same step as assetPacket.
	 */
	private String[] moneyTypes;
	private PointIndicator pointIndicator;
	private View moneyUnit;
	private Context context;
	
	public TradeZiChanView(Context ctx) {
		super(ctx);
		context=ctx;
		initViews();
	}

	public TradeZiChanView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context=ctx;
		initViews();
	}

	private NetworkEventHandler networkListener = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			// Only function 405 with a non-null body is handled; other function ids and null
			// bodies are ignored, and errorResult does nothing.
			INetworkEvent event = (INetworkEvent) msg.obj;
			int funcNo = event.getFunctionId();
			byte[] data = event.getMessageBody();
			if(data == null){
				return ;
			}
			switch (funcNo) {
			case 405:
				assetPacket = new FundBalanceQuery(data);
				int count=assetPacket.getRowCount();
				// One currency code per packet row, in row order.
				moneyTypes=new String[count];
				for (int i = 0; i <count; i ++) {
					assetPacket.setIndex(i);
					moneyTypes[i]=assetPacket.getMoneyType();
				}
	            // With no rows, the total area is not made clickable here and the displayed
	            // amounts stay unchanged.
	            if (count > 0) {
	            	totalLayout.setClickable(true);
	            	//显示默认币种
	            	currentIndex=0;
	            	pointIndicator.setCurrentPoint(currentIndex);
	            	setMoneyInfo(moneyTypes[currentIndex]);
	            }
				
				// With a single currency the indicator is hidden; otherwise it keeps the three
				// points set in initViews.
				if( moneyTypes.length == 1){
					// 只有一种币种的情况下.隐藏指示点
					pointIndicator.setVisibility(View.GONE);
				}
				break;
			}

		}

		@Override
		public void errorResult() {

		}
	};


	private void initViews() {
		inflate(context, R.layout.trade_zichan_view, this);

		totalLayout = findViewById(R.id.total_layout);
		totalLayout.setOnClickListener(switchListener);
		totalLabel = (TextView) findViewById(R.id.money_total_label);
		totalMoney = (TextView) findViewById(R.id.money_total);
		shizhi = (TextView) findViewById(R.id.money_shizhi);
		keyongMoney = (TextView) findViewById(R.id.money_keyong);
		keyuMoney = (TextView) findViewById(R.id.money_kequ);
		Button yinzhengBtn = (Button) findViewById(R.id.yinzheng_btn);
		pointIndicator = (PointIndicator) findViewById(R.id.point_indicator);
		// Fixed at three points, whatever the currency count turns out to be.
		pointIndicator.setPointCount(3);
		moneyUnit = findViewById(R.id.money_unit);

		// A non-null item list counts as configured, even an empty one.
		ArrayList<TradeSysConfig.TradeSysConfigItem> items1= ConfigManager2.getInstance().getTradeSysConfig().getItemsInTab("general","1-21-6",null);
		boolean hasConfirmMenu1 = false;
		if (items1 !=null){
			hasConfirmMenu1 = true;
		}

		ArrayList<TradeSysConfig.TradeSysConfigItem> items2= ConfigManager2.getInstance().getTradeSysConfig().getItemsInTab("general","1-21-7",null);
		boolean hasConfirmMenu2 = false;
		if (items2 !=null){
			hasConfirmMenu2 = true;
		}

		// Menu 1-21-6 takes precedence; 1-21-7 is only used when 1-21-6 is not configured.
		if (hasConfirmMenu1){
			yinzhengBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 印证查询
					ActivityRouter.openActivityById(context, "1-21-6");
				}
			});
		}else {
			if (hasConfirmMenu2 == true){
				yinzhengBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 印证查询
						ActivityRouter.openActivityById(context, "1-21-7");
					}
				});
			}else {
				yinzhengBtn.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * 设置币种信息显示
	 */
	private void setMoneyInfo(final String curMoneyType){
		if(assetPacket==null){
			return ;
		}
		if(assetPacket.getRowCount()==0){
			return ;
		}
		// The update runs on the network handler's looper and reads assetPacket when it runs, not
		// when it is posted.
		networkListener.post(new Runnable() {
			
			@Override
			public void run() {
				String type=curMoneyType;
				// An empty currency code is treated as "0".
				if(TextUtils.isEmpty(type)){
					type="0";
				}
				assetPacket.beforeFirst();
				while (assetPacket.moveNext()) {
					if(type.equals(assetPacket.getMoneyType())){
						break;
					}
				}
				
				String moneyName="";
				// Codes 0, 1 and 2 select the yuan, US dollar and Hong Kong dollar labels; any
				// other code falls back to yuan.
				if("0".equals (type)){
					moneyName="人民币";
				} else if("1".equals (type)){
					moneyName="美元";
				} else if("2".equals (type)){
					moneyName="港币";
				} else {
					moneyName="人民币";
				}
				totalLabel.setText("总资产(" + moneyName + "):");
				
				AmountFormatter.FormattedAmount formattedMoney  = AmountFormatter.formatAmount(assetPacket.getAssetBalance());
				totalMoney.setText(formattedMoney.toDisplayString());

				// The unit view is shown only when the formatted total uses the UNIT_YI unit.
				if (formattedMoney.getUnit().equals(AmountFormatter.FormattedAmount.UNIT_YI)) {
					moneyUnit.setVisibility(View.VISIBLE);
				} else {
					moneyUnit.setVisibility(View.GONE);
				}

				shizhi.setText(AmountFormatter.format(assetPacket.getMarketValue()));
				keyongMoney.setText(AmountFormatter.format(assetPacket.getEnableBalance()));
				keyuMoney.setText(AmountFormatter.format(assetPacket.getFetchBalance()));
			} 
		});
	}

	private OnClickListener switchListener = new OnClickListener() {
		public void onClick(View v){
			// assetPacket and moneyTypes are set together in the 405 handler, so a non-null packet
			// comes with a currency list.
			if(assetPacket==null || moneyTypes.length == 0){
				return ;
			}
			// Example: with three currencies, index 2 goes to 3, which equals the length, so it
			// wraps to 0.
			currentIndex++;
			if(moneyTypes.length<=currentIndex){
				currentIndex=0;
			}
			setMoneyInfo(moneyTypes[currentIndex]);
			pointIndicator.setCurrentPoint(currentIndex);
		}
	};
}
