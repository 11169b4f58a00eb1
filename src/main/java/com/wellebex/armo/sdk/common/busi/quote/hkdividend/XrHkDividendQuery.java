package com.wellebex.armo.sdk.common.busi.quote.hkdividend;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * HK dividend (ex-rights) query (function 1038): the code asked for; the reply is the packet
 * header (16), code count (2), 2 pad and one XrHkDividendData per code.
 */
public class XrHkDividendQuery extends IndexedQuote {
    public static final int FUNCTION_ID = 1038;
    private final List<XrHkDividendData> blocks = new ArrayList<XrHkDividendData>();

    public XrHkDividendQuery() {
        super(109, FUNCTION_ID, FUNCTION_ID);
    }

    public XrHkDividendQuery(byte[] data) {
        super(data);
        setFunctionId(FUNCTION_ID);
        unpack(data);
    }

    public void requestByCode(CodeInfo codeInfo) {
        if (codeInfo == null) {
            return;
        }
        setRequest((IQuoteRequest) codeInfo);
        setCodeInfo(codeInfo);
    }

    @Override
    public boolean unpack(byte[] data) {
        try {
            response = new BaseResponse(data);
            int count = ByteBuffer.wrap(data, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            int offset = 20;
            blocks.clear();
            for (int i = 0; i < count; i++) {
                XrHkDividendData block = new XrHkDividendData(data, offset);
                blocks.add(block);
                offset += block.getLength();
            }
            updateCodeInfo();
            return true;
        } catch (Exception e) {
            setErrorInfo("港股除权数据报文解包失败！");
            return false;
        }
    }

    /** Code of the reply (from its packet header). */
    public CodeInfo getReplyCodeInfo() {
        return response == null || response.getHeader() == null ? null : response.getHeader().getCodeInfo();
    }

    /** The records of that code; the first block when not found (null if none). */
    public XrHkDividendData getDividendData(CodeInfo code) {
        for (XrHkDividendData block : blocks) {
            if (code != null && code.equals(block.code)) {
                return block;
            }
        }
        return blocks.isEmpty() ? null : blocks.get(0);
    }
}
