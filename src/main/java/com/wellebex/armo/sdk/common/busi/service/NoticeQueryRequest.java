/*
 * Request for function 730011 whose setters write start, limit, page_no and service_no, and whose
 * getters read fields such as index_no, title, summary, send_date and attach_num. The dataset
 * getters return an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.service;

public class NoticeQueryRequest extends ServiceBaseRequest
{
  /**
   * Built from received bytes: the parent sets subsystem 100, and the function number is set here
   * afterwards so that it matches the no-argument constructor.
   */
  public NoticeQueryRequest(byte[] data)
  {
    super(data);

    setFunctionId(730011);
  }

  public String getAttachNum()
  {
    return dataset != null ? dataset.getString("attach_num") : "";
  }

  public void setLimit(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("limit");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("limit", value);
  }

  public void setServiceNo(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("service_no");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("service_no", value);
  }

  public void setStart(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("start");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("start", value);
  }

  public String getIndexNo()
  {
    return dataset != null ? dataset.getString("index_no") : "";
  }

  public String getSendDate()
  {
    return dataset != null ? dataset.getString("send_date") : "";
  }

  public String getSummary()
  {
    return dataset != null ? dataset.getString("summary") : "";
  }

  public String getTitle()
  {
    return dataset != null ? dataset.getString("title") : "";
  }

  public NoticeQueryRequest()
  {
    super(730011);
  }

	/**
	 * The date and serial_no getters go through the inherited getString rather than the dataset,
	 * and they do not use the null-dataset check that the other getters have.
	 */
	public String getDate() {
		return getString("date");
	}

	public String getSerialNo() {
		return getString("serial_no");
	}

	public void setPageNo(String value) {
		insertString("page_no", value);
	}
}
