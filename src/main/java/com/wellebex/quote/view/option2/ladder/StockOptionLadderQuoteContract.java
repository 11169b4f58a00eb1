/*
 * Declares the three roles of the option ladder quote screen. The Presenter drives requests and
 * push registration. The View renders the ladder, the underlying's quote and the picker, and
 * navigates away. The Service fetches data and reports it through the callback interfaces nested
 * in StockOptionLadderQuoteModel.
 */
package com.wellebex.quote.view.option2.ladder;

import android.os.Bundle;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.view.option.OptionDate;

import java.util.List;

public interface StockOptionLadderQuoteContract {
    interface Presenter {
        /** 初始化 */
        void init(Bundle bundle);

        /** 跳转到期权筛选页面 */
        void jumpOptionFilter();

        /** 请求期权报价 */
        void requestOptionQuote(CodeInfo codeInfo, String categoryCode);

        /**
         * Meant to be paired with unRegisterAutoPush; StockOptionLadderQuotePage calls them from
         * onResume and onPause.
         */
        void registerAutoPush();

        void unRegisterAutoPush();
    }

    /**
     * showObjectInfo takes the same six values, in the same order, as
     * ObjectQuoteWidget.setContent.
     */
    interface View {
        /** 显示梯形报价 */
        void showLadderQuote(LadderQuoteData quoteData);

        /** 显示标的的信息 */
        void showObjectInfo(float newPrice, float prevClosePrice, float buyPrice, float sellPrice,
                            long dealAmount, float holdAmount);

        /** 梯形报价的更新 */
        void notifyLadderQuote(LadderQuoteData quoteData, char op, int posIndex);

        /** 显示标的选择器 */
        void showObjectPickerView();

        /**
         * 将日期和标的信息传入picker中，进行可选项的选择
         * @param objectInfos 期权中的标的信息
         * @param optionDates 期权的日期
         */
        void setPickerViewData(List<Stock> objectInfos, List<List<OptionDate>> optionDates);

        /** presenter的设置 */
        void setPresenter(Presenter presenter);

        /** 换肤的回调 */
        void onSkinChange();

        /**
         * 跳转到期权筛选页。
         * @param quoteMarket quoteMarket
         * @param categoryName 种类的名称
         */
        void forwardOptionFilter(QuoteMarket quoteMarket, String categoryName);

        /**
         * 跳转到个股详情页。
         * @param stock 点击的那一列期权的信息
         * @param optionCategoryList 期权品种列表。
         */
        void forwardStockDetail(Stock stock, List<Stock> optionCategoryList);
    }

    /**
     * Implemented by StockOptionLadderQuoteModel; each request reports through the supplied
     * callback instead of returning a value.
     */
    interface Service {
        /** 请求期权标的中的可选列表 */
        void requestOptionObject(QuoteMarket quoteMarket, short sortType, short start, int count,
                                 byte direction, StockOptionLadderQuoteModel.OptionObjectCallback objectCallback);

        /** 请求期权标的的实时行情 */
        void requestOptionObjectRealTime(CodeInfo objectInfo,
                                         StockOptionLadderQuoteModel.OptionRealTimeCallback realTimeCallback);

        /** 请求期权的日期 */
        void requestOptionDate(String categoryCode, StockOptionLadderQuoteModel.OptionDateCallback dateCallback);

        /** 请求该期权标的该时间下的期权列表 */
        void requestOptionSort(QuoteMarket quoteMarket, String categoryCode, String expireTime,
                               StockOptionLadderQuoteModel.OptionSortCallback optionSortCallback);

        /** 注册自动推送 */
        void registerAutoPush(List<CodeInfo> pushCodeInfos, StockOptionLadderQuoteModel.AutoCallback autoCallback);

        /** 取消自动推送 */
        void unRegisterAutoPush();
    }
}
