/*
 * Lets the app choose the DecimalFormat for a security's values from its CodeInfo;
 * StockFormatter.setFormatter installs an implementation.
 */
package com.wellebex.common.utils.format;

import com.wellebex.common.model.CodeInfo;

import java.text.DecimalFormat;

/**
 * 股票数值的格式化接口，根据股票代码确定格式
 */
public interface IStockFormat {

    public DecimalFormat getDecimalFormat(CodeInfo code);

}
