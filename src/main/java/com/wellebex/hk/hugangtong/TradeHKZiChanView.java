/*
 * Shows one account's balances from a balance query and cycles through the accounts on tap.
 * requestMoneyInfo sends the query, and the network handler parses each 7767 reply into
 * dataPacket. It collects every row's money type into accountCodes and shows the first one. Each
 * tap on the total block advances currentIndex with wraparound and redisplays. setMoneyInfo and
 * clearMoneyInfo post their text updates through networkHandler instead of touching the views
 * directly.
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.request2.BalanceQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hk.R;
import com.wellebex.winner.trade.factory.TradeRequests;

public class TradeHKZiChanView extends LinearLayout {
	/**
	 * Holds the last parsed reply, whose rows are read by moving its cursor, so the parse loop and
	 * setMoneyInfo both change its current row.
	 */
	private BalanceQueryRequest dataPacket;
	private TextView totalLabel, totalMoney, yueMoney,availableRmb,hkAvailable,hkFrozen;
	private TextView hkMarketValue, canGet;
	private View totalLayout;//总资产布局
	private LinearLayout frozenLayout;//冻结布局
	/**
	 * Holds the money type of each reply row in row order, and currentIndex indexes into it.
	 */
	private String[] accountCodes;
	private int currentIndex = 0;
	private Context context;

	private NetworkEventHandler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			int funId = event.getFunctionId();
			byte[] data = event.getMessageBody();
			// A reply with no body is ignored, and the previously shown data stays.
			if (data == null) {
				return;
			}
			if (7767 == funId) {//港股通,查询账户资产
				dataPacket = new BalanceQueryRequest(data);

				int size = dataPacket.getRowCount();
				accountCodes = new String[size];

				for (int i = 0; i < size; i++) {
					dataPacket.setIndex(i);
					accountCodes[i] = dataPacket.getMoneyType();
				}

				// With zero rows, accountCodes is empty and the old text stays on screen;
				// otherwise the index resets and the first account is shown.
				if (size > 0) {
					totalLayout.setClickable(true);
					currentIndex = 0;
					setMoneyInfo(accountCodes[currentIndex]);
				}
			}
		}

		@Override
		public void errorResult() {

		}
	};

	public TradeHKZiChanView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TradeHKZiChanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflates the layout into this view itself, and every findViewById call below depends on
		// it.
		inflate(context, R.layout.trade_hk_zichan_view, this);

		totalLayout = findViewById(R.id.total_layout);
		totalLayout.setOnClickListener(switchListener);

		totalLabel = (TextView) findViewById(R.id.money_total_label);
		totalMoney = (TextView) findViewById(R.id.money_total);
		yueMoney = (TextView) findViewById(R.id.money_yue);
		availableRmb = (TextView) findViewById(R.id.money_a_keyong);
		hkAvailable = (TextView) findViewById(R.id.money_hk_keyong);
		hkFrozen = (TextView) findViewById(R.id.money_hk_dongjie);
		canGet = (TextView) findViewById(R.id.can_get);

		// The yinzheng_btn view from the layout is always hidden here.
		findViewById(R.id.yinzheng_btn).setVisibility(GONE);
		frozenLayout = (LinearLayout) findViewById(R.id.money_hk_dongjie_layout);
		hkMarketValue = (TextView) findViewById(R.id.money_hk_shizhi);
	}

	public void requestMoneyInfo() {
		BalanceQueryRequest balanceQuery = new BalanceQueryRequest();
		// The reply is handled by networkHandler, which fills the fields.
		TradeRequests.sendDecorated(balanceQuery, networkHandler, false);
	}
	
	private OnClickListener switchListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Before any reply, dataPacket is null and taps do nothing; the null check also keeps
			// accountCodes from being read while it is still null.
			if (dataPacket == null || accountCodes.length == 0) {
				return;
			}
			// With three accounts, successive taps give indices 1, 2, 0, 1, and so on.
			currentIndex ++;
			if (accountCodes.length <= currentIndex) {
				currentIndex = 0;
			}
			setMoneyInfo(accountCodes[currentIndex]);
			
		}
	};
	
	private void setMoneyInfo(final String accountCode) {
		
		if(dataPacket==null||dataPacket.getRowCount()==0){
			return;
		}
		
		// The update runs later through networkHandler's post, so the fields change after this
		// method returns.
		networkHandler.post(new Runnable() {

			@Override
			public void run() {
				String account = accountCode;
				// An empty code is treated as "0".
				if (TextUtils.isEmpty(account))
					account = "0";
				
				// Scans from the first row and stops at the first row whose money type equals the
				// code, so the getters below read that row.
				dataPacket.beforeFirst();
				while (dataPacket.moveNext()) {
					if (account.equals(dataPacket.getMoneyType()))
						break;
				}
				// Codes "0", "1" and "2" select the CNY, USD and HKD labels, and any other code
				// falls back to the CNY label.
				String moneyType = "0".equals(account) ? "人民币账户 CNY"
						: "1".equals(account) ? "美元账户 USD"
								: "2".equals(account) ? "港币账户 HKD" : "人民币账户 CNY";

				totalLabel.setText("总资产("+moneyType+"):");
				
				// Each amount reads an empty field as 0.00 before formatting, and a non-numeric
				// field makes parseDouble throw NumberFormatException.
				String totalMoneyStr = StockFormatter.formatDecimal2(Double.parseDouble(TextUtils.isEmpty(dataPacket.getAssetBalance()) ? "0.00" : dataPacket.getAssetBalance()));
				totalMoney.setText(totalMoneyStr);
				totalMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidthAdjusted(30, 10, totalMoneyStr));

				// 以万为单位显示总资产
				if(CommonUtils.isConfigValueEmptyG()){
					// When the config check is true, the formatted total is replaced by the raw
					// balance divided by 10000 as an unformatted float, so 1234567.89 shows as
					// about 123.45679.
					float number =  Float.parseFloat(TextUtils.isEmpty(dataPacket.getAssetBalance()) ? "0.00" : dataPacket.getAssetBalance())/10000;
					totalMoney.setText(""+number);
				}
				
				String yuemoneyStr = StockFormatter.formatDecimal2(Double.parseDouble(TextUtils.isEmpty(dataPacket.getCurrentBalance()) ? "0.00" : dataPacket.getCurrentBalance()));
				yueMoney.setText(yuemoneyStr);

                String aKeyong =  StockFormatter.formatDecimal2(Double.parseDouble(TextUtils.isEmpty(dataPacket.getEnableBalance()) ? "0.00" : dataPacket.getEnableBalance()));
                availableRmb.setText(aKeyong);

                String hkKeyong = StockFormatter.formatDecimal2(Double.parseDouble(TextUtils.isEmpty(dataPacket.getHkEnableBalance()) ? "0.00" : dataPacket.getHkEnableBalance()));
                hkAvailable.setText(hkKeyong);

                // The row is shown and filled when the account has a frozen balance, and hidden
                // when it has none.
                if (!CommonUtils.isEmpty((CharSequence) dataPacket.getFrozenBalance())) {
					String dongjie = StockFormatter.formatDecimal2(Double.parseDouble(dataPacket.getFrozenBalance()));
                    hkFrozen.setText(dongjie);
					hkFrozen.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidthAdjusted(28, 10, dongjie));
                    frozenLayout.setVisibility(VISIBLE);
                } else {
                    frozenLayout.setVisibility(GONE);
                }

                String shizhi = StockFormatter.formatDecimal2(Double.parseDouble(TextUtils.isEmpty(dataPacket.getMarketValue()) ? "0.00" : dataPacket.getMarketValue()));
                hkMarketValue.setText(shizhi);

                String keTi = StockFormatter.formatDecimal2(Double.parseDouble(TextUtils.isEmpty(dataPacket.getFetchBalance()) ? "0.00" : dataPacket.getFetchBalance()));
                canGet.setText(keTi);
			}

		});
	}

	/**
	 * Resets the fields to placeholders. The frozen row's visibility and the cached
	 * reply are kept, so a later tap shows the old data again.
	 */
	public void clearMoneyInfo() {
		this.networkHandler.post(new Runnable() {
			@Override
			public void run() {
				totalLabel.setText("总资产(CNY):");
				totalMoney.setText("");
				yueMoney.setText("0.00");
				availableRmb.setText("0.00");
                hkAvailable.setText("0.00");
				hkFrozen.setText("0.00");
                hkMarketValue.setText("0.00");
                canGet.setText("0.00");
			}
		});
	}

}
