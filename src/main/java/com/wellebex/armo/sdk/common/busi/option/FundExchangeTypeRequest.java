/*
 * Same shape as the 9120 request but built with function id 9121. setExchangeType fills
 * exchange_type in the dataset's one row, appending that row if absent, and getFundAccount returns
 * fund_account, or an empty string without a dataset.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 资产对应交易所查询
 *
 */
public class FundExchangeTypeRequest extends OptionBaseRequest {
	public FundExchangeTypeRequest() {
		super(9121);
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
