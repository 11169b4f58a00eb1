/*
 * Contract for one kind of order entry: it builds the main view and data views, handles actions
 * sent by the view, builds the list query packet and its parameter, and supplies the confirmation
 * content and network handling for a submission.
 */
package com.wellebex.winner.trade.inter;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

public interface ITradeEntrust {
    /**
     * 创建主view，可以是通用主View，也可以是自定义的View
     */
    TradeEntrustMainView onCreateEntrustMain();

    /**
     * view发送的各种action
     */
    void onEntrustViewAction(Action action);

    /**
     * 获取List的querPackage
     */
    BizDataPacket onListQuery();

    /**
     * 获取list的持仓查询参数，可以考虑写到onListQuery中。
     */
    String getListParam();

    /**
     * 点击委托按钮
     */
    void onSubmit();

    /**
     * 检查etc contract
     */
    boolean checkEtcContract();

    /**
     * 创建交易数据view
     */
    View onCreateEntrustViews();

    /**
     * 获取委托确认消息
     */
    ArrayList<ListDialogItem> getEntrustConfirmMsg();

    /**
     * Receives network responses for this entry type.
     */
    void handleEvent(INetworkEvent messageBody);
}
