/*
 * Carries a list of GetAppMenu entries in list.
 */
package com.drateto.core.response;

import java.util.ArrayList;

import com.drateto.core.GetAppMenu;

public class GetAppMenuResponse extends com.drateto.core.response.Response {
    public ArrayList<GetAppMenu> list;
}
