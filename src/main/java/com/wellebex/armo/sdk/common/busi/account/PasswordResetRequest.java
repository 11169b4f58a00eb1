/*
 * Request packet for function 830102 that carries a mobile number, an operator station and a
 * password as strings in the inherited dataset. The two overridden setters and setMobileTel share
 * one pattern: skip when there is no dataset, add the column, append a row only if the dataset is
 * empty, then update the column.
 */
package com.wellebex.armo.sdk.common.busi.account;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class PasswordResetRequest extends SubSystemRequest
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

  @Override
  public void setPassword(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("password");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("password", value);
  }

  public PasswordResetRequest()
  {
    super(830102);
  }
}
