/*
 * Builds a two-entry balance list from one balance response. convert casts the source and creates
 * one HKMarketBalance for the HK2SH code and one for HK2SZ, and each entry carries that side's
 * initial and remaining quota.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.model.HKMarketBalance;
import com.drateto.core.response.HKMarInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深港通余额数据模型转换器
 *
 */
public class HkMarketBalanceConverter extends ResponseConverter{

    @Override
    protected List convertList(Object source) {
        return toBalanceList((HKMarInfoResponse) source);
    }

    @Override
    protected Object convert(Object source) {
        return toBalances((HKMarInfoResponse) source);
    }

    /**
     * The order is fixed: index 0 holds the sh quotas under HK2SH and index 1 holds the sz quotas
     * under HK2SZ. Each call builds a fresh list.
     */
    protected List<HKMarketBalance> toBalances(HKMarInfoResponse source){
        List<HKMarketBalance> data = new ArrayList<>();
        data.add(new HKMarketBalance(new CodeInfo("HK2SH", 9729),
                source.shInitialQuota, source.shRemainQuota));
        data.add(new HKMarketBalance(new CodeInfo("HK2SZ", 9985),
                source.szInitialQuota, source.szRemainQuota));
        return data;
    }

    protected List<List<HKMarketBalance>> toBalanceList(HKMarInfoResponse source){
        return null;
    }
}
