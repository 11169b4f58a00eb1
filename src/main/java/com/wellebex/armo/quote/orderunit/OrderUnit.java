/*
 * Reads one 8-byte order level: a 4-byte volume, then a 4-byte price. How the price is decoded
 * depends on the protocol number in the global DtkConfig at construction time. Under protocol 64
 * it goes through ExtByteParser.toLong and is widened to float; any other protocol reads the bytes
 * as a float.
 */
package com.wellebex.armo.quote.orderunit;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;
import com.wellebex.armo.t2sdk.common.util.bytes.ExtByteParser;

/**
 * 交易单元结构
 *
 */
public class OrderUnit {

    /**
     * 委托量
     */
    private int volume;

    /**
     * 获取委托量
     * @return 委托量
     */
    public int getVolume() {

        return volume;
    }

    /**
     * 委托价格
     */
    private float price;

    /**
     * 获得委托价格
     * @return 委托价格
     */
    public float getPrice() {

        return price;
    }

    /**
     * 用指定的字节数组，初始化交易单元
     * @param data 字节数组
     * @param offset 开始位置
     * @throws Exception 用指定的字节数组，初始化交易单元失败
     */
    public OrderUnit(byte[] data, int offset) throws Exception {

        // Throws before reading anything if fewer than 8 bytes remain: offset 130 in a 136-byte
        // array gives 138 > 136 and fails.
        if (data.length < offset + 8)
            throw new Exception("Can't Constructs OrderUnit Object");

        volume = ByteParser.toInt(data, offset);
        offset += 4;

        // 协议 64 的价格按扩展字节格式解析
        if(DtkConfig.getInstance().getProtocol() == 64){
        	price = ExtByteParser.toLong(data, offset);
        }else{
        	price = ByteParser.toFloat(data, offset);
        }
    }

    /**
     * Leaves volume at 0 and price at 0.0f.
     */
    public OrderUnit() {

        super();
    }
}
