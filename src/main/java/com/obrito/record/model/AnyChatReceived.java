/*
 * Gson fills the fields straight from the page's JSON by their names, so the page's keys must be
 * spelled exactly as here, iCurrentChatUserId included; with no setters, parsing is the only way
 * in, and a missing number stays 0.
 */
package com.obrito.record.model;

import com.obrito.record.jsbridge.JsReceivedMode;

/**
 * The page's request to open the video session: server, room and the two users.
 */
public class AnyChatReceived extends JsReceivedMode {
    private String appGuid;
    private String videoServerIp;
    private int videoServerPort;
    private int videoRoomId;
    private int iCurrentChatUserId;
    private int iRemoteUserId;

    public String getAppGuid() { return appGuid; }

    public String getVideoServerIp() { return videoServerIp; }

    public int getVideoServerPort() { return videoServerPort; }

    public int getVideoRoomId() { return videoRoomId; }

    public int getiCurrentChatUserId() { return iCurrentChatUserId; }

    public int getiRemoteUserId() { return iRemoteUserId; }
}
