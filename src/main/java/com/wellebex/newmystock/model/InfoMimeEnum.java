package com.wellebex.newmystock.model;

/**
 * Kind of an info-mine entry, held in InfoMimeModel.type.
 */
public enum InfoMimeEnum {
    DZ,             //大宗交易
    LH,             //龙虎榜
    JJ,
    GQZY,           //股权质押
    ZJC,
    YJYG;           //业绩预告
}
