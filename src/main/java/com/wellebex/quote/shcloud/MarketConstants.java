/*
 * Holds the type-code and sub-type strings that SHCloudToolkit and CodeInfoTranslation compare
 * against market values with equals, so case and exact text matter. Every field is public, static
 * and non-final, so any code can reassign one and change every later comparison that uses it. Some
 * names share a value: subType1000a, subType1000b and subType1000c are all "1000", and
 * optionSubType and stockOptionSubType are both "3002".
 */
package com.wellebex.quote.shcloud;

public class MarketConstants {
    /**
     * These are the three type codes isStock accepts. getExchangeType turns sh into "1" and sz
     * into "2".
     */
    public static String shMarketType = "sh";
    public static String szMarketType = "sz";
    public static String bjMarketType = "bj";
    /**
     * Sub-types are four-digit strings matched against QuoteMarket.getSubType. isStockB needs an
     * exact match with this one.
     */
    public static String stockBSubType = "1002"; //B股
    /**
     * Together with 1001 and 1004, isStockA counts this raw sub-type as an A share.
     */
    public static String subType1003 = "1003"; //上海基金、债券逆回购、担保品
    public static String subType1004 = "1004"; //深圳基金、债券逆回购、担保品
    /**
     * isKcb matches this sub-type exactly after translation.
     */
    public static String kcbSubType = "1006"; //科技创新板
    /**
     * isIndex tests with endsWith rather than equals, so any sub-type ending in "1400", e.g.
     * "11400", counts as an index.
     */
    public static String indexSubType = "1400";
    public static String stockASubType = "1001"; //A股
    /**
     * isOption accepts this value or subType1120. isStockOption compares against
     * stockOptionSubType, which holds the same text.
     */
    public static String optionSubType = "3002";
    /**
     * isBond needs an exact match with this value.
     */
    public static String bondSubType = "1300";
    /**
     * CodeInfoTranslation.translateMarketTo writes this value onto special fund codes. After that
     * rewrite, the sub-type no longer equals subType1003 or subType1004 for the translated
     * predicates.
     */
    public static String subType1311 = "1311";
    public static String gbMarketType = "gb"; //国际股指-港美、国际期货
    /**
     * isHK accepts hk, hz or hh as the type code.
     */
    public static String hkMarketType = "hk"; //港股 基本港
    public static String hzMarketType = "hz"; //港股 中华港
    public static String hhMarketType = "hh"; //港股 恒生港
    public static String giMarketType = "gi";//国内指数
    /**
     * isHK2SH and isHK2SZ both test this sub-type. They differ only in requiring sh or sz as the
     * type code.
     */
    public static String hk2ShSubType = "1010"; //港股通
    public static String subType1011 = "1011"; //深港通
    public static String feMarketType = "fe"; //国际股指-港美、国际期货
    public static String cffMarketType = "cff"; //沪股指期权与股指期货
    /**
     * isFuture accepts dce, czce, shfe or ine as the type code, and cff is not among them.
     */
    public static String dceMarketType = "dce"; //大连商品期货交易所的商品期货地域细分
    public static String czceMarketType = "czce"; //郑州商品期货交易所的商品期货地域细分
    public static String ukMarketType = "uk"; //美股 - 美股
    public static String shfeMarketType = "shfe"; //期货产品上期所
    public static String ineMarketType = "ine"; //期货产品能源中心
    public static String bkMarketType = "bk"; //国内外指数或板块
    public static String futureIcType = "futureIC"; //IC无固定合约期货合约
    public static String futureIfType = "futureIF"; //IF无固定合约主力合约
    public static String futureIhType = "futureIH"; //IH无固定合约主力合约
    public static String futureTType = "futureT"; //T无固定合约
    public static String futureTfType = "futureTF"; //TF无固定合约主力合约
    public static String futureTsType = "futureTS"; //TS无固定合约主力合约
    /**
     * Three names with the same value, so comparing a sub-type with any of them gives the same
     * answer.
     */
    public static String subType1000a = "1000";
    public static String subType1000b = "1000";
    public static String subType1000c = "1000";
    public static String subType1012 = "1012";
    public static String subType1100 = "1100";
    public static String subType1110 = "1110";
    /**
     * isOption accepts this sub-type as well as optionSubType.
     */
    public static String subType1120 = "1120";
    public static String subType1140 = "1140";
    public static String subType1131 = "1131";
    public static String subType1132 = "1132";
    public static String subType1133 = "1133";
    public static String subType1500 = "1500";
    public static String subType1600 = "1600";
    public static String futureaType = "futurea"; //futurea无固定合约
    public static String futurebType = "futureb"; //futureb无固定合约
    public static String futurebbType = "futurebb"; //futurebb无固定合约
    public static String futurecType = "futurec"; //futurec无固定合约
    public static String futurecsType = "futurecs"; //futurecs无固定合约
    public static String futureSfType = "futureSF"; //SF无固定合约主力合约
    public static String futureSmType = "futureSM"; //SM无固定合约主力合约
    public static String futureSrType = "futureSR"; //SR无固定合约主力合约
    public static String futureTaType = "futureTA"; //TA无固定合约主力合约
    public static String futureWhType = "futureWH"; //WH无固定合约主力合约
    public static String futureZcType = "futureZC"; //ZC无固定合约主力合约
    public static String optionCfType = "optionCF"; //CF无固定期权合约
    public static String optionSrType = "optionSR"; //SR无固定期权合约
    public static String futureagType = "futureag"; //ag无固定合约
    public static String futurealType = "futureal"; //al无固定合约
    public static String futureauType = "futureau"; //au无固定合约
    public static String futurebuType = "futurebu"; //bu无固定合约
    public static String futurecuType = "futurecu"; //cu无固定合约
    public static String futurefuType = "futurefu"; //fu无固定合约
    public static String futurehcType = "futurehc"; //hc无固定合约
    public static String futureniType = "futureni"; //ni无固定合约
    public static String futurepbType = "futurepb"; //pb无固定合约
    public static String futurerbType = "futurerb"; //rb无固定合约
    public static String futureruType = "futureru"; //ru无固定合约
    public static String futuresnType = "futuresn"; //sn无固定合约
    public static String futurespType = "futuresp"; //sp无固定合约
    public static String futurewrType = "futurewr"; //wr无固定合约
    public static String futureznType = "futurezn"; //zn无固定合约
    /**
     * isFutureIndex compares the sub-type, not the type code, against this value.
     */
    public static String indexImciType = "indexIMCI"; //指数品种无固定合约
    public static String optioncuType = "optioncu"; //分类cu无固定合约
    public static String optionruType = "optionru"; //分类ru无固定合约
    public static String futureegType = "futureeg"; //eg无固定合约主力合约
    public static String futurefbType = "futurefb"; //fb无固定合约主力合约
    public static String futureiType = "futurei"; //i无固定合约主力合约
    public static String futurejType = "futurej"; //j无固定合约主力合约
    public static String futurejdType = "futurejd"; //jd无固定合约主力合约
    public static String futurejmType = "futurejm"; //jm无固定合约主力合约
    public static String futurelType = "futurel"; //l无固定合约主力合约
    public static String futuremType = "futurem"; //m无固定合约主力合约
    public static String futurepType = "futurep"; //p无固定合约主力合约
    public static String futureppType = "futurepp"; //pp无固定合约主力合约
    public static String futurevType = "futurev"; //v无固定合约主力合约
    public static String futureyType = "futurey"; //y无固定合约主力合约
    public static String optioncType = "optionc"; //分类c无固定合约主力合约
    public static String optionmType = "optionm"; //分类m无固定合约主力合约
    public static String futureApType = "futureAP"; //AP无固定合约
    public static String futureCfType = "futureCF"; //CF无固定合约
    public static String futureCyType = "futureCY"; //CY无固定合约
    public static String futureFgType = "futureFG"; //FG无固定合约
    public static String futureJrType = "futureJR"; //JR无固定合约
    public static String futureLrType = "futureLR"; //LR无固定合约
    public static String futureMaType = "futureMA"; //MA无固定合约
    public static String futureOiType = "futureOI"; //OI无固定合约
    public static String futurePmType = "futurePM"; //PM无固定合约
    public static String futureRiType = "futureRI"; //RI无固定合约
    public static String futureRmType = "futureRM"; //RM无固定合约
    public static String futureRsType = "futureRS"; //RS无固定合约
    public static String futurescType = "futuresc"; //sc无固定合约主力合约
    public static String stockOptionSubType = "3002";
    public static String subType9001 = "9001";

    /**
     * The class holds only static fields, so instances carry no state.
     */
    public MarketConstants() {
    }
}
