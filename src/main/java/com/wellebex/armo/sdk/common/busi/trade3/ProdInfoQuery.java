/*
 * Describes function 10400, a product information query: the setters filter by en_prod_status,
 * position_str, prod_code and prodta_no, and a long list of getters reads product terms, limits,
 * dates and e-contract data. The earlier getters check dataset and return "" when it is null,
 * while the six getters at the end call the inherited getString directly and read differently
 * named columns, such as prod_risk_level beside prodrisk_level and prod_ta_no beside prodta_no.
 * Both prod_code and prodta_no are written by setters and read by getters under the same column
 * name.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 产品信息查询ope(10400)
 *
 * 
 *
 */
public class ProdInfoQuery  extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData
	 */
	public ProdInfoQuery(byte[] fullData)  {
		super(fullData);
		
		// Called after super(fullData), so 10400 is the last id this constructor sets.
		this.setFunctionId(10400);		
	}
	
	/**
	 * 管理公司名称
	 * @return "prodcompany_name"
	 */
	public String getProdcompanyName(){
		if (dataset != null){
			return dataset.getString("prodcompany_name");
		}else{
			return "";
		}		
	}
		
	/**
	 * 开放期结束日期
	 * @return "prod_end_date"
	 */
	public String getProdEndDate(){
		if (dataset != null){
			return dataset.getString("prod_end_date");
		}else{
			return "";
		}		
	}
		
	/**
	 * 产品名称
	 * @return "prod_name"
	 */
	public String getProdName(){
		if (dataset != null){
			return dataset.getString("prod_name");
		}else{
			return "";
		}		
	}
		
	/**
	 * 预期投资收益
	 * @return "prodpre_ratio"
	 */
	public String getProdpreRatio(){
		if (dataset != null){
			return dataset.getString("prodpre_ratio");
		}else{
			return "";
		}		
	}
		
	/**
	 * 产品风险等级
	 * @return "prodrisk_level"
	 */
	public String getProdriskLevel(){
		if (dataset != null){
			return dataset.getString("prodrisk_level");
		}else{
			return "";
		}		
	}
		
	/**
	 * TA内部产品编号
	 * @return "prodta_no"
	 */
	public String getProdtaNo(){
		if (dataset != null){
			return dataset.getString("prodta_no");
		}else{
			return "";
		}		
	}
		
	/**
	 * 产品类型
	 * @return "prod_type"
	 */
	public String getProdType(){
		if (dataset != null){
			return dataset.getString("prod_type");
		}else{
			return "";
		}		
	}
		
	/**
	 * 产品状态
	 * @param value
	 */
	public void setEnProdStatus(String value){
		if(dataset != null){
			dataset.addColumn("en_prod_status");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("en_prod_status", value);			
		}
	}
	
	/**
	 * 定位串
	 * @param value
	 */
	public void setPositionStr(String value){
		if(dataset != null){
			// Like the other setters it reuses the existing row, so all the filters end up side by
			// side in one row.
			dataset.addColumn("position_str");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("position_str", value);			
		}
	}
	
	/**
	 * 产品代码
	 * @param value
	 */
	public void setProdCode(String value){
		if(dataset != null){
			dataset.addColumn("prod_code");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prod_code", value);			
		}
	}
	
	/**
	 * 认购当天剩余金额上限
	 * @return "allot_limitshare"
	 */
	public String getAllotLimitshare(){
		// allot_limitshare and allot_limitshare2 are distinct columns, and this getter reads the
		// first.
		if (dataset != null){
			return dataset.getString("allot_limitshare");
		}else{
			return "";
		}		
	}
		
	/**
	 * TA内部产品编号
	 * @param value
	 */
	public void setProdtaNo(String value){
		// Writes the same prodta_no column that getProdtaNo reads.
		if(dataset != null){
			dataset.addColumn("prodta_no");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", value);			
		}
	}
	
	/**
	 * 客户类型实际可认购金额
	 * @return "allot_limitshare2"
	 */
	public String getAllotLimitshare2(){
		// Stored apart from allot_limitshare, so the two limits are read independently.
		if (dataset != null){
			return dataset.getString("allot_limitshare2");
		}else{
			return "";
		}		
	}
		
	/**
	 * 电子协议内容
	 * @return "econtract_content"
	 */
	public String getEcontractContent(){
		if (dataset != null){
			return dataset.getString("econtract_content");
		}else{
			return "";
		}		
	}
		
	/**
	 * 电子协议标志
	 * @return "econtract_flag"
	 */
	public String getEcontractFlag(){
		if (dataset != null){
			return dataset.getString("econtract_flag");
		}else{
			return "";
		}		
	}
		
	/**
	 * 最小持有份额
	 * @return "minsize"
	 */
	public String getMinsize(){
		// Returned as raw text; any numeric parsing is left to the caller.
		if (dataset != null){
			return dataset.getString("minsize");
		}else{
			return "";
		}		
	}
		
	/**
	 * 认购最小金额
	 * @return "open_share"
	 */
	public String getOpenShare(){
		// As with every getter here, the open_share text is returned unchanged.
		if (dataset != null){
			return dataset.getString("open_share");
		}else{
			return "";
		}		
	}
		
	/**
	 * 合格投资者（申购）最小金额
	 * @return "org_append_balance"
	 */
	public String getOrgAppendBalance(){
		if (dataset != null){
			return dataset.getString("org_append_balance");
		}else{
			return "";
		}		
	}
		
	/**
	 * 合格投资者（认购）最小金额
	 * @return "org_append_balance2"
	 */
	public String getOrgAppendBalance2(){
		if (dataset != null){
			return dataset.getString("org_append_balance2");
		}else{
			return "";
		}		
	}
		
	/**
	 * 成立时间
	 * @return "prod_begin_date"
	 */
	public String getProdBeginDate(){
		if (dataset != null){
			return dataset.getString("prod_begin_date");
		}else{
			return "";
		}		
	}
		
	/**
	 * 外部产品代码
	 * @return "prod_code"
	 */
	public String getProdCode(){
		if (dataset != null){
			return dataset.getString("prod_code");
		}else{
			return "";
		}		
	}
		
	
	/**
	 * 产品信息查询
	 */
	public ProdInfoQuery(){
		super(10400);
	}
	
	

	/**
	 * Goes through the inherited getString with no dataset check, unlike the getters above.
	 */
	public String getAppendPurchaseLimit() {
		return getString("append_purchase_limit");
	}

	public String getProdDate() {
		return getString("prod_date");
	}

	/**
	 * Reads prod_rate, while the expected-return getter above reads prodpre_ratio.
	 */
	public String getProdRate() {
		return getString("prod_rate");
	}

	/**
	 * Reads prod_risk_level, a different column from the prodrisk_level that getProdriskLevel
	 * reads; both methods exist side by side.
	 */
	public String getProdRiskLevel() {
		return getString("prod_risk_level");
	}

	/**
	 * Reads prod_ta_no, not the prodta_no column that getProdtaNo and setProdtaNo use.
	 */
	public String getProdTaNo() {
		return getString("prod_ta_no");
	}

	public String getPurchaseLimit() {
		return getString("purchase_limit");
	}
}
