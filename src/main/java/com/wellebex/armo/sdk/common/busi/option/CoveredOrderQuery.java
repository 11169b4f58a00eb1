/*
 * Builds a function 9111 request by writing order fields into the inherited dataset, then reads
 * entrust_no back from that same dataset. Every setter follows the same steps: do nothing if no
 * dataset is attached, register its column, append a first row only when the dataset is empty,
 * then write the string value. Because of this, several setters together fill one row. Setters can
 * be called in any order, since each one adds its own column before writing.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 期权委托下单
 *
 */
public class CoveredOrderQuery extends OptionBaseRequest {
	public CoveredOrderQuery() {
		super(9111);
	}

	public CoveredOrderQuery(byte[] opContext) {
		super(opContext);
		this.setFunctionId(9111);
	}

	/**
	 * A null argument is passed straight to updateString. A missing dataset turns the call into a
	 * silent no-op rather than an error.
	 */
	public void setCoveredFlag(String coveredFlag){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("covered_flag");
			// On a fresh dataset this check creates the row for updateString to write into. The
			// second and later setters then reuse that row instead of adding another.
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("covered_flag", coveredFlag);
		}
	}

	public void setEntrustAmount(String entrustAmount){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("entrust_amount");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", entrustAmount);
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

	/**
	 * Reads entrust_no from the same dataset the setters write to, and returns an empty string
	 * when no dataset is attached.
	 */
	public String getEntrustNo(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "entrust_no");
		}
		return "";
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
