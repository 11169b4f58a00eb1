/*
 * A plain holder of four fields for one tab. Its getters and setters are aliases: id, index, tab
 * id and both type names all read or write the one id field. Title and name share a field, and so
 * do the paired mode and icon setters. SlidingTabLayout reads id, title, mode and icon.
 */
package com.wellebex.widget.indicator;

/**
 * One tab of a SlidingTabLayout: its id (also its type/index), its title and, for tabs with an
 * arrow, an icon shown right of the title (mode 2).
 */
public class TabEntity {

    private int id;
    private String title;
    private int mode;
    private int iconResId;

    /**
     * The no-argument form leaves id, mode and icon at 0 and title null.
     */
    public TabEntity() {
    }

    public TabEntity(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setIndex(int index) {
        this.id = index;
    }

    public void setTabId(int tabId) {
        this.id = tabId;
    }

    public int getTabId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public int getTabType() {
        return id;
    }

    public void setType(int type) {
        this.id = type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabTitle(String title) {
        this.title = title;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTabMode(int mode) {
        this.mode = mode;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setIconRes(int iconResId) {
        this.iconResId = iconResId;
    }
}
