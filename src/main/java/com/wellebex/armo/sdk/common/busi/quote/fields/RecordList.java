/*
 * Parses a field-list response that carries no record count. Byte 16 gives the number of field
 * keys, the keys start at byte 18, and records follow until the end of the array. Each RecordEntry
 * reads an 8-byte code, sets the static FieldParser mode, then parses one value per key. Its size
 * tells the outer loop where the next entry begins.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.multilevel.FieldParser;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 字段列表返回包
 * 
 * 
 */
public class RecordList extends BaseResponse {
    private List<RecordEntry> entries = new ArrayList<RecordEntry>();
    private byte[] keyBytes;
    private int keyLength;

    /**
     * 构造函数
     * 
     * @param bytes
     *                数据
     * @throws Exception
     *                 异常
     */
    public RecordList(byte[] bytes) throws Exception {
        super(bytes);
        // The key count comes from this single byte; byte 17 is not read.
        keyLength = bytes[16];
        keyBytes = new byte[keyLength];
        System.arraycopy(bytes, 18, keyBytes, 0, keyLength);
        RecordEntry entry;
        // Example: with 3 keys the keys occupy bytes 18..20 and the first entry starts at 21.
        int offset = 18 + keyLength;
        // Parsing runs until the offset reaches or passes the end of the array, so the entry sizes
        // decide how many entries are produced.
        while (offset < bytes.length) {
            entry = new RecordEntry(bytes, offset, keyBytes);
            offset += entry.getSize();
            entries.add(entry);
        }
    }

    /**
     * 获取所有Key的Value值
     * 
     * @return 所有Key的Value值
     */
    public List<RecordEntry> getEntries() {
        return entries;
    }

    /**
     * 获取Key的记录数
     * 
     * @return Key的记录数
     */
    public int getEntryCount() {
        // entries is initialised at declaration, so this returns its size.
        return entries == null ? 0 : entries.size();
    }

    /**
     * 记录实体类（记录的Fields）
     * 
     */
    public class RecordEntry {

        private int size;
        /**
         * 内容的明细体
         */
        private CodeInfo codeInfo;

        private ArrayList<Object> values;


        /**
         * @return 对象尺寸（字节数）
         */
        public int getSize() {
            return size;
        }

        /**
         * 构造函数
         * 
         * @param bytes
         *            数据
         * @param offset
         *            偏移量
         * @param keys
         * 			  参与的字段
         * @throws Exception
         *             异常
         */
        public RecordEntry(byte[] bytes, int offset, byte[] keys) throws Exception {

            size = 0;
            codeInfo = new CodeInfo(bytes, offset);

            /**
             * 协议为64时，特定代码类型按模式2解析字段
             */
            boolean flag = false;
            // Only the configured protocol is checked here, not a market type: under protocol 64,
            // a code type high byte of 0x11, 0x12, 0x13 or 0x61 selects mode 2.
            if (DtkConfig.getInstance().getProtocol() == 64) {
                int type = codeInfo.getCodeType() & 0xFF00;
                switch (type) {
                    case 0x1100:
                    case 0x1200:
                    case 0x1300:
                    case 0x6100:
                        flag = true;
                        break;
                    default:
                        flag = false;
                }
            }

            // The mode is set before the field loop because parsing and field lengths for this
            // entry are read with it in place.
            if (flag) {
                FieldParser.setMode((byte) 2);
            } else {
                FieldParser.setMode((byte) 1);
            }

            // The code always takes 8 bytes, so size starts at 8 before any field is added.
            offset += 8;
            size += 8;
            values = new ArrayList<Object>(keys.length);
            for (int i = 0; i < keys.length; i++) {
                Object o = FieldParser.parseValue(keys[i], bytes, offset);
                values.add(o);
                // Each field's length is measured at the offset it was parsed from, advancing
                // offset and size together.
                int n = FieldParser.getFieldLength(keys[i], bytes, offset);
                offset += n;
                size += n;
            }
        }
    }
}
