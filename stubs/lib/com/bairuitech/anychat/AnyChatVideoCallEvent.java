// Stand-in for the AnyChat SDK AnyChatVideoCallEvent (not served): call request / reply / start / finish events.
package com.bairuitech.anychat;

public interface AnyChatVideoCallEvent {
    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr);
}
