/*
 * Carries a list of AddValueModel entries and nothing else.
 */
package com.drateto.core.response;

import java.util.ArrayList;

import com.drateto.core.AddValueModel;

public class AddValueResponse extends com.drateto.core.response.Response {
    public ArrayList<AddValueModel> list;
}
