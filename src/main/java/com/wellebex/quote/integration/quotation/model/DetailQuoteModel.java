/*
 * Extends the default model for transfer markets. The second label group switches between two sets
 * by marketCode and can gain a trailing 交易状态 entry. fillRealtime and fillPushData each call the
 * parent first, then add their own entries to the same values map, keyed by QuoteLabels strings.
 * Transfer-mode names come from a config string parsed into a static map that all instances share.
 */
package com.wellebex.quote.integration.quotation.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 默认实时行情模型 涨停--内盘 市净率--流通股本 交易状态 交易方式--参考成交价
 */
public class DetailQuoteModel extends BasicQuoteModel {

    /**
     * Maps market code to transfer-mode name. resolveTransferMode fills it lazily, and it stays
     * null until the config holds a value.
     */
    private static SparseArray<String> transferModeMap;
    private boolean withTradeStatus;// 是否有交易状态
    /**
     * Selects which group of texts getTradeStatusText uses; with the default 0, every status maps
     * to "--".
     */
    protected int boardCode = 0;
    protected int marketCode;

    public DetailQuoteModel(int marketCode, boolean withTradeStatus) {
        this.marketCode = marketCode;
        this.withTradeStatus = withTradeStatus;
    }

    @Override
    public String[] getSecondLabels() {
        String[] labels;
        // Markets 7176 and 7169 get matchLabels, which adds 匹配量 and 未匹配量, the keys fillPushData
        // fills only for them.
        if (marketCode != 7176 && marketCode != 7169) {
            labels = QuoteLabels.transactionLabels;
        } else {
            labels = QuoteLabels.matchLabels;
        }
        if (withTradeStatus) {
            // Copies into a new list so the shared static array is not changed by the append.
            List<String> labelList = new ArrayList<>(Arrays.asList(labels));
            labelList.add("交易状态");
            return labelList.toArray(new String[labelList.size()]);
        }
        return labels;
    }

    @Override
    public void fillRealtime(Stock stock, Realtime realtime) {
        super.fillRealtime(stock, realtime);
        // The realtime transfer type wins; otherwise the name is looked up from config by
        // marketCode.
        if (!TextUtils.isEmpty(realtime.getTypeOfTransfer())) {
            this.values.put("交易方式", realtime.getTypeOfTransfer());
        } else {
            this.values.put("交易方式", resolveTransferMode());
        }
        // The stock's own layer name wins; the realtime layer name is used only when it is blank.
        if (CommonUtils.isBlank(stock.getM_layerNamme())) {
            String layerName = realtime.getLayerName();
            this.values.put("所属分层", layerName);
        } else {
            this.values.put("所属分层", stock.getM_layerNamme());
        }
    }

    @Override
    public int[] getSecondSpans() {
        int[] spans = createSpans(getSecondLabels());
        if (withTradeStatus) {
            // The appended 交易状态 is always the last label, so its span is forced to 1 over what
            // createSpans gave.
            spans[spans.length - 1] = 1;
        }
        return spans;
    }

    @Override
    public String[] getThirdLabels() {
        return QuoteLabels.financeLabels;
    }

    @Override
    public void fillPushData(Stock stock, QuotePushDataModel realtime) {
        // Must run first: the parent clears values, so entries put before this call would be lost.
        super.fillPushData(stock, realtime);
        EntrustQueue entrustQueue = realtime.getQueue();
        String sellPrice, sellCount, buyCount;
        sellPrice = sellCount = buyCount = "--";
        // A reference price exists only when bid 1 is positive and equals ask 1. The unmatched
        // count then prefers sell count 2 over buy count 2. Example: bid1 = ask1 = 10.5,
        // sellCount2 = 0, buyCount2 = 300 gives 未匹配量 "300;2"; if bid1 is 10.4, all three stay
        // "--".
        if (entrustQueue.getBuyPrice1() > 0 && entrustQueue.getBuyPrice1() == entrustQueue.getSellPrice1()) {
            DecimalFormat format = QuoteManager.getTool().getDecimalFormat(stock);
            sellPrice = format.format(entrustQueue.getSellPrice1());
            sellCount = format.format(entrustQueue.getSellCount1());
            if (entrustQueue.getSellCount2() > 0) {
                buyCount = String.valueOf(entrustQueue.getSellCount2());
            } else if (entrustQueue.getBuyCount2() > 0) {
                buyCount = String.valueOf(entrustQueue.getBuyCount2());
            }
        }
        if (marketCode == 7176 || marketCode == 7169) {
            this.values.put("匹配量", sellCount + ";2");
            this.values.put("未匹配量", buyCount + ";2");
        }
        this.values.put("最近成交价", stock.getNewPriceStr());
        this.values.put("参考成交价", sellPrice + ";2");
        // Needs the Realtime subtype; with the cloud flag on, its ready-made name is shown,
        // otherwise the numeric status is mapped.
        if (realtime instanceof Realtime && withTradeStatus) {
            if (QuoteManager.isSHCloudActive()) {
                this.values.put("交易状态", ((Realtime)realtime).getNameOfTransferStatus());
            } else {
                this.values.put("交易状态", getTradeStatusText(((Realtime)realtime).getTransferStatus()));
            }
        }
    }

    private String resolveTransferMode() {
        // An empty config returns "--" without building the map, so the config is read again on
        // the next call.
        if (transferModeMap == null || transferModeMap.size() <= 0) {
            String data = ConfigManager2.getInstance().getPreferences().getString("share_transfer_market");
            if (TextUtils.isEmpty(data)) {
                return "--";
            }
            transferModeMap = new SparseArray<>(5);
            // 配置格式：名称-市场代码,名称-市场代码
            String[] temp = data.split(",");
            for (String str : temp) {
                String[] result = str.split("-");
                // Each "name-code" pair maps code to name, with -1 as the parse fallback; a later
                // pair with the same code overwrites an earlier one.
                int key = ParseUtils.parseInt(result[1], -1);
                transferModeMap.put(key, result[0]);
            }
        }
        return TextUtils.isEmpty(transferModeMap.get(marketCode)) ? "--" : transferModeMap.get(marketCode);
    }

    /**
     * Three if chains each test one boardCode against statuses 19, 21 and 7, so at most one chain
     * sets the text. Example: boardCode 89 with status 21 gives 首日挂牌，停牌，不接受交易申报.
     */
    protected String getTradeStatusText(long transferStatus) {
        String tradeStatusText = "--";
        // 交易状态  19 -- 正常  21 -- 停牌,不接受交易申报  7 -- 停牌,接受交易申报
        if (boardCode == 78 && transferStatus == 19) {
            tradeStatusText = "正常交易";
        } else if (boardCode == 78 && transferStatus == 21) {
            tradeStatusText = "停牌，不接受交易申报";
        } else if (boardCode == 78 && transferStatus == 7) {
            tradeStatusText = "停牌，接受交易申报";
        }
        if (boardCode == 89 && transferStatus == 19) {
            tradeStatusText = "首日挂牌，正常交易";
        } else if (boardCode == 89 && transferStatus == 21) {
            tradeStatusText = "首日挂牌，停牌，不接受交易申报";
        } else if (boardCode == 89 && transferStatus == 7) {
            tradeStatusText = "首日挂牌，停牌，接受交易申报";
        }
        if (boardCode == 68 && transferStatus == 19) {
            tradeStatusText = "增发挂牌，正常交易";
        } else if (boardCode == 68 && transferStatus == 21) {
            tradeStatusText = "增发挂牌，停牌，不接受交易申报";
        } else if (boardCode == 68 && transferStatus == 7) {
            tradeStatusText = "增发挂牌，停牌，接受交易申报";
        }
        return tradeStatusText;
    }
}
