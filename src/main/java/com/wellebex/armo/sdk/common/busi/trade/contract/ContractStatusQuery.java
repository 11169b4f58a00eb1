package com.wellebex.armo.sdk.common.busi.trade.contract;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 产品电子合同状态查询 (10300): sign_state and the contract list of the product.
 */
public class ContractStatusQuery extends TradeBusiness {

	public ContractStatusQuery() {
		super(10300);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public ContractStatusQuery(byte[] data) {
		super(data);
		setFunctionId(10300);
	}

	public String getSignState() {
		return getString("sign_state");
	}

	public String getContractList() {
		return getString("econtract_list");
	}
}
