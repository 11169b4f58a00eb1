/*
 * Request for function 20018 with one field, vc_service_site. Both constructors keep subsystem 100
 * from the parent, and the setter appends a row only when the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.service;

public class ServiceSiteRequest extends ServiceBaseRequest
{
  public ServiceSiteRequest(byte[] data)
  {
    super(data);

    setFunctionId(20018);
  }

  public void setServiceSite(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("vc_service_site");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("vc_service_site", value);
  }

  public ServiceSiteRequest()
  {
    super(20018);
  }
}
