/*
 * Holds one titled piece of content with a remark and an int level, each set independently; level
 * can be written through setLevel, but this class offers no getter to read it back.
 */
package com.wellebex.newmystock.model;

public class MimeFieldHolder {


    private String title;
    private String content;

    private int level;

    private String remark;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
