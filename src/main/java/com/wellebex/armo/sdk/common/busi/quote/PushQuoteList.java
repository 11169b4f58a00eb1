/*
 * Parses a pushed simple snapshot message into SimpleQuoteEntry records, using QuoteList's layout:
 * a short count at byte 4 and records back to back from byte 6.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.realtime.QuoteEntry;
import com.wellebex.armo.t2sdk.core.codec.util.ByteUtil;

import java.util.ArrayList;

/**
 * 主推简单快照报文
 */
public class PushQuoteList extends QuoteList {
    /**
     * @param _data 待解包行情字节流
     */
    public PushQuoteList(byte[] _data) {
        // No unpack call here: QuoteList's constructor calls unpack, which dispatches to the
        // override below, before function 117 is set.
        super(_data);
        setFunctionId(117);
    }
    /**
     * 解报文
     *
     * @param _data 待解包字节数组
     * @return boolean 解包是否成功
     */
    @Override
    public boolean unpack(byte[] _data) {
        if (_data == null) {
            return false;
        }

        response = new com.wellebex.armo.quote.BaseResponse(0);

        // 获取总共的行情快照记录数
        short count = ByteUtil.toShort(_data, 4);
        if (count <= 0) { // 返回数据不对则忽略
            count = 0;
        }

        entryList = new ArrayList<QuoteEntry>(count);

        // 根据总共的行情快照记录数进行循环解析并存放集合
        int index = 0;

        int offset = 6;
        while (index < count) {
            try {
                com.wellebex.armo.quote.realtime.SimpleQuoteEntry entry = new com.wellebex.armo.quote.realtime.SimpleQuoteEntry(_data, offset);
                // 设置固定属性的代码信息
                response.getHeader().setCodeInfo( entry.getCodeInfo() );
                offset += entry.getTotalLength();
                entryList.add(entry);
                index ++;
            }catch( Exception e1 ){
                setErrorInfo("主推数据解析失败！");
                // A failing record stops parsing; entries read before it stay in entryList.
                return false;
            }
        }

        return true;
    }
}
