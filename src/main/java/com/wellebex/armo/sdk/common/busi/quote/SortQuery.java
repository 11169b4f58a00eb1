/*
 * Sort request built on CodeRequestFields with function id 5020, whose reply is decoded into an
 * ItemList of SortItem rows. The setters forward values into the request object, and setCodeInfo
 * and setCodeInfo4 also pass the code to the superclass. Objects built from a buffer decode it in
 * the constructor and have no request object, so their setters do nothing. unpack does not call
 * updateCodeInfo and reports failure only through setErrorInfo and a false return.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.CodeRequestFields;
import com.wellebex.armo.sdk.common.busi.quote.fields.ItemList;
import com.wellebex.armo.sdk.common.busi.quote.fields.SortItem;

public class SortQuery extends IndexedQuote {

    private CodeRequestFields requestFields;
    private ItemList sortData;
    private SortItem currentItem;

    public SortQuery() {
        super(109, 5020, 5020);
        requestFields = new CodeRequestFields();
        setRequest(requestFields);
    }

    public void setByteOption(byte option) {
        if (requestFields == null) {
            return;
        }
        requestFields.setByteOption(option);
    }

    @Override
    public void setIndex(int dex) {
        if (sortData == null) {
            return;
        }
        if ((dex < 0) || (dex >= sortData.getCount())) {
            return;
        }
        currentItem = sortData.getItem(dex);
    }

    public void setCodeInfo4(CodeInfo c) {
        if (requestFields == null) {
            return;
        }
        // A null code is dropped entirely here, whereas setCodeInfo still passes null to the
        // superclass.
        if (c == null) {
            return;
        }
        requestFields.setCodeInfo(c);
        setCodeInfo(c);
    }

    public void setShortOption(short option) {
        if (requestFields == null) {
            return;
        }
        requestFields.setShortOption(option);
    }

    public void initRequest(int nCount) {
        if (requestFields == null) {
            return;
        }
        requestFields.setCount(nCount);
    }

    public void setShortValue(short value) {
        if (requestFields == null) {
            return;
        }
        requestFields.setShortValue(value);
    }

    /** Code of the request item and of the header. */
    @Override
    public void setCodeInfo(CodeInfo c) {
        if (requestFields != null && c != null) {
            requestFields.setCodeInfo(c);
        }
        super.setCodeInfo(c);
    }

    public void setIntOption(int value) {
        setIntValue(value);
    }

    public void setIntValue(int firstValue) {
        if (requestFields == null) {
            return;
        }
        requestFields.setIntValue(firstValue);
    }

    @Override
    public int getDataSize() {
        if (sortData == null) {
            return 0;
        }
        return sortData.getCount();
    }

    public SortQuery(byte[] buffer) {
        super(buffer);
        setFunctionId(5020);
        unpack(buffer);
    }

    @Override
    public boolean unpack(byte[] buffer) {
        if (buffer == null) {
            return false;
        }

        try {
            // ItemList receives only the buffer and not the function id, so decoding is the same
            // however the object was built.
            response = new ItemList(buffer);
            sortData = (ItemList) response;
        } catch (Exception e) {
            setErrorInfo("AH sort error");
            return false;
        }

        return true;
    }

    public SortItem getItem(int index) {
        // This method checks neither null nor range. Callers must first have a successful unpack
        // and keep index within 0 to getDataSize() - 1; setIndex is the checked way to select a
        // row.
        return sortData.getItem(index);
    }
}
