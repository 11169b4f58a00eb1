/*
 * Holds one display row with an index, title, tag, description, target url and an optional note.
 */
package com.wellebex.common.model;

public class DetailItem {
    private int index;
    /**
     * Defaults to an empty string. The five-argument constructor assigns its desc parameter
     * directly, so passing null replaces this default.
     */
    private String desc = "";
    private String url;
    private String title;
    private String tag;
    private String placeholder = "";
    /**
     * Note is the only field that starts as null and can be changed after construction.
     */
    private String note = null;

    /**
     * Leaves title, url and tag null and index 0 until the five-argument constructor is used; only
     * tag and note have setters.
     */
    public DetailItem() {

    }
    /**
     * @param index 序号
     * @param title 显示名称
     * @param tag   标签
     * @param desc  描述
     * @param url   跳转url
     */
    public DetailItem(int index, String title,String tag, String desc, String url) {
        this.index = index;
        this.title = title;
        this.tag = tag;
        this.desc = desc;
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag(){
        return tag;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
