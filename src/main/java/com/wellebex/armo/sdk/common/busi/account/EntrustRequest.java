/*
 * Builds a request packet for function 831000 by writing string fields into the inherited dataset:
 * password, password type, entrust way, station, image code and entered content. Every setter
 * follows one pattern. It returns quietly when there is no dataset, adds the named column, appends
 * a first row only when the dataset is empty, and then updates that column with the value. The
 * setters can therefore be called in any order after construction. The one getter reads client_id
 * back and gives an empty string when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.account;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class EntrustRequest extends SubSystemRequest
{
  @Override
  public void setOpEntrustWay(String value)
  {
    if (dataset == null)
      return;

    // The row is appended only when the dataset has none, so calling several setters adds a single
    // row rather than one row per field.
    dataset.addColumn("op_entrust_way");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("op_entrust_way", value);
  }

  public void setAccountContent(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("account_content");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("account_content", value);
  }

  public void setContentType(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("content_type");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("content_type", value);
  }

  public void setImageCode(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("image_code");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("image_code", value);
  }

  @Override
  public String getClientId()
  {
    return dataset != null ? dataset.getString("client_id") : "";
  }

  public void setInputContent(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("input_content");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("input_content", value);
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

  public void setPasswordType(String value)
  {
    if (dataset == null)
      return;

    dataset.addColumn("password_type");
    if (dataset.getRowCount() == 0)
    {
      dataset.appendRow();
    }
    dataset.updateString("password_type", value);
  }

  /**
   * The no-argument constructor hands the fixed function number to the superclass, and callers
   * then fill fields through the setters.
   */
  public EntrustRequest()
  {
    super(831000);
  }
}
