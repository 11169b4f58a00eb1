/*
 * Request packet for function 830005 that holds a mobile number and an operator station string.
 * Each setter returns early when there is no dataset, adds its column, appends a row only if none
 * exists, and updates the value, so setting both fields adds at most one row.
 */
package com.wellebex.armo.sdk.common.busi.account;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class MobileNoticeRequest extends SubSystemRequest
{
  public void setMobileTel(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("mobile_tel");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("mobile_tel", value);
  }

  @Override
  public void setOpStation(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("op_station");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("op_station", value);
  }

  public MobileNoticeRequest()
  {
    super(830005);
  }
}
