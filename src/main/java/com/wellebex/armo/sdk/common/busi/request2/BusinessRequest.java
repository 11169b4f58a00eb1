/*
 * Common base for these request classes. Both constructors give TradeBusiness sub-system number
 * 112, through a setter or a constructor argument.
 */
package com.wellebex.armo.sdk.common.busi.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BusinessRequest
  extends TradeBusiness
{
  public BusinessRequest(byte[] body)
  {
    super(body);
    setSubSystemNo(112);
  }
  public BusinessRequest(int function_Id) {
    super(112, function_Id);
  }
}
