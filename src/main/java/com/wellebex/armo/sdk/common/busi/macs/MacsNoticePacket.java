/*
 * Decodes a pushed notice. After the base unpack, byte 16 is the notice type, bytes 17 and 18 hold
 * the content length, and the UTF-8 content starts at offset 19.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.BizPacket;
import com.wellebex.armo.t2sdk.core.codec.util.ByteUtil;
import java.io.UnsupportedEncodingException;

/**
 * @programName: MacsNoticePacket
 * @description: MACS推送公告内容
 *
 * {@literal
 * 公告类型	BYTE
	公告内容长度	WORD
	公告内容	STRING (UTF-8)
}
 *
 **/
public class MacsNoticePacket extends BizPacket {
    //公告类型
    public enum  NoticeType{
        /**
         * The only defined type code is 0x00; unpack stores the raw byte and does not map it to
         * this enum.
         */
        ENUM_NEEQ_FC((byte)0x00);

        private final byte type;
        NoticeType(byte type){
            this.type = type;
        }
        public byte getType() {
            return type;
        }
    }

    //公告内容长度
    short contentLength;

    //公告内容
    String content;

    //公告类型
    byte noticeType;

    @Override
    public boolean unpack(byte[] buf) {
        super.unpack(buf);
        noticeType = buf[16];
        contentLength = ByteUtil.toShort(buf,17);

        try {
            // Masking with 0xFFFF reads the length as unsigned, so a stored 0xFFFF means 65535
            // bytes, not -1.
            content = new String(buf,19,contentLength & 0xFFFF,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
