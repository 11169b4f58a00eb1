/*
 * Declares a remote query that posts account, product and TA number form parameters to a
 * caller-chosen host, exposed through one shared instance from ApiManager.
 */
package com.obrito.record.http;

import com.obrito.lib.core.http.ApiManager;
import com.obrito.lib.core.http.Call;
import com.obrito.lib.core.http.annotation.Host;
import com.obrito.lib.core.http.annotation.POST;
import com.obrito.lib.core.http.annotation.Param;

public interface PdrRequestApi {

    PdrRequestApi ready = ApiManager.ready().getApi(PdrRequestApi.class);

    /**
     * The host is passed per call, so callers pick the endpoint at runtime.
     */
    @POST
    Call<SdkQueryResult> postForMap(@Host String host, @Param("fund_account") String fundAccount, @Param("prod_code") String prodCode, @Param("prodta_no") String taNo);

}
