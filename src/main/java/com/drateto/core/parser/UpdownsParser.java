/*
 * Reads a one-record response, split by the field separator, into an UpdownsItem whose first three
 * fields become the up, same and down counts.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.UpdownsItem;
import com.drateto.core.response.UpdownsResponse;

public class UpdownsParser
{
    /**
     * Index 0, 1 and 2 map to up, same and down; any higher index is ignored.
     */
    private void setCount(UpdownsItem item, int idx, String value)
    {
        switch (idx)
        {
        case 0:
            item.upCount = value;
            break;
        case 1:
            item.sameCount = value;
            break;
        case 2:
            item.downCount = value;
            break;
        default:
            break;
        }
    }

    public UpdownsResponse parseUpdowns(String response)
    {
        UpdownsResponse r = new UpdownsResponse();

        // For a null or empty response, mUpdownsItem is not assigned here.
        if (!TextUtils.isEmpty(response))
        {
            String fields[] = response.split(Delimiters.FIELD_SEP);

            UpdownsItem item = new UpdownsItem();

            for (int i = 0; i < fields.length; i++)
            {
                setCount(item, i, fields[i]);
            }

            r.mUpdownsItem = item;
        }

        return r;
    }
}
