/*
 * Drives a query page: start picks the query business for an id and tells the view whether to show
 * dates, sendPacket builds and sends the request, and the network handler shows the result rows.
 * The raw body of the last successful response is kept, so forwardToDetail can pass it with the
 * selected index to the detail page. A presenter links itself to its view through the constructor
 * or setView, and the view calls removeHandler when paused to drop pending responses.
 */
package com.wellebex.winner.trade.biz.query.sx;

import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QueryPresenter implements QueryContract.Presenter {

    protected QueryContract.View view;
    private TradeQueryBusiness queryBusiness;// 对应查询业务类
    /**
     * Raw body of the last successful response; it stays null until one arrives, and
     * forwardToDetail passes it on.
     */
    private byte[] messageBody;//返回数据

    /**
     * 处理查询应答
     */
    NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = INetworkEvent.class.cast(msg.obj);

            // A response counts as success when the error info is blank and the error number is
            // blank or "0"; anything else shows the error info as a toast.
            if (CommonUtils.isBlank(event.getErrorInfo()) && (CommonUtils.isBlank(event.getErrorNo()) || event.getErrorNo().equals("0"))) {
                if (queryBusiness != null) {
                    List<QueryItem> data = queryBusiness.getItems(event);// 得到返回数据予以显示
                    TitleColumns titleColumns = queryBusiness.getTitle(); // listview 标题
                    messageBody = event.getMessageBody();

                    // The response can arrive after the fragment is detached, so the view is
                    // updated only while it is attached.
                    if (view.isAlive()) {
                        view.showListData(event.getFunctionId(), data, titleColumns);
                    }
                }
            } else {
                ToastUtil.showShortToast(event.getErrorInfo());
            }
        }

        @Override
        public void errorResult() {

        }
    };

    // ===================================================================
    // ========================== 构造方法          ======================
    // ===================================================================

    public QueryPresenter(QueryContract.View view) {
        this.view = view;
        // Links both ways, so the view can call back into this presenter.
        this.view.setPresenter(this);
    }

    public QueryPresenter() {
    }

    public void setView(QueryContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    // ===================================================================
    // ===========================接口方法实现===========================
    // ===================================================================

    /**
     * @ 先获取到 该页面对应的业务处理类 然后再设置日期组件状态
     *
     * @param activityId 页面对应的activity id
     */
    @Override
    public void start(String activityId) {
        // @ 查询
        queryBusiness = TradeBusinessFactory.createQueryBusiness(activityId);

        // The business must be a TradeGeneralQuery for this cast; its date flag decides whether
        // the date selector shows.
        view.showDateSelector(((TradeGeneralQuery) queryBusiness).isDateJug());
    }

    /**
     * @ 封装必须参数 && 发送请求
     */
    @Override
    public void sendPacket(Map<String, String> params) {
        // Defaults are filled first, so the caller's parameters below overwrite any with the same
        // key.
        BizDataPacket packetData = queryBusiness.getPacket();

        fillRequestParams(packetData);

        // 此处params对应点击按钮重新产生的参数
        if (params != null) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();

                // Either date key is written under both names, e.g. begin_date "X" sets start_date
                // and begin_date to "X".
                if (entry.getKey().equals("start_date") || entry.getKey().equals("begin_date")) {
                    packetData.insertString("start_date", entry.getValue());
                    packetData.insertString("begin_date", entry.getValue());
                    continue;
                }
                packetData.insertString(entry.getKey(), entry.getValue());
            }
        }

        // Replies come back to networkHandler, which fills the view.
        TradeRequests.sendDecorated(packetData, networkHandler, true);
    }

    /**
     * @ 页面跳转
     */
    @Override
    public void forwardToDetail(int selectedIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", selectedIndex);
        // If no successful response has arrived yet, the detail page gets a null byte array.
        bundle.putByteArray("byte_data", messageBody);
        view.showDetail(bundle);
    }

    // ===================================================================
    // ===========================生命周期===========================
    // ===================================================================

    @Override
    public void removeHandler() {
        if (networkHandler != null) {
            // A null token removes every pending callback and message on this handler.
            networkHandler.removeCallbacksAndMessages(null);
        }
    }

    // ===================================================================
    // ===========================私有方法===========================
    // ===================================================================

    /**
     * @ 填充请求参数
     */
    private void fillRequestParams(BizDataPacket packet) {
        // Default request fields from the query business; a null map adds nothing.
        Map<String, String> initParams = ((TradeGeneralQuery) queryBusiness).getParams();

        if (initParams != null) {
            Set<Map.Entry<String, String>> set = initParams.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                packet.insertString(entry.getKey(), entry.getValue());
            }
        }
    }


}
