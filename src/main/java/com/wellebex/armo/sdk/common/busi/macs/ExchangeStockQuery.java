/*
 * Packet for function 217, an exchange security query. Callers set count, code and type into the
 * dataset's single row. Results are read as exchange type, stock code, names and stock type. The
 * dataset getters fall back to an empty string or 0. The getters at the end read through the
 * inherited getString, and getMarketType reuses the numeric stock type.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 交易所证券查询
 */
public class ExchangeStockQuery extends MacsPacket {
    
    public ExchangeStockQuery() {
        super(217);
    }

    
    public ExchangeStockQuery(byte[] buf) {
        super(buf);
        // Decoded packets get function id 217 set explicitly.
        this.setFunctionId(217);
    }

    /**
     * 数量
     * @param count long - count
     */
    public void setCount(long count)
    {
        if(dataset != null)
        {
            dataset.addColumn("count");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            // count and type are stored as longs through updateLong, while code is stored as a
            // string.
            dataset.updateLong("count", count);
        }
    }
    
    /**
     * 
     * @return String - exchange_type
     */
    public String getExchangeType()
    {
        if(dataset != null)
        {
            return dataset.getString("exchange_type");
        }
        return "";
    }
    
    /**
     * 证券代码
     * @return String - stock_code
     */
    public String getStockCode()
    {
        if(dataset != null)
        {
            return dataset.getString("stock_code");
        }
        return "";
    }
    
    /**
     * 证券代码
     * @param code String - code
     */
    public void setCode(String code)
    {
        if(dataset != null)
        {
            dataset.addColumn("code");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("code", code);
        }
    }
    
    /**
     * 
     * @return String - stock_name
     */
    public String getStockName()
    {
        if(dataset != null)
        {
            return dataset.getString("stock_name");
        }
        return "";
    }
    
    /**
     * 证券名称
     * @return String - stock_name_long
     */
    public String getStockNameLong()
    {
        if(dataset != null)
        {
            return dataset.getString("stock_name_long");
        }
        return "";
    }
    
    /**
     * 证券类型
     * @return long - stock_type
     */
    public long getStockTypeValue()
    {
        if(dataset != null)
        {
            // Reads stock_type as a long; getStockType reads the same column as text.
            return dataset.getLong("stock_type");
        }
        return 0;
    }
    
    /**
     * 类型
     * @param type long - type
     */
    public void setType(long type)
    {
        if(dataset != null)
        {
            dataset.addColumn("type");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateLong("type", type);
        }
    }
   

	public String getCodeType() {
		// Goes through the inherited getString rather than checking dataset here, so the behaviour
		// with no dataset is whatever that method does.
		return getString("code_type");
	}

	public String getMarketCode() {
		return getString("market_code");
	}

	/** The code type of the row (the share-transfer model builds its CodeInfo from it, as a number). */
	public long getMarketType() {
		// Returns the same value as getStockTypeValue, so 0 when there is no dataset.
		return getStockTypeValue();
	}

	public String getSecurityType() {
		return getString("security_type");
	}

	public String getStockInfo() {
		return getString("stock_info");
	}

	public String getStockType() {
		// Unlike getStockTypeValue, this returns stock_type as a String through getString.
		return getString("stock_type");
	}
}
