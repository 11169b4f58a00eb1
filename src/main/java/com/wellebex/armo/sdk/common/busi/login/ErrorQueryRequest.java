/*
 * Requests function 28018 and reads the error number and error text from the returned dataset.
 * Each getter gives an empty string when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.login;

public class ErrorQueryRequest extends BaseRequest
{
    public ErrorQueryRequest()
    {
        super(28018);
    }

    public ErrorQueryRequest(byte[] buffer)
    {
        super(buffer);
        setFunctionId(28018);
    }

    public String getErrorNo()
    {
        if (dataset != null)
            return dataset.getString("error_no");
        else
            return "";
    }

    /**
     * Overrides the base accessor so it reads error_info from this packet's dataset.
     */
    @Override
    public String getErrorInfo()
    {
        if (dataset != null)
            return dataset.getString("error_info");
        else
            return "";
    }
}
