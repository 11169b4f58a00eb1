/*
 * Carries one NewShareDetail in its info field.
 */
package com.drateto.core.response;

import com.drateto.core.NewShareDetail;

public class NewShareDetailResponse extends com.drateto.core.response.Response {
    public NewShareDetail info;
}
