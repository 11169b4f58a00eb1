/*
 * Carries a list of CategoryList entries in list.
 */
package com.drateto.core.response;

import java.util.ArrayList;

import com.drateto.core.CategoryList;

public class GetAppSourceClassResponse extends com.drateto.core.response.Response {
    public ArrayList<CategoryList> list;
}
