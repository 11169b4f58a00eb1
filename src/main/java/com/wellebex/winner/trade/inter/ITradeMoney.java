/*
 * Lets a funds screen build its own request packet.
 */
package com.wellebex.winner.trade.inter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public interface ITradeMoney {


    /**
     * 自定义的onPackageRequest
     *
     */
    BizDataPacket onCreatePacket();
}
