/*
 * Carries a list of GetAppSource entries in list.
 */
package com.drateto.core.response;

import java.util.ArrayList;

import com.drateto.core.GetAppSource;

public class GetAppSourceResponse extends com.drateto.core.response.Response {
    public ArrayList<GetAppSource> list;
}
