/*
 * Plain holder that AnyChatManager reads to connect, log in, enter a room and pick the remote
 * user; it checks none of these values.
 */
package com.obrito.module.anychat.bean;

/**
 * Where and as whom the recording video session runs: server, room, own user and the remote
 * (staff) user.
 */
public class AnyChatModel {
    private String appGuid;
    private String videoServer;
    private int videoPort;
    private int roomId;
    private int userId;
    /**
     * Compared with the user id in room events: a match opens that user's camera and speech, and
     * that user leaving releases the session.
     */
    private int empNo;

    public String getAppGuid() { return appGuid; }

    public void setAppGuid(String appGuid) { this.appGuid = appGuid; }

    public String getVideoServer() { return videoServer; }

    public void setVideoServer(String videoServer) { this.videoServer = videoServer; }

    public int getVideoPort() { return videoPort; }

    public void setVideoPort(int videoPort) { this.videoPort = videoPort; }

    public int getRoomId() { return roomId; }

    public void setRoomId(int roomId) { this.roomId = roomId; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public int getEmpNo() { return empNo; }

    public void setEmpNo(int empNo) { this.empNo = empNo; }
}
