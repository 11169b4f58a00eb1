/*
 * Request for function 28512. Getters return fund_account and client_id from the inherited
 * dataset, or an empty string when it is null. Setters write query type, deal status and exchange
 * type into one row of it.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易发起请求协议，功能号28512。
 */
public class DealStatusRequest extends TradeBusiness {

    /**
     * 构造函数
     */
    public DealStatusRequest() {
        super(28512);
    }

    /**
     * 获取资金账号
     */
    @Override
    public String getFundAccount(){
    	if(dataset != null)
    		return dataset.getString("fund_account");
    	else
    		return "";
    }
    
    /**
     * 获取客户代码
     */
    @Override
    public String getClientId(){
    	if(dataset != null)
    		return dataset.getString("client_id");
    	else
    		return "";
    }
    
    /**
     * 查询类别
     */
    public void setQueryType(String queryType) {
        if (dataset != null) {
            dataset.addColumn("query_type");
            // No row exists until the first setter runs. This check makes that call append the row
            // and lets the other setters reuse it.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            // The parameter is named queryType, but the column written is query_type, in the same
            // underscored form as the other columns.
            dataset.updateString("query_type", queryType);
        } 
    }

    /**
     * 结算标志
     */
    public void setDealStatus(String dealStatus) {
        if (dataset != null) {
            dataset.addColumn("deal_status");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("deal_status", dealStatus);
        }
    }

	/**
	 * 市场代码
	 */
	@Override
	public void setExchangeType(String exchange_type) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchange_type);
		}
	}
}
