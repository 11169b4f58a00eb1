/*
 * Builds the indicator tags shown for a stock. Each check that passes appends one IndicatorItem
 * with an icon, a label and sometimes a value. The checks are independent, so a stock can collect
 * several tags in the fixed order below. Two different checks produce the same 存托凭证 tag, so it can
 * appear twice. A null stock yields an empty list.
 */
package com.wellebex.quote.detail;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.model.IndicatorItem;

import java.util.ArrayList;
import java.util.List;

public class StockMarkerTagger {
    public List<IndicatorItem> getMarkerTags(Stock stock) {
        List<IndicatorItem> tags = new ArrayList<>();

        if (stock != null) {
            // This first check tests the whole stock through CommonUtils. Every later check tests
            // the stock's special-marker value through StockMarkerLabels.
            if (CommonUtils.isCode4358Info(stock)) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.kcb_explain);
                tag.setName("科创板");
                // Only this tag sets an explicitly empty value. The tags without a setValue call
                // leave the value as IndicatorItem's default.
                tag.setValue("");
                tags.add(tag);
            }

            if (StockMarkerLabels.isMarkerTypeB(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.q_explain);
                tag.setName("普通合格");
                tag.setValue("可交易");
                tags.add(tag);
            }
            if (StockMarkerLabels.isMarkerTypeC(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.o_explain);
                tag.setName("机构合格");
                tag.setValue("可交易");
                tags.add(tag);
            }
            if (StockMarkerLabels.isMarkerTypeJ(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.uk_explain);
                tag.setName("沪伦通");
                tags.add(tag);
            }
            if (StockMarkerLabels.isMarkerTypeK(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.cdr_explain);
                tag.setName("存托凭证");
                tag.setValue("中国");
                tags.add(tag);
            }
            if (StockMarkerLabels.isMarkerTypeL(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.eis_explain);
                tag.setName("创新企业");
                tags.add(tag);
            }
            if (StockMarkerLabels.isMarkerFlagD(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.rong_explain);
                tag.setName("融资融券");
                tags.add(tag);
            }

            // This adds the same icon, name and value as the check above, so both can add the tag.
            if (StockMarkerLabels.hasMarkerTypeA(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.cdr_explain);
                tag.setName("存托凭证");
                tag.setValue("中国");
                tags.add(tag);
            }

            if (StockMarkerLabels.isMarkedSpecial(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.tong_explain);
                tag.setName("沪深股通");
                tags.add(tag);
            }
            // This 港股通 tag and the next are told apart only by their value, 上海 or 深圳.
            if (StockMarkerLabels.isMarkerFlagF(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.hugang_explain);
                tag.setName("港股通");
                tag.setValue("上海");
                tags.add(tag);
            }

            if (StockMarkerLabels.isMarkerTypeH(stock.getSpecialMarker())) {
                IndicatorItem tag = new IndicatorItem();
                tag.setType(R.drawable.shengang_explain);
                tag.setName("港股通");
                tag.setValue("深圳");
                tags.add(tag);
            }
        }

        return tags;
    }
}
