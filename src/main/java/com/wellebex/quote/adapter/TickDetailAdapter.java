/*
 * Builds the rows of a tick list, newest first, from a snapshot and from live pushes. setData
 * stores the stock, lot size, previous close, trade times and time zone, and fills the rows.
 * updateWithPush then adds a row for each new trade and drops the last one. updateWithPush returns
 * early until setData has stored a stock. Row times come from the data, or from a trading-minute
 * index mapped through trade sessions and the exchange time zone. Volume colors compare prices
 * with the last bid and ask seen.
 */
package com.wellebex.quote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.view.MingxiDetailView;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TickDetailAdapter extends BaseAdapter {

	private Stock stock;
	private Context context;
	/**
	 * Reference bid and ask for coloring, updated after each trade with volume; 0 counts as not
	 * yet known.
	 */
	private float buyPrice = 0.f;
	private float sellPrice = 0.f;
	private List<TradeTime> tradeTimes;
	/**
	 * Cumulative volume from the previous push; 0 means no push has been cached yet.
	 */
	private long lastVolume;
	private float prevClose;
	/**
	 * Lot size used to turn volume into lots; 0 until setData or the first push sets it.
	 */
	private int hand = 0;

	private List<com.wellebex.quote.model.TickItem> ticks = null;
	/**
	 * Together with hasTimeZone, decides whether toMinuteOfDay shifts minutes by the exchange time
	 * zone.
	 */
	private boolean useTimeZoneOffset = true;
	private boolean hasTimeZone = true;
	// 当前交易所是否夏令时
	private int summerTimeFlag = 0;
	// 交易所所在时区与UTC的差，单位：分钟
	private int timeZoneOffset = 1;
	//前一条推送中4号位上的累计atp成交金额
	private long lastAtpMoney;

	public TickDetailAdapter(Context context) {
		this.context = context;
		tradeTimes = null;
	}

	@Override
	public int getCount() {
		return ticks != null ? ticks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are read from ticks directly; getItem returns null.
		if(position>=ticks.size()){
			return null;
		}
		MingxiDetailView view = null;
		if (convertView != null) {
			view = (MingxiDetailView) convertView;
		} else {
			view = new MingxiDetailView(context);
		}
		view.setMingxiData(ticks.get(position).getTimeText(),
				ticks.get(position).getLabel(), ticks.get(position)
						.getDescription(), ticks.get(position)
						.getStartIndex(), ticks.get(position).getEndIndex());
		// Reapplies the current skin, because a recycled view may hold colors from another skin.
		SkinManager.getInstance().refreshView(view);
		return view;
	}

    public void updateWithPush(QuotePushDataModel model) {
		// Ignores null pushes, pushes before setData has stored a stock, non-positive prices and
		// pushes that do not equal the current stock.
		if (model == null) {
			return;
		}

        if(stock == null || model.getNewPrice() <= 0){
            return;
        }

		if(!model.equals(stock)){
			return;
		}

		if (CommonUtils.isCode4358Info(stock) && model.getAtpFlag() == 1) {
			lastAtpMoney = (long) model.getAtpMoney();
		}

        stock.setNewPrice(model.getNewPrice());
        stock.setAnyPersent(null);

		long volume = model.getVolume();
		// atp标识为1时，累计成交量需加上atpTotal
		if (CommonUtils.isCode4358Info(stock) && model.getAtpFlag() == 1) {
			volume = volume + (long)model.getAtpTotal();
		}

        // When cumulative volume is present or the current volume is zero, the first push only
        // caches it and an unchanged total is skipped. Example: cached 0, push 5000 is only
        // stored; 5000 again is ignored; 5300 goes on.
        if (model.getVolume() != 0 || model.getCurrentVolume() == 0) {
            // 首次推送先缓存累计成交量，累计成交量没有变化则不处理
            if(lastVolume == 0){
                lastVolume = volume;
                return;
            }
            if(lastVolume == volume){
                return;
            }
        }

        // The push's lot size is used only when none is set yet.
        if(hand == 0){
            hand = model.getHand();
        }

		long currentVolume = model.getCurrentVolume();
		//根据atp标识处理成交量
		if (CommonUtils.isCode4358Info(stock) && model.getAtpFlag() == 1) {
			if (this.lastAtpMoney == model.getAtpTotal()) {//atp成交金额没更新，不需要处理
				return;
			} else if (this.lastAtpMoney == 0) {//atp成交金额第一次初始化，先缓存一个atp成交金额的值
				this.lastAtpMoney = model.getAtpTotal();
				return;
			} else {//atp成交金额需要放进成交量里
				currentVolume = (long)model.getAtpTotal() - this.lastAtpMoney;
			}
		}

		// A row is added only for at least one full lot. Example: 250 with hand 100 shows "2"; 50
		// adds no row.
		if (currentVolume / hand > 0) {
            int time = 0;
            // A time of 0 means the push gives only a trading-minute index, which minuteToTime
            // converts.
            if (model.getTime() == 0) {
                time = minuteToTime(model.getMinute());
            } else {
                time = model.getTime();
            }
            String volumeString = CommonUtils.formatNumber(String.valueOf((int) (currentVolume / hand)), 2);

            int volumeColor;
            // Unknown ask gives the fall color and unknown bid gives the rise color. A price at or
            // above the ask rises and at or below the bid falls; between them pickColor compares
            // it with the push's sell price.
            if (sellPrice == 0) {
                volumeColor = context.getResources().getColor(R.color.skin_g4_stock_fall);
            } else if (buyPrice == 0) {
                volumeColor = context.getResources().getColor(R.color.skin_g2_stock_rise);
            } else {
                if (model.getNewPrice() >= sellPrice) {
                    volumeColor = context.getResources().getColor(R.color.skin_g2_stock_rise);
                } else if (model.getNewPrice() <= buyPrice) {
                    volumeColor = context.getResources().getColor(R.color.skin_g4_stock_fall);
                } else {
                    volumeColor = pickColor(model.getNewPrice(), model.getSellPrice());
                }
            }

            // The last row is dropped before a new row goes in front, so the count stays the same;
            // an empty list grows by one.
            if (ticks != null && ticks.size() > 0) {
                ticks.remove(ticks.size() - 1);
            }
            DecimalFormat format = QuoteManager.getTool().getDecimalFormat(stock);
            String priceStr = format.format(model.getNewPrice());

            ticks.add(0, new com.wellebex.quote.model.TickItem(time, priceStr,
                    volumeString, volumeColor, StockMarkerLabels.getChangeColorRes(model.getNewPrice(), prevClose)));
        }

        // Only a trade with volume updates the reference bid and ask for the next push.
        if(currentVolume > 0){
            buyPrice = model.getNewPrice();
            sellPrice = model.getQueue().getSellPrice1();
        }
		// atp标识为1时，累计成交量需加上atpTotal
		if (CommonUtils.isCode4358Info(stock) && model.getAtpFlag() == 1) {
			lastVolume = model.getVolume() + model.getAtpTotal();
			this.lastAtpMoney = (long)model.getAtpTotal();
		} else {
			lastVolume = model.getVolume();
		}
	}

	private int toMinuteOfDay(int minute) {
		if (useTimeZoneOffset && hasTimeZone) {
			return applyTimeZone(minute);
		} else {
			return normalizeMinute(minute);
		}
	}

	/**
	 * Wraps a minute count into 0 to 1439; for example -30 becomes 1410 and 1500 becomes 60.
	 * Inputs below -1440 stay negative.
	 */
	private int normalizeMinute(int minute) {
		if (minute < 0) {
			return ((minute + 1440)) % 1440;
		} else {
			return minute % 1440;
		}
	}

	/**
	 * Example: offset 60 with summer time 1 gives start 480 - 120 = 360, so minute 540 becomes
	 * 900; an offset of 480 without summer time leaves minutes unchanged.
	 */
	private int applyTimeZone(int minute) {
		// 480为北京时间(UTC+8)相对UTC的分钟数
		int start = 480 - (timeZoneOffset + summerTimeFlag * 60);
		return normalizeMinute(minute + start);
	}

	/**
	 * Loads the stock's trade sessions and time zone settings; without a bourse, or with timeZone
	 * -1, no shift is applied.
	 */
	private void setStock(Stock stock) {
		this.stock = stock;

        if(stock == null){
            return;
        }
		tradeTimes = Arrays.asList(QuoteManager.getTradeTimes(this.stock));
		QuoteBourse quoteBourse = QuoteManager.getQuoteBourse(this.stock);
		if (null == quoteBourse) {
			hasTimeZone = false;
			return;
		}
		int timeZone = quoteBourse.getTimeZone();
		if (-1 != timeZone) {
			hasTimeZone = true;
			// The time zone is encoded as hours times 100 plus minutes: 530 gives 330 minutes, and
			// -530 gives -300 + -30 = -330.
			timeZoneOffset = timeZone / 100 * 60 + timeZone % 100;
			summerTimeFlag = QuoteManager.getQuoteBourse(this.stock)
					.getSummerTimeFlag();
		} else {
			hasTimeZone = false;
		}
	}

	/**
	 * 将交易分钟序号转换为当日分钟数
	 */
	private int minuteToTime(int minute) {
		// minute is a 1-based index across the trading sessions. Index 1 (navi 0) for a stock
		// returns 9:25 as 565 with no time zone shift. Otherwise each session is walked,
		// subtracting its length until the index fits. Example: sessions 570-690 and 780-900,
		// minute 130 gives navi 129; 699 passes 690, so navi becomes 9 and the result is 789
		// before the shift.
		int navi = minute - 1;
        int ret = 0;
		if (-1 == navi && QuoteManager.getTool().isStock(stock)) {
            ret = 9 * 60 + 25;
            return ret;
		}

        // Without trade times the result is 0, unshifted.
        if(tradeTimes == null){
            return ret;
        }

		for (int i = 0; i < tradeTimes.size(); i++) {
			TradeTime tradeTime = tradeTimes.get(i);
			int tmpTotal = tradeTime.getCloseTime() - tradeTime.getOpenTime();
			if (tradeTime.getOpenTime() + navi <= tradeTime.getCloseTime()) {
				ret += tradeTime.getOpenTime() + navi;
				break;
			} else {
				navi -= tmpTotal;
			}
		}
        return toMinuteOfDay(ret);
	}

	/**
	 * Clears the rows and stores the stock first, so a null data list or stock leaves the list
	 * empty. From 20 items on, the first is removed from the caller's own list. Each kept tick is
	 * appended, then the list is reversed so the last item of data is shown first.
	 */
	public void setData(List<QuoteLimitTick> data, Stock stock) {
        this.stock = stock;
        if (ticks == null) {
            ticks = new ArrayList<com.wellebex.quote.model.TickItem>();
        }
        ticks.clear();
        if (data == null || stock == null) {
            return;
        }
		// prevClose and the time settings must be set before the loop, because the loop's coloring
		// and time conversion read them.
		hand = stock.getHand();
        prevClose = this.stock.getPrevClosePrice();
        setStock(stock);
        // 数据满20条时移除第一条
        if (data.size() >= 20) {
            data.remove(0);
        }

        // 由行情数据决定实际的每手股数
        hand = QuoteData.get().getHand(stock,hand);

        // A lot size of 0 falls back to 1, so the divisions below never divide by zero.
        if(hand == 0){
            hand = 1;
        }

        for (QuoteLimitTick tick : data) {
            // Ticks with a price of 0 or less are skipped; a tick with zero volume still gets a
            // row, shown as "--".
            if(tick.getVolume() / hand >= 0 && tick.getPrice() > 0){
                int time = 0;

                if (tick.getTime() == 0) {
                    time = minuteToTime(tick.getMinutes());
                } else {
                    time = tick.getTime();
                }

                String volumeString = String.valueOf((int) (tick.getVolume() / hand));
                if (volumeString.equals("0")) {
                    volumeString = "--";
                } else {
                    volumeString = CommonUtils.formatNumber(volumeString, 2);
                }

                int volumeColor;
                if (TextUtils.isEmpty(tick.getBs())) {
                    if (sellPrice == 0) {
                        volumeColor = context.getResources().getColor(R.color.skin_g4_stock_fall);
                    } else if (buyPrice == 0) {
                        volumeColor = context.getResources().getColor(R.color.skin_g2_stock_rise);
                    } else {
                        if (tick.getPrice() >= sellPrice) {
                            volumeColor = context.getResources().getColor(R.color.skin_g2_stock_rise);
                        } else if (tick.getPrice() <= buyPrice) {
                            volumeColor = context.getResources().getColor(R.color.skin_g4_stock_fall);
                        } else {
                            volumeColor = pickColor(tick.getPrice(), tick.getSellPrice());
                        }
                    }
                } else {
                    volumeColor = "".equals(tick.getBs()) ? context.getResources().getColor(R.color.skin_g2_stock_rise) :
                            "".equals(tick.getBs()) ? context.getResources().getColor(R.color.skin_g4_stock_fall) :
                                    context.getResources().getColor(R.color.skin_g3_stock_parity);
                }

                DecimalFormat format = QuoteManager.getTool().getDecimalFormat(stock);
                String priceStr = format.format(tick.getPrice());
                ticks.add(new com.wellebex.quote.model.TickItem(time, priceStr,
                        volumeString, volumeColor, StockMarkerLabels.getChangeColorRes(tick.getPrice(), prevClose)));
            }
            // buyPrice and sellPrice are not reset on entry, so the first tick is compared with
            // values left from earlier data; each later tick uses the bid and ask of the last
            // earlier tick with volume.
            if(tick.getVolume() > 0){
                buyPrice = tick.getBuyPrice();
                sellPrice = tick.getSellPrice();
            }
        }

		Collections.reverse(ticks);
	}

	/**
	 * A price below the reference gets the fall color; an equal or higher price gets the rise
	 * color.
	 */
	private int pickColor(float newPrice, float referencePrice) {
		return newPrice < referencePrice ? context.getResources().getColor(R.color.skin_g4_stock_fall) : context.getResources().getColor(R.color.skin_g2_stock_rise);
	}

}
