/*
 * Contract for an order-entry screen: a presenter reads the code, name, price, amount and stock
 * type from it, pushes back the available amount, price, dates and bottom figures, and drives its
 * progress, confirmation, error and result dialogs.
 */
package com.wellebex.winner.trade.inter;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * 委托界面
 */
public interface BaseTradeEntrustView {
    /**
     * 显示进度条
     */
    void showProgressDialog();

    /**
     * 关闭进度条
     */
    void dismissProgressDialog();

    void setHintVisibility(int visibility);

    /**
     * 获取stockName
     */
    String getStockName();

    /**
     * 委托结果
     */
    void showEntrustResult(boolean success, String msg);

    /**
     * 获取委托价格。
     */
    String getPrice();

    /**
     * 获取委托数量。
     */
    String getAmount();

    /**
     * The flag chooses between clearing every field and a partial reset; what each keeps is up to
     * the implementation.
     */
    void reset(boolean cleanAllData);

    String getCode();

    int getStockType();

    String getDaysName();

    /**
     * Receives the request packet before it is sent, so the view can show it to the user first.
     */
    void showAlterBeforeTradeSubmit(BizDataPacket bizDataPacket);

    void showMistakeDialog(String message);

    void setThreeDate(String date1, String date2, String date3);

    Context getContext();

    void setEnableAmount(String enableAmount);

    void setPrice(String first, boolean needChangeCount);

    void setAmount(String second);

    void setBottomData(String price, String minStep, String balance);
}
