/*
 * Carries a client ID authentication exchange under function 210. Each setter writes one named
 * column into the dataset and appends a first row only when the dataset is empty, so all values
 * share that single row. Each getter reads a column back from the dataset. When the dataset is
 * null, setters do nothing and getters fall back to an empty string or 0. The certificate and
 * mobile number columns are both written and read, so a value set on this packet can be read back
 * from the same column.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 手机客户端ID认证
 */
public class ClientCertificate extends MacsPacket {
    

    public ClientCertificate() {
        super(210);
    }
    
    public ClientCertificate(byte[] buf) {
        super(buf);
        // Sets function id 210 on a packet built from received bytes, so it matches one made by
        // the no-argument constructor.
        this.setFunctionId(210);
    }
    
    /**
     * 动作标志
     * @param l_action_in long - l_action_in 
     */
    public void setActionIn(long l_action_in)
    {
        // A null dataset makes this a silent no-op: no column is added and the value is dropped.
        if(dataset != null)
        {
            dataset.addColumn("l_action_in");
            // A row is appended only for the first value written, so every setter fills the same
            // row instead of starting a new record.
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateLong("l_action_in", l_action_in);
        }
    }
    
    /**
     * 客户号
     * @param c_customer String - c_customer
     */
    public void setCustomer(String c_customer)
    {
        if(dataset != null)
        {
            dataset.addColumn("c_customer");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("c_customer", c_customer);
        }
    }
    
    /**
     * 客户端VERSION
     * @param vc_client_version String - vc_client_version
     */
    public void setClientVersion(String vc_client_version)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_client_version");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            // vc_client_version and vc_version are separate columns; setting one leaves the other
            // unset.
            dataset.updateString("vc_client_version", vc_client_version);
        }
    }
    
    /**
     * 内容
     * @param vc_content String - vc_content
     */
    public void setContent(String vc_content)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_content");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_content", vc_content);
        }
    }
    
    /**
     * 国际移动设备身份码 international mobile equipment identity
     * @param vc_imei String - vc_imei
     */
    public void setImei(String vc_imei)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_imei");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_imei", vc_imei);
        }
    }
    
    /**
     * 国际移动客户标识 international mobile subscriber identification number
     * @param vc_imsi String - vc_imsi
     */
    public void setImsi(String vc_imsi)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_imsi");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_imsi", vc_imsi);
        }
    }
    
    /**
     * 密码
     * @param vc_pwd String - vc_pwd
     */
    public void setPassword(String vc_pwd)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_pwd");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_pwd", vc_pwd);
        }
    }
    
    /**
     * 
     * @return String - error_info
     */
    @Override
    public String getErrorInfo()
    {
        // Overrides the inherited error text with the error_info column of this packet's dataset,
        // returning an empty string when there is no dataset.
        if(dataset != null)
        {
            return dataset.getString("error_info");
        }
        return "";
    }
    
    /**
     * 
     * @return String - vc_mobile_tel
     */
    public String getMobileTel()
    {
        if(dataset != null)
        {
            return dataset.getString("vc_mobile_tel");
        }
        return "";
    }
    
    /**
     * 版本
     * @param vc_version String - vc_version
     */
    public void setVersion(String vc_version)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_version");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_version", vc_version);
        }
    }
    
    /**
     * 
     * @return long - error_no
     */
    public long getErrorNo()
    {
        if(dataset != null)
        {
            // Reads error_no as a long; with no dataset the result is 0, the same value a stored 0
            // would give.
            return dataset.getLong("error_no");
        }
        return 0;
    }
    
    /**
     * 证书
     * @param vc_certificate String - vc_certificate
     */
    public void setCertificate(String vc_certificate)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_certificate");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_certificate", vc_certificate);
        }
    }
    
    /**
     * 证书
     * @return String - vc_certificate
     */
    public String getCertificate()
    {
        // Reads the same vc_certificate column that setCertificate writes, so on a request packet
        // it returns the value set there.
        if(dataset != null)
        {
            return dataset.getString("vc_certificate");
        }
        return "";
    }
    
    /**
     * 手机号
     * @param vc_mobile_tel String - vc_mobile_tel
     */
    public void setMobileTel(String vc_mobile_tel)
    {
        if(dataset != null)
        {
            // Writes vc_mobile_tel, the column getMobileTel reads.
            dataset.addColumn("vc_mobile_tel");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_mobile_tel", vc_mobile_tel);
        }
    }
   
}
