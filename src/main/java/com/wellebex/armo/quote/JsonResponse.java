/*
 * Abstract packet carrying a JSON string, built from a function type or from received bytes.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public abstract class JsonResponse extends BizDataPacket
{
  public JsonResponse(int funcType)
  {
    super(1092, funcType);
  }
  public String getJson() {
    // Returns an empty string, never null, when no dataset is present.
    return this.dataset != null ? this.dataset
      .getString("json") : "";
  }

  public JsonResponse(byte[] packet) {
    super(packet);
  }
}
