/*
 * Wraps function 9122. setMoneyType writes money_type into the dataset's single row, creating that
 * row if the dataset is empty, and getEnableBalance reads enable_balance back, returning an empty
 * string when no dataset is attached.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 可用资金查询
 *
 */
public class EnableBalanceRequest extends OptionBaseRequest {
	public EnableBalanceRequest() {
		super(9122);
	}

	public EnableBalanceRequest(byte[] opContext) {
		super(opContext);
		this.setFunctionId(9122);
	}

	public void setMoneyType(String moneyType){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("money_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("money_type", moneyType);
		}
	}

	public String getEnableBalance(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "enable_balance");
		}
		return "";
	}


}
