/*
 * Turns a block sorting response into one MarketDetailStockInfo per list entry. Each record
 * carries the block code, name, rise range, and rise and fall counts. The leading stock becomes a
 * StockLite with its own rise range. Both the block record and the leading stock pass through
 * CodeInfoTranslation after their codes are set. The single-item path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.StockLite;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.response.Bankuaisorting;
import com.drateto.core.response.BankuaisortingResponse;

import java.util.ArrayList;
import java.util.List;

public class BlockSortingConverter extends ResponseConverter {

    @Override
    protected List convertAllItems(Object item) {
        return toBlockList((BankuaisortingResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toBlock((BankuaisortingResponse) item);
    }

    public List<MarketDetailStockInfo> toBlockList(BankuaisortingResponse data) {
        List<Bankuaisorting> infoList = data.list;
        List<MarketDetailStockInfo> list = new ArrayList<MarketDetailStockInfo>();

        for (Bankuaisorting bankuaisorting : infoList) {
            // The block code ns serves as the CodeInfo code, the stock code and the block code,
            // and ssbk becomes the type code before translation.
            MarketDetailStockInfo detailStockInfo = new MarketDetailStockInfo(new CodeInfo("", bankuaisorting.ns));
            detailStockInfo.setCode(bankuaisorting.ns);                     //板块代码
            detailStockInfo.setBlockCode(bankuaisorting.ns);                //板块代码
            detailStockInfo.setBlockName(bankuaisorting.name);              //板块名称
            // Unlike the ParseUtils calls, Float.valueOf throws on null or non-numeric qzf.
            // Dividing by 100 turns "325" into 3.25.
            detailStockInfo.setBlockRiseRange(Float.valueOf(bankuaisorting.qzf) / 100);
            detailStockInfo.setTypeCode(bankuaisorting.ssbk);
                CodeInfoTranslation.translateFrom(detailStockInfo);
            // zdjs holds counts as "up/down": "12/5" gives 12 rising and 5 falling. Text without a
            // slash throws at index 1, and non-digits make Integer.valueOf throw.
            String[] subStrings = bankuaisorting.zdjs.split("/");
            detailStockInfo.setBlockRiseCount(Integer.valueOf(subStrings[0]));    //上涨情况
            detailStockInfo.setBlockFallCount(Integer.valueOf(subStrings[1]));    //下跌情况
            StockLite blockRiseStock = new StockLite();
            // The leading stock code may lack a dot suffix; in that case only the code is set.
            String[] subStringsr = bankuaisorting.lzg.split("\\.");
            blockRiseStock.setCode(subStringsr[0]);  //领涨股代码
            if (subStringsr.length > 1) {
                blockRiseStock.setTypeCode(subStringsr[1]);
            }
            blockRiseStock.setStockName(bankuaisorting.lzgn);    //领涨股名称
            CodeInfoTranslation.translateFrom(blockRiseStock);
            detailStockInfo.setBlockRiseStock(blockRiseStock);
            // ggzfb is multiplied by 10: "1.5" gives 15, and unparsable text gives 0.
            float c = ParseUtils.parseFloat(bankuaisorting.ggzfb, 0.0f) * 10;
            detailStockInfo.setBlockRiseCodeRiseRange(c);  //领涨股涨幅
            list.add(detailStockInfo);
        }
        return list;
    }

    protected MarketDetailStockInfo toBlock(BankuaisortingResponse response) {
        return null;
    }
}
