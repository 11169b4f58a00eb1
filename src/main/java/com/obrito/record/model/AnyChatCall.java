package com.obrito.record.model;

/**
 * Outcome of the video session, returned to the page: code, room and message.
 */
public class AnyChatCall {
    private final int code;
    private final String roomId;
    private final String msg;

    public AnyChatCall(int code, String roomId, String msg) {
        this.code = code;
        this.roomId = roomId;
        this.msg = msg;
    }

    public int getCode() { return code; }

    public String getRoomId() { return roomId; }

    public String getMsg() { return msg; }
}
