package com.wellebex.armo.sdk.common.busi.macs;

/*
 * 期权专用
 * 获取期权标的合约信息
 * @functionId 5007
 *	@tableDescription
	请求入参：
	期权标的证券代码             MACS         stock_code                  STRING      是
	请求出参：
	标的证券代码                MACS         underlying_stock_code                  STRING      是
	标的证券名称                MACS         underlying_stock_name                  STRING      是
	标的证券类型                MACS         underlying_stock_type                  INT      是
	标的证券最新价                MACS         underlying_new_price                  STRING      是
	标的证券昨收价                MACS         underlying_pre_close_price                  DOUBLE      是
	标的合约编号                MACS         contract_id                  STRING      是
 */

public class UnderlyingStockPacket extends MacsPacket {
    /**
     * 标的证券名称 GB2312
     *
     * @return
     */
    public String getUnderlyingStockName() {
        if (dataset != null) {
            return dataset.getString("underlying_stock_name");
        }
        return "";
    }
    
    //input
	 public  void setStockCode(String stockCode)
    {
		 // The sole input. It goes into the first row, which is created if empty.
		 if( dataset != null )
		 {
			dataset.addColumn("stock_code");
			if( dataset.getRowCount() == 0 )
			{
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stockCode);
		}
    }
    /**
     * 标的证券代码 
     *
     * @return
     */
    //output
    public String getUnderlyingStockCode() {
        if (dataset != null) {
            return dataset.getString("underlying_stock_code");
        }
        return "";
    }
    
    
    /**
     * 标的证券类型
     *
     * @return
     */
    public int getUnderlyingStockType() {
        if (dataset != null) {
            return dataset.getInt("underlying_stock_type");
        }
        return 0;
    }

    /**
     * The latest price is a STRING, whereas the pre-close price is a DOUBLE.
     */
    public String getUnderlyingNewPrice() {
        if (dataset != null) {
            return dataset.getString("underlying_new_price");
        }
        return "";
    }

    /**
     * 标的证券昨收价
     * @return
     */
    public double getUnderlyingPreClosePrice() {
        if (dataset != null) {
            return dataset.getDouble("underlying_pre_close_price");
        }
        // Returns 0 with no dataset, which is indistinguishable from a real 0 price.
        return 0;
    }

    /**
     * 合约编号
     *
     * @return
     */
    public String getContractId() {
        if (dataset != null) {
            return dataset.getString("contract_id");
        }
        return "";
    }

    /**
     * 构造函数
     *
     * @param buf
     */
    public UnderlyingStockPacket(byte[] buf) {
        // Response form. Function 5007 is set after parsing.
        super(buf);
        setFunctionId(5007);
    }
    
    /**
     * 构造函数
     */
    public UnderlyingStockPacket()
    {
    	super(5007);
    }
    

}
