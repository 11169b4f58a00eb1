/*
 * Base for the service requests, which fixes subsystem number 100 whether the packet is built from
 * received bytes or from a function number. Its setters insert l_request_num and vc_position_str
 * directly and do nothing when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.service;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public class ServiceBaseRequest extends BizDataPacket
{
  public ServiceBaseRequest(byte[] data)
  {
    super(data);

    setSubSystemNo(100);
  }

  public void setRequestNum(int requestNum)
  {
    if (dataset == null)
      return;

    dataset.insertInteger("l_request_num", requestNum);
  }

  public void setPositionStr(String value)
  {
    if (dataset == null)
      return;

    dataset.insertString("vc_position_str", value);
  }

  public ServiceBaseRequest(int functionId)
  {
    super(100, functionId);
  }
}
