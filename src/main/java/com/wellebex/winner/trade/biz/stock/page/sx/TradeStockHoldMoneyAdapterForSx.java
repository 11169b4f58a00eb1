/*
 * Renders the per-currency fund summary cards of the Sx hold page, one QuoteInfo per card, with
 * quote fields carrying fund figures (see bindValues). Whether figures show or are masked comes
 * from the local storage key financial_show_money, where "0" means show. The card's checkbox
 * rewrites that key and then calls OnFinanceVisibleListener, which the hold page uses to redraw so
 * getView reads the new value. CNY cards get tap-for-explanation icons on the asset and market
 * labels, and one of three optional rows is made visible per card.
 */
package com.wellebex.winner.trade.biz.stock.page.sx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.stock.holdmoney.HoldMoneyAdapter;
import com.wellebex.winner.trade.model.QuoteInfo;

public class TradeStockHoldMoneyAdapterForSx extends HoldMoneyAdapter {
	/**
	 * Kept from the constructor and used for the explanation dialogs and the no-data text, while
	 * other resources go through the inherited context.
	 */
	private Context context4;
	private OnFinanceVisibleListener financeVisibleListener;
	/**
	 * Called after the checkbox has stored the new show/hide value; the value itself is not
	 * passed.
	 */
	interface OnFinanceVisibleListener{
		public void OnFinanceVisible();
	}

	public TradeStockHoldMoneyAdapterForSx(Context context) {
		super(context);
		context4 = context;
	}

	public void setFinanceVisibleListener(
			OnFinanceVisibleListener financeVisibleListener) {
		this.financeVisibleListener = financeVisibleListener;
	}
	
	class MoneyViewHolder {
		TextView accountType;
		TextView yinzhengButton;
		TextView assetBalance;
		TextView marketValue;
		TextView totalProfitLoss;
		TextView enableBalance;
		TextView fundBalance;
		TextView fetchBalance;
		TextView profitLoss;
		TextView holdCount;
		TextView tipLogo;
		CheckBox showMoneyCheckBox;
		TextView assertLabel;
		TextView marketLabel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoneyViewHolder holder = null;
		final View view;
		// Holder reuse: the lookups run only for a freshly inflated view, and recycled views get
		// their holder back from the tag.
		if (convertView == null) {
			holder = new MoneyViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.sx_trade_hold_money_item, null);
			holder.accountType = (TextView) view.findViewById(R.id.account_type);
			holder.yinzhengButton = (TextView) view.findViewById(R.id.yinzheng_btn);
			holder.assetBalance = (TextView) view.findViewById(R.id.hold_value_asset_balance);
			holder.marketValue = (TextView) view.findViewById(R.id.hold_value_market);
			holder.totalProfitLoss = (TextView) view.findViewById(R.id.hold_value_total_profit_loss);
			holder.enableBalance = (TextView) view.findViewById(R.id.hold_value_enable_balance);
			holder.holdCount = (TextView) view.findViewById(R.id.hold_value_count);
			holder.tipLogo = (TextView) view.findViewById(R.id.tip_logo);
			holder.profitLoss = (TextView) view.findViewById(R.id.hold_value_profit_loss);
			holder.fundBalance = (TextView) view.findViewById(R.id.hold_value_fund_balance);
			holder.fetchBalance = (TextView) view.findViewById(R.id.hold_value_fetch_balance);
			holder.showMoneyCheckBox = (CheckBox) view.findViewById(R.id.cb_see_money);
			holder.assertLabel = (TextView) view.findViewById(R.id.assert_label);
			holder.marketLabel = (TextView) view.findViewById(R.id.market_label);
			view.setTag(holder);
		} else {
			holder = (MoneyViewHolder) convertView.getTag();
			view = convertView;
		}

		QuoteInfo quoteInfo = (QuoteInfo) getItem(position);

		setMoneyTypeLabel(holder.accountType, quoteInfo.getCode());

		// The yinzheng button and the tip logo below share the inherited itemClickListener.
		holder.yinzhengButton.setOnClickListener(itemClickListener);

		String accountCode = quoteInfo.getCode();
		// The code may arrive as a digit or as a currency letter code, so both forms are tested: 0
		// or CNY here, and 1, USD, 2 or HKD in the next branch.
		if ("0".equals(accountCode) || "CNY".equals(accountCode)) {
			Drawable moneyDrawable = context.getResources().getDrawable(
					R.drawable.sx_question_tip_image);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first.
			if (moneyDrawable != null) {
				moneyDrawable.setBounds(0, 0,
						moneyDrawable.getMinimumWidth(),
						moneyDrawable.getMinimumHeight());
			}
			holder.assertLabel.setCompoundDrawables(null, null, moneyDrawable, null);
			holder.marketLabel.setCompoundDrawables(null, null, moneyDrawable, null);
			holder.assertLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog width is 74.7% of the screen width; on a 1080-pixel screen that
					// is (int) 806.76, giving 806.
					new CommonSelectDialog.Builder(context4).setTitle("总资产说明")
							.setContent(context.getString(R.string.hs_trade_all_include))
							.setButton("确定", null).setCancelable(false)
							.setContentGravity(Gravity.START).setContentTextSize(14)
							.show(0, 0,(int)(CommonUtils.getScreenWidth() * 0.747f));
				}
			});
			holder.marketLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new CommonSelectDialog.Builder(context4).setTitle("总市值说明")
							.setContent(context.getString(R.string.hs_trade_all_value_include))
							.setButton("确定", null).setCancelable(false)
							.setContentGravity(Gravity.START).setContentTextSize(14)
							.show(0, 0,(int)(CommonUtils.getScreenWidth() * 0.747f));
				}
			});
		} else if ("1".equals(accountCode) || "USD".equals(accountCode) || "2".equals(accountCode) || "HKD".equals(accountCode)) {
			// Other currencies drop the icons; their labels get no dialog listener here.
			holder.assertLabel.setCompoundDrawables(null, null, null, null);
			holder.marketLabel.setCompoundDrawables(null, null, null, null);
		}

		//根据配置"today_profit_loss_value_visibility",判断是否显示当日盈亏
		if (ConfigManager2.getInstance().getPreferences()
				.getBoolean("today_profit_loss_value_visibility")) {
			// One of the three rows is made visible per case. Priority: the today-profit config
			// first, then a CNY card whose session shows hold count, otherwise the fund balance
			// row.
			view.findViewById(R.id.profit_loss_row).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fund_balance_row).setVisibility(View.GONE);
			view.findViewById(R.id.hold_count_row).setVisibility(View.GONE);
		} else if(("0".equals(quoteInfo.getCode()) || "CNY".equals(quoteInfo.getCode()))
				&& ConfigManager2.getInstance().getSessionManager().getCurrentSession().isShowHoldCount()){
			// 人民币的情况下，刻意将持仓数量放在这个位置
			view.findViewById(R.id.hold_count_row).setVisibility(View.VISIBLE);
			view.findViewById(R.id.profit_loss_row).setVisibility(View.GONE);
			view.findViewById(R.id.fund_balance_row).setVisibility(View.GONE);
		}else {
			view.findViewById(R.id.profit_loss_row).setVisibility(View.GONE);
			view.findViewById(R.id.fund_balance_row).setVisibility(View.VISIBLE);
			view.findViewById(R.id.hold_count_row).setVisibility(View.GONE);
		}

		holder.tipLogo.setOnClickListener(itemClickListener);
		
		// Any stored value other than "0" masks the figures.
		final boolean showMoney = ConfigManager2.getInstance().getLocalStorage().getValue("financial_show_money").equals("0");
		
		// The checked state is set before this bind's listener is attached, so setting it does not
		// run the write below.
		holder.showMoneyCheckBox.setChecked(showMoney);
		if(showMoney){
			bindValues(holder, quoteInfo);
		}else{
			maskValues(holder);
		}
		
		// The listener only stores the choice and notifies; the figures change when the hold page
		// redraws and getView runs again. Without a listener set, the card keeps its old figures
		// until the next refresh.
		holder.showMoneyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					ConfigManager2.getInstance().getLocalStorage().setValue("financial_show_money", "0");
				}else{
					ConfigManager2.getInstance().getLocalStorage().setValue("financial_show_money", "1");
				}
				if(financeVisibleListener != null){
					financeVisibleListener.OnFinanceVisible();
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Field mapping: high is asset balance, close is market value, prevClose is total profit/loss,
	 * volume is enable balance, low is fund balance, lastPrice is fetch balance, open is daily
	 * profit/loss and count is hold count. Only the two profit/loss fields are coloured through
	 * colorForValue.
	 */
	private void bindValues(MoneyViewHolder holder, QuoteInfo quoteInfo){
		String assetBalance = StockFormatter.formatAmount(quoteInfo.getHigh());
		holder.assetBalance.setText(assetBalance);
		
		String marketValue = StockFormatter.formatAmount(quoteInfo.getClose());
		holder.marketValue.setText(marketValue);
		
		String totalProfitLoss = StockFormatter.formatAmount(quoteInfo.getPrevClose());
		holder.totalProfitLoss.setText(totalProfitLoss);
		holder.totalProfitLoss.setTextColor(colorForValue(quoteInfo.getPrevClose()));
		
		String enableBalance = StockFormatter.formatAmount(quoteInfo.getVolume());
		holder.enableBalance.setText(enableBalance);
		
		String fundBalance = StockFormatter.formatAmount(quoteInfo.getLow());
		holder.fundBalance.setText(fundBalance);
		
		String fetchBalance = StockFormatter.formatAmount(quoteInfo.getLastPrice());
		holder.fetchBalance.setText(fetchBalance);
		
		String profitLossPerDay = "--";
		// When open equals exactly this constant, the daily row shows "--" in the colour for 0.0
		// instead of a formatted amount.
		if (quoteInfo.getOpen() != 3.4028234663852886E+38D) {
			profitLossPerDay = StockFormatter.formatAmount(quoteInfo.getOpen());
			holder.profitLoss.setTextColor(colorForValue(quoteInfo.getOpen()));
		} else {
			holder.profitLoss.setTextColor(colorForValue(0.0));
		}
		holder.profitLoss.setText(profitLossPerDay);
		
		String accCode = quoteInfo.getCode();
		// For USD and HKD cards both profit/loss fields are overwritten with the no-data text,
		// replacing the values set above.
		if ("1".equals(accCode) || "USD".equals(accCode) || "2".equals(accCode) || "HKD".equals(accCode)) {
			holder.totalProfitLoss.setText(context4.getResources().getString(R.string.no_data));
			holder.totalProfitLoss.setTextColor(colorForValue(0.0));
			holder.profitLoss.setText(context4.getResources().getString(R.string.no_data));
			holder.profitLoss.setTextColor(colorForValue(0.0));
		}
		
		// A negative count leaves the hold-count text unchanged.
		if (quoteInfo.getCount() >= 0)
			holder.holdCount.setText(quoteInfo.getCount() + "");
	}
	
	/**
	 * Replaces all eight figures with asterisks in one neutral colour.
	 */
	private void maskValues(MoneyViewHolder holder){
		int color = context.getResources().getColor(R.color.common_454545);
		holder.assetBalance.setText("******");
		holder.assetBalance.setTextColor(color);
		
		holder.marketValue.setText("******");
		holder.marketValue.setTextColor(color);
		
		holder.totalProfitLoss.setText("******");
		holder.totalProfitLoss.setTextColor(color);
		
		holder.enableBalance.setText("******");
		holder.enableBalance.setTextColor(color);
		
		holder.fundBalance.setText("******");
		holder.fundBalance.setTextColor(color);
		
		holder.fetchBalance.setText("******");
		holder.fetchBalance.setTextColor(color);
		
		holder.profitLoss.setText("******");
		holder.profitLoss.setTextColor(color);
		
		holder.holdCount.setText("******");
		holder.holdCount.setTextColor(color);
	}

}
