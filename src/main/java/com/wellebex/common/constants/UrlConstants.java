/*
 * Holds key names, not addresses: each field is a short string such as "f10_url", and the class
 * has no lookup logic. Every field is a non-final static, so any code can reassign it.
 * intelligentChatUrl and INTELLIGENT_CHAT_KEY hold the same key, "intelligent_chat_url".
 */
package com.wellebex.common.constants;

/**
 * URL常量类
 *
 */
public class UrlConstants {

    /**
     * The option F10 key is separate from f10Url below.
     */
    public static String optionF10Url = "option_f10";
    /**
     * The token server and the main server have separate keys.
     */
    public static String iseeTokenServer = "isee_token_server";
    public static String iseeServer = "isee_server";
    public static String iseeMarketMonitorWebUrl = "isee_market_monitor_web_url";

    // 要闻热点URL
    public static String todayNoticeHotTopicUrl = "todayNotice_hotTopic_url";
    /**
     * Belongs to the headline-hotspot group, together with todayNoticeHotTopicUrl.
     */
    public static String todayNoticeHotConceptUrl = "todayNotice_hotConcept_url";

    // 取消行情锁定
    public static String todayNoticeQuoteUnbindUrl = "todayNotice_quoteUnbind_url";

    // 恢复行情绑定
    public static String todayNoticeQuoteResumeUrl = "todayNotice_quoteResume_url";

    public static String f10Url = "f10_url";
    public static String capitalUrl = "capital_url";
    public static String stockInfoUrl = "stock_info_url";

    public static String kcbStockNewsUrl = "kcb_stock_news_url";

    /**
     * A different key from stockInfoUrl, so the two can point to different pages.
     */
    public static String commonStockInfoUrl = "common_stock_info_url";

    /**
     * The key is spelled "mystock_url", without the underscore the field name suggests.
     */
    public static String myStockUrl = "mystock_url";

    public static String homeNewsTipUrl = "home_news_tip_url";

    public static String webInfoUrl = "web_info_url";

    public static String shareholderInfoUrl = "shareholder_info_url";

    public static String marketInfoUrl = "market_info_url";

    public static String newStockInfoUrl = "new_stock_info_url";

    // 获得环球指数参考的资讯
    public static String globalIndexUrl = "global_index_url";
    // 获得科创板列表
    public static String kcbStockUrl = "kcb_stock_url";

    /**
     * 综合信息 A股详情条目
     */
    public static String compositeInformationAStock = "composite_information_a_stock";
    /**
     * 综合信息 港股详情条目
     */
    public static String compositeInformationHk = "composite_information_hk";
    /**
     * 综合信息 基金详情条目
     */
    public static String compositeInformationFund = "composite_information_fund";

    /**
     * GMU 融资融券
     */
    public static String gmuRzrq = "gmu_rzrq";
    /**
     * GMU 大宗交易
     */
    public static String gmuDzjy = "gmu_dzjy";

    /**
     * 相似K线URL
     */
    public static String marketSimilarKUrl = "market_similar_k_url";
    /**
     * 模拟炒股
     */
    public static String ygInventedTradeUrl = "yg_invented_trade_url";
    /**
     * 模拟炒股
     */
    public static String ygInventedTradeService = "yg_invented_trade_service";

    /**
     * 筹码
     */
    public static String marketCyqUrl = "market_cyq_url";

    /**
     * Unlike its neighbours, this key has no explanatory comment.
     */
    public static String marketWinnerUrl = "market_winner_url";
    /**
     * 分享
     */
    public static String stockDetailShareUrl = "stock_detail_share_url";

    /**
     * 智能入口
     */
    public static String intelligentChatUrl = "intelligent_chat_url";

    /**
     * 期权信息链接
     */
    public static String optionInfo = "option_info";


    /**
     * 智能客服（语音助手）服务
     */
    public static String INTELLIGENT_CHAT_KEY = "intelligent_chat_url";
}
