/*
 * Holds the label arrays that quote models return for their label groups. The same strings serve
 * as keys in a model's values map, so renaming a label here also changes which value it shows. The
 * arrays are public and non-final, so a change to one is seen by every model using it.
 */
package com.wellebex.quote.integration.quotation.model;

public class QuoteLabels {

    public static String[] basicLabels = {"最高", "最低", "今开", "换手率", "成交量", "成交额"};

    /**
     * limitDealLabels has the same fourteen entries; afterHoursLabels extends them with 盘后量 and
     * 盘后额.
     */
    public static String[] limitQuoteLabels = {"涨停", "跌停", "今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比", "量比", "外盘", "内盘"};

    public static String[] financeLabels = {"市净率", "市盈(动)", "每股净资产", "每股收益", "总市值", "总股本",
            "流通市值", "流通股本",};

    public static String[] realtimeLabels = new String[]{"今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比",
            "量比", "外盘", "内盘"};

    /**
     * DetailQuoteModel uses this set for most markets; matchLabels adds 匹配量 and 未匹配量 for markets
     * 7176 and 7169.
     */
    public static String[] transactionLabels = {"涨停", "跌停", "今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比", "量比", "外盘", "内盘", "交易方式", "所属分层", "最近成交价", "参考成交价"};

    public static String[] matchLabels = {"涨停", "跌停", "今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比", "量比", "外盘", "内盘", "交易方式", "所属分层", "最近成交价", "参考成交价", "匹配量", "未匹配量"};

    public static String[] fundLabels = new String[]{"前收盘价份额", "当前份额", "转换基数", "累计变更", "存托机构", "有效日期"};

    /**
     * Same six entries as basicLabels and summaryLabels.
     */
    public static String[] minimalLabels = {"最高", "最低", "今开", "换手率", "成交量", "成交额"};

    public static String[] dealLabels = {"今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比", "量比", "外盘", "内盘"};

    /**
     * The twelve entries of realtimeLabels and dealLabels, followed by 购回价 and 占款天数.
     */
    public static String[] repoLabels = {"今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比", "量比", "外盘", "内盘", "购回价", "占款天数"};

    public static String[] interestRateLabels = new String[]{"实时加权平均利率", "加权平均利率涨跌BP", "昨收盘加权平均利率", "最近涨跌BP"};

    public static int[] defaultFlags = new int[]{1, 1, 1, 1};

    public static String[] summaryLabels = {"最高", "最低", "今开", "换手率", "成交量", "成交额"};

    public static String[] limitDealLabels = {"涨停", "跌停", "今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比", "量比", "外盘", "内盘"};

    public static String[] nameLabels = {"证券简称", "扩位简称"};

    public static String[] priceVolumeLabels = {"最高", "最低", "今开", "昨收", "成交量", "成交额"};

    public static String[] indexStatLabels = {"今开", "昨收", "最高", "最低", "成交量", "成交额", "涨幅", "振幅", "上涨数", "下跌数", "平盘数"};

    public static String[] futuresLabels = {"最高", "最低", "今开", "昨结", "成交量", "成交额"};

    public static String[] futuresPositionLabels = {"涨停", "跌停", "今开", "昨结", "最高", "最低", "成交量", "成交额", "涨幅", "均价", "持仓", "增仓", "量比"};

    public static String[] optionLabels = {"总手", "现手", "持仓", "单张成本"};

    public static String[] afterHoursLabels = {"涨停", "跌停", "今开", "昨收", "最高", "最低", "成交量", "现量", "成交额", "换手率", "委比", "量比", "外盘", "内盘", "盘后量", "盘后额"};
    /**
     * shareCapitalLabels with 扩位简称 in front.
     */
    public static String[] capitalLabels = {"扩位简称", "市净率", "市盈(动)", "每股净资产", "每股收益", "总市值", "总股本", "流通市值", "流通股本", "发行股本", "总注册股本"};
    public static String[] shareCapitalLabels = {"市净率", "市盈(动)", "每股净资产", "每股收益", "总市值", "总股本", "流通市值", "流通股本", "发行股本", "总注册股本"};
}
