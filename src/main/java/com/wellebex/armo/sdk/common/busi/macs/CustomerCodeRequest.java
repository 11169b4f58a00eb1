/*
 * Builds the request for function 226, which looks up a customer number from a customer operator.
 * vc_code and vc_customer_no are written into the dataset's single row, and error_info is read
 * back from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 根据客户操作员查询客户号
 */
public class CustomerCodeRequest extends MacsPacket {
    
    /**
     * Only a no-argument constructor exists here, so unlike the other packets in this package this
     * one has no byte-array constructor.
     */
    public CustomerCodeRequest() {
        super(226);
    }
    
    /**
     * 
     * @param vc_code String - vc_code
     */
    public void setCode(String vc_code)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_code");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_code", vc_code);
        }
    }
    
    /**
     * 
     * @param vc_customer_no String - vc_customer_no
     */
    public void setCustomerNo(String vc_customer_no)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_customer_no");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_customer_no", vc_customer_no);
        }
    }
    
    /**
     * 
     * @return String - error_info
     */
    @Override
    public String getErrorInfo()
    {
        if(dataset != null)
        {
            return dataset.getString("error_info");
        }
        return "";
    }
   
}
