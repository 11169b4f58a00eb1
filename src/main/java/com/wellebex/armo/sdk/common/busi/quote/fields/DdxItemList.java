/*
 * Parses one record of the list that DdxFields reads: a security code, one value per field key,
 * then a trailing number that is 4 or 8 bytes wide. The inner ItemValue decodes the code and the
 * fields and counts the bytes it consumed. getSize adds the trailing number's width to that count,
 * so DdxFields knows where the next record starts. Field decoding goes through the static
 * FieldParser, whose mode is set for each record before its fields are parsed.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.codec.QuoteUtils;
import com.wellebex.armo.sdk.common.busi.codec.CharsetType;
import com.wellebex.armo.sdk.common.busi.quote.multilevel.FieldParser;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;
import com.wellebex.armo.t2sdk.common.util.bytes.LongByteReader;

import java.util.ArrayList;

/**
 * 排序的Item
 * 
 * 
 */
public class DdxItemList {
	
	/**
	 * Holds the decoded code and field values; getCodeInfo and getValue return null while it is
	 * unset.
	 */
	private ItemValue itemValue;
	/**
	 * Trailing number after the fields: read as a 4-byte int, or as an 8-byte long when marketType
	 * or the configured protocol is 64.
	 */
	private long extraValue;

    /**
     * Defaults to 32 and is overwritten by the constructor before ItemValue is built, because
     * ItemValue reads it when choosing the parse mode.
     */
    protected int marketType = 32;
	
	/**
	 * 获取代码信息
	 * 
	 * @return 商品代码
	 */
	public CodeInfo getCodeInfo() {
		if (itemValue == null)
			return null;
		return itemValue.getCodeInfo();
	}

	/**
	 * 获取该商品在指定字段数组的索引位置上的的值
	 * 
	 * @param index
	 *            字段数组的索引位置
	 * @return 商品在指定字段索引位置上的值
	 */
	public Object getValue(int index) {
		if (itemValue == null)
			return null;
		return itemValue.getValue(index);
	}

    /**
     * Bytes this record occupies: the ItemValue size plus 8 under the 64 setting, otherwise plus
     * 4. Example: an 8-byte code with fields totalling 12 bytes gives 20 + 8 = 28, or 24
     * otherwise. The condition must match the constructor's, or DdxFields will step to the wrong
     * offset.
     */
    public int getSize() {
        if (this.marketType == 64 || DtkConfig.getInstance().getProtocol() == 64) {
            return itemValue == null ? 8 : 8 + itemValue.getSize();
        } else {
            return itemValue == null ? 4 : 4 + itemValue.getSize();
        }
    }

    /**
	 * 构造函数
	 * 
	 * @param bytes
	 *            数据的字节码
	 * @param pos
	 *            偏移量
	 * @param keys
	 *            字段数组
     * @param type
     *            特殊类型
     * @param marketType
     *            当前市场
     * @throws Exception
	 *             异常
	 */
	public DdxItemList(byte[] bytes, int pos, byte[] keys, int type, int marketType) throws Exception {
        // Must be assigned before ItemValue is created, since the inner class reads this field.
        this.marketType = marketType;
		itemValue = new ItemValue(bytes, pos, keys, type);
		// Advance past the code and fields to the trailing number.
		pos += itemValue.getSize();
		if (this.marketType == 64 || DtkConfig.getInstance().getProtocol() == 64) {
            extraValue = LongByteReader.toLong(bytes, pos);
        } else {
            extraValue = ByteReader.toInt(bytes, pos);
        }
	}
	
	//是否是特殊代码类型
    public boolean isSpecialCodeType(int type) 
    {
        // Only the high byte of the type counts: 0x73xx, 0x74xx, 0x75xx and 0x76xx return true.
        // For example, 0x7412 masks to 0x7400 and is true, while 0x1100 is false. ItemValue uses
        // this both to pick the code layout and to decide whether field key 1 rewrites the code.
        boolean flag = false;
        switch ((type & 0xFF00)) {
            case 0x7300:
                flag = true;
                break;
            case 0x7400:
                flag = true;
                break;
            case 0x7500:
                flag = true;
                break;
            case 0x7600:
                flag = true;
                break;
            default:
                flag = false;
        }
        return flag;
    }

	/**
	 * Non-static so it can read the enclosing marketType and call isSpecialCodeType; size counts
	 * every byte consumed, code included.
	 */
	public class ItemValue {

		/**
		 * 内容的明细体
		 */
		private CodeInfo codeInfo;

		private ArrayList<Object> values;

		private int size;

		public CodeInfo getCodeInfo() {
			return codeInfo;
		}

		/**
		 * 获取指定索引位置上的字段的值
		 * 
		 * @param index
		 *            索引位置
		 * @return 该索引位置上的字段的值
		 */
		public Object getValue(int index) {
			if (values == null || index < 0 || index >= values.size())
				return null;
			return values.get(index);
		}

		/**
		 * 获取对象尺寸（字节数）
		 * 
		 * @return 对象尺寸
		 */
		public int getSize() {
			return size;
		}

		/**
		 * 构造函数
		 * 
		 * @param bytes
		 *            数据的字节码
		 * @param i
		 *            数据偏移量
		 * @param keys
		 *            字段列表
		 * @param flag 
         * 			  特殊类型
		 * @throws Exception
		 *             异常
		 */
		public ItemValue(byte[] bytes, int i, byte[] keys, int flag) throws Exception {

			size = 0;
			
            // Receives the six raw code bytes of a special code, which field key 1 later registers
            // in CodeInfo's maps; otherwise it stays zero-filled.
            byte[] prufArray = new byte[6];
            
            // Reads the 2-byte type with the low byte first: the unsigned low byte plus the high
            // byte times 256, masked to 16 bits so a negative high byte still lands in 0..0xFFFF.
            // Example: bytes 0x01, 0x73 give 0x7301.
            int code = ((bytes[i] & 0xFF) + bytes[i + 1] * 256) & 0xffff;
			if (isSpecialCodeType(code))
			{
                // 特殊代码：2字节类型后跟6字节代码
                i += 2;
                size += 2;
                System.arraycopy(bytes, i, prufArray, 0, 6);
                String codex = CharsetType.ASCII.decode(prufArray, 0, 6);
                codeInfo = new CodeInfo(codex,code);
                i += 6;
                size += 6;
			}
			else
			{
                // Other types use CodeInfo's own 8-byte layout, so both branches leave size at 8
                // after the code.
                codeInfo = new CodeInfo(bytes, i);
                i += 8;
                size += 8;
			}
			
			/**
			 * 判断字段按模式1还是模式2解析
			 */
            boolean blnPRuf = false;
			// Mode 2 applies only under the 64 setting, when the code type's high byte is 0x11,
			// 0x12, 0x13 or 0x61, or for any other type when flag is 5021; every other case gets
			// mode 1.
			if (marketType == 64 || DtkConfig.getInstance().getProtocol() == 64) {
                if (codeInfo != null) {
                    int type = codeInfo.getCodeType() & 0xFF00;
                    switch (type) {
                        case 0x1100:
                            blnPRuf = true;
                            break;
                        case 0x1200:
                            blnPRuf = true;
                            break;
                        case 0x1300:
                            blnPRuf = true;
                            break;
                        case 0x6100:
                            blnPRuf = true;
                            break;
                        default:
                            if (flag == 5021)
                            {
                                blnPRuf = true;
                            } else {
                                blnPRuf = false;
                            }
                    }
                } else {
                    blnPRuf = false;
                }
			} else {
                blnPRuf = false;
            }

            // The static mode is set before the loop because parseValue and getFieldLength for
            // this record's fields are called with it in place.
            if (blnPRuf) {
                FieldParser.setMode((byte) 2);
            } else {
                FieldParser.setMode((byte) 1);
            }

			// 记录个数
			values = new ArrayList<Object>(keys.length);
			// Fields lie back to back in key order; each length is measured at the offset its
			// value was parsed from, so offset and size advance together.
			for (int j = 0; j < keys.length; j++) {
                // For a special code, field key 1 carries the full code string. It is stored in
                // CodeInfo's two static maps (string to the raw 6 bytes, and the hex of those
                // bytes to the string) and also replaces the code on codeInfo.
                if (keys[j] == 1 && isSpecialCodeType(code))
                {
                    Object key = FieldParser.parseValue(keys[j], bytes, i);
                    CodeInfo.longCode2BytesMap.put(key.toString(), prufArray);
                    CodeInfo.bytes2LongCodeMap.put(QuoteUtils.toHexString(prufArray), key.toString());
                    values.add(key);
                    codeInfo.setCode(key.toString());
                }
                else
                {
                    values.add(FieldParser.parseValue(keys[j], bytes, i));
                }
				// This local shadows the size field; this.size on the next lines is the running
				// total.
				int size = FieldParser.getFieldLength(keys[j], bytes, i);
				i += size;
				this.size += size;
			}
		}

	}

}
