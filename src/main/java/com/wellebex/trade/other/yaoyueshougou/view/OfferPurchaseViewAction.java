package com.wellebex.trade.other.yaoyueshougou.view;

import com.wellebex.trade.other.yaoyueshougou.model.CodeInfo2;
import com.wellebex.trade.other.yaoyueshougou.model.OfferInfo;
import com.wellebex.winner.trade.model.AccountItem;

import java.util.List;

/**
 * 要约收购绩效base接口
 */

public interface OfferPurchaseViewAction {
    /**
     * 根据activity是否存活
     * @return
     */
    boolean isAlive();

    /**
     * 显示toast
     * @param str            toast显示的文本
     */
    void showToast(String str);

    /**
     * 获取下拉列表所有收购名称选项
     * @param offers
     */
    void initPurchaseNameView(List<OfferInfo> offers);

    /**
     * 初始化下拉列表所有账户选项
     */
    void initAccountView(List<AccountItem> accountItems);

    /**
     * 根据接口返回股东账号状态，显示对应的联动填充信息
     * @param pos       当前选中股东账号
     */
    void showCodeLinkageAccount(int pos);
    /**
     * 显示已提交的申报委托结果
     * @param isSuccess        是否申报成功
     * @param msg              提示信息
     */
    void showEntrustResultDialog(boolean isSuccess, String msg);

    /**
     * 获取确认委托提交的买卖方向
     * @return
     */
    String getEntrustBs();

    /**
     * 获取确认委托提交的委托属性
     * @return
     */
    String getEntrustProp();

    /**
     * 同证券代码列表查询相同结果的，填充申报要约代码信息
     * @param offerInfo   要约代码信息
     */
    void showOfferInfo(OfferInfo offerInfo);

    /**
     * 根据动态代码查询，直接填充到第一条申购代码的要约信息
     * @param stockInfo  证券stockinfo信息
     */
    void showQueryStock(CodeInfo2 stockInfo);

    /**
     * 根据要约基准日计算参考市值，并在界面上进行展示
     * @param baseDate 要约基准日
     */
    void showReferenceValue(String baseDate);
}
