/*
 * Holds one page of issue records as a single list, which the setter replaces whole and the getter
 * returns as stored.
 */
package com.wellebex.quote.base.model;

import java.util.List;

/**
 * One page of NEEQ issue (placement) records.
 */
public class TransferIssue {
    /**
     * Null until the setter is first called.
     */
    private List<IssueDetailDataStock> issueDetailDataStockList;

    public List<IssueDetailDataStock> getIssueDetailDataStockList() {
        return issueDetailDataStockList;
    }

    public void setIssueDetailDataStockList(List<IssueDetailDataStock> issueDetailDataStockList) {
        this.issueDetailDataStockList = issueDetailDataStockList;
    }
}
