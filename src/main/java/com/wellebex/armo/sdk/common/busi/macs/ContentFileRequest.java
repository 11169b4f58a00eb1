/*
 * Builds the request for function 208, which asks for a site content file. The caller sets group,
 * file path and serial number as strings in the dataset's single row. getContent reads the
 * vc_content column, giving an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 请求网站内容文件
 */
public class ContentFileRequest extends MacsPacket {
    public ContentFileRequest() {
        super(208);
    }

    
    public ContentFileRequest(byte[] buf) {
        super(buf);
        // Decoded packets get function id 208 set explicitly, like those made by the no-argument
        // constructor.
        this.setFunctionId(208);
    }


    /**
     * 组ID
     * @param c_group String - c_group
     */
    public void setGroup(String c_group)
    {
        if(dataset != null)
        {
            dataset.addColumn("c_group");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("c_group", c_group);
        }
    }


    /**
     * 文件路径
     * @param vc_filepath String - vc_filepath
     */
    public void setFilePath(String vc_filepath)
    {
        if(dataset != null)
        {
            dataset.addColumn("vc_filepath");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("vc_filepath", vc_filepath);
        }
    }


    /**
     * 请求号
     * @param l_serial_no String - l_serial_no
     */
    public void setSerialNo(String l_serial_no)
    {
        // The serial number is taken and stored as a String through updateString, not as a long.
        if(dataset != null)
        {
            dataset.addColumn("l_serial_no");
            if(dataset.getRowCount() == 0)
            {
                dataset.appendRow();
            }
            dataset.updateString("l_serial_no", l_serial_no);
        }
    }

    
    /**
     * 内容
     * @return String - vc_content
     */
    public String getContent()
    {
        if(dataset != null)
        {
            return dataset.getString("vc_content");
        }
        return "";
    }
   
}
