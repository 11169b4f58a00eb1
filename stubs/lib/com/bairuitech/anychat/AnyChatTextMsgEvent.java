// Stand-in for the AnyChat SDK AnyChatTextMsgEvent (not served).
package com.bairuitech.anychat;

public interface AnyChatTextMsgEvent {
    void OnAnyChatTextMessage(int dwFromUserId, int dwToUserId, boolean bSecret, String message);
}
