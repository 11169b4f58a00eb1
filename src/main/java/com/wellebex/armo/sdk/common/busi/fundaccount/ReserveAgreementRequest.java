/*
 * Request for function 28523 that only writes fields and reads nothing back. It puts action type,
 * agreement type, reserve balance, stock account and exchange type into the inherited dataset as
 * strings. All five setters share one row, created by whichever runs first, and all of them are
 * skipped when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易发起请求协议，功能号28523。
 */
public class ReserveAgreementRequest extends TradeBusiness {

    /**
     * 构造函数
     */
    public ReserveAgreementRequest() {
    	// Only this no-argument constructor exists, so the object always starts from the function
    	// id and not from message bytes.
    	super(28523);
    }
    
    /**
     * 设置操作类别
     */
    public  void setActionIn(String action_in){
    	if(dataset != null){
    		dataset.addColumn("action_in");
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		dataset.updateString("action_in",action_in);
    	}
    }
    
    /**
     * 设置协议类别
     */
    public  void setAgreementType(String agreement_type){
    	if(dataset != null){
    		dataset.addColumn("agreement_type");
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		dataset.updateString("agreement_type",agreement_type);
    	}
    }
    /**
     * 设置备付金
     */
    public  void setReserveBalance(String reserve_balance){
    	if(dataset != null){
    		dataset.addColumn("reserve_balance");
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		// The reserve balance is stored as a string with no numeric check, so the caller's
    		// formatting is kept unchanged.
    		dataset.updateString("reserve_balance",reserve_balance);
    	}
    }    
    /**
     * 设置股东代码
     */
    public  void setStockAccount(String stock_account){
    	if(dataset != null){
    		dataset.addColumn("stock_account");
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		dataset.updateString("stock_account",stock_account);
    	}
    }
    
	/**
	 * 设置市场代码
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
