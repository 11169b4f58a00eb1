/*
 * Extends AhQuote with a list of RobotChatMessage results and a nested list of strings for extra
 * data, each stored and returned by reference.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

import java.util.List;

public class RobotChatMessageResult extends AhQuote {
    /**
     * Stays null until setResult is called, so callers must check it before iterating.
     */
    private List<RobotChatMessage> result;
    //图片地址，只有一项，部分请求有，而结果只有部分结果有
    private List<List<String>> extdata;

    public List<RobotChatMessage> getResult() {
        return result;
    }

    public void setResult(List<RobotChatMessage> result) {
        this.result = result;
    }

    public List<List<String>> getExtdata() {
        return extdata;
    }

    public void setExtdata(List<List<String>> extdata) {
        this.extdata = extdata;
    }
}
