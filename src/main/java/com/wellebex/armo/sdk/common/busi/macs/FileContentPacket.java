/*
 * Requests a server file by name under function 303 and reads back the vc_file_name and
 * vc_file_content columns from the reply, either as text or as raw bytes.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Macs服务器文件读取请求
 * @functionId 303
 * <p>
 * {@literal
 入参
	文件名称	vc_file_name	String
 出参
	文件名称	vc_file_name	String
	文件内容	vc_file_content	String
}
 */


public class FileContentPacket extends MacsPacket {
    /**
     * 文件名称
     *
     * @return
     */
    public String getFileName() {
        if(dataset != null)
        {
        	return dataset.getString("vc_file_name");
        }
        return "";
    }
    /**
     * 文件名称
     */
    public void setFileName(String sFileName)
    {
       // The name is written into the first row, which is appended only when the dataset has no
       // rows yet.
       if(dataset != null)
	   {
		 dataset.addColumn("vc_file_name");
		 if(dataset.getRowCount() == 0 )
		 {
		   dataset.appendRow();
		 }
		 dataset.updateString("vc_file_name",sFileName);
	   }
    }
    /**
     * 文件内容
     *
     * @return
     */
    public String getFileContent() {
        if(dataset != null)
        {
        	return dataset.getString("vc_file_content");
        }
        return "";
    }

    /**
     * 获得返回的文件二进制数据
     *
     * @return
     */
    public byte[] getFileContentBytes() {
        // Unlike the text getter, which falls back to an empty string, this returns null when no
        // dataset exists, so callers must check for null.
        if(dataset != null)
        {
        	return dataset.getByteArray("vc_file_content");
        }
        return null;
    }

    public FileContentPacket(byte[] buf) {
        super(buf);
        setFunctionId(303);
    }

    public FileContentPacket() {
        super(303);
    }
}
