/*
 * Reads a 40-byte block of five buy-queue volumes and then five sell-queue volumes, each a 4-byte
 * value that ExtByteParser boxes to Long. The length check runs first. The arrays declared below
 * the constructor still exist when the loops run, because field initializers execute before the
 * constructor body.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.common.util.bytes.ExtByteParser;

/**
 * 港股通行情扩展的买卖盘队列 结构
 *
 */
public class HkbsOrderQueue {
    public HkbsOrderQueue(byte[] data, int offset) throws Exception {
        if (data.length < offset + 40) {
            throw new Exception("Can't Constructs HKBSOrder Object");
        }
        int i = 0;
        for(i=0;i<5;i++){
            buyVols[i]= ExtByteParser.toBoxedLong(data, offset);
            offset+=4;
        }
        for(i=0;i<5;i++){
            sellVols[i]= ExtByteParser.toBoxedLong(data, offset);
            offset+=4;
        }

    }

    /**
     * 5个买委托队列的量
     */
    private Long[] buyVols = new Long[5];

    /**
     * 5个卖委托队列的量
     */
    private Long[] sellVols = new Long[5];

    public int getSize(){
        return 40;
    }

}
