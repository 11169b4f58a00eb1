/*
 * Request for function 20526 that takes a service number and a position string and exposes fields
 * such as l_serial_no, l_send_date, vc_title, date, name, notice_tag and site. The service number
 * is written and read under the same l_service_no column, so getServiceNo returns what
 * setServiceNo stored while the dataset is unchanged.
 */
package com.wellebex.armo.sdk.common.busi.service;

public class ServiceNoticeRequest extends ServiceBaseRequest
{
  public ServiceNoticeRequest(byte[] data)
  {
    super(data);

    setFunctionId(20526);
  }

  public String getSerialNo()
  {
    return dataset != null ? dataset.getString("l_serial_no") : "";
  }

  public void setServiceNo(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("l_service_no");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("l_service_no", value);
  }

  /**
   * Replaces the parent's direct insert with the add-column, first-row and update pattern that the
   * other setters use.
   */
  @Override
  public void setPositionStr(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("vc_position_str");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("vc_position_str", value);
  }

  public String getServiceNo()
  {
    return dataset != null ? dataset.getString("l_service_no") : "";
  }

  public String getSendDate()
  {
    return dataset != null ? dataset.getString("l_send_date") : "";
  }

  public String getTitle()
  {
    return dataset != null ? dataset.getString("vc_title") : "";
  }

  public ServiceNoticeRequest()
  {
    super(20526);
  }

	public String getDate() {
		return getString("date");
	}

	public String getName() {
		return getString("name");
	}

	public String getNoticeTag() {
		return getString("notice_tag");
	}

	public String getSite() {
		return getString("site");
	}
}
