/*
 * Wraps function 9100. option_code, request_num and stock_code are written as inputs, and contract
 * columns such as exercise_price, exe_end_date and the high/low amount limits are read back from
 * the same inherited dataset. Each setter does nothing without a dataset, registers its column,
 * and appends a row only when none exists, so the inputs share one row whatever the call order.
 * Each getter returns the column as a string, or an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 期权合约信息查询
 *
 */
public class OptionInfoQuery extends OptionBaseRequest {
	public OptionInfoQuery() {
		super(9100);
	}

	public OptionInfoQuery(byte[] opContext) {
		super(opContext);
		this.setFunctionId(9100);
	}

	/**
	 * option_code is both an input here and an output read by getOptionCode, and both use the same
	 * column of the same dataset.
	 */
	public void setOptionCode(String optionCode){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("option_code");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("option_code", optionCode);
		}
	}

	public void setRequestNum(String requestNum){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("request_num");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("request_num", requestNum);
		}
	}

	public void setStockCode(String stockCode){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("stock_code");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stockCode);
		}
	}

	public String getExchangeType(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "exchange_type");
		}
		return "";
	}

	public String getExeEndDate(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "exe_end_date");
		}
		return "";
	}

	public String getExercisePrice(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "exercise_price");
		}
		return "";
	}

	/**
	 * The four limit getters (limit_high_amount, limit_low_amount, mkt_high_amount,
	 * mkt_low_amount) return raw strings, so converting them to numbers is up to the caller.
	 */
	public String getLimitHighAmount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "limit_high_amount");
		}
		return "";
	}

	public String getLimitLowAmount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "limit_low_amount");
		}
		return "";
	}

	public String getMktHighAmount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "mkt_high_amount");
		}
		return "";
	}

	public String getMktLowAmount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "mkt_low_amount");
		}
		return "";
	}

	public String getOptionCode(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "option_code");
		}
		return "";
	}

	public String getOptionName(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "option_name");
		}
		return "";
	}

	public String getOptionType(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "option_type");
		}
		return "";
	}


}
