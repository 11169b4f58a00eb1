/*
 * Shows a row of reverse-repo items on the home screen, each with its name, annual-return rate,
 * settlement days and a trading-state icon. OnCreate builds a fixed catalogue in allDebts, picks
 * the entries named in the home_balance_manage preference into selectedDebts and codeInfos, and
 * inflates one item per pick; it relies on getView having run first to set inflater and
 * contentLayout. OnResume asks for a quote snapshot, registers for quote pushes and sends
 * function-308 requests, while onTimeResponse sends the 306 request and ReceiveData routes both
 * replies. itemHolders, keyed by code, links every reply back to its item views, and OnPause
 * unregisters pushes.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.DebtInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.R;
import com.wellebex.home.util.RequestSender;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.winner.trade.utils.TradeStatusUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * 首页逆回购理财组件
 */
public class ManageBalanceWidget extends ControlBaseView implements OnQuotePushListener {

	private LinearLayout contentLayout;
	/**
	 * Catalogue of every known item, filled by loadDefaultDebts; lookups by code search it.
	 */
	private List<DebtInfo> allDebts = new LinkedList<DebtInfo>();
	/**
	 * Items chosen by the preference, in preference order; codeInfos holds the same objects in the
	 * same order, and the snapshot handler pairs the two lists by index.
	 */
	private List<DebtInfo> selectedDebts;
	private List<CodeInfo> codeInfos;
	private int[] marketTypes = {};

	/**
	 * View holders keyed by item code; a code listed twice in the preference gets two item views,
	 * but only the later holder stays in the map.
	 */
	private HashMap<String, BalanceItemHolder> itemHolders;
	private LayoutInflater inflater;

	private ViewGroup parentView;
	/**
	 * Server time from onTimeResponse, later passed to TradeStatusUtils when the trading-day reply
	 * comes back.
	 */
	private Date date;
	private String marketTradeDay;
	private String tradeStatus;

	public ManageBalanceWidget(Activity activity,Handler mHandler) {
		super(activity,mHandler);
	}


	@Override
	public void OnCreate() {
		selectedDebts = new LinkedList<DebtInfo>();
		codeInfos = new LinkedList<CodeInfo>();

		itemHolders = new HashMap<String, BalanceItemHolder>();
		// The catalogue must be filled before the preference entries are matched against it;
		// unmatched codes are dropped.
		loadDefaultDebts();
		String debtStr = ConfigManager2.getInstance().getPreferences().getString("home_balance_manage");
		initDebtsFromConfig(debtStr);


		// Needs inflater and contentLayout, which only getView sets, so getView must be called
		// before OnCreate.
		buildItemViews();
	}

	private void initDebtsFromConfig(String config) {
		// Preference format: comma-separated entries, each holding the code after its first '-';
		// "A-B,C-D" selects codes B and D. An entry with no '-' makes split()[1] throw.
		String[] keys = config.split(",");
		DebtInfo info;
		for (String k : keys) {
			info = findDebtByCode(k.split("-")[1]);
			if (info != null) {
				selectedDebts.add(info);
				codeInfos.add(info);
			}
		}
	}

	/**
	 * 请求两个市场的到期天数
	 */
	private void requestMarketData() {
		// One request per market type; a market with no selected items sends nothing.
		requestEarningDays(4355);
		requestEarningDays(4611);
	}

	/**
	 * 获取市场中的到期天数
	 * 
	 * @param marketType
	 *            市场
	 */
	private void requestEarningDays(int marketType) {
		MacsPacket packet = new MacsPacket(308);
		packet.insertString("marketType", Integer.toString(marketType));
		packet.insertString("baseDate", "");
		try {
			// If building the list throws, the request still goes out with an empty addDayNumber;
			// if it comes back empty without an error, no request is sent.
			String addDayNums = buildAddDayNumbers(marketType);
			if (addDayNums == null ||  addDayNums.equals(""))
				return;
			packet.insertString("addDayNumber", addDayNums);
		} catch (Exception e) {
			packet.insertString("addDayNumber", "");
			LogUtils2.error("HSEXCEPTION",e.getMessage());
		}
		RequestHelper.sendRequest(packet,mHandler);
	}

	/**
	 * 根据市场构建附加天数字段
	 * 
	 * @param marketType
	 * @return 返回字段内容
	 */
	private String buildAddDayNumbers(int marketType) {
		StringBuffer buffer = new StringBuffer();

		for (DebtInfo debtInfo : selectedDebts) {
			if (debtInfo.getCodeType() == marketType) {
				// Days of the matching items, comma-joined: selected days 1, 7 and 14 in this
				// market give "1,7,14" once the trailing comma is trimmed below.
				buffer.append(Integer.toString(debtInfo.getDay()) + ",");
			}
		}

		if (buffer.length() > 0) {
			buffer.delete(buffer.length() - 1, buffer.length());
		}

		return buffer.toString();
	}

	/**
	 * 生成基础view
	 */
	private void buildItemViews() {
		BalanceItemHolder itemHolder;
		for (final DebtInfo info : selectedDebts) {
			// Inflated without attaching so that addView below adds it exactly once.
			RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.home_manage_balance_item, parentView, false);
			
			itemHolder = new BalanceItemHolder();
			itemHolder.dayView = (TextView) item.findViewById(R.id.manage_day);
			itemHolder.nameView = (TextView) item.findViewById(R.id.manage_name);
			itemHolder.investmentView = (TextView) item.findViewById(R.id.manage_investment);
			if (info.getCodeType()==4355){
				itemHolder.nameView.setText(""+info.getDaysName());
				itemHolder.investmentView.setText("");
			}else {
				itemHolder.nameView.setText("" + info.getDaysName());
				itemHolder.investmentView.setText("");
			}
			itemHolder.profitView = (TextView) item.findViewById(R.id.manage_profit);
			itemHolder.stateView = (ImageView) item.findViewById(R.id.manage_state);
			// Registered under the code so 308 replies, snapshots and pushes can reach this item's
			// views.
			itemHolders.put(info.getCode(), itemHolder);
			contentLayout.addView(item);
			// item监听器
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap opens the trade screen with a Stock built from this item's code,
					// market type and name, plus the name under daysname.
					Stock stock = new Stock();
					stock.setCode(info.getCode());
					stock.setCodeType(info.getCodeType());
					stock.setStockName(info.getDaysName());
					Intent intent = new Intent();
					intent.putExtra("stock_key",stock);
					intent.putExtra("daysname",info.getDaysName());
					ActivityNavigator.forwardTrade(activity, "", intent);
				}
			});
		}
	}

	/**
	 * 加载所有逆回购债券信息
	 */
	private void loadDefaultDebts() {
		// Eight terms for market 4355 and nine for 4611, the 91-day term existing only for 4611;
		// days and market type are what 308 replies are matched against.
		DebtInfo debt1 = new DebtInfo("", 1, "", 4355);
		allDebts.add(debt1);
		DebtInfo debt2 = new DebtInfo("", 2, "", 4355);
		allDebts.add(debt2);
		DebtInfo debt3 = new DebtInfo("", 3, "", 4355);
		allDebts.add(debt3);
		DebtInfo debt4 = new DebtInfo("", 4, "", 4355);
		allDebts.add(debt4);
		DebtInfo debt5 = new DebtInfo("", 7, "", 4355);
		allDebts.add(debt5);
		DebtInfo debt6 = new DebtInfo("", 14, "", 4355);
		allDebts.add(debt6);
		DebtInfo debt7 = new DebtInfo("", 28, "", 4355);
		allDebts.add(debt7);
		DebtInfo debt8 = new DebtInfo("", 182, "", 4355);
		allDebts.add(debt8);
		DebtInfo debt9 = new DebtInfo("", 1, "", 4611);
		allDebts.add(debt9);
		DebtInfo debt10 = new DebtInfo("", 2, "", 4611);
		allDebts.add(debt10);
		DebtInfo debt11= new DebtInfo("", 3, "", 4611);
		allDebts.add(debt11);
		DebtInfo debt12 = new DebtInfo("", 4, "", 4611);
		allDebts.add(debt12);
		DebtInfo debt13 = new DebtInfo("", 7, "", 4611);
		allDebts.add(debt13);
		DebtInfo debt14 = new DebtInfo("", 14, "", 4611);
		allDebts.add(debt14);
		DebtInfo debt15 = new DebtInfo("", 28, "", 4611);
		allDebts.add(debt15);
		DebtInfo debt16 = new DebtInfo("", 91, "", 4611);
		allDebts.add(debt16);
		DebtInfo debt17 = new DebtInfo("", 182, "", 4611);
		allDebts.add(debt17);
	}

	/**
	 * 
	 * @param code
	 * @return 根据code从所有逆回购债券中查找信息
	 */
	private DebtInfo findDebtByCode(String code) {
		// Linear search; the first item with an equal code wins.
		for (DebtInfo debt : allDebts) {
			if (debt.getCode().equals(code)) {
				return debt;
			}
		}
		return null;
	}


	@Override
	public void onTimeResponse(long time) {
		// The date is kept for updateTradeStatus; the 306 request sends the date formatted in the
		// GMT+8 time zone with market type 4355.
		date = new Date(time);
		BizDataPacket pk = new BizDataPacket(104,
				306);
		SimpleDateFormat sdf = new SimpleDateFormat("");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		pk.insertString("q_day", sdf.format(date));
		pk.insertString("market_type", Integer.toString(4355));
		NetworkClient.sendBizPacket(pk,mHandler);
	}

	/**
	 * Each resume repeats all three requests, and the push registration made here is undone in
	 * OnPause.
	 */
	@Override
	public void OnResume() {
		// 请求逆回购行情快照
		RequestSender.sendQuoteField2(codeInfos,
				marketTypes, quoteResponse);
		// 接收推送数据
		AutoPushUtil.registerAutoPush(this);
		// 请求到期天数
		requestMarketData();

	}

	@Override
	public void OnPause() {
		AutoPushUtil.unRegisterAutoPush(this);
		// 取消行情的自动推送
	}

	@Override
	public void ReceiveData(INetworkEvent event) {
		// Only function ids 306 and 308 are handled; any other reply is ignored.
		switch (event.getFunctionId()) {
		case 306: {
			handleTradeDayResponse(event);
			break;
		}

		case 308: {
			handleEarningDaysResponse(event);
			break;
		}

		}
	}

	/**
	 * 获取盈亏到账日期数据
	 * 
	 * @param event
	 */
	private void handleEarningDaysResponse(INetworkEvent event) {
		MacsPacket packet = new MacsPacket(event.getMessageBody());
		
		// Each reply row names a term and a market; rows with no matching selected item are
		// skipped.
		for (int i = 0; i < packet.getRowCount(); ++i) {
			packet.setIndex(i);
			final DebtInfo debt = findDebtByDayAndType(
					packet.getString("addDayNumber"),
					packet.getString("marketType"));
			if (debt != null) {
				String earningDays = packet
						.getString("shijiZhankuanDateNumber");
				// normalizeValue turns null, "-" or an empty value into -1; any other non-numeric
				// value makes parseInt throw.
				debt.setEarningDays(Integer.parseInt(normalizeValue(earningDays)));
				final String earning=earningDays;
				// The view update is posted to mHandler; the -1 case writes fixed text instead of
				// the raw value.
				mHandler.post(new Runnable() {
					
					public void run() {
						BalanceItemHolder holder = itemHolders.get(debt
								.getCode());
						if (debt.getEarningDays() == -1) {
							holder.dayView.setText("");
						} else {
							holder.dayView.setText(earning+"");
						}
					}
				});
			}
		}
		
	}

	/**
	 * 处理交易日返回包
	 * 
	 * @param event
	 */
	private void handleTradeDayResponse(INetworkEvent event) {
		BizDataPacket packet = new BizDataPacket(event.getMessageBody());
		String marketType = packet.getString("market_type");
		String day = packet.getString("istrade_day");
		
		// Only a reply for market 4355 keeps its istrade_day value; any other market clears it,
		// which sends updateTradeStatus to its TradeStatusUtils branch.
		if (marketType.equals(String.valueOf(4355))) {
			marketTradeDay = day;
		} else {
			marketTradeDay = "";
		}
		
		// Uses the date stored by onTimeResponse, which is the call that sends the 306 request.
		updateTradeStatus(date, marketTradeDay);
		refreshStatusIcons();
	}
	
	/**
	 * 根据当前日期设置交易状态
	 * 
	 * @param date
	 */
	private void updateTradeStatus(Date date, String messageBody) {
		// Only the string "false" takes the first branch; null, empty or "true" all fall through
		// to TradeStatusUtils.
		if (messageBody != null && messageBody.equals("false")) {
			tradeStatus = "";
		} else {
			// The first selected item stands for all of them; codeInfos must not be empty here or
			// get(0) throws.
			CodeInfo codeInfo = codeInfos.get(0);
			tradeStatus = TradeStatusUtils.getTradingStatus(date, codeInfo);
		}

	}

	/**
	 * 根据交易状态刷新图标
	 */
	private void refreshStatusIcons() {
		BalanceItemHolder holder;
		for (DebtInfo debt : selectedDebts) {
			holder = itemHolders.get(debt.getCode());
			if (tradeStatus.equals("")) {
				holder.stateView.setImageResource(R.drawable.stoptrade);
			} else if (tradeStatus.equals("")) {
				holder.stateView.setImageResource(R.drawable.ontrade);
			}
		}
	}

	
	/**
	 * @param dayNumber
	 * @param marketType
	 * @return 根据期限天数和市场查找对应债券信息
	 */
	private DebtInfo findDebtByDayAndType(String dayNumber, String marketType) {
		for (DebtInfo debt : selectedDebts) {
			// Matching is by decimal text: an item with day 7 in market 4611 matches only "7" and
			// "4611", not "07".
			if (Integer.toString(debt.getDay()).equals(dayNumber)
					&& Integer.toString(debt.getCodeType()).equals(marketType)) {
				return debt;
			}
		}

		return null;
	}
	
	/**
	 * 逆回购行情快照的返回
	 */
	private IQuoteResponse<List<Realtime>> quoteResponse = new IQuoteResponse<List<Realtime>>() {

		@Override
		public void onResponse(QuoteResult<List<Realtime>> result) {
			// Any non-zero error number drops the whole snapshot.
			if (result.getErrorNo() != 0) {
				return;
			}
			List<Realtime> realtimes = result.getData();
			for (int i = 0; i < codeInfos.size(); ++i) {
				// indexOf depends on how the list elements define equals against a CodeInfo; index
				// i of codeInfos and selectedDebts refers to the same item.
				int index = realtimes.indexOf(codeInfos.get(i));
				if (index == -1) {
					continue;
				}
				Realtime realtime = realtimes.get(index);
				final DebtInfo debt = selectedDebts.get(i);
				// 重新计算年化收益率
				String nhReturnRate = formatReturnRate(realtime.getNewPrice(),
						0);
				// The view is updated only when the formatted rate changes.
				if (debt.getNhReturn() == null
						|| !debt.getNhReturn().equals(nhReturnRate)) {
					debt.setNhReturn(nhReturnRate);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							BalanceItemHolder holder = itemHolders.get(debt
									.getCode());
							holder.profitView.setText(debt.getNhReturn());
						}
					});
				}
			}
		}
	};

    /**
     * View references for one item, created in buildItemViews.
     */
    class BalanceItemHolder
    {
        TextView dayView;
        TextView nameView;
        TextView investmentView;
        TextView profitView;
        ImageView stateView;
    }
	/**
	 * 行情推送完成
	 * 
	 * @param list
	 */
	@Override
	public void onReceivedPush(List<QuotePushDataModel> list) {
		final List<QuotePushDataModel> pushList = list;
		// Push data is applied on the UI thread directly, without going through mHandler.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				for (int i = 0; i < selectedDebts.size(); ++i) {
					DebtInfo debt = selectedDebts.get(i);
					int index = pushList.indexOf(debt);
					if (index == -1) {
						continue;
					}

					QuotePushDataModel pushData = pushList.get(index);
					String nhReturnRate = formatReturnRate(
							pushData.getNewPrice(), 0);
					// A push with a zero price is skipped so it cannot overwrite a shown rate with
					// "--".
					if (nhReturnRate.equals("--")) {
						continue;
					}
					
					if (debt.getNhReturn() == null
							|| !debt.getNhReturn().equals(nhReturnRate)) {
						debt.setNhReturn(nhReturnRate);
						BalanceItemHolder holder = itemHolders.get(debt
								.getCode());
						holder.profitView.setText(debt.getNhReturn());
					}
				}
			}
		});
	}
	
	/**
	 * @param price
	 * @param preClose
	 * @return 将最新价格式化为百分比，最新价为0时使用preClose，两者都为0时返回"--"
	 */
	private String formatReturnRate(float price, float preClose) {
		// Three decimals plus a percent sign: price 2.5 gives "2.500%"; price 0 with preClose 1.2
		// gives "1.200%"; both zero give "--".
		DecimalFormat df = new DecimalFormat("0.000");
		String value = "--";
		if (price == 0) {
			if (preClose == 0) {
				value = "--";
			} else {
				value = df.format(preClose) + "%";
			}
		} else {
			value = df.format(price) + "%";
		}
		return value;
	}
	
	/**
	 * 规范化到账天数
	 * 
	 * @param days
	 * @return
	 */
	private String normalizeValue(String days) {
		String value;
		// Example: "-" becomes "-1", while "3" stays "3".
		if (days == null || days.equals("-") || days.equals("")) {
			value = "-1";
		} else {
			value = days;
		}

		return value;
	}
	
	/**
	 * @param parent 外面容器控件
	 */
	@Override
	public void getView(ViewGroup parent) {
		// parentView is used only as the layout parent when items are inflated in buildItemViews.
		parentView = parent;
		inflater = (LayoutInflater) activity.getApplicationContext()
		  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into a non-null parent returns the parent itself, so parent must be a
		// LinearLayout for this cast.
		LinearLayout manageLayout = (LinearLayout) inflater.inflate(
				R.layout.home_manage_balance_layout, parent);
		manageLayout.findViewById(R.id.manage_balance_mark).setBackgroundColor(activity.getResources().getColor(R.color.common_F24957));
		// Items built in buildItemViews are added to this container.
		contentLayout = (LinearLayout) manageLayout
				.findViewById(R.id.home_manage_ll);
		HorizontalScrollView manageScrollView = (HorizontalScrollView) manageLayout
				.findViewById(R.id.home_manage_hsv);

	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// Returns the live list that OnCreate fills, not a copy.
		return codeInfos;
	}
}
