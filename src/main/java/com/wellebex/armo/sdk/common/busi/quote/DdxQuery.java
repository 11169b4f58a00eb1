/*
 * Builds a request from DdxRequestFields for function id 5021 and decodes the reply into
 * DdxFields, whose rows are selected one at a time with setIndex. The setters only forward values
 * into the request object, which is created when the field is initialized and registered with
 * setRequest in the constructor. While it decodes, unpack switches the process-wide protocol on
 * the DtkConfig singleton to 64 and then puts the old value back, so any other code that reads the
 * protocol during that call sees 64. Call unpack before getDataSize or setIndex: until a reply is
 * decoded they report 0 rows and do nothing.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.fields.DdxFields;
import com.wellebex.armo.sdk.common.busi.quote.fields.DdxItemList;
import com.wellebex.armo.sdk.common.busi.quote.fields.DdxRequestFields;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.List;

public class DdxQuery extends IndexedQuote {

    private DdxRequestFields requestFields = new DdxRequestFields();
    private DdxFields ddxData;
    private DdxItemList currentDdxItem;

    public DdxQuery() {
        super(109, 5021, 5021);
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
        if (ddxData == null) {
            return;
        }

        // An out-of-range index, such as 3 when getCount() is 3, is ignored, and the row selected
        // before stays current.
        if ((dex < 0) || (dex >= ddxData.getCount())) {
            return;
        }

        currentDdxItem = ddxData.getItem(dex);
    }

    public void setLongOption(long longOption) {
        if (requestFields == null) {
            return;
        }

        requestFields.setLongOption(longOption);
    }

    public void setShortList(List<Short> shortList) {
        if (requestFields == null) {
            return;
        }

        requestFields.setShortList(shortList);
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

    @Override
    public int getDataSize() {
        if (ddxData == null) {
            return 0;
        }
        return ddxData.getCount();
    }

    @Override
    public boolean unpack(byte[] buffer) {
        if (buffer == null) {
            return false;
        }

        // The saved value is restored in the finally block, which runs on success and also after
        // the catch returns false.
        short oldType = DtkConfig.getInstance().getProtocol();
        try {
            // the response is always decoded with protocol 64
            DtkConfig.getInstance().setProtocol((short) 64);

            // If this constructor throws, ddxData keeps the reply from any earlier successful
            // unpack.
            response = new DdxFields(buffer, 5021);
            ddxData = (DdxFields) response;
            updateCodeInfo();
        } catch (Exception e) {
            setErrorInfo("DDX查询数据报文解包失败！");
            e.printStackTrace();
            return false;
        } finally {
            DtkConfig.getInstance().setProtocol(oldType);
        }

        return true;
    }

}
