/*
 * JSON call for paged results: the request side adds page_count and start_date parameters, and the
 * response side keeps the parsed object and the response id.
 */
package com.wellebex.common.network.center;

import com.wellebex.common.json.JSONObject;

public class PagedResponse extends AbstractJsonResponse {
    private int responseId;

    private JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    public PagedResponse(String interfaceName) {
        super(interfaceName);
    }

    public PagedResponse(HttpResponse2 response) {
        super(response);

        // Set after super, whether or not parsing succeeded.
        responseId = response.getId();
    }

    public int getResponseId() {
        return responseId;
    }

    @Override
    protected void parseJson(JSONObject json) {
        this.json = json;
    }

    public void setPageCount(String pageCount) {
        // Works only on instances made with the interface-name constructor.
        putParam("page_count", pageCount);
    }

    public void setStartDate(String startDate) {
        putParam("start_date", startDate);
    }
}
