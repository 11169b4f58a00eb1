/*
 * Ex-rights and dividend record holding four float amounts and four int dates. The amounts are the
 * adjusting factor, share dividend, warrant dividend and cash dividend per share. The dates are
 * the ex-date, registration date, payable date and bonus-share listing date. All fields are public
 * and each has a plain getter and setter, with no checks or conversions. A length value inherited
 * from AbstractXRItem is exposed here as well.
 */
package com.wellebex.quote.base.model.XR;

/**
 * 除权除息model.
 */
public class XRItemHK extends AbstractXRItem {
	//频率
    public float ratioAdjustingFactor;
    //每股股息（推荐）
    public float shareDividend;
    //每权证股息
    public float warrantDividend;
    //每现金股息
    public float cashDividendPS;
    //除权日
    public int exDate;
    //记录日期
    public int rightRegDate;
    //股息派发日
    public int dividendPayableDate;
    //红股上市日
    public int shareDiviListingDate;

    
    /**
     * Each accessor reads or writes its public field directly, so code that sets the fields
     * directly and code that uses these methods see the same values.
     */
    public float getShareDividend() {
		return shareDividend;
	}

	public void setShareDividend(float shareDividend) {
		this.shareDividend = shareDividend;
	}

	public float getWarrantDividend() {
		return warrantDividend;
	}

	public void setWarrantDividend(float warrantDividend) {
		this.warrantDividend = warrantDividend;
	}

	public float getCashDividendPS() {
		return cashDividendPS;
	}

	public void setCashDividendPS(float cashDividendPS) {
		this.cashDividendPS = cashDividendPS;
	}

	public int getExDate() {
		return exDate;
	}

	public void setExDate(int exDate) {
		this.exDate = exDate;
	}

	public int getRightRegDate() {
		return rightRegDate;
	}

	public void setRightRegDate(int rightRegDate) {
		this.rightRegDate = rightRegDate;
	}

	public int getDividendPayableDate() {
		return dividendPayableDate;
	}

	public void setDividendPayableDate(int dividendPayableDate) {
		this.dividendPayableDate = dividendPayableDate;
	}

	public int getShareDiviListingDate() {
		return shareDiviListingDate;
	}

	public void setShareDiviListingDate(int shareDiviListingDate) {
		this.shareDiviListingDate = shareDiviListingDate;
	}

	public float getRatioAdjustingFactor() {
		return ratioAdjustingFactor;
	}

	public void setRatioAdjustingFactor(float ratioAdjustingFactor) {
		this.ratioAdjustingFactor = ratioAdjustingFactor;
	}

	/**
	 * length is not declared in this class, so it is inherited from AbstractXRItem or its
	 * supertypes.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
