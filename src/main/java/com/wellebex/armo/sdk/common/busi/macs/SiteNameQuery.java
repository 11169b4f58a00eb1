/*
 * Packet for function 232, a query of account-opening region settings; getSiteName reads site_name
 * from the dataset, or returns an empty string when there is none.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 开户地域设置查询
 */
public class SiteNameQuery extends MacsPacket {
    
    public SiteNameQuery() {
        super(232);
    }

    
    public SiteNameQuery(byte[] buf) {
        super(buf);
        this.setFunctionId(232);
    }
    
    /**
     * 
     * @return String - site_name
     */
    public String getSiteName()
    {
        if(dataset != null)
        {
            return dataset.getString("site_name");
        }
        return "";
    }   
}
