/*
 * Requests field records for a set of codes and decodes the reply into a FieldRecordList. setCodes
 * and setBytes load the request and copy its code count into the packet's count and its byte count
 * into the packet's flags. After unpack, setIndex picks one record as selectedItem.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.FieldRecordList;
import com.wellebex.armo.sdk.common.busi.quote.fields.FieldRequest;

import java.util.ArrayList;

public class TrixRequest extends IndexedQuote {

    private FieldRequest request;
    private FieldRecordList data;
    private FieldRecordList. FieldRecord selectedItem;

    public TrixRequest(){
        super(109, 1039, 1039);
        request = new FieldRequest();
        setRequest(request);
    }

    @Override
    public void setIndex(int index){
        if(data == null || index <0)
            return;
        int i = 0;
        for(;i < data.getRecords().size(); ++i){
            if(i == index){
                selectedItem = (FieldRecordList. FieldRecord)data.getRecords().get(i);
                return;
            }
        }
    }

    public void setCodes(ArrayList<CodeInfo> codes){
        if(request != null && codes != null) {

            request.setCodes(codes);
            requestPacket.setCount( (short)request.getCodeCount());
        }
    }

    public void setBytes(byte[] protocolBytes){
        if(request != null && protocolBytes != null) {

            request.setBytes(protocolBytes);
            requestPacket.setFlags( (short)request.getByteCount());
        }
    }

    /**
     * Reports the reply's own count field, and 0 before any reply is decoded.
     */
    @Override
    public int getDataSize(){
        if(data == null)
            return 0;
        else
            return data.getCount();
    }

    @Override
    public boolean unpack(byte[] buf) {
        boolean returnVal;
        try {
            // response and data are assigned only after decoding succeeds, so a failure returns
            // false and both keep their earlier values.
            this.response = this.data = new FieldRecordList(buf);
            this.updateCodeInfo();
            returnVal = true;
        } catch (Exception e) {
            e.printStackTrace();
            returnVal = false;
        }

        return returnVal;
    }
}
