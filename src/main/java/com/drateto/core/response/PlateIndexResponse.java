/*
 * Response holding a list of PlateIndexItem entries in indexItems.
 */
package com.drateto.core.response;

import com.drateto.core.bean.PlateIndexItem;

public class PlateIndexResponse extends com.drateto.core.response.Response {
    public java.util.List<PlateIndexItem> indexItems;
}
