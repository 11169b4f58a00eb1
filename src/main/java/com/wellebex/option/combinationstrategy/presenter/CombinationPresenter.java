/*
 * Sends the combination build and split requests and the queries behind them, then routes each
 * reply by function id from one shared callback to the page. Replies chain: a 9103 combination
 * reply shows the detail and then requests exercise info, whose 9123 reply fills the option list
 * and, on a split page, starts the subclass's sendRequest. The 5015 list reply fills stockMap and
 * sends the codes on, and the 5017 handler later reads stockMap to name each stock.
 */
package com.wellebex.option.combinationstrategy.presenter;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.common.busi.quote.MarketSummaryPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.option.combinationstrategy.base.BasePresenter;
import com.wellebex.option.combinationstrategy.model.CombinationDetail;
import com.wellebex.option.combinationstrategy.model.ExpiryItem;
import com.wellebex.option.combinationstrategy.pages.AbstractBuildAndSplitPage;
import com.wellebex.option.combinationstrategy.pages.SplitPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CombinationPresenter extends BasePresenter<AbstractBuildAndSplitPage> {

    /**
     * Set only when a 9123 reply arrives on a SplitPage, to sendRequest's return: -1 in this
     * class, the request call's result in SplitPresenter.
     */
    protected int selectedCount;

    /**
     * Replaced on every 5015 reply and read on 5017, so that reply must come after the 5015 one,
     * and each stock_code in it must be a key here or the lookup yields null.
     */
    private Map<String, Stock> stockMap;
    /**
     * Every request in this class and its subclasses passes this handler, so it is the one place
     * where replies for all function ids meet.
     */
    protected NetworkEventHandler callback = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            int functionId = event.getFunctionId();
            event.getEventId();
            // Copies each field of the combination reply into a new detail and hands it to the
            // page, then queries exercise info so the option list follows the combination info.
            if (functionId == 9103) {//查询组合期权信息
                TradeBusiness packet = new TradeBusiness(event.getMessageBody());
                CombinationDetail detail = new CombinationDetail();
                detail.setEndDateSameFlag(packet.getString("enddate_same_flag"));
                detail.setUnderlySameFlag(packet.getString("underly_same_flag"));
                detail.setUnitSameFlag(packet.getString("unit_same_flag"));
                String firstOptionType = packet.getString("first_option_type");
                String firstOptHoldType = packet.getString("first_opthold_type");
                detail.setFirstOptionType(firstOptionType);
                detail.setFirstOptHoldType(firstOptHoldType);
                detail.setFirstExePriceNum(packet.getString("first_exeprice_num"));
                detail.setFirstPerOptAmount(packet.getString("first_per_optamount"));
                String secondOptionType = packet.getString("second_option_type");
                String secondOptHoldType = packet.getString("second_opthold_type");
                detail.setSecondOptionType(secondOptionType);
                detail.setSecondOptHoldType(secondOptHoldType);
                detail.setSecondExePriceNum(packet.getString("second_exeprice_num"));
                detail.setSecondPerOptAmount(packet.getString("second_per_optamount"));
                getView().showOptionInfo(detail);
                queryExerciseInfo();
            } else if (functionId == 5015) {//查询组合列表
                MarketSummaryPacket packet = new MarketSummaryPacket(event.getMessageBody());
                StringBuilder builder = new StringBuilder();
                // A fresh map each time, so codes from an earlier list reply do not survive.
                stockMap = new HashMap<>(10);
                for (int i = 0; i < packet.getDataSize(); i++) {
                    packet.setIndex(i);
                    String code = packet.getCodeInfo4().getCode();
                    int codeType = packet.getCodeInfo4().getCodeType();
                    builder.append(code).append(",");
                    CodeInfo info = new CodeInfo(code, codeType);
                    Stock stock = new Stock(info);
                    stock.setStockName(packet.getItemText((byte) 1));
                    stockMap.put(code, stock);
                }
                // An empty reply leaves builder empty and sends no follow-up request.
                if (CommonUtils.isBlank(builder)) return;
                // Drops the trailing comma: codes A and B build "A,B," and substring keeps "A,B".
                RequestHelper.sendVerifyCode(builder.substring(0, builder.length() - 1), callback);
            } else if (functionId == 5017) {
                BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                // LinkedHashMap keeps stock codes in order of first appearance; rows X, Y, X give
                // keys X then Y, with two items under X.
                Map<String, List<ExpiryItem>> maps = new LinkedHashMap<>();
                List<String> names = new ArrayList<>();
                List<String> codes = new ArrayList<>();
                List<List<ExpiryItem>> values = new ArrayList<>();
                for (int i = 0; i < packet.getRowCount(); i++) {
                    packet.setIndex(i);
                    String stockCode = packet.getString("stock_code");
                    ExpiryItem item = new ExpiryItem(packet.getString("exe_date"), packet.getString("exp_date"), packet.getString("num_date"));
                    if (maps.containsKey(stockCode)) {
                        maps.get(stockCode).add(item);
                    } else {
                        List<ExpiryItem> items = new ArrayList<>();
                        items.add(item);
                        maps.put(stockCode, items);
                    }
                }
                // Fills three parallel lists, so index i of codes, names and values always refers
                // to the same stock.
                for (String key : maps.keySet()) {
                    Stock stock = stockMap.get(key);
                    names.add(stock.getStockName());
                    codes.add(stock.getCode());
                    values.add(maps.get(key));
                }
                getView().updateContractOptions(codes, names, values);
            } else if (functionId == 9123) {
                // The page fills its option list first; only a SplitPage then triggers
                // sendRequest(true), whose result is kept in selectedCount.
                ExerciseInfoQuery packet = new ExerciseInfoQuery(event.getMessageBody());
                getView().handleOptionList(packet);
                if (getView() instanceof SplitPage) {
                    selectedCount = sendRequest(true);
                }
            } else if (functionId == 9114) {
                getView().onAmountReply(event, true);
            } else if (functionId == 9160) {
                // The reply goes to the page twice, as parsed data and as the raw event.
                getView().onDataUpdate(new TradeBusiness(event.getMessageBody()));
                getView().onNetworkEvent(event);
            } else if (functionId == 9113) {
                // Final so the Runnable can hold it; this reply is posted instead of handled
                // inline.
                final TradeBusiness packet = new TradeBusiness(event.getMessageBody());
                post(new Runnable() {
                    @Override
                    public void run() {
                        getView().onQueryResult(packet, true);
                    }
                });
            }
        }

        @Override
        public void error(INetworkEvent event) {
            final INetworkEvent e = event;
            post(new Runnable() {
                @Override
                public void run() {
                    if (e.getFunctionId() == 9114) {
                        getView().onAmountReply(e, false);
                    } else if (e.getFunctionId() == 9113) {
                        getView().onQueryResult(new TradeBusiness(e.getMessageBody()), false);
                    }
                }
            });
        }

        @Override
        public void errorResult() {
        }
    };

    protected String exchangeType;

    public CombinationPresenter(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    /**
     * The reply reaches the 9103 branch of callback, which goes on to queryExerciseInfo.
     */
    public void queryCombination(String optcombCode) {
        TradeBusiness packet = new TradeBusiness(18, 9103);
        packet.insertString("exchange_type", exchangeType);
        packet.insertString("optcomb_code", optcombCode);
        RequestHelper.sendRequest(packet, callback);
    }

    /**
     * Both branches differ only in the first argument, chosen by whether exchangeType equals "2";
     * Short.decode parses the hex text, which fits in a short.
     */
    public void queryCombinationList() {
        if ("2".equals(exchangeType)) {
            byte marketNo = 1;
            byte[] datasets = new byte[]{0x01};
            RequestHelper.sendBatchQuoteRequest(Short.decode("0X7200"), (short) 0, (short) 20, -1, marketNo, datasets, null, callback);
        } else {
            byte marketNo = 1;
            byte[] datasets = new byte[]{0x01};
            RequestHelper.sendBatchQuoteRequest(Short.decode("0X7100"), (short) 0, (short) 20, -1, marketNo, datasets, null, callback);
        }
    }

    /**
     * The 9123 branch of callback parses the reply as ExerciseInfoQuery.
     */
    public void queryExerciseInfo() {
        ExerciseInfoQuery packet = new ExerciseInfoQuery();
        packet.insertString("exchange_type", exchangeType);
        RequestHelper.sendRequestWithOptions(packet, callback, true);
    }

    /**
     * Builds a 9114 request with asset_prop fixed to B; the reply, or its error with false,
     * reaches the page through onAmountReply.
     */
    public void submitBuild(String optcombCode, String combBs, String firstOptionCode, String firstOptHoldType, String secondOptionCode, String secondOptHoldType, String optcombId) {
        TradeBusiness packet = new TradeBusiness(18, 9114);
        packet.insertString("exchange_type", exchangeType);
        packet.insertString("optcomb_code", optcombCode);
        packet.insertString("asset_prop", "B");
        packet.insertString("comb_bs", combBs);
        packet.insertString("first_option_code", firstOptionCode);
        packet.insertString("first_opthold_type", firstOptHoldType);
        // For optcomb code ZXJ only the first leg is sent.
        if (!"ZXJ".equals(optcombCode)) {
            packet.insertString("second_option_code", secondOptionCode);
            packet.insertString("second_opthold_type", secondOptHoldType);
        }
        // With comb_bs "2" a blank optcombId returns before sending, so no request goes out and
        // the page gets no reply; for ZXJ the id is checked but still not sent.
        if ("2".equals(combBs)) {
            if (CommonUtils.isBlank(optcombId)) return;
            if (!"ZXJ".equals(optcombCode)) {
                packet.insertString("optcomb_id", optcombId);
            }
        }
        RequestHelper.sendRequest(packet, callback);
    }

    /**
     * Unlike submitBuild, every field is sent as given, second leg included, with no check on
     * optcombId; the 9113 reply is posted to onQueryResult.
     */
    public void submitSplit(String entrustAmount, String optcombCode, String optcombId, String combBs, String firstOptionCode, String firstOptHoldType, String secondOptionCode, String secondOptHoldType) {
        TradeBusiness packet = new TradeBusiness(18, 9113);
        packet.insertString("asset_prop", "B");
        packet.insertString("exchange_type", exchangeType);
        packet.insertString("optcomb_code", optcombCode);
        packet.insertString("optcomb_id", optcombId);
        packet.insertString("comb_bs", combBs);
        packet.insertString("entrust_amount", entrustAmount);
        packet.insertString("first_option_code", firstOptionCode);
        packet.insertString("first_opthold_type", firstOptHoldType);
        packet.insertString("second_option_code", secondOptionCode);
        packet.insertString("second_opthold_type", secondOptHoldType);
        RequestHelper.sendRequest(packet, callback);
    }

    /**
     * The base version sends nothing and returns -1; SplitPresenter overrides it to issue a 9160
     * query.
     */
    public int sendRequest(boolean show) {
        return -1;
    }
}
