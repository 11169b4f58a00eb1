/*
 * Prepares a function 9110 request. Setters write covered_flag, entrust_bs, entrust_oc, price,
 * exchange and option fields into one row of the inherited dataset, and getEnableAmount reads the
 * enable_amount column back. Each setter does nothing when the dataset is null, adds its column,
 * and appends a row only if none exists yet. This lets calls come in any order while still sharing
 * a single row.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 期权可委托数量查询
 *
 */
public class CoveredOrderRequest extends OptionBaseRequest {
	public CoveredOrderRequest() {
		super(9110);
	}

	/**
	 * This uses the same id as the no-argument constructor, applied after the parent constructor
	 * has consumed the context bytes.
	 */
	public CoveredOrderRequest(byte[] opContext) {
		super(opContext);
		this.setFunctionId(9110);
	}

	public void setCoveredFlag(String coveredFlag){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("covered_flag");
			// Appending only on an empty dataset keeps all fields in one row. Appending on every
			// call would add a new row for each field.
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("covered_flag", coveredFlag);
		}
	}

	public void setEntrustBs(String entrustBs){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("entrust_bs");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_bs", entrustBs);
		}
	}

	public void setEntrustOc(String entrustOc){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("entrust_oc");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_oc", entrustOc);
		}
	}

	/**
	 * Returns enable_amount from the dataset, or an empty string when no dataset is attached.
	 */
	public String getEnableAmount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "enable_amount");
		}
		return "";
	}

	public void setEntrustPrice(String entrustPrice){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("entrust_price");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_price", entrustPrice);
		}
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

	public void setEntrustProp(String entrustProp){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("entrust_prop");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_prop", entrustProp);
		}
	}

	public void setOptionAccount(String optionAccount){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("option_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("option_account", optionAccount);
		}
	}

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


}
