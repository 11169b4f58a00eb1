/*
 * Contract for a query screen: getPacket builds the request, the getItems overloads turn a reply
 * in packet or event form into rows, getTitle gives the header from the latest parse, and setStyle
 * takes an event's style.
 */
package com.wellebex.winner.trade.biz.query;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

import java.util.List;

/**
 * 查询业务接口，包含提供数据包，获取表头，行等接口
 */
public interface TradeQueryBusiness {

	public BizDataPacket getPacket();

	public TitleColumns getTitle();

	public List<QueryItem> getItems(BizDataPacket packet);

	public List<QueryItem> getItems(ColumnIndexBusiness packet);

	public List<QueryItem> getItems(INetworkEvent event);

	public void setStyle(INetworkEvent event);

}
