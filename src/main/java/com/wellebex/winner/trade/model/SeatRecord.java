/*
 * Plain mutable bean of String fields with matching getters and setters. One group holds an
 * account, seat and entrust record, a second group holds a questionnaire answer, and the two
 * groups share no field. Nothing is validated or derived, and every field stays null until its
 * setter is called.
 */
package com.wellebex.winner.trade.model;

public class SeatRecord {
    // 账号编码
    private String accountCode;
    // 账号名称
    private String accountName;
    // 席位代码
    private String seatCode;
    // 席位名称
    private String seatName;
    // 委托号
    private String entrustNo;
    // 委托日期
    private String entrustDate;

    /**
     * Getters return exactly what was last set, or null if nothing was set.
     */
    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * seatCode and seatName are set independently; nothing keeps a code matched to its name.
     */
    public String getSeatCode() {
        return seatCode;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getEntrustNo() {
        return entrustNo;
    }

    public void setEntrustNo(String entrustNo) {
        this.entrustNo = entrustNo;
    }

    public String getEntrustDate() {
        return entrustDate;
    }

    public void setEntrustDate(String entrustDate) {
        this.entrustDate = entrustDate;
    }

    // Risk questionnaire answer (STAdequacyQuestionnaire): question no / name / kind, chosen seat no and its score.
    private String questionNo, questionName, questionKind, seatNo, seatScore;

    /**
     * seatNo and seatScore are separate from seatCode and seatName above; setting one pair leaves
     * the other unchanged.
     */
    public String getQuestionNo() { return questionNo; }
    public void setQuestionNo(String questionNo) { this.questionNo = questionNo; }
    public String getQuestionName() { return questionName; }
    public void setQuestionName(String questionName) { this.questionName = questionName; }
    public String getQuestionKind() { return questionKind; }
    public void setQuestionKind(String questionKind) { this.questionKind = questionKind; }
    public String getSeatNo() { return seatNo; }
    public void setSeatNo(String seatNo) { this.seatNo = seatNo; }
    public String getSeatScore() { return seatScore; }
    public void setSeatScore(String seatScore) { this.seatScore = seatScore; }
}
