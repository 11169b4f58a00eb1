/*
 * Sets up function 1011 on the base request, either newly built or from received bytes.
 */
package com.wellebex.armo.sdk.common.busi.login;

public class LoginRequest extends BaseRequest
{
    public LoginRequest()
    {
        super(1011);
    }

    public LoginRequest(byte[] buffer)
    {
        super(buffer);
        setFunctionId(1011);
    }
}
