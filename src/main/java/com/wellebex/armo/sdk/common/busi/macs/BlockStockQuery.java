/*
 * Builds the request for function 228, which queries the stocks in a block. The caller sets a
 * block name into the packet's one-row dataset. The stock code and stock type are then read back
 * from that dataset, with empty strings when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 查询板块下的证券
 */
public class BlockStockQuery extends MacsPacket {
    
    public BlockStockQuery() {
        super(228);
    }

    
    public BlockStockQuery(byte[] buf) {
        super(buf);
        // Packets decoded from bytes get function id 228 set explicitly, matching the no-argument
        // constructor.
        this.setFunctionId(228);
    }
    
    /**
     * 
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
     * 
     * @param block_name String - block_name
     */
    public void setBlockName(String block_name)
    {
        if(dataset != null)
        {
            dataset.addColumn("block_name");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("block_name", block_name);
        }
    }
    
    /**
     * 
     * @return String - stock_type
     */
    public String getStockType()
    {
        if(dataset != null)
        {
            return dataset.getString("stock_type");
        }
        return "";
    }
   
}
