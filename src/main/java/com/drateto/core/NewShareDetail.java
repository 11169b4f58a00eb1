/*
 * Holds the fuller record of one new share as strings, each written by a setter that stores the
 * value unchanged. Most fields share names with NewShareItem, and this class adds text such as
 * businessScope, comProfile and leadUnderwriter, raise amounts and further dates, but nothing here
 * converts one class into the other. Dates, prices and share counts are all text, so no format or
 * range is checked and null is accepted.
 */
package com.drateto.core;

public class NewShareDetail {
    private String allotrateon;

    public void setAllotrateon(String allotrateon) {
        this.allotrateon = allotrateon;
    }
    /**
     * applyCode and tradingCode are separate fields, so setting one does not fill the other.
     */
    private String applyCode;

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }
    private String bookStartDateOn;

    public void setBookStartDateOn(String bookStartDateOn) {
        this.bookStartDateOn = bookStartDateOn;
    }
    private String boradName;

    public void setBoradName(String boradName) {
        this.boradName = boradName;
    }
    private String businessScope;

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }
    /**
     * Each value has a Plan partner (capplyPrice and capplyPricePlan, capplyShare and
     * capplySharePlan). The two are set independently, and neither is derived from the other.
     */
    private String capplyPrice;

    public void setCapplyPrice(String capplyPrice) {
        this.capplyPrice = capplyPrice;
    }
    private String capplyPricePlan;

    public void setCapplyPricePlan(String capplyPricePlan) {
        this.capplyPricePlan = capplyPricePlan;
    }
    private String capplyShare;

    public void setCapplyShare(String capplyShare) {
        this.capplyShare = capplyShare;
    }
    private String capplySharePlan;

    public void setCapplySharePlan(String capplySharePlan) {
        this.capplySharePlan = capplySharePlan;
    }
    private String comProfile;

    public void setComProfile(String comProfile) {
        this.comProfile = comProfile;
    }
    private String issueAllotnOn;

    public void setIssueAllotnOn(String issueAllotnOn) {
        this.issueAllotnOn = issueAllotnOn;
    }
    /**
     * issuePrice and issueShare are text, so no amount is computed from price and shares here. Any
     * such figure must come in through its own setter.
     */
    private String issuePrice;

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }
    private String issueShare;

    public void setIssueShare(String issueShare) {
        this.issueShare = issueShare;
    }
    private String issueShareOn;

    public void setIssueShareOn(String issueShareOn) {
        this.issueShareOn = issueShareOn;
    }
    private String issueShareOnPlan;

    public void setIssueShareOnPlan(String issueShareOnPlan) {
        this.issueShareOnPlan = issueShareOnPlan;
    }
    private String issueSharePlan;

    public void setIssueSharePlan(String issueSharePlan) {
        this.issueSharePlan = issueSharePlan;
    }
    private String leadUnderwriter;

    public void setLeadUnderwriter(String leadUnderwriter) {
        this.leadUnderwriter = leadUnderwriter;
    }
    private String listingDate;

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }
    /**
     * newNetRaiseAmt and newTotRaiseAmt are set independently, and nothing keeps the net value at
     * or below the total.
     */
    private String newNetRaiseAmt;

    public void setNewNetRaiseAmt(String newNetRaiseAmt) {
        this.newNetRaiseAmt = newNetRaiseAmt;
    }
    private String newTotRaiseAmt;

    public void setNewTotRaiseAmt(String newTotRaiseAmt) {
        this.newTotRaiseAmt = newTotRaiseAmt;
    }
    private String peaIssue;

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
    }
    /**
     * refundDateOn, like the other date fields, is free text with no ordering check against
     * bookStartDateOn or listingDate.
     */
    private String refundDateOn;

    public void setRefundDateOn(String refundDateOn) {
        this.refundDateOn = refundDateOn;
    }
    private String secuabbr;

    public void setSecuabbr(String secuabbr) {
        this.secuabbr = secuabbr;
    }
    private String succResultNoticeDate;

    public void setSuccResultNoticeDate(String succResultNoticeDate) {
        this.succResultNoticeDate = succResultNoticeDate;
    }
    private String tradingCode;

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }
}
