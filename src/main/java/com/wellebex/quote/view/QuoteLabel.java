/*
 * Holds four public text fields, stored in constructor argument order, which callers read or
 * change directly with no checks.
 */
package com.wellebex.quote.view;

public class QuoteLabel {
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;

    public QuoteLabel(String firstText, String secondText, String thirdText, String fourthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
}
