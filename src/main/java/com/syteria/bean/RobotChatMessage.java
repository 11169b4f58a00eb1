package com.syteria.bean;

/**
 * One chat entry: who is "me" for the user's question and "robot" for an answer; type tells how the
 * chat list draws it ("1" text, "23" voice, others are the robot's chart and link cards whose data
 * sit in ext).
 */
public class RobotChatMessage {
    private String who;
    private String type;
    private String content;
    private String time;
    private String code;
    private String topic;
    private String dot;
    private Ext ext;

    public RobotChatMessage() {
    }

    /** A message made on the phone before the server has answered (a question being sent). */
    public RobotChatMessage(String who, String type, String content, String time) {
        this.who = who;
        this.type = type;
        this.content = content;
        this.time = time;
    }

    public String getWho() { return who; }
    public String getType() { return type; }
    public String getContent() { return content; }
    public String getTime() { return time; }
    public String getCode() { return code; }
    public String getTopic() { return topic; }
    public String getDot() { return dot; }
    public Ext getExt() { return ext; }

    public void setExt(Ext ext) { this.ext = ext; }

    /** Card data: the stock, the page to open, the four chart periods and the one shown now. */
    public static class Ext {
        private String code;
        private String title;
        private String url;
        private String url_amr;
        private String type;
        private String cid;
        private String item0;
        private String item1;
        private String item2;
        private String item3;
        private String defaults;

        public String getCode() { return code; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getUrl_amr() { return url_amr; }
        public String getType() { return type; }
        public String getCid() { return cid; }
        public String getItem0() { return item0; }
        public String getItem1() { return item1; }
        public String getItem2() { return item2; }
        public String getItem3() { return item3; }
        public String getDefaults() { return defaults; }

        public void setUrl(String url) { this.url = url; }
        public void setDefaults(String defaults) { this.defaults = defaults; }
    }
}
