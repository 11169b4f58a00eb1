/*
 * Defines the contract between a query page and its presenter. The presenter picks the query
 * business for an id, sends requests and prepares detail navigation. The view shows the date
 * selector, the result list and the detail page, and reports whether it is still attached.
 */
package com.wellebex.winner.trade.biz.query.sx;

import android.os.Bundle;

import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/*
 * @ 通用查询契约类
 */
public interface QueryContract {

    /**
     * @ 主要涉及：界面初始化（包括日期和listView的数据）
     * @ 发送请求（默认或按日期）
     * @ 界面跳转
     */
    interface Presenter {

        /**
         * Must be called before sendPacket, because it sets the query business that sendPacket
         * reads.
         */
        void start(String activityId);

        /**
         * A null map sends only the default parameters of the business.
         */
        void sendPacket(Map<String, String> params);

        /**
         * The index is the position of the selected row in the list last shown.
         */
        void forwardToDetail(int index);

        /**
         * Drops pending responses so they do not reach a detached view.
         */
        void removeHandler();
    }

    /**
     * @ 主要涉及：View不用对界面按钮产生 直接交由Presenter处理
     * @ 涉及View初始化的时候做剩余的设置操作（Presenter主要提供数据给View）
     * @ 展示请求数据 + 跳转界面传过去的参数
     */
    interface View {
        /**
         * Presenter constructors and setView call this to link themselves to the view.
         */
        void setPresenter(Presenter presenter);

        //fragment在presenter中还在使用 所以需要判断isAlive
        boolean isAlive();

        // 是否显示日期选择组件
        void showDateSelector(boolean show);

        // 为了设置根据默认的请求条件得到的一些值的初始化 （在presenter里面实现）
        void setSearchDate(Calendar beginCalendar, Calendar endCalendar);

        /**
         * @ 展示listView数据
         */
        void showListData(int functionId, List<QueryItem> data, TitleColumns titleColumns);

        // 界面跳转
        void showDetail(Bundle bundle);

        // 刷新的情况 发起新的请求
        void onRefreshClick();
    }
}
