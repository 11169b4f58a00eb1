/*
 * Request packet for function 830007 that carries mobile_tel and mobile_code as string fields in
 * the inherited dataset. Both setters do nothing when there is no dataset, and they append a row
 * only when the dataset is empty, so setting both fields adds at most one row.
 */
package com.wellebex.armo.sdk.common.busi.account;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class MobileCodeRequest extends SubSystemRequest
{
  @Override
  public void setMobileCode(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("mobile_code");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("mobile_code", value);
  }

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

  public MobileCodeRequest()
  {
    super(830007);
  }
}
