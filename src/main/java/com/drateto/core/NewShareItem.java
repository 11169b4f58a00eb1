/*
 * Holds one row of a new-share list as strings, each set through a setter that stores the value
 * unchanged, and NewShareList keeps these rows in its dataList. It shares most field names with
 * NewShareDetail and adds cissueSharePlan and issuePricePlan, but no code here copies values
 * between the two.
 */
package com.drateto.core;

public class NewShareItem {
    private String allotrateon;

    public void setAllotrateon(String allotrateon) {
        this.allotrateon = allotrateon;
    }
    private String applyCode;

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }
    private String bookStartDateOn;

    public void setBookStartDateOn(String bookStartDateOn) {
        this.bookStartDateOn = bookStartDateOn;
    }
    /**
     * capplyPrice and capplyShare each sit beside a Plan variant. All four are independent, and
     * none is computed from another.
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
    private String cissueSharePlan;

    public void setCissueSharePlan(String cissueSharePlan) {
        this.cissueSharePlan = cissueSharePlan;
    }
    /**
     * issuePrice, issuePricePlan, issueShare, issueShareOn and issueShareOnPlan are separate
     * strings, so a caller filling planned and actual values must set each one.
     */
    private String issuePrice;

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }
    private String issuePricePlan;

    public void setIssuePricePlan(String issuePricePlan) {
        this.issuePricePlan = issuePricePlan;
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
    /**
     * listingDate and succResultNoticeDate are free text, with no parsing or order check.
     */
    private String listingDate;

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }
    private String peaIssue;

    public void setPeaIssue(String peaIssue) {
        this.peaIssue = peaIssue;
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
