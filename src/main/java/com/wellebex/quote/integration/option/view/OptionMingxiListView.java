/*
 * Shows the latest 20 trades of an option with time, hands, change in open interest and an
 * open/close label. bindStock must come first: it stores the stock, previous settlement, contract
 * unit and trading sessions used to turn minute indexes into clock times. requestTicks loads an
 * initial batch and keeps the last cumulative volume and best bid and ask as baselines. onPush
 * then prepends a row whenever cumulative volume rises. Each row's derived fields come from
 * comparing it with the trade before it, and pushes are ignored until the initial load has
 * finished.
 */
package com.wellebex.quote.integration.option.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.integration.option.model.OptionTick;
import com.wellebex.quote.integration.option.model.DetailAdapter;
import com.wellebex.quote.integration.option.model.DetailItem;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuoteTimeUtils;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 期权明细视图
 *
 */
public class OptionMingxiListView extends LinearLayout {
    /**
     * Rows kept on screen; the initial request asks for one more so the oldest shown row has a
     * predecessor to compare with.
     */
    private static final int ITEM_COUNT = 20;

    private DetailAdapter adapter;

    private DecimalFormat timeFormat = new DecimalFormat("00");

    private Stock stock;

    private float preSettlePrice;

    /**
     * Contract unit that divides volumes and position changes into the displayed counts.
     */
    private int hand;

    /**
     * Cumulative volume of the previous update; a push adds a row only when its volume exceeds
     * this.
     */
    private long lastVolume;

    private float lastBuyPrice;

    private float lastSellPrice;

    /**
     * 交易日的交易时间
     */
    private TradeTime[] tradeTimes;

    /**
     * 是否包含时区信息
     */
    private boolean hasTimeZone = true;
    /**
     * 时区偏移量，单位为分钟
     */
    private int timeZoneMinutes = 1;

    /**
     * 夏令时标志
     */
    private int summerTimeFlag;

    /**
     * False while a load is pending or after an error response, so onPush does nothing until rows
     * exist to compare against.
     */
    private boolean dataReady;

    public OptionMingxiListView(Context context) {
        super(context);
        initView(context);
    }

    public OptionMingxiListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.option_mingxi_listview, this);

        ListView list = (ListView) findViewById(R.id.list);
        list.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        list.setDividerHeight(CommonUtils.dpToPx(0.5f));
        list.setEmptyView(findViewById(R.id.empty));
        list.setFocusable(false);

        adapter = new DetailAdapter(context);
        list.setAdapter(adapter);

        SkinManager.getInstance().registerActivity(this);
    }

    public void requestTicks() {
        if (stock == null) {
            return;
        }

        dataReady = false;

        // Clears the list at once so rows from an earlier load are not shown while waiting.
        adapter.setItems(null);
        adapter.notifyDataSetChanged();

        // 多取一条，用于计算首条明细的增仓和开平信息
        QuoteRequests.queryOptionTick(stock, ITEM_COUNT + 1, new IQuoteResponse<List<QuoteLimitTick>>() {
            @Override
            public void onResponse(QuoteResult<List<QuoteLimitTick>> result) {
                // On an error the list stays empty and dataReady stays false.
                if (0 != result.getErrorNo()) {
                    return;
                }

                List<QuoteLimitTick> ticks = result.getData();

                int count = ticks.size();
                List<DetailItem> validItems = new ArrayList<DetailItem>();
                DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(stock);

                // 固定现实ITEM_COUNT条数据，得到总数据之后，首先组装他们，前后对比得到开平仓信息，组装之后剔除第一条然后返序显示
                for (int i = 0; i < count; i++) {
                    QuoteLimitTick tick = ticks.get(i);
                    // 存在沪市期权云时，价格需缩小10倍
                    if (QuoteManager.isSHCloudExisted()) {
                        tick.setPrice(tick.getPrice() / 10);
                    }

                    // 首先将原始数据填充到DetailItem对象之中
                    DetailItem item = new DetailItem(new OptionTick(tick));
                    // 设置item基本信息
                    item.setPrice(decimalFormat.format(ticks.get(i).getPrice()));
                    // The first tick has no predecessor, so its time, hands and open/close fields
                    // stay unset; it is dropped below.
                    if (0 != i) {
                        fillDerivedFields(validItems.get(i - 1), item);
                    }

                    validItems.add(item);
                }

                // 根据optionTicks中的数据，获取最后的价格和总成交量
                if (count > 0) {
                    // The last tick is treated as the most recent, and its totals become the
                    // baselines for onPush.
                    lastVolume = ticks.get(count - 1).getTotalVolume();
                    lastBuyPrice = ticks.get(count - 1).getBuyPrice();
                    lastSellPrice = ticks.get(count - 1).getSellPrice();
                }

                // 移除首项，剩余最新20条数据
                // 逆序一次列表，使最新的数据排在前面
                if (validItems.size() > 1) {
                    // E.g. 21 ticks give 20 rows, newest first; a single tick is kept as it is.
                    validItems.remove(0);
                    Collections.reverse(validItems);
                }

                if (validItems.size() > 0) {
                    adapter.setItems(validItems);
                    notifyAdapter();
                }

                dataReady = true;
            }
        });
    }

    private void notifyAdapter() {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills item from its own tick and from detailItem, the trade just before it in time.
     */
    private void fillDerivedFields(DetailItem detailItem, DetailItem item) {
        item.setTime(formatTradeTime(item.tick.getMinutes(), item.tick.getSecond()));

        int color = StockMarkerLabels.getChangeColorRes(item.tick.getPrice(), preSettlePrice);
        item.setColor(color);

        long volume = item.tick.getVolume();
        // Change in open interest since the previous trade; hands uses long division, so volume 35
        // with hand 10 shows "3".
        long position = item.tick.getPosition() - detailItem.tick.getPosition();
        item.setHands(volume / hand + "");
        item.setZengCang(position / hand + "");
        item.setKaiPing(positionTypeLabel(position, volume,
                item.tick.getBuyOrSell(),
                item.tick.getPrice(),
                detailItem.tick.getPrice()));
    }

    /**
     * Must precede requestTicks, which returns without a stock, and it supplies the unit and
     * sessions used by every row.
     */
    public void bindStock(Stock stock, Realtime tick) {
        this.stock = stock;
        this.preSettlePrice = tick.getPrevSettlementPrice();
        this.hand = QuoteData.get().getHand(this.stock, tick.getHand());
        timeFormat.setMaximumIntegerDigits(2);
        loadTradeTimes();
    }

    public void onPush(Stock stock, QuotePushDataModel model) {
        if (null == this.stock || !dataReady) {
            return;
        }

        long volume = model.getVolume();
        float buy = model.getQueue().getBuyPrice1();
        float sell = model.getQueue().getSellPrice1();
        // Direction: a trade at or below the last bid is a sell, and so is one below the last ask
        // and at or below the current bid. E.g. with last bid 0.50, last ask 0.52 and bid 0.51,
        // prices 0.50 and 0.51 are sells and 0.52 is a buy; sells are stored as 1, buys as 0.
        float price = model.getNewPrice();

        // A zero bid baseline is seeded from the current queue so the first comparison has values.
        if (0 == lastBuyPrice) {
            lastBuyPrice = buy;
            lastSellPrice = sell;
        }

        // 确保能显示最新的成交情况，目前仅实现有成交的逻辑
        if (volume > lastVolume) {
            // 按成交价与上一笔买一、卖一价及当前买一价的关系判断买卖方向
            boolean isSell = price <= lastBuyPrice || !(price >= lastSellPrice) && price <= buy;

            DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(stock);

            // 首先将原始数据填充到DetailItem对象之中
            DetailItem item = new DetailItem(new OptionTick(isSell ? 1 : 0, model));
            // 设置item基本信息
            item.setPrice(decimalFormat.format(model.getNewPrice()));
            // 作为首项，需要对比第二项，所以第二项数据若为null，需要首先初始化赋值
            List<DetailItem> detailItems = (List<DetailItem>) adapter.getItems();
            if (detailItems == null || detailItems.isEmpty()) {
                detailItems = new ArrayList<DetailItem>();
            } else {
                // The new row is compared with the newest existing row; a row added to an empty
                // list gets no derived fields.
                fillDerivedFields(detailItems.get(0), item);
            }

            // 将新数据添加首位显示
            detailItems.add(0, item);
            // 移除数据末尾项，永远保持20条数据显示
            if (detailItems.size() > ITEM_COUNT) {
                detailItems.remove(ITEM_COUNT);
            }

            adapter.setItems(detailItems);
            notifyAdapter();
        }

        // Baselines move on every push, whether or not a trade was added.
        lastVolume = volume;
        lastBuyPrice = buy;
        lastSellPrice = sell;
    }

    private void loadTradeTimes() {
        QuoteBourse bourse = QuoteManager.getQuoteBourse(stock);
        tradeTimes = QuoteManager.getTradeTimes(stock);

        if (null == tradeTimes || 0 == tradeTimes.length) {
            // 未取到交易时间时使用默认的9:30-11:30、13:00-15:00
            tradeTimes = new TradeTime[2];
            tradeTimes[0] = new TradeTime();
            // Times are minutes since midnight: 570 to 690 and 780 to 900.
            tradeTimes[0].setOpenTime(9 * 60 + 30);
            tradeTimes[0].setCloseTime(11 * 60 + 30);
            tradeTimes[1] = new TradeTime();
            tradeTimes[1].setOpenTime(13 * 60);
            tradeTimes[1].setCloseTime(15 * 60);
        }

        // The time zone is encoded as hhmm: 800 gives 480 minutes and 530 gives 330; -1 means
        // none, and times are then only normalized.
        int codeTimeZone = bourse.getTimeZone();
        if (-1 != codeTimeZone) {
            hasTimeZone = true;
            timeZoneMinutes = codeTimeZone / 100 * 60 + codeTimeZone % 100;
            summerTimeFlag = bourse.getSummerTimeFlag();
        } else {
            hasTimeZone = false;
        }
    }

    private String formatTradeTime(int minutes, int second) {
        int offset = minutes - 1;

        // Minute index 0 of a stock maps to 09:25.
        if (-1 == offset && QuoteManager.getTool().isStock(stock)) {
            // 股票存在9：25，的数据，特殊处理
            return formatClock(9 * 60 + 25, second);
        }

        if (null == tradeTimes) {
            return formatClock(0, second);
        }

        // Walks the sessions, subtracting each session's length until the offset fits. With the
        // default sessions, index 150 gives offset 149; that exceeds the first session's 120
        // minutes, leaving 29, and 780 + 29 = 809, i.e. 13:29. An index beyond all sessions leaves
        // 0.
        int timeCount = 0;

        // 按交易时段累计偏移，得到当日的分钟数
        for (int i = 0; i < tradeTimes.length; i++) {
            TradeTime tradeTime = tradeTimes[i];
            int timeDelta = tradeTime.getCloseTime() - tradeTime.getOpenTime();
            if (tradeTime.getOpenTime() + offset <= tradeTime.getCloseTime()) {
                timeCount = tradeTime.getOpenTime() + offset;
                break;
            }
            offset -= timeDelta;
        }

        if (hasTimeZone) {
            timeCount = QuoteTimeUtils.offsetMinutes(timeCount, timeZoneMinutes, summerTimeFlag);
        } else {
            timeCount = QuoteTimeUtils.normalizeMinutes(timeCount);
        }

        return formatClock(timeCount, second);
    }

    private String formatClock(int minutes, int second) {
        int hour = minutes / 60;
        minutes = minutes % 60;
        // Each part is padded to two digits, and bindStock caps it at two, so 809 minutes and 5
        // seconds give "13:29:05".
        String hourStr = timeFormat.format((short)hour);
        String minuStr = timeFormat.format((short)minutes);
        String secondStr = timeFormat.format((short)second);

        return hourStr + ":" + minuStr + ":" + secondStr;
    }

    private String positionTypeLabel(float position, float volume, int buySell, float price, float prePrice) {
        // Order matters: a position change equal to the volume gives "双开" and its negative "双平"
        // whatever the side, e.g. volume 10 with position +10 or -10. Only then do side and sign
        // decide, and an unchanged position falls back to comparing price with the previous
        // trade's.
        String kaiPing = "--";

        // 根据增仓、成交量和买卖方向判断开平类型
        if (position == volume) {
            kaiPing = "双开";
        } else if (position == -volume) {
            kaiPing = "双平";
        } else if (1 == buySell && position > 0) {
            kaiPing = "空开";
        } else if (1 == buySell && position < 0) {
            kaiPing = "多平";
        } else if (0 == buySell && position > 0) {
            kaiPing = "多开";
        } else if (0 == buySell && position < 0) {
            kaiPing = "空平";
        } else if (0 == position && price > prePrice) {
            kaiPing = "多换";
        } else if (0 == position && price < prePrice) {
            kaiPing = "空换";
        } else if (0 == position && price == prePrice) {
            kaiPing = "换手";
        }

        return kaiPing;
    }
}
