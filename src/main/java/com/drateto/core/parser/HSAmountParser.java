/*
 * Reads up to four quota values from one delimited string into an HSAmountItem. parseHsAmount
 * passes each field and its position to setQuota. setQuota runs non-empty values through
 * Base93.getDecodeNumber and stores the result by position.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.HSAmountItem;
import com.drateto.core.response.HSAmountResponse;
import com.drateto.util.Base93;

public class HSAmountParser {

    /**
     * Positions 0 and 1 fill the two sh quotas, and 2 and 3 the two sz quotas; any later position
     * is dropped. An empty field is stored as it is, without decoding.
     */
    private void setQuota(HSAmountItem hsamountitem, int pos, String number) {
        String enc = number;
        if(!TextUtils.isEmpty(number)) {
            enc = Base93.getDecodeNumber(number);
        }
        switch (pos) {
            case 0:
                hsamountitem.shInitialQuota = enc;
                break;
            case 1:
                hsamountitem.shRemainQuota = enc;
                break;
            case 2:
                hsamountitem.szInitialQuota = enc;
                break;
            case 3:
                hsamountitem.szRemainQuota = enc;
        }
    }
    
    public HSAmountResponse parseHsAmount(String src) {
        HSAmountResponse response = new HSAmountResponse();
        // Empty input leaves mHSAmountItem null, and a short string leaves the quotas for the
        // missing positions unset.
        if(!TextUtils.isEmpty(src)) {
            String[] field = src.split(Delimiters.FIELD_SEP);
            HSAmountItem item = new HSAmountItem();
            int i = 0;
            for(int len = field.length;i < len; ++i) {
                setQuota(item, i, field[i]);
            }
            response.mHSAmountItem = item;
        }
        return response;
    }

}
