/*
 * Carries the initial and remaining quotas for sh and sz as strings.
 */
package com.drateto.core.response;

public class HKMarInfoResponse extends com.drateto.core.response.Response {
    public String shInitialQuota;
    public String shRemainQuota;
    public String szInitialQuota;
    public String szRemainQuota;
}
