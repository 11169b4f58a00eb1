/*
 * Groups a title, an array of subtitles and a list of NewShareItem rows. The array and list
 * setters keep the caller's object, not a copy.
 */
package com.drateto.core;

import java.util.ArrayList;

public class NewShareList {
    private ArrayList<NewShareItem> dataList;

    public void setDataList(ArrayList<NewShareItem> dataList) {
        this.dataList = dataList;
    }
    private String[] subTitles;

    public void setSubTitles(String[] subTitles) {
        this.subTitles = subTitles;
    }
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
