/*
 * Service-subsystem request for function 710106 that writes app_client_id, parent_service_no and
 * service_no and reads lock_flag back. Both constructors end with the same function number. The
 * byte-array constructor relies on the parent to set subsystem 100 and then sets the function
 * number itself.
 */
package com.wellebex.armo.sdk.common.busi.service;

public class LockRequest extends ServiceBaseRequest
{
  public LockRequest(byte[] data)
  {
    super(data);

    setFunctionId(710106);
  }

  public String getLockFlag()
  {
    return dataset != null ? dataset.getString("lock_flag") : "";
  }

  public void setAppClientId(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("app_client_id");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("app_client_id", value);
  }

  public void setParentServiceNo(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("parent_service_no");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("parent_service_no", value);
  }

  public LockRequest()
  {
    super(710106);
  }

	/**
	 * Unlike the other setters here, service_no goes through the inherited insertString, with no
	 * dataset null check of its own.
	 */
	public void setServiceNo(String value) {
		insertString("service_no", value);
	}
}
