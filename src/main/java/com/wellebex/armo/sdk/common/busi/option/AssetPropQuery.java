/*
 * Reads asset-property results for function id 602: each getter pulls one named column from the
 * inherited dataset as a string and returns an empty string when no dataset is attached.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 资金账户资产属性查询
 *
 */
public class AssetPropQuery extends OptionBaseRequest {
	public AssetPropQuery() {
		super(602);
	}

	/**
	 * The function id is set after the parent constructor has taken the context bytes, so it
	 * matches the no-argument form.
	 */
	public AssetPropQuery(byte[] opContext) {
		super(opContext);
		this.setFunctionId(602);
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
	public String getClientId(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "client_id");
		}
		return "";
	}

	public String getAssetProp(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "asset_prop");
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


}
