/*
 * Supplies the option list for the ordinary-trading second-level query page named by activityId.
 * Both list methods look up config items by the current account type, the function id derived from
 * activityId, and activityId itself. getItems returns them flat, while getGroupItems buckets them
 * by section and marks each bucket's last entry as a group end. A null lookup yields an empty list
 * silently; an empty lookup also pops a message dialog on the top activity.
 */
package com.wellebex.winner.trade.biz.stock.page;

import android.content.Context;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.TradeQueryListBusiness;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 普通交易二级查询页面的逻辑类
 * 
 */
public class TradeStockQueryBusiness implements TradeQueryListBusiness {
	private String activityId;
	
	public TradeStockQueryBusiness(String activityId) {
		super();
		this.activityId = activityId;
	}

	@Override
	public List<TypeName> getItems() {

		List<TypeName> optionList = new ArrayList<TypeName>();
		ArrayList<TradeSysConfig.TradeSysConfigItem> items = ConfigManager2
				.getInstance().getTradeSysConfig().getItemsInTab(AccountUtils.getCurrentAccountType(), AccountUtils.getFunctionId(activityId), activityId);
		if(items!=null){
			// Requires an activity on top of the stack, since its getString supplies the message
			// text.
			if (items.size() == 0) {
				Context context = ActivityStack.getInstance().getTopActivity();
				DialogHelper.showMessage(context,
						context.getString(R.string.hs_trade_no_this_method));
			} else {
				for (TradeSysConfig.TradeSysConfigItem option : items) {
					TypeName tn = new TypeName(option.getName(),
							option.getCaption());
					// Only non-empty URLs are copied onto the TypeName; setUrl is not called
					// otherwise.
					if (option.getUrl() != null && !option.getUrl().equals("")) {
						tn.setUrl(option.getUrl());
					}
					optionList.add(tn);
				}
			}
		}
		
		return optionList;
	}

	@Override
	public List<TypeName> getGroupItems() {
		List<TypeName> optionList = new ArrayList<TypeName>();
		// A HashMap, so groups come out in hash order, not config order; items inside a group keep
		// their config order.
		Map<String, List<TypeName>> groupedMap = new HashMap<String, List<TypeName>>();
		
		ArrayList<TradeSysConfig.TradeSysConfigItem> items = ConfigManager2
				.getInstance().getTradeSysConfig().getItemsInTab(AccountUtils.getCurrentAccountType(), AccountUtils.getFunctionId(activityId), activityId);
		if(items!=null){
			if (items.size() == 0) {
				DialogHelper.showMessage(ActivityStack.getInstance().getTopActivity(), "暂无此功能,敬请期待...");
			} else {
				for (TradeSysConfig.TradeSysConfigItem option : items) {
					TypeName tn = new TypeName(option.getName(),
							option.getCaption());
					if (option.getUrl() != null && !option.getUrl().equals("")) {
						tn.setUrl(option.getUrl());
					}
					String sectionName = option.getSection();
					// Items with a blank section all share the nogroup bucket.
					if(AccountUtils.isBlank(sectionName)) sectionName = "nogroup";
					
						List<TypeName> groupedList = groupedMap.get(sectionName);
						if(groupedList==null){
							groupedMap.put(sectionName, new ArrayList<TypeName>());
						}
						groupedList = groupedMap.get(sectionName);
						groupedList.add(tn);
				}
				
				
				Iterator<Entry<String, List<TypeName>>> it =  groupedMap.entrySet().iterator();
				while(it.hasNext()){
					Entry<String,List<TypeName>> entry = it.next();
					List<TypeName> groupedList = entry.getValue();
					// 标记本组的最后一个元素
					TypeName lastItem = groupedList.get(groupedList.size() - 1);
					lastItem.setEndGroup(true);
					
					optionList.addAll(groupedList);
				}
			}
		}
		return optionList;
	}

	@Override
	public String getActivityId() {
		return activityId;
	}
	
}
