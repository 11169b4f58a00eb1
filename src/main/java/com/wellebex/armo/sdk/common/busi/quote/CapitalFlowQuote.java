/*
 * Decodes a capital flow reply (function 105) into a list of board entries and lets callers step
 * through them. unpack builds a BoardSnapshot from the bytes and keeps its entries. setIndex and
 * next then pick the current entry, its CodeInfo and the price format for that code.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.board.BoardEntry;
import com.wellebex.armo.quote.board.BoardSnapshot;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 资金流向
 *
 *
 */
public class CapitalFlowQuote extends IndexedQuote {
    
    protected CodeInfo code;
    private List<BoardEntry> items;

    private BoardEntry currentItem;
    
    /**
     * Two-decimal format until an entry is selected, after which it follows that entry's code.
     */
    private DecimalFormat format = SessionQuoteCache.twoDecimalFormat;
    
    public CapitalFlowQuote(byte[] sessionKey) {
        super(sessionKey);
        setFunctionId(105);
        unpack(sessionKey);
    }
    
    @Override
    public void setIndex(int index){
        // An index at or past the end is ignored, leaving the previous entry, code and format in
        // place.
        if(items != null && index < items.size()){
            currentItem = items.get(index);
            this.code = currentItem.getCodeInfo();
            format = SessionQuoteCache.getPriceFormat(this.code);
        }
    }

    @Override
    public int getDataSize() {
        return items.size();
    }
    
    @Override
    public Object getData(){
        return items;
    }
    
    @Override
    public void next(){
        if(items != null && index < items.size()){
            currentItem = items.get(index);
            this.code = currentItem.getCodeInfo();
            format = SessionQuoteCache.getPriceFormat(this.code);
        }
    }

    @Override
    public boolean unpack(byte[] sessionKey) {
        try {
            response = new BoardSnapshot(sessionKey);
            items = ((BoardSnapshot)response).getEntries();
            updateCodeInfo();
            return true;
        } catch (Exception e) {
            // On any decoding failure the error text is set and false is returned; items keeps its
            // earlier value.
            setErrorInfo("资金流数据解析失败！");
            return false;
        }
    }
    
}
