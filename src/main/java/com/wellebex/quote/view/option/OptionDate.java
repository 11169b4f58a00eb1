package com.wellebex.quote.view.option;

/**
 * One expiry month of an option underlying: exercise date, expiry date (yyyyMMdd) and days left.
 * The exercise date is the month key of the option list request; the picker shows it as
 * yyyy-MM.
 */
public class OptionDate {
    private final String exeDate;
    private final String expDate;
    private final String numDate;

    public OptionDate(String exeDate, String expDate, String numDate) {
        this.exeDate = exeDate;
        this.expDate = expDate;
        this.numDate = numDate;
    }

    public String getExeDate() {
        return exeDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getNumDate() {
        return numDate;
    }

    /** The date sent with the option list request. */
    public String getDate() {
        return exeDate;
    }

    /** Text of the date picker: yyyy-MM of the exercise date (the text itself when shorter). */
    public String getPickerViewText() {
        if (exeDate == null || exeDate.length() < 6) {
            return exeDate;
        }
        return exeDate.substring(0, 4) + "-" + exeDate.substring(4, 6);
    }
}
