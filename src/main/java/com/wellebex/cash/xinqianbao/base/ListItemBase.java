/*
 * Holds the data for one fund row in a list: identity, interest rate, purchase limits, a progress
 * string, four period flags, one color per period, and an optional yield series with its max and
 * min. The constructor sets identity, limits and flags. The yield series, repayment method and
 * account info are filled later through setters, and setEmpty clears only the period flags.
 * Because the class is Serializable, a row can travel as one object, provided the list and
 * OpenAccountInfo it holds are serializable as well.
 */
package com.wellebex.cash.xinqianbao.base;

import com.wellebex.cash.R;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.model.PriceInfo;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.io.Serializable;
import java.util.List;

/**
 * listview数据Bean
 */
public class ListItemBase implements Serializable {

    /**
     * Four independent flags. Each has its own setter and setEmpty clears them together, but
     * nothing here keeps them mutually exclusive.
     */
    public boolean week;
    public boolean month;
    public boolean quarter;
    public boolean year;


    public String machPace;//成交进度

    /**
     * Stored as given by the constructor or setPosition; no check ties it to the row's actual
     * place in the list.
     */
    public int position;

    public String getMachPace() {
        return machPace;
    }

    public void setMachPace(String machPace) {
        this.machPace = machPace;
    }

    public boolean showView;

    public boolean newItemCb;

    public int getColorMonth() {
        return colorMonth;
    }

    public int getColorWeek() {
        return colorWeek;
    }

    public int getColorQuarter() {
        return colorQuarter;
    }

    public int getColorYear() {
        return colorYear;
    }

    public void setColorMonth(int colorMonth) {
        this.colorMonth = colorMonth;
    }

    public void setColorWeek(int colorWeek) {
        this.colorWeek = colorWeek;
    }

    public void setColorQuarter(int colorQuarter) {
        this.colorQuarter = colorQuarter;
    }

    public void setColorYear(int colorYear) {
        this.colorYear = colorYear;
    }

    /**
     * Each instance starts with every period color set to the same color resource, resolved when
     * the object is constructed; deserialization restores the stored ints instead of resolving
     * them again.
     */
    public int colorWeek = ColorHelper.getColor(R.color.stock_stop_color);

    public int colorMonth = ColorHelper.getColor(R.color.stock_stop_color);

    public int colorQuarter = ColorHelper.getColor(R.color.stock_stop_color);

    public int colorYear = ColorHelper.getColor(R.color.stock_stop_color);

    /**
     * Null until setData is called.
     */
    public List<PriceInfo> fundYieldList;

    /**
     * Stores the list and extremes as given. Its three arguments match those of
     * CustomCurveChart.setData apart from smoothCurve, and that method adds its own headroom to
     * max and min.
     */
    public void setData(List<PriceInfo> fundYieldList, double max, double min) {
        this.fundYieldList = fundYieldList;
        this.max = max;
        this.min = min;
    }

    public List<PriceInfo> getFundYieldList() {
        return fundYieldList;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public double max;
    public double min;


    public String newProdCode;//基金代码
    public String newProdName;//基金名称

    public double newInterestRate;//利率

    /**
     * These three have getters but no setters, so only the constructor can set them.
     */
    private String fundCompany;//公司代码
    private String chargeType;//新钱包 收费方式
    private String endDate;//赎回起始日(赎回到期日)

    public String minsize;//认购下限
    public String maxQuota;//申购上限
    public String newWhreturn;//还本方式
    /**
     * Not set by the constructor; it stays null until setUserInforData is called.
     */
    public OpenAccountInfo userInforData;


    /**
     * Takes sixteen values, but leaves the yield series, max and min, newWhreturn and
     * userInforData unset; the period colors come from the field initializers.
     */
    public ListItemBase(int  position, String newProdName, String newProdCode
            , String fundCompany, String chargeType, String endDate, double newInterestRate
            , String minsize, String maxQuota, String machPace
            , boolean week, boolean month, boolean quarter, boolean year
            , boolean showView, boolean newItemCb) {
        this.position = position;
        this.week = week;
        this.month = month;
        this.quarter = quarter;
        this.year = year;
        this.showView = showView;
        this.newItemCb = newItemCb;
        this.newProdName = newProdName;
        this.newProdCode = newProdCode;
        this.newInterestRate = newInterestRate;
        this.fundCompany = fundCompany;
        this.chargeType = chargeType;
        this.endDate = endDate;

        this.minsize = minsize;

        this.maxQuota = maxQuota;

        this.machPace = machPace;
    }

    public String getNewWhreturn() {
        return newWhreturn;
    }

    public void setNewWhreturn(String newWhreturn) {
        this.newWhreturn = newWhreturn;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getFundCompany() {
        return fundCompany;
    }


    public OpenAccountInfo getUserInforData() {
        return userInforData;
    }

    public void setUserInforData(OpenAccountInfo userInforData) {
        this.userInforData = userInforData;
    }

    public double getNewInterestRate() {
        return newInterestRate;
    }

    public void setNewInterestRate(double newInterestRate) {
        this.newInterestRate = newInterestRate;
    }

    public String getNewProdCode() {
        return newProdCode;
    }

    public void setNewProdCode(String newProdCode) {
        this.newProdCode = newProdCode;
    }

    public String getNewProdName() {
        return newProdName;
    }

    public void setNewProdName(String newProdName) {
        this.newProdName = newProdName;
    }

    public boolean isNewItemCb() {
        return newItemCb;
    }

    public void setNewItemCb(boolean newItemCb) {
        this.newItemCb = newItemCb;
    }


    public int getPosition() {
        return position;
    }

    public boolean isShowView() {
        return showView;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }

    public boolean isWeek() {
        return week;
    }

    public boolean isMonth() {
        return month;
    }

    public boolean isQuarter() {
        return quarter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWeek(boolean week) {
        this.week = week;
    }

    public void setMonth(boolean month) {
        this.month = month;
    }

    public void setQuarter(boolean quarter) {
        this.quarter = quarter;
    }

    public void setYear(boolean year) {
        this.year = year;
    }

    public boolean isYear() {
        return year;
    }

    public String getMinsize() {
        return minsize;
    }

    public void setMinsize(String minsize) {
        this.minsize = minsize;
    }


    public String getMaxQuota() {
        return maxQuota;
    }

    public void setMaxQuota(String maxQuota) {
        this.maxQuota = maxQuota;
    }


    /**
     * Clears only the four period flags; the colors, the yield data and all other fields keep
     * their values.
     */
    public void setEmpty() {
        week = false;
        month = false;
        quarter = false;
        year = false;

    }
}
