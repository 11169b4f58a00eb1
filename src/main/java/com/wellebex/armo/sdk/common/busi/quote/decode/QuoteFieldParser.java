/*
 * Decodes one quote record from a byte buffer into a set of typed values. The record starts with
 * an 8-byte code header, read as a CodeInfo. After it comes a run of fields whose layout is given
 * by a separate list of type codes. The constructor walks that list in order, calling parseField
 * for each code. parseField stores the value it reads and returns its width, so the next field
 * starts right after the previous one. The summed width is kept as dataLength, so a caller can
 * step to the next record in the same buffer. After construction the object is only read through
 * its getters.
 */
package com.wellebex.armo.sdk.common.busi.quote.decode;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfoRecord;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.internal.io.codec.EntryListBean;
import com.wellebex.armo.t2sdk.internal.io.codec.RecordList;

import java.io.UnsupportedEncodingException;

public class QuoteFieldParser {
    private float avgPrice;
    private float preSettle;
    private float highPrice;
    private float lowPrice;
    private float openPrice;
    private float closePrice;
    private float upperLimit;
    private float lowerLimit;
    private float settlePrice;
    private float preOpenInterest;
    private float bidPrice1;
    private float bidPrice2;
    private float bidPrice3;
    private float bidPrice4;
    private float bidPrice5;
    private float askPrice1;
    private float askPrice2;
    private float askPrice3;
    private float askPrice4;
    private float askPrice5;
    private float bidVolume1;
    private float bidVolume2;
    private float bidVolume3;
    private float askVolume1;
    private float askVolume2;
    private float askVolume3;
    private int tradingPhase;
    private int orderCount;
    private int buyOrderCount;
    private int sellOrderCount;
    private int cancelCount;
    private int trustCount;
    private int tradeDate;
    private short priceScale;
    private short volumeScale;
    private int holdingCount;
    private short extFlag;
    private float limitRatio;
    private String symbol;
    private float auctionPrice;
    private long callAuctionTime;
    private long auctionVolume;
    private long auctionTime;
    private String marketCode;
    private String marketName;
    /**
     * Holds the nested record from field type 117 or 122. It stays null if neither type appears in
     * the field list.
     */
    private StockInfoRecord header;
    private int count;
    private int sessionFlag;
    private short indexFlag;
    private float basisPrice;
    private long eventSeq;
    private long eventTime;
    private int eventCount;
    private long totalVolume;
    private int tickCount;
    private int sequenceNo;
    private int statusCode;
    private int channelId;
    private int marketId;
    private int bookLevel;
    private int depth;
    private float weightedPrice;
    private float priceStep;
    private int lotSize;
    private int decimals;
    private int precision;
    private int multiplier;
    private int flags;
    private int levelCount;
    private int sessionId;
    private int streamType;
    private int subType;
    private float ratio;
    private long openInterest;
    private long sumOpenInterest;
    private long sumVolume;
    private long sumAmount;
    private long timestamp;
    private int extraCountA;
    private int extraCountB;
    private int extraCountC;
    private int extraCountD;
    private int extraCountE;
    private float fixedRate;
    private int slotCount;
    private int extraCount;
    private int extraFlag;
    private long extTime1;
    private long extTime2;
    private long extTime3;
    private long acceptTime;
    private String stockName;
    private long ext1;
    private long ext2;
    private long ext3;
    private long ext4;
    private int boardType;
    private String name;
    private int boardLot;
    private int marketFlag;
    private float bidLimit;
    private float askLimit;
    private float lastLimit;
    private String rawText;
    private long eventTimeMs;
    private byte flagByte;
    private int bidCount;
    private int askCount;
    private int bidLevels;
    private int askLevels;
    private int levelFlags;
    private long updateTime;
    private long extD;
    private long extE;
    private long extF;
    private long extG;
    private int tradeCount;
    private int openCount;
    private int closeCount;
    private int highCount;
    private int lowCount;
    private int marketType;
    private float lastPrice;
    private float midPrice;
    private float turnover;
    private float turnoverRate;
    private float peRatio;
    private float pbRatio;
    private float dividend;
    private float marketValue;
    private int priority;
    private float floatValue;
    private float totalShares;
    private float floatShares;
    /**
     * Total bytes the record occupies, including the 8-byte code header. It is set once, at the
     * end of the constructor.
     */
    private int dataLength = 0;
    /**
     * Decoded from the first 8 bytes at the constructor's offset. It stays null if CodeInfo
     * construction throws.
     */
    private CodeInfo codeInfo;

    /**
     * fieldTypes lists one signed type code per field, in wire order. data and offset locate the
     * record's start.
     */
    public QuoteFieldParser(byte[] fieldTypes, byte[] data, int offset) {
        // The count starts at 8 because the code header occupies those bytes before the first
        // typed field. That makes dataLength the full record width, not just the field payload.
        int bytesParsed = 8;
        // The first typed field begins right after the 8-byte code header.
        int currentOffset = offset + 8;

        try {
            // Any exception is printed and swallowed, so construction goes on and parses the
            // fields without a code header.
            this.codeInfo = new CodeInfo(data, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With protocol 64, some code types carry certain values as 8-byte longs
        boolean useLongFormat = false;
        if (DtkConfig.getInstance().getProtocol() == 64) {
            // The mask keeps only the high byte of the code type. For example, a code type of
            // 0x1203 becomes 0x1200.
            int typeHigh = this.codeInfo.getCodeType() & '\uff00';
            // Only these four high-byte values switch on long format; 0x1200 from the example
            // above matches. Any other code type, or any protocol other than 64, keeps the 4-byte
            // widths.
            if (typeHigh == '\u1100' || typeHigh == '\u1200' || typeHigh == '\u1300' || typeHigh == '\u6100') {
                useLongFormat = true;
            }
        }

        // Fields must be parsed strictly in list order, because each field's start is known only
        // after the previous field's width is returned. For example, types {12, 1} with a 3-byte
        // symbol give widths 4 and 4, so dataLength is 8 + 4 + 4 = 16.
        for (byte fieldType : fieldTypes) {
            // The same useLongFormat value applies to every field of the record, since it depends
            // only on the code header.
            int fieldLength = this.parseField(fieldType, data, currentOffset, useLongFormat);
            bytesParsed += fieldLength;
            currentOffset += fieldLength;
        }

        // Set after the loop, so it reflects every field including variable-length strings.
        this.dataLength = bytesParsed;
    }

    // Reads one field and returns the number of bytes it occupied; unknown types take none
    private int parseField(byte fieldType, byte[] data, int offset, boolean useLongFormat) {
        // Holds the length prefix shared by the string and length-prefixed cases. Each such case
        // reads one unsigned byte, so strLen ranges from 0 to 255.
        int strLen;
        switch (fieldType) {
            case -59:
                // Negative type codes cover the extension counters and timestamps; the byte type
                // is signed, so these are codes above 127 on the wire.
                this.extraCountE = RecordList.toInt(data, offset);
                return 4;
            case -58:
                this.extraCountD = RecordList.toInt(data, offset);
                return 4;
            case -57:
                this.extraCountC = RecordList.toInt(data, offset);
                return 4;
            case -56:
                this.extraCountB = RecordList.toInt(data, offset);
                return 4;
            case -55:
                this.extraCountA = RecordList.toInt(data, offset);
                return 4;
            case -54:
                this.levelFlags = RecordList.toInt(data, offset);
                return 4;
            case -53:
                this.askLevels = RecordList.toInt(data, offset);
                return 4;
            case -52:
                this.bidLevels = RecordList.toInt(data, offset);
                return 4;
            case -51:
                this.askCount = RecordList.toInt(data, offset);
                return 4;
            case -50:
                this.bidCount = RecordList.toInt(data, offset);
                return 4;
            case -49:
                // The single raw byte is kept signed, as stored.
                this.flagByte = data[offset];
                return 1;
            case -48:
                // Masking with 255 reads the prefix as unsigned. A prefix byte of 0xC8 gives a
                // length of 200, not -56.
                strLen = data[offset] & 255;

                try {
                    // UTF-8 is a standard charset that every Java runtime supports, so the catch
                    // is not reached in practice. If it were, rawText would stay null but the
                    // width would still be returned.
                    this.rawText = new String(data, offset + 1, strLen, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                // The width counts the prefix byte plus the text bytes. For example, a 5-byte name
                // gives 6.
                return strLen + 1;
            case -40:
                this.fixedRate = RecordList.toFloat(data, offset);
                return 4;
            case -35:
                // Java sign-extends the byte into the int field, so a stored 0xFF reads as -1.
                this.boardLot = data[offset];
                return 1;
            case -34:
                this.marketFlag = data[offset];
                return 1;
            case -29:
                this.eventTimeMs = EntryListBean.toLong(data, offset);
                return 8;
            case -22:
                // The 8-byte long is implicitly converted to float for storage. The same applies
                // to askLimit and bidLimit below.
                this.lastLimit = EntryListBean.toLong(data, offset);
                return 8;
            case -21:
                this.askLimit = EntryListBean.toLong(data, offset);
                return 8;
            case -20:
                this.bidLimit = EntryListBean.toLong(data, offset);
                return 8;
            case -18:
                strLen = data[offset] & 255;

                try {
                    this.name = new String(data, offset + 1, strLen, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                return strLen + 1;
            case -17:
                strLen = data[offset] & 255;

                try {
                    this.stockName = new String(data, offset + 1, strLen, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                return strLen + 1;
            case -16:
                // Types -16 and -15 both write boardType; they differ only in width, 1 byte here
                // and 4 bytes in the next case. If both appear, the later one in the list wins.
                this.boardType = data[offset];
                return 1;
            case -15:
                this.boardType = EntryListBean.toInt(data, offset);
                return 4;
            case -14:
                this.ext4 = EntryListBean.toLong(data, offset);
                return 8;
            case -13:
                this.ext3 = EntryListBean.toLong(data, offset);
                return 8;
            case -12:
                this.ext2 = EntryListBean.toLong(data, offset);
                return 8;
            case -11:
                this.ext1 = EntryListBean.toLong(data, offset);
                return 8;
            case -9:
                this.acceptTime = EntryListBean.toLong(data, offset);
                return 8;
            case -8:
                this.extTime3 = EntryListBean.toLong(data, offset);
                return 8;
            case -7:
                this.extTime2 = EntryListBean.toLong(data, offset);
                return 8;
            case -6:
                this.extTime1 = EntryListBean.toLong(data, offset);
                return 8;
            case -5:
                this.extraFlag = RecordList.toInt(data, offset);
                return 4;
            case -4:
                this.extraCount = RecordList.toInt(data, offset);
                return 4;
            case -3:
                this.eventCount = RecordList.toInt(data, offset);
                return 4;
            case -2:
                this.eventTime = EntryListBean.toLong(data, offset);
                return 8;
            case -1:
                this.eventSeq = EntryListBean.toLong(data, offset);
                return 8;
            // Type 1 carries the symbol as a length-prefixed UTF-8 string, using the same one-byte
            // prefix rule as the other text fields.
            case 1:
                strLen = data[offset] & 255;

                try {
                    this.symbol = new String(data, offset + 1, strLen, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                return strLen + 1;
            case 2:
                this.streamType = RecordList.toInt(data, offset);
                return 4;
            case 3:
                // Read as an unsigned 4-byte value into a long. A stored 0xFFFFFFFF gives
                // 4294967295, not -1.
                this.totalVolume = EntryListBean.toUnsignedInt(data, offset);
                return 4;
            case 4:
                this.auctionPrice = RecordList.toFloat(data, offset);
                return 4;
            case 5:
                this.totalShares = RecordList.toFloat(data, offset);
                return 4;
            case 6:
                // Converting the int through its decimal text yields the same value as a plain
                // int-to-float conversion. For example, 25 becomes 25.0f.
                this.ratio = Float.parseFloat("" + RecordList.toInt(data, offset));
                return 4;
            case 7:
                this.floatValue = RecordList.toFloat(data, offset);
                return 4;
            case 8:
                this.marketValue = RecordList.toFloat(data, offset);
                return 4;
            case 9:
                this.pbRatio = RecordList.toFloat(data, offset);
                return 4;
            case 10:
                this.peRatio = RecordList.toFloat(data, offset);
                return 4;
            case 11:
                this.midPrice = RecordList.toFloat(data, offset);
                return 4;
            case 12:
                this.lastPrice = RecordList.toFloat(data, offset);
                return 4;
            case 13:
                this.turnoverRate = RecordList.toFloat(data, offset);
                return 4;
            case 14:
                this.dividend = RecordList.toFloat(data, offset);
                return 4;
            case 15:
                this.turnover = RecordList.toFloat(data, offset);
                return 4;
            case 17:
                this.bidVolume2 = RecordList.toFloat(data, offset);
                return 4;
            case 18:
                this.lowPrice = RecordList.toFloat(data, offset);
                return 4;
            case 19:
                this.highPrice = RecordList.toFloat(data, offset);
                return 4;
            case 20:
                this.askVolume1 = RecordList.toFloat(data, offset);
                return 4;
            case 21:
                this.upperLimit = RecordList.toFloat(data, offset);
                return 4;
            case 22:
                this.openPrice = RecordList.toFloat(data, offset);
                return 4;
            case 23:
                this.lowerLimit = RecordList.toFloat(data, offset);
                return 4;
            case 24:
                this.preSettle = RecordList.toFloat(data, offset);
                return 4;
            case 25:
                this.askPrice2 = RecordList.toFloat(data, offset);
                return 4;
            case 26:
                this.bidPrice3 = RecordList.toFloat(data, offset);
                return 4;
            case 27:
                this.settlePrice = RecordList.toFloat(data, offset);
                return 4;
            case 28:
                this.preOpenInterest = RecordList.toFloat(data, offset);
                return 4;
            case 29:
                this.bidPrice2 = RecordList.toFloat(data, offset);
                return 4;
            case 30:
                this.bidVolume1 = RecordList.toFloat(data, offset);
                return 4;
            case 31:
                this.askVolume3 = RecordList.toFloat(data, offset);
                return 4;
            case 33:
                this.bidPrice1 = RecordList.toFloat(data, offset);
                return 4;
            case 34:
                this.closePrice = RecordList.toFloat(data, offset);
                return 4;
            case 35:
                this.bidVolume3 = RecordList.toFloat(data, offset);
                return 4;
            case 36:
                this.askPrice5 = RecordList.toFloat(data, offset);
                return 4;
            case 37:
                this.askPrice4 = RecordList.toFloat(data, offset);
                return 4;
            case 38:
                this.askVolume2 = RecordList.toFloat(data, offset);
                return 4;
            case 39:
                this.askPrice3 = RecordList.toFloat(data, offset);
                return 4;
            case 40:
                this.askPrice1 = RecordList.toFloat(data, offset);
                return 4;
            case 41:
                this.bidPrice5 = RecordList.toFloat(data, offset);
                return 4;
            case 42:
                this.floatShares = RecordList.toFloat(data, offset);
                return 4;
            case 43:
                this.bidPrice4 = RecordList.toFloat(data, offset);
                return 4;
            case 44:
                this.avgPrice = RecordList.toFloat(data, offset);
                return 4;
            case 46:
                this.multiplier = RecordList.toInt(data, offset);
                return 4;
            case 47:
                this.bookLevel = RecordList.toInt(data, offset);
                return 4;
            case 48:
                this.depth = RecordList.toInt(data, offset);
                return 4;
            case 49:
                this.lotSize = RecordList.toInt(data, offset);
                return 4;
            case 50:
                // In long format this field is 8 bytes wide. Otherwise it is read as a 4-byte
                // unsigned value, so the returned width must match the branch taken.
                if (useLongFormat) {
                    this.callAuctionTime = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.callAuctionTime = EntryListBean.toUnsignedInt(data, offset);
                return 4;
            case 51:
                if (useLongFormat) {
                    // The 8-byte long is converted to float when long format is on. Otherwise the
                    // 4 bytes are read as a float directly, so the stored value comes from a
                    // different encoding in each case.
                    this.weightedPrice = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.weightedPrice = RecordList.toFloat(data, offset);
                return 4;
            case 52:
                this.tradeCount = RecordList.toInt(data, offset);
                return 4;
            case 53:
                if (useLongFormat) {
                    this.updateTime = EntryListBean.toLong(data, offset);
                    return 8;
                }

                // In short form the signed 4-byte int is widened into the long field. The
                // odd-numbered cases from 55 to 71 follow the same 8-or-4 byte pattern.
                this.updateTime = RecordList.toInt(data, offset);
                return 4;
            case 54:
                this.openCount = RecordList.toInt(data, offset);
                return 4;
            case 55:
                if (useLongFormat) {
                    this.extD = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.extD = RecordList.toInt(data, offset);
                return 4;
            case 56:
                this.closeCount = RecordList.toInt(data, offset);
                return 4;
            case 57:
                if (useLongFormat) {
                    this.extE = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.extE = RecordList.toInt(data, offset);
                return 4;
            case 58:
                this.highCount = RecordList.toInt(data, offset);
                return 4;
            case 59:
                if (useLongFormat) {
                    this.extF = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.extF = RecordList.toInt(data, offset);
                return 4;
            case 60:
                this.lowCount = RecordList.toInt(data, offset);
                return 4;
            case 61:
                if (useLongFormat) {
                    this.extG = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.extG = RecordList.toInt(data, offset);
                return 4;
            case 62:
                this.orderCount = RecordList.toInt(data, offset);
                return 4;
            case 63:
                if (useLongFormat) {
                    this.openInterest = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.openInterest = RecordList.toInt(data, offset);
                return 4;
            case 64:
                this.buyOrderCount = RecordList.toInt(data, offset);
                return 4;
            case 65:
                if (useLongFormat) {
                    this.sumOpenInterest = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.sumOpenInterest = RecordList.toInt(data, offset);
                return 4;
            case 66:
                this.sellOrderCount = RecordList.toInt(data, offset);
                return 4;
            case 67:
                if (useLongFormat) {
                    this.sumVolume = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.sumVolume = RecordList.toInt(data, offset);
                return 4;
            case 68:
                this.cancelCount = RecordList.toInt(data, offset);
                return 4;
            case 69:
                if (useLongFormat) {
                    this.sumAmount = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.sumAmount = RecordList.toInt(data, offset);
                return 4;
            case 70:
                this.trustCount = RecordList.toInt(data, offset);
                return 4;
            case 71:
                if (useLongFormat) {
                    this.timestamp = EntryListBean.toLong(data, offset);
                    return 8;
                }

                this.timestamp = RecordList.toInt(data, offset);
                return 4;
            case 72:
                this.tickCount = RecordList.toInt(data, offset);
                return 4;
            case 73:
                // The 4-byte int is converted to float on assignment.
                this.priceStep = RecordList.toInt(data, offset);
                return 4;
            case 74:
            // Types 74 to 76 carry 4 bytes that are skipped without being stored, so later fields
            // stay aligned.
            case 75:
            case 76:
                return 4;
            case 77:
                this.subType = RecordList.toInt(data, offset);
                return 4;
            case 78:
                this.limitRatio = RecordList.toFloat(data, offset);
                return 4;
            case 79:
                this.priority = RecordList.toInt(data, offset);
                return 4;
            case 80:
                this.statusCode = RecordList.toInt(data, offset);
                return 4;
            case 81:
                this.channelId = RecordList.toInt(data, offset);
                return 4;
            case 82:
                this.sequenceNo = RecordList.toInt(data, offset);
                return 4;
            case 83:
                this.marketId = RecordList.toInt(data, offset);
                return 4;
            case 84:
                this.sessionId = RecordList.toInt(data, offset);
                return 4;
            case 85:
                this.levelCount = RecordList.toInt(data, offset);
                return 4;
            case 86:
                this.flags = RecordList.toInt(data, offset);
                return 4;
            case 87:
                this.precision = RecordList.toInt(data, offset);
                return 4;
            case 88:
                this.decimals = RecordList.toInt(data, offset);
                return 4;
            case 89:
                this.tradingPhase = RecordList.toInt(data, offset);
                return 4;
            case 90:
                this.slotCount = RecordList.toInt(data, offset);
                return 4;
            case 91:
                this.marketType = RecordList.toInt(data, offset);
                return 4;
            case 92:
                this.tradeDate = RecordList.toInt(data, offset);
                return 4;
            case 93:
                // Types 93 to 95 and 97 are 2-byte shorts, the only 2-byte fields besides the
                // length prefix of type 117.
                this.indexFlag = RecordList.toShort(data, offset);
                return 2;
            case 94:
                this.priceScale = RecordList.toShort(data, offset);
                return 2;
            case 95:
                this.volumeScale = RecordList.toShort(data, offset);
                return 2;
            case 96:
                this.holdingCount = RecordList.toInt(data, offset);
                return 4;
            case 97:
                this.extFlag = RecordList.toShort(data, offset);
                return 2;
            case 98:
                // Field type 98 fills sessionFlag, which getHandSize returns.
                this.sessionFlag = RecordList.toInt(data, offset);
                return 4;
            case 100:
                if (useLongFormat) {
                    // Like the other long-format fields, types 100 and 101 take 8 bytes only under
                    // long format, and otherwise take 4 bytes read as a signed int.
                    this.auctionVolume = EntryListBean.toLong(data, offset);
                    return 8;
                } else {
                    this.auctionVolume = RecordList.toInt(data, offset);
                    return 4;
                }
            case 101:
                if (useLongFormat) {
                    this.auctionTime = EntryListBean.toLong(data, offset);
                    return 8;
                } else {
                    this.auctionTime = RecordList.toInt(data, offset);
                    return 4;
                }
            case 106:
                this.basisPrice = RecordList.toFloat(data, offset);
                return 4;
            case 117:
                // The nested record is built starting at the length prefix itself, with the flag
                // false.
                this.header = new StockInfoRecord(data, offset, false);
                // The width is a 2-byte length prefix plus the count it holds. For example, a
                // prefix value of 30 gives 32 bytes. The prefix is read as a signed short.
                return RecordList.toShort(data, offset) + 2;
            case 118:
                this.count = RecordList.toInt(data, offset);
                return 4;
            case 120:
                strLen = data[offset] & 255;

                try {
                    this.marketCode = new String(data, offset + 1, strLen, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                return strLen + 1;
            case 121:
                strLen = data[offset] & 255;

                try {
                    this.marketName = new String(data, offset + 1, strLen, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                return strLen + 1;
            case 122:
                // Unlike type 117, this variant has a one-byte unsigned length prefix. The nested
                // record is built from the byte after that prefix, with the flag true.
                strLen = data[offset] & 255;
                this.header = new StockInfoRecord(data, offset + 1, true);
                // A later 117 or 122 in the same list replaces the header built by an earlier one.
                return strLen + 1;
            default:
                // An unknown code advances nothing, so the next field is read from the same
                // offset.
                return 0;
        }
    }

    public float getBidPrice1() {
        return this.bidPrice1;
    }

    public float getBidPrice2() {
        return this.bidPrice2;
    }

    public float getBidPrice3() {
        return this.bidPrice3;
    }

    public float getBidPrice4() {
        return this.bidPrice4;
    }

    public float getBidPrice5() {
        return this.bidPrice5;
    }

    public float getAskPrice1() {
        return this.askPrice1;
    }

    public float getAskPrice2() {
        return this.askPrice2;
    }

    public float getAskPrice3() {
        return this.askPrice3;
    }

    public float getAskPrice4() {
        return this.askPrice4;
    }

    public float getAskPrice5() {
        return this.askPrice5;
    }

    public float getBidVolume1() {
        return this.bidVolume1;
    }

    public float getBidVolume2() {
        return this.bidVolume2;
    }

    public float getBidVolume3() {
        return this.bidVolume3;
    }

    public float getAskVolume1() {
        return this.askVolume1;
    }

    public float getAskVolume2() {
        return this.askVolume2;
    }

    public float getAskVolume3() {
        return this.askVolume3;
    }

    /** Best bid of the record (field 23). */
    public float getBestBuyPrice() {
        // Reads the value stored from field type 23; it is 0 when the field list has no type 23.
        return this.lowerLimit;
    }

    /** Shares per hand of the record (field 98). */
    public int getHandSize() {
        // Reads the int stored from field type 98; it is 0 when that type is absent from the field
        // list.
        return this.sessionFlag;
    }

    public long getTotalVolume() {
        // Filled only by type 3, as an unsigned 4-byte value, so it never exceeds 4294967295.
        return this.totalVolume;
    }

    public int getTickCount() {
        return this.tickCount;
    }

    public int getSequenceNo() {
        return this.sequenceNo;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public int getDataLength() {
        // Adding this to the constructor's offset gives the start of the next record in the same
        // buffer.
        return this.dataLength;
    }

    public int getMarketId() {
        return this.marketId;
    }

    public int getBookLevel() {
        return this.bookLevel;
    }

    public int getDepth() {
        return this.depth;
    }

    public float getWeightedPrice() {
        // Under long format this holds an 8-byte integer converted to float; otherwise it holds a
        // 4-byte float as read.
        return this.weightedPrice;
    }

    public int getTradingPhase() {
        return this.tradingPhase;
    }

    public String getRawText() {
        // Null unless type -48 appeared.
        return this.rawText;
    }

    public String getName() {
        // Null unless type -18 appeared; each text getter follows this rule for its own type code.
        return this.name;
    }

    public long getEventTimeMs() {
        return this.eventTimeMs;
    }

    public float getPriceStep() {
        // Holds the int from type 73 converted to float, so it is always a whole number.
        return this.priceStep;
    }

    public int getLotSize() {
        return this.lotSize;
    }

    public int getDecimals() {
        return this.decimals;
    }

    public int getPrecision() {
        return this.precision;
    }

    public int getMultiplier() {
        return this.multiplier;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getLevelCount() {
        return this.levelCount;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public int getStreamType() {
        return this.streamType;
    }

    public int getSubType() {
        return this.subType;
    }

    public float getRatio() {
        // Set only by type 6, and always a whole number, since it comes from a 4-byte int.
        return this.ratio;
    }

    public long getOpenInterest() {
        // Holds 8 bytes under long format, or a sign-extended 4-byte int otherwise.
        return this.openInterest;
    }

    public int getTradeDate() {
        return this.tradeDate;
    }

    public short getPriceScale() {
        return this.priceScale;
    }

    public short getVolumeScale() {
        return this.volumeScale;
    }

    public int getHoldingCount() {
        return this.holdingCount;
    }

    public short getExtFlag() {
        return this.extFlag;
    }

    public float getLimitRatio() {
        return this.limitRatio;
    }

    public String getSymbol() {
        // Null unless type 1 appeared in the field list.
        return this.symbol;
    }

    public float getAuctionPrice() {
        return this.auctionPrice;
    }

    public long getCallAuctionTime() {
        // Holds an unsigned 4-byte value or an 8-byte long, depending on the code type and
        // protocol seen at construction.
        return this.callAuctionTime;
    }

    public StockInfoRecord getHeader() {
        // Null unless type 117 or 122 was parsed. Otherwise it is the last such record in list
        // order.
        return this.header;
    }

    public int getCount() {
        return this.count;
    }

    public short getIndexFlag() {
        return this.indexFlag;
    }

    public float getBasisPrice() {
        return this.basisPrice;
    }

    public long getAcceptTime() {
        return this.acceptTime;
    }

    public int getBoardLot() {
        // Sign-extended from a single byte, so it ranges from -128 to 127.
        return this.boardLot;
    }

    public long getUpdateTime() {
        // Set by type 53, with the same 8-or-4 byte width rule as the other long-format fields.
        return this.updateTime;
    }

    public int getMarketType() {
        return this.marketType;
    }

    public float getLastPrice() {
        return this.lastPrice;
    }

    public float getMidPrice() {
        return this.midPrice;
    }

    public float getTurnover() {
        return this.turnover;
    }

    public float getTurnoverRate() {
        return this.turnoverRate;
    }

    public float getPeRatio() {
        return this.peRatio;
    }

    public float getPbRatio() {
        return this.pbRatio;
    }

    public float getDividend() {
        return this.dividend;
    }

    public float getMarketValue() {
        return this.marketValue;
    }

    public CodeInfo getCodeInfo() {
        // Null when CodeInfo construction threw during parsing.
        return this.codeInfo;
    }

    public int getPriority() {
        return this.priority;
    }

    public float getFloatValue() {
        return this.floatValue;
    }

    public float getTotalShares() {
        return this.totalShares;
    }

    public float getFloatShares() {
        return this.floatShares;
    }

    public float getAvgPrice() {
        // Filled by type 44 as a 4-byte float. Like every numeric getter here, it returns 0 when
        // its type is absent.
        return this.avgPrice;
    }

    public float getPreSettle() {
        return this.preSettle;
    }

    public float getHighPrice() {
        return this.highPrice;
    }

    public float getLowPrice() {
        return this.lowPrice;
    }

    public float getOpenPrice() {
        return this.openPrice;
    }

    public float getClosePrice() {
        return this.closePrice;
    }

    public float getUpperLimit() {
        return this.upperLimit;
    }

    public float getSettlePrice() {
        return this.settlePrice;
    }

    public float getPreOpenInterest() {
        // Filled by type 28 as a 4-byte float.
        return this.preOpenInterest;
    }
}
