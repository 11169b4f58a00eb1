/*
 * Parses a pushed snapshot message into a list of extended quote entries and reads fields of the
 * current entry's trailer. The super call runs QuoteList's constructor, which already calls this
 * unpack through dynamic dispatch; this constructor then sets function 107 and unpacks again. The
 * three getters read stockData, set by QuoteList.updateCode, and return 0 unless it is an
 * ExtraQuote.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.realtime.QuoteEntry;
import com.wellebex.armo.t2sdk.core.codec.util.ByteUtil;

import java.util.ArrayList;

/**
 * 主推快照报文
 */
public class MainPushQuote extends QuoteList {
    /**
     * @param _data 待解包行情字节流
     */
    public MainPushQuote(byte[] _data) {
        super(_data);
        setFunctionId(107);
        unpack(_data);
    }
    // 返回预留字段
    @Override
    public float getReserved(){
        com.wellebex.armo.quote.realtime.RealtimeQuote quote = stockData;
        if( quote == null )
            return 0;

        if( quote instanceof com.wellebex.armo.quote.realtime.ExtraQuote )
            return ((com.wellebex.armo.quote.realtime.ExtraQuote)quote).getTrailer().getDetail().getPrice();

        return 0;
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
                com.wellebex.armo.quote.realtime.ExtQuoteEntry entry = new com.wellebex.armo.quote.realtime.ExtQuoteEntry(_data, offset);
                // 设置固定属性的代码信息
                response.getHeader().setCodeInfo( entry.getCodeInfo() );
                // Records lie back to back: the second starts at 6 plus the first one's total
                // length.
                offset += entry.getTotalLength();
                entryList.add(entry);
                index ++;
            }catch( Exception e1 ){
                setErrorInfo("主推数据解析失败！");
                // On failure entryList keeps the entries read so far.
                return false;
            }
        }


        return true;
    }

	@Override
	public long getStatusCode()
	{
        com.wellebex.armo.quote.realtime.RealtimeQuote quote = stockData;
		if( quote == null )
			return 0;

        if( quote instanceof com.wellebex.armo.quote.realtime.ExtraQuote )
            return ((com.wellebex.armo.quote.realtime.ExtraQuote)quote).getTrailer().getDetail().getTurnover();

		return 0;
	}

	@Override
	public long getExtraCode()
	{
        com.wellebex.armo.quote.realtime.RealtimeQuote quote = stockData;
		if( quote == null )
			return 0;

        if( quote instanceof com.wellebex.armo.quote.realtime.ExtraQuote )
            return ((com.wellebex.armo.quote.realtime.ExtraQuote)quote).getTrailer().getExtraCode();

		return 0;
	}

}
