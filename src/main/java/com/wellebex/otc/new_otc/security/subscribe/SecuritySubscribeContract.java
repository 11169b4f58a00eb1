package com.wellebex.otc.new_otc.security.subscribe;

import android.app.Activity;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.otc.new_otc.OTCBasePresenter;
import com.wellebex.otc.new_otc.OTCBaseView;

import java.util.List;

/**
 * Contract between the subscribe view and its presenter.
 */
public interface SecuritySubscribeContract {

    /**
     * In showProductInfo, saleStartDate and saleEndDate carry the first purchase amount and the
     * increment, not dates. The view prints them as amounts in yuan.
     */
    interface View extends OTCBaseView<Presenter> {
        /**
         * 获取界面对应的Activity
         * @return {@link Activity}
         */
        Activity getActivityContext();

        /**
         * 设置要认购的代码
         */
        void setCode(String code);

        /**
         * 显式可用金额
         */
        void showEnable(String enableAmount);

        /**
         * 显示查询到的产品信息
         * @param productName 产品名称
         * @param productCode 产品代码
         * @param saleStartDate 首次起购金额
         * @param saleEndDate 递增金额
         * @param endDate 到期日
         * @param interestRate 到期收益
         */
        void showProductInfo(String productName, String productCode, String saleStartDate,
                             String saleEndDate, String endDate, String interestRate);

        /**
         * 设置历史列表显示或隐藏
         */
        void setListVisibility(int visibility);

        /**
         * 获取历史列表显示或隐藏
         */
        int getListVisibility();

        /**
         * 设置历史列表显示
         * @param titles 可显示列中的标题
         * @param queryResult 查询结果的集合类
         * @param names titles对应queryResult中列索引的集合
         */
        void refreshList(List<String> titles, ColumnIndexBusiness queryResult, List<Integer> names);

        /**
         * Must be called before any listener can fire, because the view's listeners call the
         * presenter directly.
         */
        void setPresenter(Presenter presenter);

        /**
         * 显示确认委托框
         * @param code 产品代码
         * @param name 产品名称
         * @param amount 认购金额
         */
        void showEntrustConfirmDialog(String code, String name, String amount);

    }

    /**
     * questionnaireForCb9Back, signedRevealBook, qualifiedInvestorBack and riskProclaimBack are
     * called from the activity's onActivityResult for request codes 100, 111, 1000 and 112.
     */
    interface Presenter extends OTCBasePresenter {
        /**
         * 初始化，需要在 {@link View#setPresenter(Presenter)} 后调用
         *
         * @param productType 外部跳转时传入产品代码
         */
        void init(String productType);

        /**
         * 查询置码
         * @param code 输入的产品代码
         */
        void queryCode(String code);

        /** 复位置码后一些参数的初始化
         */
        void resetCode();

        /**
         * 查询可用
         */
        void queryEnable();

        /**
         * 点击历史列中的信息，相当于置码后查询
         */
        void listItemClick(int index);

        /**
         * 跳转至转账页面
         */
        void forwardBankTransfer();

        /**
         * 提交信息到确认框
         * @param amount 输入的认购金额
         */
        void submit(String amount);

        /**
         * 发送委托信息
         */
        void sendEntrustPacket();

        /**
         * 从cb9问卷返回的回调
         */
        void questionnaireForCb9Back();

        /**
         * 风险揭示签署之后的认购信息返回
         */
        void signedRevealBook();

        /** 从专业投资者验证返回的回调
         */
        void qualifiedInvestorBack();

        /** 从风险声明返回
         */
        void riskProclaimBack();
    }
}
