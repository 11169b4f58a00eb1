/*
 * Request and reply object for DDX data with a CodeRequestFields request. Instances made without a
 * buffer fill the request through the setters, and instances made from a buffer decode it at once
 * into DdxFields. After decoding, setIndex picks a row, getItemByKey and getItemText read one
 * column of that row by its key byte, and getCodeInfo4 returns the row's code. The buffer
 * constructors never create requestFields, so every request setter on those objects returns
 * without effect. Unlike DdxQuery, unpack decodes under whatever protocol DtkConfig holds at that
 * moment.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.CodeRequestFields;
import com.wellebex.armo.sdk.common.busi.quote.fields.DdxFields;
import com.wellebex.armo.sdk.common.busi.quote.fields.DdxItemList;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;

public class DdxQueryBase extends IndexedQuote {

    private CodeRequestFields requestFields;
    private DdxFields ddxData;
    private DdxItemList currentDdxItem;

    public DdxQueryBase(int functionid) {
        super(109, functionid, functionid);
        requestFields = new CodeRequestFields();
        setRequest(requestFields);
    }

    public DdxQueryBase() {
        super(109, 5009, 5009);

        // protocol 64 uses its own function id for this request
        if (DtkConfig.getInstance().getProtocol() == 64) {
            setFunctionId(9105);
            setRequestCount(9105);
        }

        requestFields = new CodeRequestFields();
        setRequest(requestFields);
    }

    @Override
    public int getDataSize() {
        if (ddxData == null) {
            return 0;
        }
        return ddxData.getCount();
    }

    public CodeInfo getCodeInfo4() {
        if (currentDdxItem == null) {
            return null;
        }
        return currentDdxItem.getCodeInfo();
    }

    public void setByteOption(byte option) {
        if (requestFields == null) {
            return;
        }

        requestFields.setByteOption(option);
    }

    @Override
    public void setIndex(int dex) {
        if (ddxData == null) {
            return;
        }

        if ((dex < 0) || (dex >= ddxData.getCount())) {
            return;
        }

        currentDdxItem = ddxData.getItem(dex);
    }

    /** Code of the request item and of the header. */
    @Override
    public void setCodeInfo(CodeInfo codeInfo) {
        // A null code is not put into the request, but it is still passed to the superclass.
        if (requestFields != null && codeInfo != null) {
            requestFields.setCodeInfo(codeInfo);
        }
        super.setCodeInfo(codeInfo);
    }

    public void setCodeInfo2(CodeInfo codeInfo) {
        if (requestFields == null) {
            return;
        }

        // Returning here means that a null code, unlike with setCodeInfo, never reaches the
        // superclass.
        if (codeInfo == null) {
            return;
        }

        requestFields.setCodeInfo(codeInfo);
        setCodeInfo(codeInfo);
    }

    public void setCodeInfoList(ArrayList<CodeInfo> codeList) {
        if (requestFields == null) {
            return;
        }

        if (codeList == null) {
            return;
        }

        requestFields.setCodeInfoList(codeList);
    }

    public void setShortOption(short option) {
        if (requestFields == null) {
            return;
        }

        requestFields.setShortOption(option);
    }

    public void setBytes(byte[] b) {
        if (requestFields == null) {
            return;
        }
        if (b == null) {
            return;
        }

        requestFields.setBytes(b);
    }

    public void setByteValue(byte value) {
        if (requestFields == null) {
            return;
        }

        requestFields.setByteValue(value);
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

    public String getItemText(byte key) {
        Object field = getItemByKey(key);
        if (field == null) {
            return null;
        }
        return field.toString();
    }

    public Object getItemByKey(byte key) {
        if (ddxData == null) {
            return null;
        }

        if (currentDdxItem == null) {
            return null;
        }

        // The key is first mapped to a column position for the whole reply and then read from the
        // selected row. Null means there is no reply, no row was chosen with setIndex, or the key
        // is unknown.
        int position = ddxData.indexOf(key);
        if (position < 0) {
            return null;
        }

        return currentDdxItem.getValue(position);
    }

    public void setIntOption(int option) {
        if (requestFields == null) {
            return;
        }

        requestFields.setIntValue(option);
    }

    public DdxQueryBase(byte[] buffer) {
        super(buffer);
        // The id must be set before unpack, because unpack passes getFunctionId() to DdxFields.
        // Objects built here, including those MessageFactory builds for 9105, therefore decode
        // with 5009.
        setFunctionId(5009);
        unpack(buffer);
    }

    public DdxQueryBase(byte[] buffer, int t) {
        super(buffer);
        setFunctionId(t);
        unpack(buffer);
    }

    public DdxQueryBase(byte[] buffer, int t, int maxcount) {
        super(buffer);
        // maxCount is assigned before unpack so that DdxFields receives the caller's limit instead
        // of the inherited value.
        this.maxCount = maxcount;
        setFunctionId(t);
        unpack(buffer);
    }

    @Override
    public boolean unpack(byte[] buffer) {
        if (buffer == null) {
            return false;
        }

        try {
            response = new DdxFields(buffer, getFunctionId(), this.maxCount);
            ddxData = (DdxFields) response;

            // A decode failure is reported only through setErrorInfo and a false return, so the
            // buffer constructors still finish, and ddxData stays unset.
            updateCodeInfo();
        } catch (Exception e) {
            setErrorInfo("DDX查询数据报文解包失败！");
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
