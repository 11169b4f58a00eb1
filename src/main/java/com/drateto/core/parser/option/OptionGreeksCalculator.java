/*
 * Computes option analytics for one QuoteItem and writes each result back into it as a
 * fixed-precision string. It reads the underlying price, premium, strike and remaining days from
 * the item's string fields. From these it first derives intrinsic value, time value, leverage and
 * premium rate. It then solves implied volatility through OptionMath, and that sigma feeds delta,
 * theoretical price, rho, theta, gamma and vega. The volatility must be solved before any Greek,
 * and leverageRatio and delta must be stored before realLeverage, which reads them back from their
 * formatted strings.
 */
package com.drateto.core.parser.option;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.FormatUtility;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class OptionGreeksCalculator {
    /**
     * Pricing helper shared by every calculation; it is supplied once through the constructor.
     */
    OptionMath model;
    // risk-free rate used by the pricing model
    private static final double RISK_FREE_RATE = 0.034249999999999996;
    private static final String TAG = "";

    public OptionGreeksCalculator(OptionMath _model){
        model = _model;
    }

    /**
     * Returns the implied volatility solved from the premium OP, not a price; the result is the
     * sigma used for every Greek below.
     */
    private double modelPrice(double OP, double S, double K, double T,
                              double rf, char optionType) {
        return model.impliedVolatility(OP , S, K , T , rf , optionType);
    }

    /**
     * Uses normalPdf(-d1), which equals normalPdf(d1) because the density is even, so calls and
     * puts get the same vega. The value is per unit of sigma: with T=0.25, S=100 and d1=0 it gives
     * 0.5*100*0.3989 ≈ 19.95.
     */
    private double computeVega(double OP, double S, double K,
                               double T, double rf, char optionType ,double sigma) {
        return Math.sqrt(T) * S * model.normalPdf(-model.computeD1(S, K, T, rf, sigma));
    }

    /**
     * A call gives N(d1) in [0,1] and a put gives -N(-d1) in [-1,0]; for d1=0 these are 0.5 and
     * -0.5. Any other type letter yields 0.
     */
    private double computeDelta(double OP, double S, double K,
                                double T, double rf, char optionType,double sigma) {
        if(optionType=='C') {
            double delta = model.cumulativeNormal(model.computeD1(S, K, T, rf, sigma));
            return delta;
        }
        else if(optionType=='P'){
            double delta = -(model.cumulativeNormal(-model.computeD1(S, K, T, rf, sigma)));
            return delta;
        }
        return 0;
    }

    /**
     * Computes K*T*exp(-rf*T)*N(d2) for a call and the negated put form with N(-d2). With K=100,
     * T=1 and N(d2)=0.5, the call gives about 100*0.9663*0.5 ≈ 48.3.
     */
    private double computeRho(double OP, double S, double K,
                              double T, double rf, char optionType,double sigma) {
        if (optionType=='C') {
            double rho = K* T* Math.exp(-rf* T)* model.cumulativeNormal(model.computeD2(S, K, T, rf, sigma));
            return rho;
        }
        else if (optionType=='P'){
            double rho = -K*T*Math.exp(-rf*T)* model.cumulativeNormal(-model.computeD2(S, K, T, rf, sigma));
            return rho;
        }
        return 0;
    }

    /**
     * Theta is per year because T is in years. T==0 returns 0 first, since both this formula and
     * d1 divide by sqrt(T).
     */
    private double computeTheta(double OP, double S, double K,
                                double T, double rf, char optionType,double sigma) {
        if (T==0){
            return 0;
        }else if(optionType=='C') {
            double theta = -S*model.normalPdf(model.computeD1(S, K, T, rf, sigma))*sigma/(2*Math.sqrt(T))  - rf*K*Math.exp(-rf*T)* model.cumulativeNormal(model.computeD2(S, K, T, rf, sigma));
            return theta;
        }
        else if (optionType=='P'){
            double theta = -S*model.normalPdf(model.computeD1(S, K, T, rf, sigma))*sigma/(2*Math.sqrt(T))  + rf*K*Math.exp(-rf*T)* model.cumulativeNormal(-model.computeD2(S, K, T, rf, sigma));
            return theta;
        }
        return 0;
    }

    /**
     * The formula is the same for calls and puts. A zero S or sigma makes the division infinite or
     * NaN, which formatValue later shows as zero.
     */
    private double computeGamma(double OP, double S, double K,
                                double T, double rf, char optionType,double sigma) {
        if (T==0){
            return 0;
        }
        double gamma = model.normalPdf(model.computeD1(S, K, T, rf, sigma)) / (S*sigma*Math.sqrt(T));
        return gamma;
    }

    /**
     * 格式化計算出來的商品
     */
    private String formatValue(double text, int precision) {
        // NaN and infinities from zero divisions in the formulas are shown as zero instead of as
        // symbols.
        if (Double.isInfinite(text) || Double.isNaN(text))
            text = 0.0;
        // Locale.US with grouping off always gives '.' as the decimal mark and no thousands
        // separators.
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        formatter.setGroupingUsed(false);
        // Precision 1, 3, 4, 5 and 6 fix that many decimals, 99 means no decimals, and any other
        // value gives two. Each case rounds HALF_UP.
        switch (precision) {
            case 1:
                formatter.setMaximumFractionDigits(1);
                formatter.setMinimumFractionDigits(1);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String value = formatter.format(text);
                // Drops the sign when the rounded value is zero: for example, -0.00004 at four
                // digits formats as "-0.0000" and becomes "0.0000".
                if(FormatUtility.formatStringToDouble(value) == 0) {
                    value = value.replace("-", "");
                }
                return value;
            case 3:
                formatter.setMaximumFractionDigits(3);
                formatter.setMinimumFractionDigits(3);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String value3 = formatter.format(text);
                if(FormatUtility.formatStringToDouble(value3) == 0) {
                    value3 = value3.replace("-", "");
                }
                return value3;
            case 4:
                formatter.setMaximumFractionDigits(4);
                formatter.setMinimumFractionDigits(4);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String value4 = formatter.format(text);
                if(FormatUtility.formatStringToDouble(value4) == 0) {
                    value4 = value4.replace("-", "");
                }
                return value4;
            case 5:
                formatter.setMaximumFractionDigits(5);
                formatter.setMinimumFractionDigits(5);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String value5 = formatter.format(text);
                if(FormatUtility.formatStringToDouble(value5) == 0) {
                    value5 = value5.replace("-", "");
                }
                return value5;
            case 6:
                formatter.setMaximumFractionDigits(6);
                formatter.setMinimumFractionDigits(6);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String value6 = formatter.format(text);
                if(FormatUtility.formatStringToDouble(value6) == 0) {
                    value6 = value6.replace("-", "");
                }
                return value6;
            case 99:
                formatter.setMaximumFractionDigits(0);
                formatter.setMinimumFractionDigits(0);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String value99 = formatter.format(text);
                if(FormatUtility.formatStringToDouble(value99) == 0) {
                    value99 = value99.replace("-", "");
                }
                return value99;
            default:
                formatter.setMaximumFractionDigits(2);
                formatter.setMinimumFractionDigits(2);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                String value2 = formatter.format(text);
                if(FormatUtility.formatStringToDouble(value2) == 0) {
                    value2 = value2.replace("-", "");
                }
                return value2;
        }
    }

    /**
     * Leaves the item unchanged when it is null, its optionType is empty, or no nonzero premium is
     * available. Otherwise it overwrites every computed field.
     */
    public void calculateGreeks(QuoteItem item) {
        if (item == null || TextUtils.isEmpty(item.optionType)) return;
        // A zero or unparsable last price falls back to the previous close.
        double stockValue = FormatUtility.formatStringToDouble(item.stockLast);
        if (stockValue == 0) {
            stockValue = FormatUtility.formatStringToDouble(item.stockClose);
        }
        double premium = FormatUtility.formatStringToDouble(item.lastPrice);
        if (premium == 0) {
            premium = FormatUtility.formatStringToDouble(item.presetPrice);
        }
        double strike = FormatUtility.formatStringToDouble(item.exePrice);

        // With a zero premium, leverage would divide by zero and no volatility can be solved, so
        // the method stops before writing anything.
        if (premium == 0) { //無成交價
            return;
        }

        // If neither branch below matches, intrinsic value and premium rate stay 0 and currDelta
        // keeps its previous value.
        double inTrinsicValue = 0;          //價內外值=內含價值
        double premiumRate = 0;          //溢價比率
        double	leverageRatio = 0;          //槓桿效果
        if (item.optionType.equals("")) { // 買權
            inTrinsicValue = Math.max(stockValue - strike, 0);
            // Here currDelta is moneyness in percent of strike: S=110 and K=100 give "10.00". A
            // zero strike divides to infinity, which is formatted as zero.
            item.currDelta = formatValue((stockValue - strike)*100/strike,2);
            // Gives the premium over the break-even price: K=100, P=5 and S=110 give
            // (100+5-110)/110*100 ≈ -4.55.
            premiumRate = (strike + premium - stockValue) / stockValue * 100;
        } else if (item.optionType.equals("")) { // 賣權
            inTrinsicValue = Math.max(strike - stockValue, 0);
            premiumRate = (premium - strike + stockValue) / stockValue * 100;
            item.currDelta  = formatValue((strike - stockValue)*100/strike,2);
        }
        item.inValue = formatValue(inTrinsicValue,4);
        // Time value is the premium above intrinsic value, floored at zero.
        item.timeValue = formatValue(Math.max(premium - inTrinsicValue,0),4);
        // With S=110 and P=5 this is 22, formatted as "22.0000".
        leverageRatio = stockValue / premium;  //不乘100倍
        item.leverageRatio = formatValue(leverageRatio, 4);
        item.premiumRate = formatValue(premiumRate,2);

        // Remaining days become years: 73 days gives 0.2.
        double remainDay = FormatUtility.formatStringToDouble(item.remainDate) / 365;

        // Only the first character of optionType reaches OptionMath, which prices 'C' and 'P'
        // only.
        double sigma = modelPrice(premium, stockValue, strike, remainDay, RISK_FREE_RATE, item.optionType.charAt(0));
        // Stored as a percentage: a sigma of 0.25 becomes "25.00".
        item.impliedVolatility = formatValue(sigma*100,2);
        item.delta = formatValue(computeDelta(premium, stockValue, strike, remainDay, RISK_FREE_RATE, item.optionType.charAt(0),sigma),4);
        item.theoreticalPrice = formatValue(model.optionPrice(stockValue, strike, remainDay, RISK_FREE_RATE, sigma, item.optionType.charAt(0)), 4);
        // Multiplies the already rounded strings: leverage "22.0000" times delta "0.6000" gives
        // "13.2000".
        item.realLeverage = formatValue(FormatUtility.formatStringToDouble(item.leverageRatio)*FormatUtility.formatStringToDouble(item.delta), 4);
        item.rho = formatValue(computeRho(premium, stockValue, strike, remainDay, RISK_FREE_RATE, item.optionType.charAt(0),sigma), 4);
        item.theta = formatValue(computeTheta(premium, stockValue, strike, remainDay, RISK_FREE_RATE, item.optionType.charAt(0),sigma), 4);
        item.gramma = formatValue(computeGamma(premium, stockValue, strike, remainDay, RISK_FREE_RATE, item.optionType.charAt(0),sigma), 4);
        item.vega = formatValue(computeVega(premium, stockValue, strike, remainDay, RISK_FREE_RATE, item.optionType.charAt(0), sigma),4);

        L.i(TAG,""+item.name+""+item.optionType+""+item.lastPrice+""+item.stockLast+""+item.exePrice+""
                +item.inValue+""+item.timeValue+""+item.leverageRatio+""+item.premiumRate+""+item.currDelta+""
                +item.realLeverage+""+item.theoreticalPrice+""+item.impliedVolatility+" || delta："+item.delta+""+item.rho+" || theta："+item.theta+" || gramma："+
                item.gramma+" || vega："+item.vega+""+item.remainDate+""+item.exerciseWay);

    }

}
