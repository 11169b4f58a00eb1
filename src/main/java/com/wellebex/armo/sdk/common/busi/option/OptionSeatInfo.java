/*
 * Function 28511 request: setExchangeType writes exchange_type into the dataset's single row,
 * creating it if the dataset is empty, and the getters read exchange_type, main_flag,
 * option_account and seat_no back. Without a dataset the setter does nothing and each getter
 * returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 期权席位号查询
 *
 */
public class OptionSeatInfo extends OptionBaseRequest {
	public OptionSeatInfo() {
		super(28511);
	}

	public OptionSeatInfo(byte[] opContext) {
		super(opContext);
		this.setFunctionId(28511);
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

	/**
	 * Reads the same column that the setter above writes.
	 */
	public String getExchangeType(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "exchange_type");
		}
		return "";
	}

	public String getMainFlag(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "main_flag");
		}
		return "";
	}

	public String getOptionAccount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "option_account");
		}
		return "";
	}

	public String getSeatNo(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "seat_no");
		}
		return "";
	}


}
