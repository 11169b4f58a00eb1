/*
 * Contract between a normal order-entry view and its controller. Getters expose the entered code,
 * name, price, amount, exchange type, account and entrust property; setters push values and
 * widgets into the view. A final group validates input, clears data and builds the confirmation
 * content shown before submission.
 */
package com.wellebex.winner.trade.inter;

import android.widget.LinearLayout;

import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.json.JSONObject;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

/**
 * Implemented by a view and used through this interface, so callers depend only on these methods
 * and not on the concrete view.
 */
public interface HsEntrusViewAction {
    // 数据Model相关
    String getPrice();

    String getAmount();

    /**
     * 品种代码：510050
     */
    String getCode();

    /**
     * 品种名称50ETF
     */
     String getStockName();
    /**
     * 品种类型：510050的类型
     */
    NewStockAccount getStockType();

    /**
     * 委托属性
     */
    String getEntrustProp();

    /**
     * 委托属性名称
     */
    String getEntrustPropName();

    /**
     * 股东代码
     */
    String getStockAccount();

    /**
     * 交易类型：比如上海自有资金就为1
     */
    String getExchangeType();

    /**
     * 价格是否可改
     */
    boolean getPriceEditorEnabled();

    /**
     * 是否显示委托价格
     */
    boolean isPriceEditorShown();

    /**
     * 获取可买
     */
    String getEnableAmount();


    // View相关操作
    /**
     * 隐藏股东代码
     */
    void hideAccountRow();

    /**
     * 设置代码
     */
    void setCode(String c);

    /**
     * 股东代码
     */
    void setPassStockAccount(String stockAccount);
    /**
     * 交易类型：比如上海自有资金就为1
     */
    void setPassExchangeType(String exchangeType);

    /**
     * 设置委托方向：买入/卖出
     */
    void setBuyOrSell(String buyOrSell);

    /**
     * 设置价格
     */
    void setPrice(String price);

    /**
     * 设置涨跌幅截止
     */
    void setPriceUpLow(String up, String low);

    /**
     * 设置可买
     */
    void setEnableAmount(String enableAmount);

    /**
     * Changes the caption shown beside the available amount, separately from the value set by
     * setEnableAmount.
     */
    void setEnableAmountLabel(String label);

    /**
     * Hands the view the shared code-search widget together with the container it sits in.
     */
    void setSearchLayout(HsTradeCodeSearchLayout searchLayout, LinearLayout search_vg);

    void setKeyBoard(INewSoftKeyboard keyBoard);

    /**
     * The visibility is an Android View visibility constant; feeType goes with it.
     */
    void setDividedMod(int visibility, final String feeType);

    void setRealUsedDayLLVisiable(int visibility);

    void setMarketNormalExchageTv(boolean value);

    void setRealUsedDayTv(String txt);

    void setPriceAndFocusAmount(String value);

    /**
     * Registers the listener that the view calls back on status changes.
     */
    void setStatusChangedListener(HsTradeNormalEntrustView.IStatusChanged onStatusChangedListener);

    // 提交相关
    void setCodeType(String true_type_data);

    /**
     * Lets the controller ask whether a warning check on the fund's class applies before
     * submitting.
     */
    boolean isWarningFundClassification();

    /**
     * 校验
     * @return
     */
    boolean validate();

    /**
     * true clears every field; false does a partial clear chosen by the implementation.
     */
    void doClearData(boolean isClearAllData);


    /**
     * Attaches extra JSON data to the view.
     */
    void setTag(JSONObject json);

    /**
     * 获取提交请求
     */
    ArrayList<ListDialogItem> getSubmitConfirmMsg();

    /**
     * 获取提交request中，confirmMsg的种类
     */
    String getSubmitConfirmMessage();
}
