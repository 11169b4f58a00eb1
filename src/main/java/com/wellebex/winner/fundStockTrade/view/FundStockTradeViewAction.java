package com.wellebex.winner.fundStockTrade.view;

import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.ArrayList;
import java.util.List;

public interface FundStockTradeViewAction {
    void initAccountView(List<AccountItem> accountItems);

    void showToast(String msg);

    /**
     * 显示代码查询结果
     * @param args
     */
    void showCodeQueryResult(List<SecurityItem> args);

    /**
     * 设置选中的代码
     * @param arg
     */
    void showSelectStock(SecurityItem arg);

    /**
     * 显示联动的股东账号
     * @param args
     */
    void showCodeLinkageAccount(int  args);

    /**
     * 显示昨日净值信息
     * @param arg
     */
    void showYesterdayNav(String arg);

    /**
     * 显示当前价格
     * @param arg
     */
    void showCurrentPrice(String arg);

    /**
     * 显示参考市值
     * @param arg
     */
    void showReferenceValue(String arg);

    /**
     * 显示可用余额
     * @param arg
     */
    void showEnableBalance(String arg);

    /**
     * 是否需要从委托获取stockcode/stockname
     * @return
     */
    boolean searchCodeFromTrade();
    /**
     * 显示委托结果
     * @param flag
     * @param errorMsg
     */
    void showEntrustResultDialog(boolean flag,String errorMsg);

    /**
     * 获取当前账号
     * @return
     */
    String getCurrentStockAccount();

    /**
     * 委托确认信息
     * @param account
     * @param stockCode
     * @param stockName
     * @param entrustAmount
     * @return
     */
    ArrayList<ListDialogItem> getEntrustConfirmInfo(String account, String stockCode,
                                                    String stockName, String entrustAmount);

    boolean isAlive();


    /**
     * 获取委托方向
     * @return
             */
    String getEntrustBs();

    /**
     * 获取下单属性
     * @return
     */
    String getEntrustProp();
    /**
     * 是否显示基金辅助信息
     * @return
     */
    boolean displayFundQuoteInfo();

    /**
     * 是否显示参考数值
     * @return
     */
    boolean displayReferenceValue();

    /**
     * 是否显示可用余额
     * @return
     */
    boolean displayEnableBalance();
    void onDestroy();

}
