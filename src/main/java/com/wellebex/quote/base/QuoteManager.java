/*
 * Static entry point for quote access. init builds the QuoteWorkerBus from the worker models,
 * gives the current worker's toolkit to StockFormatter and loads preference-driven settings into
 * QuoteData. Api and toolkit access go to the worker at the head of the bus and throw when there
 * is none, so init must run first. Bourse, trade-time and flag queries read the QuoteData
 * singleton.
 */
package com.wellebex.quote.base;

import android.content.Context;
import android.util.Log;

import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.CodeInfoParser;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.model.QuoteWorkerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情Api统一入口维护类
 */
public class QuoteManager {
    private static QuoteWorkerBus workerBus;

    public static void init(Context context, List<QuoteWorkerModel> workerModels) {
        workerBus = new QuoteWorkerBus(context, workerModels);
        // Runs after the bus is assigned because getTool reads it; getTool throws if the bus holds
        // no worker.
        StockFormatter.setFormatter(getTool());
        initConfig();
    }

    public static IQuoteApi getDataCenter() {
        if (workerBus != null && workerBus.getCurrentWorker() != null)
            return workerBus.getCurrentWorker().getApi();
        // A missing worker is reported by throwing rather than by returning null.
        throw new NullPointerException("quote api is null");
    }

    public static IQuoteToolkit getTool() {
        if (workerBus != null && workerBus.getCurrentWorker() != null)
            return workerBus.getCurrentWorker().getToolkit();
        throw new NullPointerException("quote toolkit is null");
    }

    public static QuoteWorkerBus getWorkerBus() {
        return workerBus;
    }

    public static QuoteBourse getQuoteBourse(QuoteMarket market) {
        return QuoteData.get().getBourse(market);
    }

    public static TradeTime[] getTradeTimes(CodeInfo codeInfo) {
        return QuoteData.get().getTradeTimes(codeInfo);
    }

    public static boolean isLeadTrend(CodeInfo codeInfo) {
        return QuoteData.get().isLeadTrend(codeInfo);
    }

    public static boolean isShowBondInfo() {
        return QuoteData.get().isShowBondInfo();
    }

    /**
     * 是否存在macs数据源拓展
     */
    public static boolean isMacsExisted() {
        // workerBus is null until init, so this and the other bus-backed checks require init
        // first.
        return workerBus.exist("macs");
    }

    @Deprecated
    public static boolean isSHCloudExisted() {
        return isSHCloudActive();
    }

    public static boolean isSHCloudActive() {
        BaseQuoteWorker worker = workerBus.getCurrentWorker();
        // Only the current head worker is compared, whereas existWorker scans every worker.
        return worker != null && worker.getModel().getName().equals("shcloud");
    }

    /**
     * 判断是否存在指定名称的数据源
     */
    public static boolean existWorker(String name) {
        return workerBus.exist(name);
    }

    private static void initConfig() {
        //指数领先趋势
        ConfigKeys preferences = ConfigManager2.getInstance().getPreferences();
        String composite = preferences.getString("composite_index");
        QuoteData.get().setLeadTrends(CodeInfoParser.parseCodeInfoList(composite));

        //质押式回购信息
        String isShow = preferences.getString("is_show_bond_pledge_repo");
        // Only the exact value "1" turns bond info on.
        QuoteData.get().setShowBondInfo(isShow.equals("1"));

        // Reading, splitting and parsing all run inside this try, so a missing or malformed value
        // is only logged and the transfer indices keep their earlier value. The value "a,b" yields
        // two parsed codes in that order.
        try {
            //划转股指指数
            String[] ids = ConfigManager2.getInstance().getPreferences().getString("transfer_indexs").split(",");
            List<CodeInfo> transferIndices = new ArrayList<>();
            for (String id : ids) {
                transferIndices.add(CommonUtils.parseCodeInfo(id));
            }
            QuoteData.get().setTransferIndices(transferIndices);
        } catch (Exception e) {
            Log.e("QuoteManager", "initConfig: ", e);
        }
    }
}
