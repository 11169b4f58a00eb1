/*
 * Collects the replies to two requests, function ids 107 and 108, on this handler's looper thread,
 * and hands both row counts to onBothResponded after two messages have arrived. Each message's obj
 * must be an INetworkEvent.
 */
package com.wellebex.winner.trade.home.childView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import java.util.concurrent.CountDownLatch;

public abstract class TradeDataHandler extends Handler {

    private int first = 0, second = 0;

    private CountDownLatch countDownLatch = new CountDownLatch(2);

    public TradeDataHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The latch counts down on every message, whatever its function id, and is never reset.
        // Once it reaches zero, each later message calls onBothResponded again with the latest
        // counts.
        countDownLatch.countDown();
        INetworkEvent iPacket = (INetworkEvent) msg.obj;
        BizDataPacket response = new BizDataPacket(iPacket.getMessageBody());

        if (iPacket.getFunctionId() == 107) {
            first = response.getRowCount();
        } else if (iPacket.getFunctionId() == 108) {
            second = response.getRowCount();
        }
        if (countDownLatch.getCount() == 0) {
            onBothResponded(first, second);
        }
    }

    abstract void onBothResponded(int first, int second);
}
