/*
 * Decodes a stock real-time quote whose layout depends on the global protocol setting: under
 * protocol 64, twelve fields widen from 4 to 8 bytes, giving 160 bytes instead of 112. The
 * constructor reads fields in wire order, advancing the offset each time, and fills inherited
 * quote fields alongside its own. getSize queries the same protocol setting to report the record
 * length.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

/**
 * 将现货、证券的实时行情数据封装成此类型
 *
 */
public class StockRealTimeData extends RealtimeQuote
{

    /**
     * The fields declared long here widen to 8 bytes under protocol 64; the int fields are 4 bytes
     * under either protocol.
     */
    private int statusFlag;
    private long lastPrice;
    private int openPrice;
    private long highPrice;
    private int lowPrice;
    private long closePrice;
    private int bidLevel;
    private long bidTotal;
    private int askLevel;
    private long askTotal;
    private int tradeSeq;
    private long tradeTurnover;
    private int extraFlag;

    private long bid1Price;
    private int bid1Volume;
    private long ask1Volume;

    public long getBid1Price() {
        return bid1Price;
    }

    public int getBid1Volume() {
        return bid1Volume;
    }

    public long getAsk1Volume() {
        return ask1Volume;
    }

    /**
     * Trace: 28 fields of 4 bytes give 112. Under protocol 64, twelve of them gain 4 bytes each,
     * so the total is 112 + 48 = 160.
     */
    @Override
    public int getSize()
    {
        // 协议为64时使用扩展长度
        if (DtkConfig.getInstance().getProtocol() == 64)
            return 160;
        else
            return 112;
    }

    public int getStatusFlag()
    {
        return statusFlag;
    }

    public long getLastPrice()
    {
        return lastPrice;
    }

    public int getOpenPrice()
    {
        return openPrice;
    }

    public long getHighPrice()
    {
        return highPrice;
    }

    public int getLowPrice()
    {
        return lowPrice;
    }

    public long getClosePrice()
    {
        return closePrice;
    }

    public int getBidLevel()
    {
        return bidLevel;
    }

    public long getBidTotal()
    {
        return bidTotal;
    }

    public int getAskLevel()
    {
        return askLevel;
    }

    public long getAskTotal()
    {
        return askTotal;
    }

    public int getTradeSeq()
    {
        return tradeSeq;
    }

    public long getTradeTurnover()
    {
        return tradeTurnover;
    }

    public int getExtraFlag()
    {
        return extraFlag;
    }

    public StockRealTimeData(byte data[], int iStart) throws Exception
    {

        // 判断data长度是否足够
        if(data.length < iStart + 112)
        {
            // This is thrown before any field is set when fewer than 112 bytes follow iStart.
            throw new Exception("Can't Constructs StockRealTimeData Object");
        }
        seqNo = ByteReader.toInt(data, iStart);
        iStart += 4;	//4

        preClose = ByteReader.toInt(data, iStart);
        iStart += 4;	//8

        open = ByteReader.toInt(data, iStart);
        iStart += 4;	//12

        high = ByteReader.toInt(data, iStart);
        iStart += 4;	//16

        // Each widened field repeats this protocol check. If the setting changed during parsing,
        // every later offset would shift.
        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            holdings = ByteParser.toLong(data, iStart);
            iStart += 8;	//24
        }
        else
        {
            // Under other protocols holdings is read unsigned, from 0 to 4294967295, while the
            // protocol 64 branch reads a signed long.
            holdings = ByteParser.toUnsignedInt(data, iStart);
            iStart += 4;	//20
        }

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            ratio = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            // Ratio is a 4-byte float here but an 8-byte long under protocol 64, and both go into
            // the same inherited field.
            ratio = ByteReader.toFloat(data, iStart);
            iStart += 4;
        }

        low = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            volume = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            volume = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        statusFlag = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            lastPrice = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            lastPrice = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        openPrice = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            highPrice = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            highPrice = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        lowPrice = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            closePrice = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            closePrice = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        bidLevel = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            bidTotal = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            bidTotal = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        // The inherited last and amount sit between the bid and ask blocks on the wire, so moving
        // these reads would shift every later field.
        this.last = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            this.amount = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            this.amount = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        askLevel = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            askTotal = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            askTotal = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        tradeSeq = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            tradeTurnover = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            tradeTurnover = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        extraFlag = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            bid1Price = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            bid1Price = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        bid1Volume = ByteReader.toInt(data, iStart);
        iStart += 4;

        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            ask1Volume = ByteParser.toLong(data, iStart);
            iStart += 8;
        }
        else
        {
            ask1Volume = ByteReader.toInt(data, iStart);
            iStart += 4;
        }

        // In the non-64 layout, trade count and flags close the record at offsets 104 and 108.
        // Flags is last, so the offset is not advanced after it.
        tradeCount = ByteReader.toInt(data, iStart);
        iStart += 4;
        flags = ByteReader.toInt(data, iStart);
    }

}
