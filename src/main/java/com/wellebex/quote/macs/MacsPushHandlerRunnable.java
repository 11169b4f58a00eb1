/*
 * Decodes one pushed network event into a list of QuotePushDataModel records and hands the whole
 * list to the push handler in one call. The function id picks which reply parser wraps the message
 * body. Every parser is a QuoteList cursor that run walks record by record. For each record the
 * model gets the code header, an extra tag naming the packet kind and kind-specific fields. All
 * kinds except the multi-level packet then also get the shared price, depth, index and futures
 * fields. Instances run on MacsPushWorker's single-thread executor, so decoding is serialized with
 * subscription runs.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.market.CasInfo;
import com.wellebex.armo.quote.market.VcmInfo;
import com.wellebex.armo.quote.monitor.MonitorSnapshotPacket;
import com.wellebex.armo.sdk.common.busi.quote.FiveLevelQuote;
import com.wellebex.armo.sdk.common.busi.quote.MainPushQuote;
import com.wellebex.armo.sdk.common.busi.quote.PushQuoteList;
import com.wellebex.armo.sdk.common.busi.quote.QuoteList;
import com.wellebex.armo.sdk.common.busi.quote.CodeListReply;
import com.wellebex.armo.sdk.common.busi.quote.CodeDetailListReply;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.push.IQuotePushHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * A new instance is created for every push response, holding that event and whichever handler was
 * set when it arrived.
 */
public class MacsPushHandlerRunnable implements Runnable {
    private INetworkEvent event;
    private IQuotePushHandle pushListener;

    public MacsPushHandlerRunnable(INetworkEvent event, IQuotePushHandle pushListener) {
        this.event = event;
        this.pushListener = pushListener;
    }

    @Override
    public void run() {
        // When no handler is set the event is dropped before its body is parsed.
        if (pushListener == null) {
            return;
        }
        int functionId = event.getFunctionId();
        // quoteList is the common cursor used for every record. The typed locals stay null except
        // the one matching the function id, and the if/else chain inside the loop tests them to
        // choose the extra tag and the extra fields.
        QuoteList quoteList = null;
        CodeDetailListReply codeDetail = null;
        CodeListReply codeList = null;
        FiveLevelQuote fivelevelQuote = null;
        MainPushQuote mainPushQuote = null;
        PushQuoteList pushQuoteList = null;
        MonitorSnapshotPacket monitorPacket = null;
        // 根据functionId区分不同行情接口
        switch (functionId) {
            // 主推行情信息
            case 107:
                // The typed variable and quoteList point at the same parser, so the loop reads
                // shared fields through quoteList and kind-specific ones through the typed
                // reference.
                mainPushQuote = new MainPushQuote(event.getMessageBody());
                quoteList = mainPushQuote;
                break;
            case 117:// 回推行情信息
                pushQuoteList = new PushQuoteList(event.getMessageBody());
                quoteList = pushQuoteList;
                break;
            case 204:// 集合竞价信息
                codeList = new CodeListReply(event.getMessageBody());
                quoteList = codeList;
                break;
            case 203:// 波动性中断信息
                codeDetail = new CodeDetailListReply(event.getMessageBody());
                quoteList = codeDetail;
                break;
            case 205:// 港股多档报价信息
                fivelevelQuote = new FiveLevelQuote(event.getMessageBody());
                quoteList = fivelevelQuote;
                break;
            case 301:// 异动监控主推应答
            // Ids 301 and 302 share the monitor parser. 302 is also the channel
            // MacsPushSubscribeRunnable uses for the index subscription.
            case 302:
                monitorPacket = new MonitorSnapshotPacket(event.getMessageBody());
                quoteList = monitorPacket;
                break;
            default:
                // Any other id, such as channel 101 for normal codes, is parsed as a plain
                // QuoteList. It leaves every typed local null, so no extra tag is set and only the
                // shared fields are filled.
                quoteList = new QuoteList(event.getMessageBody());
                break;
        }
        // 行情列表
        List<QuotePushDataModel> list = new ArrayList<>(quoteList.getDataSize());
        // 将指针指向第一条之前
        quoteList.setPreviousIndex();
        // 遍历列表
        while (quoteList.hasNext()) {
            // 指针指向下一条
            quoteList.next();
            // 行情头
            CodeInfo codeInfo = quoteList.getCodeInfo();
            // Code and code type are set first because the hand rule further down asks
            // QuoteManager's tool whether this model is a Hong Kong code.
            QuotePushDataModel model = new QuotePushDataModel();
            model.setCode(codeInfo.getCode());
            model.setCodeType(codeInfo.getCodeType());
            // The price unit comes from the record itself, so consumers scale prices per record
            // rather than per packet.
            model.setPriceUint(quoteList.getPriceUnit());
            // 回调真正的数据
            if (codeDetail != null) {
                // The extra tag values map to packet kinds: 1 is 203 (volatility interruption), 2
                // is 204 (auction), 3 is 301 or 302 (monitor), 4 is 205 (multi-level), 5 is 107
                // (main push) and 6 is 117 (back push).
                model.setExtra(1); // 波动性中断
                // 波动性异动信息
                VcmInfo vcmInfo = codeDetail.findByCode(codeInfo);
                // When the packet has no entry for this record's code, the VCM fields stay unset
                // and the model still gets the shared fields below.
                if (vcmInfo != null) {
                    // 波动性中断标示信息
                    model.setVcmReserved(vcmInfo.getReserved());
                    // 波动性中断参考价格
                    model.setVcmRefPrice(vcmInfo.getRefPrice());
                    // 波动性中断下限价格
                    model.setVcmLowerPrice(vcmInfo.getLowerPrice());
                    // 波动性中断上限价格
                    model.setVcmUpperPrice(vcmInfo.getUpperPrice());
                    // 波动性中断开始时间
                    model.setVcmStartTime(vcmInfo.getStartTime());
                    // 波动性中断结束时间
                    model.setVcmEndTime(vcmInfo.getEndTime());
                    // 波动性中断发生时间
                    model.setVcmTimeStamp(vcmInfo.getTimeStamp());
                }
            } else if (codeList != null) {
                // 集合竞价
                model.setExtra(2);

                // 得到集合竞价信息属性
                CasInfo casInfo = codeList.findByCode(codeList.getCodeInfo());
                // With no matching auction entry the auction fields stay unset, but the tag is
                // already 2 and the shared fields are still filled below.
                if (casInfo != null) {
                    // 集合竞价标示
                    model.setCasReserved(casInfo.getReserved());
                    // 集合竞价机制价格
                    model.setCasIep(casInfo.getIep());
                    // 集合竞价数量
                    model.setCasIev(casInfo.getIev());
                    // 集合竞价参考价格
                    model.setCasRefPrice(casInfo.getRefPrice());
                    // 集合竞价下限价格
                    model.setCasLowerPrce(casInfo.getLowerPrice());
                    // 集合竞价上限价格
                    model.setCasUpperPrice(casInfo.getUpperPrice());
                    // 集合竞价不平衡订单方向
                    model.setCasOrderDirection(casInfo.getOrderDirection());
                    // 集合竞价不平衡订单数量
                    model.setCasOrderQuantity(casInfo.getOrderQuantity());
                    // 集合竞价发生时间
                    model.setCasTimeStamp(casInfo.getTimeStamp());
                }
            } else if (monitorPacket != null) {
                // 异动监控主推应答
                model.setExtra(3);
                // Copies the monitor record's code and type into a common-model CodeInfo for
                // setMonitorCodeInfo.
                com.wellebex.common.model.CodeInfo info = new com.wellebex.common.model.CodeInfo();
                info.setCode(monitorPacket.getCodeInfo().getCode());
                info.setCodeType(monitorPacket.getCodeInfo().getCodeType());
                model.setMonitorStockName(monitorPacket.getItemName());// 股票名称
                model.setMonitorCurrentTime(monitorPacket.getSerial());// 当前时间
                model.setMonitorCodeInfo(info);// 代码表信息
                model.setMonitorDirection(monitorPacket.getKind());// 涨跌幅方向
                model.setMonitorValueCount(monitorPacket.getLevel());// 数值的个数
                // Price and volume are narrowed to float for the two generic monitor value slots.
                // Their text forms are set separately below.
                model.setMonitorValue1((float) monitorPacket.getPrice());// 数值1
                model.setMonitorValue2((float) monitorPacket.getVolume());// 数值2
                model.setMonitorStypeName(monitorPacket.getTypeName());// 类型
                model.setMonitorSeperator(monitorPacket.getNote());// 两段话之间的分割字符
                model.setMonitorValue1Str(monitorPacket.getPriceWithRemark());// 数值+字符串
                model.setMonitorValue2Str(monitorPacket.getPriceWithTag(true));// 数值+字符串
            } else if (fivelevelQuote != null) {
                // 港股多档数据
                model.setExtra(4);
                // The multi-level queue comes from getHKMultiLevel rather than the ten-level depth
                // built further down.
                model.setQueue(getHKMultiLevel(fivelevelQuote));
                list.add(model);
                // Skips every shared field, so a 205 model carries only code, type, price unit,
                // extra 4 and this queue.
                continue;
            } else if (mainPushQuote != null) {
                // 主推数据
                model.setExtra(5);
            } else if (pushQuoteList != null) {
                // 回推数据
                model.setExtra(6);
            }
            // 调整买卖委托队列
            model.setAdl(quoteList.getAdl());
            // All records except the 205 kind reach this point, whatever tag the chain above set.
            // The after-hours amount and hands fill the atp money and total, and the total is cast
            // to int.
            model.setAtpBuyCount1(quoteList.getAtpBuyCount1());
            model.setAtpBuyPrice1(quoteList.getAtpBuyPrice1());
            model.setAtpFlag(quoteList.getAtpFlag());
            model.setAtpMoney(quoteList.getAfterHoursAmount());
            model.setAtpSellCount1(quoteList.getAtpSellCount1());
            model.setAtpSellPrice1(quoteList.getAtpSellPrice1());
            model.setAtpTotal((int) quoteList.getAfterHoursHands());
            model.setAutionPrice(quoteList.getAutionPrice());
            model.setAutionQty(quoteList.getAutionQty());
            model.setAveragePrice(quoteList.getAveragePrice());
            // The push record carries no day-before close, history high/low, position open/flat, option
            // leverage/premium/intrinsic/time value, floating shares or rise speed: those stay unset here.
            // 港股一手=1股
            model.setHand(QuoteManager.getTool().isHK(model) ? 1 : quoteList.getStockHandUnit());
            // Open, high, low, latest price, amount and volume are copied as they are, with no
            // scaling by the price unit.
            model.setOpenPrice(quoteList.getOpenPrice());
            model.setMaxPrice(quoteList.getMaxPrice());
            model.setMinPrice(quoteList.getMinPrice());
            model.setNewPrice(quoteList.getNewPrice());
            model.setMoney(quoteList.getTotalAmount());
            model.setVolume(quoteList.getTotalVolume());
            model.setNationalDebtsRatio(quoteList.getNationalDebtsRatio());
            model.setBuyPrice(quoteList.getBuyPrice());
            model.setSellPrice(quoteList.getSellPrice());
            // A fresh depth queue holds ten price levels and ten hand counts per side, read level
            // by level from the current record.
            EntrustQueue queue = new EntrustQueue();
            queue.setBuyPrice1(quoteList.getBuyPrice1());// 买一价
            queue.setBuyPrice2(quoteList.getBuyPrice2());
            queue.setBuyPrice3(quoteList.getBuyPrice3());
            queue.setBuyPrice4(quoteList.getBuyPrice4());
            queue.setBuyPrice5(quoteList.getBuyPrice5());
            queue.setBuyPrice6(quoteList.getBuyPrice6());
            queue.setBuyPrice7(quoteList.getBuyPrice7());
            queue.setBuyPrice8(quoteList.getBuyPrice8());
            queue.setBuyPrice9(quoteList.getBuyPrice9());
            queue.setBuyPrice10(quoteList.getBuyPrice10());// 买十价
            queue.setSellPrice1(quoteList.getSellPrice1());// 卖一价
            queue.setSellPrice2(quoteList.getSellPrice2());
            queue.setSellPrice3(quoteList.getSellPrice3());
            queue.setSellPrice4(quoteList.getSellPrice4());
            queue.setSellPrice5(quoteList.getSellPrice5());
            queue.setSellPrice6(quoteList.getSellPrice6());
            queue.setSellPrice7(quoteList.getSellPrice7());
            queue.setSellPrice8(quoteList.getSellPrice8());
            queue.setSellPrice9(quoteList.getSellPrice9());
            queue.setSellPrice10(quoteList.getSellPrice10());// 卖十价
            queue.setBuyCount1(quoteList.getBuyHands1());// 买一量
            queue.setBuyCount2(quoteList.getBuyHands2());
            queue.setBuyCount3(quoteList.getBuyHands3());
            queue.setBuyCount4(quoteList.getBuyHands4());
            queue.setBuyCount5(quoteList.getBuyHands5());
            queue.setBuyCount6(quoteList.getBuyHands6());
            queue.setBuyCount7(quoteList.getBuyHands7());
            queue.setBuyCount8(quoteList.getBuyHands8());
            queue.setBuyCount9(quoteList.getBuyHands9());
            queue.setBuyCount10(quoteList.getBuyHands10());// 买十量
            queue.setSellCount1(quoteList.getSellHands1());// 卖一量
            queue.setSellCount2(quoteList.getSellHands2());
            queue.setSellCount3(quoteList.getSellHands3());
            queue.setSellCount4(quoteList.getSellHands4());
            queue.setSellCount5(quoteList.getSellHands5());
            queue.setSellCount6(quoteList.getSellHands6());
            queue.setSellCount7(quoteList.getSellHands7());
            queue.setSellCount8(quoteList.getSellHands8());
            queue.setSellCount9(quoteList.getSellHands9());
            queue.setSellCount10(quoteList.getSellHands10());// 卖十量
            model.setQueue(queue);
            // The order-ratio text is taken ready-formatted from the record.
            model.setWeiBi(quoteList.getOrderRatioText());
            // 指数数据
            model.setRiseCount(quoteList.getRiseCount());// 上涨家数
            model.setRiseTrend(quoteList.getRiseTrend());// 上涨幅度
            model.setFallCount(quoteList.getFallCount());// 下跌家数
            model.setFallTrend(quoteList.getFallTrend());// 下跌幅度
            model.setTotalStockCount(quoteList.getTotalStockCount());// 可交易家数
            model.setTotalStockCount2(quoteList.getTradedStockCount());// 交易品种数
            model.setIndexType(quoteList.getIndexType());// 指数分类号
            model.setLead(quoteList.getLeadIndex());// 领先指标

            // Current and previous position are cast to int. The open-interest values set just
            // below are copied without a cast.
            model.setPosition((int) quoteList.getCurrentPosition()); // 持仓量
            model.setPrevPosition((int) quoteList.getPreClosePosition()); // 昨持仓
            model.setPrevSettlementPrice(quoteList.getPreSettlementPrice());// 昨结算价
            model.setChiCangLiang(quoteList.getOpenInterest());// 持仓量
            model.setPreChiCangLiang(quoteList.getPreOpenInterest());// 前日持仓量
            model.setCurrentClose(quoteList.getCurrentClose());
            model.setUpperLimit(quoteList.getUpperLimitPrice());// 涨停价
            model.setLowerLimit(quoteList.getLowerLimitPrice());// 跌停价
            model.setBuySpread(quoteList.getBuySpread());// 买价总委托价差
            model.setSellSpread(quoteList.getSellSpread());// 卖价总委托价差
            model.setMinute(quoteList.getTime());// 分
            model.setSecond(quoteList.getTimeSecond());// 秒
            model.setCurrentVolume(quoteList.getCurrentVolume());// 现手

            // Outer and inner volume are divided by the record's hand unit, not by the hand set
            // above, so the unit is used even where hand was forced to 1. For example, an outer
            // volume of 1500 with a hand unit of 100 gives an outside of 15.
            model.setOutside(quoteList.getOuterVolume() / quoteList.getStockHandUnit());// 外盘
            model.setInside(quoteList.getInnerVolume() / quoteList.getStockHandUnit());// 内盘

            model.setTradeState(quoteList.getStatusFlag());// 交易状态
            // data1 and data2 repeat the outside and inside quotients cast to int. With the
            // example above, data1 is 15.
            model.setData1((int) (quoteList.getOuterVolume() / quoteList.getStockHandUnit()));// 分笔买手数累计
            model.setData2((int) (quoteList.getInnerVolume() / quoteList.getStockHandUnit()));// 分笔卖手数累计
            model.setOrderAmount(quoteList.getOrderAmount());// 买入总金额
            model.setStockExtRes2(quoteList.getStatusCode());// 保留
            model.setStockExtExt1(quoteList.getExtraCode());// 保留
            model.setExercisePrice(quoteList.getStrikePrice()); // 行权价
            model.setExepireDate(quoteList.getExpireDate()); // 到期日
            // The numeric trade status is looked up in preferences under its decimal string, so a
            // status of 3 is looked up under the key "3".
            model.setTradeStatus(ConfigManager2.getInstance().getPreferences().getTradeStatus(String.valueOf(quoteList.getTradeStatus())));
            // Uses the first five buy and sell counts of the queue filled above, so it must stay
            // after those setters. Buy counts 10, 20, 0, 0, 0 and sell counts 5, 5, 5, 5, 5 pass
            // (30, 25).
            model.setWeiCha(QuoteAlgorithm.getWeiCha(
                    queue.getBuyCount1() + queue.getBuyCount2() + queue.getBuyCount3() + queue.getBuyCount4() + queue
                            .getBuyCount5(),
                    queue.getSellCount1() + queue.getSellCount2() + queue.getSellCount3() + queue.getSellCount4() + queue
                            .getSellCount5()));
            // Models are collected and delivered together after the loop, so an event with no
            // records still calls onPushHandle with an empty list.
            list.add(model);
        }
        // 对取到的行情列表值进行回调
        pushListener.onPushHandle(list);
    }

    /**
     * 封装港股多档数据至 {@link EntrustQueue}
     */
    private EntrustQueue getHKMultiLevel(FiveLevelQuote q) {
        // 买卖盘
        EntrustQueue queue = new EntrustQueue();
        // The ten price levels per side are copied the same way as the shared depth in run.
        queue.setBuyPrice1(q.getBuyPrice1());// 买一价
        queue.setBuyPrice2(q.getBuyPrice2());
        queue.setBuyPrice3(q.getBuyPrice3());
        queue.setBuyPrice4(q.getBuyPrice4());
        queue.setBuyPrice5(q.getBuyPrice5());
        queue.setBuyPrice6(q.getBuyPrice6());
        queue.setBuyPrice7(q.getBuyPrice7());
        queue.setBuyPrice8(q.getBuyPrice8());
        queue.setBuyPrice9(q.getBuyPrice9());
        queue.setBuyPrice10(q.getBuyPrice10());// 买十价
        queue.setSellPrice1(q.getSellPrice1());// 卖一价
        queue.setSellPrice2(q.getSellPrice2());
        queue.setSellPrice3(q.getSellPrice3());
        queue.setSellPrice4(q.getSellPrice4());
        queue.setSellPrice5(q.getSellPrice5());
        queue.setSellPrice6(q.getSellPrice6());
        queue.setSellPrice7(q.getSellPrice7());
        queue.setSellPrice8(q.getSellPrice8());
        queue.setSellPrice9(q.getSellPrice9());
        queue.setSellPrice10(q.getSellPrice10());// 卖十价

        // 委托队列
        queue.setBuyCount1(q.getTimestamp());
        // The buy count slots carry aggregate fields from the packet rather than per-level hands:
        // timestamp, volume and amount sums, the index-type flag, order counts, weighted prices
        // and spread. Consumers of extra 4 must read the queue by this slot mapping.
        queue.setBuyCount2(q.getBidVolumeSum());
        queue.setBuyCount3(q.getAskVolumeSum());
        queue.setBuyCount4(q.getBidAmountSum());
        queue.setBuyCount5(q.isIndexType());
        queue.setBuyCount6(q.getBidOrderCount());
        queue.setBuyCount7(q.getAskOrderCount());
        queue.setBuyCount8(q.getBidWeightedPrice());
        queue.setBuyCount9(q.getAskWeightedPrice());
        queue.setBuyCount10(q.getSpreadValue());

        // The sell count slots likewise carry trade count, volume and amount, high and low limit,
        // open interest, pre-settlement, auction price, index value and IOPV.
        queue.setSellCount1(q.getTradeCount3());
        queue.setSellCount2(q.getTradeVolume());
        queue.setSellCount3(q.getTradeAmount());
        queue.setSellCount4(q.getHighLimit());
        queue.setSellCount5(q.getLowLimit());
        queue.setSellCount6(q.getOpenInterest2());
        queue.setSellCount7(q.getPreSettlement());
        queue.setSellCount8(q.getAuctionPrice());
        queue.setSellCount9(q.getIndexValue());
        queue.setSellCount10(q.getIopv());
        return queue;
    }
}
