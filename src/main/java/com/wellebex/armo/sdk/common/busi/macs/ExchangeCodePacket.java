/*
 * Handles function 227: a caller sets vc_customer_no on an outgoing packet, and a received reply
 * exposes error_no, error_info, vc_code, vc_exchange_type, market_type and stock_code. The
 * dataset-backed getters return 0 or an empty string when the dataset is absent.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Macs场内基金代码转换请求
 * @functionId 227
 * <p>
 * {@literal
	入参
	客户号	vc_customer_no	String
}
 */


public class ExchangeCodePacket extends MacsPacket {
    /**
     * 错误码
     *
     * @return
     */
    public long getErrorNo() {
        // 0L is returned when there is no dataset, which is the same value as a reply that reports
        // error number 0.
        if(dataset != null)
        {
        	return dataset.getLong("error_no");
        }
        return 0L;
    }

    /**
     * 错误信息 GB2312
     *
     * @return
     */
    @Override
    public String getErrorInfo() {
        // Overrides the inherited error text so that it is read from this reply's error_info
        // column.
        if(dataset != null)
        {
        	return dataset.getString("error_info");
        }
        return "";
    }
    
    public void setVcCustomerNo(String VcCustomerNo)
    {
      if(dataset != null)
	  {
		 dataset.addColumn("vc_customer_no");
		 if(dataset.getRowCount() == 0 )
		 {
		   dataset.appendRow();
		 }
		 dataset.updateString("vc_customer_no",VcCustomerNo);
	   }
    }

    /**
     * 证券代码
     *
     * @return
     */
    public String getVcCode() {
        if(dataset != null)
        {
        	return dataset.getString("vc_code");
        }
        return "";
    }

    /**
     * 场内跨场所基金转换类型
     *
     * @return
     */
    public String getVcExchangeType() {
        if(dataset != null)
        {
        	return dataset.getString("vc_exchange_type");
        }
        return "";
    }

    public ExchangeCodePacket(byte[] buf) {
        super(buf);
        setFunctionId(227);
    }

    public ExchangeCodePacket() {
        super(227);
    }

	public String getMarketType() {
		return getString("market_type");
	}

	public String getStockCode() {
		return getString("stock_code");
	}
}
