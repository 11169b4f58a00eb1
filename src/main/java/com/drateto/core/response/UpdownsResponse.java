/*
 * Response carrying a single UpdownsItem in mUpdownsItem.
 */
package com.drateto.core.response;

import com.drateto.core.bean.UpdownsItem;

public class UpdownsResponse extends com.drateto.core.response.Response {
    public UpdownsItem mUpdownsItem;
}
