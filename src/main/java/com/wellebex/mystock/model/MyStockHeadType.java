package com.wellebex.mystock.model;

public enum MyStockHeadType {
    ZJL,//资金流
    DGTL,//段高套利
    NEWS,// 要闻
    MORE,//更多
    REPORT,//独家看点
    YANBAO,//研报
}
