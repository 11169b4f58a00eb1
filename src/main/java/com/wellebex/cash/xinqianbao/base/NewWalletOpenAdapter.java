/*
 * Binds expandable fund rows whose detail view shows a yield curve for a chosen week, month,
 * quarter or year. getView switches each row between detail and collapsed layouts by
 * item.isShowView. It takes name and code from the shared FundInfoQueryRequest after pointing it
 * at the item's index, and it wires the clicks. The quotation image and the period labels call
 * loadSelectedPeriods, which runs loadPeriodData for each selected period. That starts a
 * FundYieldHistory query whose reply passes through a wrapper Handler into dataHandler, which
 * copies rates and chart data into matching items and calls onUpdateItemView.
 */
package com.wellebex.cash.xinqianbao.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.model.PriceInfo;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class NewWalletOpenAdapter extends BaseAdapter implements OnClickListener {
	// 上下文
	private Context context;
	// 获取布局填充器
	private LayoutInflater inflater;
	// 列表数据
	final Map<Integer, ListItemBase> listItems;
	// 刷新回调
	private UpdateItemView updateListener;
	// 缓存对象
	OpenViewHolder viewHolder;
	// 基金信息查询
	private FundInfoQueryRequest request;
	// 基金历史收益
	private FundYieldHistory fundHistory;
	// 展开项操作对象
	private ListItemBase currentItem;
	// 加载数量
	private int loadCount = 0;
	// 点击位置
	private int clickedPosition;
	// 刷新
	private boolean hasNewData;
	// 上下滚动视图
	private ScrollView scrollView;
	// 下滑
	private boolean scrollPending;
	/**
	 * Cleared by any tap on the quotation image.
	 */
	private boolean autoExpand;

	/**
	 * request supplies every row's name and code; getView moves its index to each item's
	 * getPosition before reading them.
	 */
	public NewWalletOpenAdapter(Context context,
			Map<Integer, ListItemBase> items, ScrollView scrollView,
			FundInfoQueryRequest request, boolean autoExpand,
			UpdateItemView upd) {
		this.context = context;
		this.scrollView = scrollView;
		this.request = request;
		this.inflater = LayoutInflater.from(this.context);
		this.listItems = items;
		this.autoExpand = autoExpand;
		this.updateListener = upd;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// New rows are inflated and their views cached in the tag; recycled rows reuse the holder.
		if (v == null) {
			viewHolder = new OpenViewHolder();
			v = inflater.inflate(R.layout.new_wallet_open_item, null);
			// 根布局
			viewHolder.rootLayout = (LinearLayout) v.findViewById(R.id.ll);
			// 详情布局
			viewHolder.detailLayout = (LinearLayout) v.findViewById(R.id.ll_1);
			viewHolder.collapsedLayout = (LinearLayout) v
					.findViewById(R.id.ll_2);
			// 是否选中
			viewHolder.checkBox = (CheckBox) v.findViewById(R.id.new_item_cb);
			// 名称
			viewHolder.nameText = (TextView) v.findViewById(R.id.new_name);
			// 编码
			viewHolder.codeText = (TextView) v.findViewById(R.id.new_code);
			// 收益率
			viewHolder.rateText = (TextView) v
					.findViewById(R.id.new_interest_rate);
			// 历史行情图片
			viewHolder.quotationImage = (ImageView) v
					.findViewById(R.id.new_quotation);
			// 七日年华/万份收益布局
			viewHolder.rateOfReturnLayout = (LinearLayout) v
					.findViewById(R.id.new_rate_of_return);
			// 收起布局
			viewHolder.takeUpLayout = (LinearLayout) v.findViewById(R.id.new_take_up);
			// 周期
			viewHolder.weekText = (TextView) v.findViewById(R.id.week);
			// 月度
			viewHolder.monthText = (TextView) v.findViewById(R.id.month);
			// 季度
			viewHolder.quarterText = (TextView) v.findViewById(R.id.quarter);
			// 年度
			viewHolder.yearText = (TextView) v.findViewById(R.id.year);
			// 七日年华率
			viewHolder.nhReturnText = (TextView) v
					.findViewById(R.id.new_nhretur);
			// 最近收益
			viewHolder.whReturnText = (TextView) v
					.findViewById(R.id.new_whreturn);
			// 收益率曲线
			viewHolder.chart = (CustomCurveChart) v.findViewById(R.id.line_chart);
			// 温馨提示
			viewHolder.tisiText = (TextView) v.findViewById(R.id.new_tisi_tv);
			// 详情布局中的提示
			viewHolder.expandText = (TextView) v.findViewById(R.id.ll_1_tv);
			v.setTag(viewHolder);
		} else {
			viewHolder = (OpenViewHolder) v.getTag();
		}

		currentItem = listItems.get(position);
		// Points the shared request at this item, so the name and code read below belong to this
		// row.
		request.setIndex(currentItem.getPosition());
		// 显示状态
		if (currentItem.isShowView()) {
			// 显示详情布局
			viewHolder.rateOfReturnLayout.setVisibility(View.VISIBLE);
			viewHolder.detailLayout.setVisibility(View.VISIBLE);
			viewHolder.collapsedLayout.setVisibility(View.GONE);
		} else {
			// 显示收起后布局
			viewHolder.rateOfReturnLayout.setVisibility(View.GONE);
			viewHolder.collapsedLayout.setVisibility(View.VISIBLE);
			viewHolder.detailLayout.setVisibility(View.GONE);
		}
		// After a collapse sets scrollPending, the next bind of the last row nudges the ScrollView
		// by one pixel once and clears the flag.
		if (position == listItems.size() - 1 && scrollPending) {
			scrollView.smoothScrollBy(0, 1);
			scrollPending = false;
		}
		// Row positions are stored in the view tags, so the listeners know which item was tapped.
		viewHolder.takeUpLayout.setTag(position);
		viewHolder.quotationImage.setTag(position);
		viewHolder.takeUpLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedPosition = (Integer) v.getTag();
				currentItem = listItems.get(clickedPosition);
				// Collapsing sets scrollPending and rebinds the list; expanding only flips the
				// flag on the item.
				if (currentItem.isShowView()) {
					currentItem.setShowView(false);

					scrollPending = true;
					notifyDataSetChanged();
				} else {
					currentItem.setShowView(true);
				}
			}
		});
		viewHolder.quotationImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedPosition = (Integer) v.getTag();
				currentItem = listItems.get(clickedPosition);
				// Expanding from the image also fetches data for the item's selected periods;
				// either branch clears autoExpand.
				if (currentItem.isShowView()) {
					currentItem.setShowView(false);
					scrollPending = true;
					autoExpand = false;
					notifyDataSetChanged();
				} else {
					autoExpand = false;
					currentItem.setShowView(true);
					loadSelectedPeriods(currentItem);
				}

			}
		});
		// 周期
		viewHolder.weekText.setTag(position);
		viewHolder.monthText.setTag(position);
		viewHolder.quarterText.setTag(position);
		viewHolder.yearText.setTag(position);
		// The period labels share this adapter's onClick, which reads the row from their tags.
		viewHolder.weekText.setOnClickListener(this);
		viewHolder.monthText.setOnClickListener(this);
		viewHolder.quarterText.setOnClickListener(this);
		viewHolder.yearText.setOnClickListener(this);

		// 名称
		viewHolder.nameText.setText(request.getFundName());
		viewHolder.codeText.setText(request.getFundCode());
		// Formats the rate to three decimals, e.g. 3.1 shows "3.100%" in both rate fields; if
		// formatting throws, the text falls back to "0.000".
		String text = "";
		DecimalFormat df = new DecimalFormat("0.000");
		try {
			text = df.format(currentItem.getNewInterestRate());
		} catch (Exception e) {
			e.printStackTrace();
			text = "0.000";
		}
		// 收益率
		viewHolder.rateText.setText(text + "%");
		// 最近收益率
		viewHolder.nhReturnText.setText(text + "%");
		// 最近收益
		viewHolder.whReturnText.setText(currentItem.getNewWhreturn());
		// 收益率曲线
		viewHolder.chart.setData(currentItem.getFundYieldList(),
				currentItem.getMax(), currentItem.getMin(), true);
		// 设置选中状态的颜色
		viewHolder.weekText.setTextColor(currentItem.getColorWeek());
		// These colors, set by loadPeriodData, mark the selected period label.
		viewHolder.monthText.setTextColor(currentItem.getColorMonth());
		viewHolder.quarterText.setTextColor(currentItem.getColorQuarter());
		viewHolder.yearText.setTextColor(currentItem.getColorYear());
		// 是否选中
		viewHolder.checkBox.setChecked(currentItem.isNewItemCb());
		// 温馨提示
		String timeText = "首次最低+元起购，追加最低=元起购，单帐户每日限额-元";
		// Fills the notice template: "+" gets getMinsize, "-" gets getMaxQuota and "=" gets
		// getMachPace, with blank values becoming "0". The same text goes to both the collapsed
		// tip and the detail tip.
		if (CommonUtils.isBlank(currentItem.getMinsize())) {
			timeText = timeText.replace("+", "0");
		} else {
			timeText = timeText.replace("+", currentItem.getMinsize());
		}
		if (CommonUtils.isBlank(currentItem.getMaxQuota())) {
			timeText = timeText.replace("-", "0");
		} else {
			timeText = timeText.replace("-", currentItem.getMaxQuota());
		}
		if (CommonUtils.isBlank(currentItem.getMachPace())) {
			timeText = timeText.replace("=", "0");
		} else {
			timeText = timeText.replace("=", currentItem.getMachPace());
		}
		viewHolder.tisiText.setText(timeText);
		viewHolder.expandText.setText(timeText);
		if(listItems.size()-1 == position){
			// The maximum over all rows; strict '>' keeps the earlier row on ties.
			double maxInterestRate = 0;   // 最大收益率
			int maxRatePosition = 0;   // 最大收益率对应位置
			for (int i = 0; i < listItems.size(); i++) {
				if (listItems.get(i).getNewInterestRate() > maxInterestRate) {
					maxInterestRate = listItems.get(i).getNewInterestRate();
					maxRatePosition = i;
				}
			}
			// Reported only when the last position is bound; the owner is then told the list has
			// been drawn.
			updateListener.onMaxUpdateItemView(maxRatePosition);
			updateListener.onRefreshDataView();
		}
		return v;
	}

	/**
	 * 按选中的周期加载数据
	 */
	private void loadSelectedPeriods(ListItemBase item) {
		// Each flag set on the item starts its own query, so two flags mean two FundYieldHistory
		// requests and two replies.
		if (item.isWeek()) {
			loadPeriodData(0, item.isWeek(), item);
		}
		if (item.isMonth()) {
			loadPeriodData(1, item.isMonth(), item);
		}
		if (item.isQuarter()) {
			loadPeriodData(2, item.isQuarter(), item);
		}
		if (item.isYear()) {
			loadPeriodData(3, item.isYear(), item);
		}
	}

	@Override
	public void onClick(View v) {
		clickedPosition = (Integer) v.getTag();
		currentItem = listItems.get(clickedPosition);
		// setEmpty runs before the tapped period's flag is set; loadSelectedPeriods then loads
		// data for whichever flags the item holds.
		currentItem.setEmpty();
		if (v.getId() == R.id.week) {
			currentItem.setWeek(true);
			loadSelectedPeriods(currentItem);
		} else if (v.getId() == R.id.month) {
			currentItem.setMonth(true);
			loadSelectedPeriods(currentItem);
		} else if (v.getId() == R.id.quarter) {
			currentItem.setQuarter(true);
			loadSelectedPeriods(currentItem);
		} else if (v.getId() == R.id.year) {
			currentItem.setYear(true);
			loadSelectedPeriods(currentItem);
		}
	}

	/**
	 * 根据周期加载数据 0 周 1 月 2 季度 3 年度
	 */
	public void loadPeriodData(int week, boolean isSelectd,
			final ListItemBase currentItem) {
		// Each call builds a new FundYieldHistory, whose constructor also sends its fund info
		// request, and makes it the current one.
		final FundYieldHistory history = new FundYieldHistory(currentItem.newProdCode);
		fundHistory = history;
		// 默认颜色
		int weekColor = context.getResources().getColor(R.color.stock_stop_color);
		int monthColor = context.getResources().getColor(R.color.stock_stop_color);
		int quarterColor = context.getResources().getColor(R.color.stock_stop_color);
		int yearColor = context.getResources().getColor(R.color.stock_stop_color);
		// 选中颜色
		if (week == 0 && isSelectd) {
			weekColor = context.getResources().getColor(R.color.color14);

		}
		if (week == 1 && isSelectd) {
			monthColor = context.getResources().getColor(R.color.color14);
		}
		if (week == 2 && isSelectd) {
			quarterColor = context.getResources().getColor(R.color.color14);
		}
		if (week == 3 && isSelectd) {
			yearColor = context.getResources().getColor(R.color.color14);

		}
		currentItem.setColorMonth(monthColor);
		currentItem.setColorQuarter(quarterColor);
		currentItem.setColorWeek(weekColor);
		currentItem.setColorYear(yearColor);
		// Replies are posted on dataHandler's looper through a wrapper. The wrapper first puts
		// back this call's history and item, because later loads or binds may have replaced those
		// fields, and then delegates to dataHandler.
		fundHistory.setHandler(new Handler(dataHandler.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				fundHistory = history;
				NewWalletOpenAdapter.this.currentItem = currentItem;
				dataHandler.handleMessage(msg);
				return true;
			}
		}));
		// The reply's what equals week, which tells dataHandler which window arrived.
		fundHistory.queryNetValues(week);
	}

	/**
	 * 自定义缓存类
	 */
	public class OpenViewHolder {
		// 根布局
		LinearLayout rootLayout;
		// 详情布局
		LinearLayout detailLayout;
		// 收起后布局
		LinearLayout collapsedLayout;
		// 详情布局中的提示
		TextView expandText;
		// 是否选中
		CheckBox checkBox;
		// 名称
		TextView nameText;
		// 编码
		TextView codeText;
		// 收益率
		TextView rateText;
		// 历史行情图片
		ImageView quotationImage;
		// 收益率/万份收益布局
		LinearLayout rateOfReturnLayout;
		// 收起布局
		LinearLayout takeUpLayout;
		// 周期
		TextView weekText;// 周度
		TextView monthText;// 月度
		TextView quarterText;// 季度
		TextView yearText;// 年度
		// 最近收益
		TextView nhReturnText;
		TextView whReturnText;
		// 收益率曲线
		CustomCurveChart chart;
		// 温馨提示
		TextView tisiText;
	}

	/**
	 * Created without an explicit looper, so it is tied to the looper of the thread that builds
	 * the adapter; loadPeriodData posts through that looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<PriceInfo> data = (List<PriceInfo>) msg.obj;
			// Counts replies up to the item count, and each counted reply sets hasNewData.
			if (loadCount != listItems.size()) {
				loadCount++;
				hasNewData = true;
			}
			// A week reply (what 0) also updates the headline rate and latest gain from the list's
			// last element, which is the response's first item; an empty week reply zeroes the
			// restored item instead. Other periods only refresh chart data.
			if (msg.what == 0) {
				// 历史收益
				if (fundHistory.getHistory() != null
						&& fundHistory.getHistory().size() > 0) {
					for (int v = 0; v < listItems.size(); v++) {
						ListItemBase pd = listItems.get(v);
						for (PriceInfo info : data) {
							// Every PriceInfo carries the response's fund_code in remark, so this
							// matches the items whose product code equals the queried fund.
							if (pd.getNewProdCode().equals(info.getRemark())) {
								pd.setNewInterestRate(data.get(data.size() - 1)
										.getPrice());
								pd.setNewWhreturn(""
										+ data.get(data.size() - 1).getAveragePriceText());
								pd.setData(fundHistory.getHistory(),
										fundHistory.getMaxYield(),
										fundHistory.getMinYield());
								break;
							}
						}
					}
				} else {
					// 为空，赋0值
					currentItem.setNewWhreturn("0.000");
					currentItem.setNewInterestRate(0.000);
				}
			} else {
				// Any exception here ends the copy silently, and the update callback below still
				// runs.
				try {
					for (int x = 0; x < listItems.size(); x++) {
						ListItemBase pd = listItems.get(x);
						for (PriceInfo info : data) {
							if (pd.getNewProdCode().equals(info.getRemark())) {
								pd.setData(fundHistory.getHistory(),
										fundHistory.getMaxYield(),
										fundHistory.getMinYield());
								break;
							}
						}
					}
				} catch (Exception e) {
				}

			}
			// Asks the owner to redraw the row last clicked, whichever items the reply updated.
			updateListener.onUpdateItemView(clickedPosition);
		}
	};

	/**
	 * Implemented by the owner. It receives the row with the highest rate, a row to redraw after
	 * data arrives, and a signal that the last row was bound.
	 */
	public static interface UpdateItemView {
		public abstract void onMaxUpdateItemView(int maxPosition);
		public abstract void onUpdateItemView(int position);

		public abstract void onRefreshDataView();
	}
}
