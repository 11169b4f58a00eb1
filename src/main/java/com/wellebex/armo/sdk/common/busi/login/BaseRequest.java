/*
 * Both constructors apply 118: decoded packets through setSubSystemNo, new ones by passing it with
 * the function id.
 */
package com.wellebex.armo.sdk.common.busi.login;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public class BaseRequest extends BizDataPacket
{
    public BaseRequest(byte[] content)
    {
        super(content);
        setSubSystemNo(118);
    }

    public BaseRequest(int functionId)
    {
        super(118, functionId);
    }

}
