/*
 * Plain string holder for one score record, filled by MemberScoreRecordActivity from JSON and read
 * by the list holder; values are stored and returned unchanged, with no parsing.
 */
package com.wellebex.user.member;

public class ScoreRecord {
    private String productName;
    private String createDate;
    private String score;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
