/*
 * Request for function 20524 that sends l_serial_no, the same column that
 * ServiceNoticeRequest.getSerialNo reads, and reads vc_sub_content back. getErrorInfo is
 * overridden to read error_info from the dataset and gives an empty string when there is no
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.service;

public class SubContentRequest extends ServiceBaseRequest
{
  public SubContentRequest(byte[] data)
  {
    super(data);

    setFunctionId(20524);
  }

  public String getSubContent()
  {
    return dataset != null ? dataset.getString("vc_sub_content") : "";
  }

  public void setSerialNo(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("l_serial_no");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("l_serial_no", value);
  }

  @Override
  public String getErrorInfo()
  {
    return dataset != null ? dataset.getString("error_info") : "";
  }

  public SubContentRequest()
  {
    super(20524);
  }
}
