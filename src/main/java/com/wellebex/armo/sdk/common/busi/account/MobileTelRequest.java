/*
 * Request packet for function 830101 with a single mobile_tel field. The setter does nothing when
 * there is no dataset and appends a row only when the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.account;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class MobileTelRequest extends SubSystemRequest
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

  public MobileTelRequest()
  {
    super(830101);
  }
}
