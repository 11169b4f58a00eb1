/*
 * Wraps function 9123. The caller sets exchange_type and request_num in the inherited dataset, and
 * the getters read exercise-related columns such as exercise_date, exercise_price and option_code
 * from it. Setters append a row only when the dataset is empty, so both input fields land in one
 * row. Every getter returns an empty string instead of failing when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 期权行权信息查询
 *
 */
public class ExerciseInfoQuery extends OptionBaseRequest {
	public ExerciseInfoQuery() {
		super(9123);
	}

	/**
	 * Sets function id 9123 after the parent constructor runs, matching the no-argument
	 * constructor.
	 */
	public ExerciseInfoQuery(byte[] opContext) {
		super(opContext);
		this.setFunctionId(9123);
	}


	@Override
	public String getFundAccount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "fund_account");
		}
		return "";
	}

	/**
	 * request_num is stored exactly as given, with no parsing or range check here.
	 */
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

	public String getAmountPerHand(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "amount_per_hand");
		}
		return "";
	}

	/**
	 * Reads the same exchange_type column that setExchangeType writes to.
	 */
	public String getExchangeType(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "exchange_type");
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

	public String getExerciseDate(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "exercise_date");
		}
		return "";
	}

	public String getExerciseIncome(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "exercise_income");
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
	 * The method name keeps the column's underscore. It reads opthold_type like the other getters
	 * and returns an empty string when no dataset is attached.
	 */
	public String getOpthold_type(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "opthold_type");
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

	public String getStockCode(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "stock_code");
		}
		return "";
	}


}
