/*
 * Queries code-table entries under function 200. setCount, setType and setCode write typed values
 * into the dataset's first row, while setCodeType, setStart and setStockCode pass text through
 * insertString. A received reply exposes stock_code, stock_name, stock_type and code_type.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 一点通码表信息查询
 * 一点通查询码表信息
 * @functionId 200
 */

public class StockInfoPacket extends MacsPacket {
	/**
	 * 查询的证券代码
	 *
	 * @return
	 */
	public String getStockCode() {
        if(dataset != null)
        {
        	return dataset.getString("stock_code");
        }
        return "";
	}
	
    public void setCount(int count)
	{
	  if(dataset != null)
	  {
		// Like the other dataset setters, this one appends a row when the dataset is empty, so any
		// of them may be called first.
		dataset.addColumn("count");
		if(dataset.getRowCount() == 0 )
		{
		  dataset.appendRow();
		}
		dataset.updateInt("count",count);
	  }
	}

    public void setType(long type)
	{
	  if(dataset != null)
	  {
	    dataset.addColumn("type");
		if(dataset.getRowCount() == 0 )
		{
		   dataset.appendRow();
		}
		dataset.updateLong("type",type);
	  }
	}

	public void setCode(String code)
	{
      if(dataset != null)
	  {
	    dataset.addColumn("code");
		 if(dataset.getRowCount() == 0 )
		 {
		   dataset.appendRow();
		 }
		 dataset.updateString("code",code);
	   }
	}

    /**
     * 证券名称 GB2312
     *
     * @return
     */
    public String getStockName() {
        if(dataset != null)
        {
        	return dataset.getString("stock_name");
        }
        return "";
    }

    /**
     * 证券类型
     *
     * @return
     */
    public long getStockType() {
        if(dataset != null)
        {
        	return dataset.getLong("stock_type");
        }
        return 0L;
    }
	
	public StockInfoPacket(byte[] buf) {
		super(buf);
		setFunctionId(200);
	}

	public StockInfoPacket() {
		super(200);
	}

	public String getCodeType() {
		return getString("code_type");
	}

	public void setCodeType(long value) {
		// The long goes out as decimal text, so 2 is inserted as "2".
		insertString("code_type", String.valueOf(value));
	}

	public void setStart(long value) {
		insertString("start", String.valueOf(value));
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
