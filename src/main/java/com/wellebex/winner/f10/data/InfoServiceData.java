package com.wellebex.winner.f10.data;

import java.io.Serializable;

/**
 * One announcement of the F10 notice list: title, publish time and the saved file (name, path)
 * opened by PDFViewActivity.
 */
public class InfoServiceData implements Serializable {
    private final String title;
    private String time;
    private String fileName;
    private String filePath;

    public InfoServiceData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
