/*
 * Function 9120 request: exchange_type is written into a single dataset row, created on first use,
 * and fund_account is read back, or an empty string when no dataset is attached. Only the
 * no-argument constructor is offered.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 资产对应交易所查询
 *
 */
public class FundExchangeRequest extends OptionBaseRequest {
	public FundExchangeRequest() {
		super(9120);
	}


	@Override
	public String getFundAccount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "fund_account");
		}
		return "";
	}

	@Override
	public void setExchangeType(String exchangeType){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchangeType);
		}
	}


}
