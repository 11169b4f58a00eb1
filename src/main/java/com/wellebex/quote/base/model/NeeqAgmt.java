/*
 * Pairs one instrument's CodeInfo with its list of AgmtDetailData entries; the constructor and the
 * setters store both references as given, so the list is shared with the caller and may be null.
 */
package com.wellebex.quote.base.model;

import com.wellebex.common.model.CodeInfo;

import java.util.List;

/**
 * 新三板协议 <br>
 */
public class NeeqAgmt {

    private CodeInfo codeInfo;// 股票代码
    private List<AgmtDetailData> agmtDetailData;// 协议具体信息

    public NeeqAgmt(CodeInfo codeInfo, List<AgmtDetailData> agmtDetailData) {
        this.codeInfo = codeInfo;
        this.agmtDetailData = agmtDetailData;
    }

    /**
     * @return 股票代码
     */
    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    /**
     * @param codeInfo 股票代码
     */
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    /**
     * @return 协议具体信息
     */
    public List<AgmtDetailData> getAgmtDetailData() {
        return agmtDetailData;
    }

    /**
     * @param agmtDetailData 协议具体信息
     */
    public void setAgmtDetailData(List<AgmtDetailData> agmtDetailData) {
        this.agmtDetailData = agmtDetailData;
    }
}
