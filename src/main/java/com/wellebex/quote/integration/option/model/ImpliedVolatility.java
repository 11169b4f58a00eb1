/*
 * Finds the volatility at which a Black-Scholes style price matches a given option price, using
 * Newton-Raphson on sigma with vega as the derivative. impliedVolatility is the entry point: it
 * turns days into a year fraction, makes a first guess for sigma, then alternates optionPrice and
 * vega until the price error is within tolerance. C is the underlying price and X the strike
 * throughout. The dividend yield is zero, so the exp(divident_yield * T) divisors equal 1. Callers
 * must check the result for NaN.
 */
package com.wellebex.quote.integration.option.model;

public class ImpliedVolatility {
    private static float tolerance = 0.000001f;
    private static float divident_yield = 0f;
    private static float risk_free_rate = 0.058f;
    /**
     * sqrt(-1.0) evaluates to NaN, which gives one shared value for every failure return.
     */
    private static double NaN = Math.sqrt(-1.0);

    private static double vega(double C, double X, double T, double sigma) {
        double d1 = computeD1(C, X, T, sigma);
        double vega = (C * Math.sqrt(T) * normalDensity(d1)) / Math.exp(divident_yield * T);
        if (Double.isNaN(vega)) {
            return NaN;
        } else {
            return vega;
        }
    }

    // Polynomial approximation of the standard normal cumulative distribution
    private static double normalCdf(double d) {
        double A1 = 0.3193815350532532;
        double A2 = -0.3565637767314911;
        double A3 = 1.781477928161621;
        double A4 = -1.8212559223175049;
        double A5 = 1.3302744626998901;
        double RSQRT2PI = 1.0 / Math.sqrt(2 * Math.PI);
        double K = 1.0 / (1.0 + 0.2316419 * Math.abs(d));
        double ret = 1.0 - RSQRT2PI * Math.exp(-Math.pow(d, 2) / 2.0) * (A1 * K + A2 * Math.pow(K, 2)
                + A3 * Math.pow(K, 3) + A4 * Math.pow(K, 4) + A5 * Math.pow(K, 5));
        // The polynomial is evaluated on |d|, so a negative input is reflected using N(-d) = 1 -
        // N(d). At d = 0, K is 1 and the result comes out near 0.5.
        if (d < 0) {
            ret = 1.0 - ret;
        }
        return ret;

    }

    private static double normalDensity(double d) {
        return 1 / Math.sqrt(2 * Math.PI) * Math.exp(-Math.pow(d, 2) / 2.0);
    }

    private static double computeD1(double C, double X, double T, double sigma) {
        double d1 = (Math.log(C / X) + T * (risk_free_rate - divident_yield + Math.pow(sigma, 2) / 2)) / (sigma * (Math.sqrt(T)));
        return d1;
    }

    private static double computeD2(double d1, double T, double sigma) {
        return d1 - sigma * Math.sqrt(T);
    }

    private static double callPrice(double C, double X, double T, double sigma) {
        double d1 = computeD1(C, X, T, sigma);
        double d2 = computeD2(d1, T, sigma);

        return ((C * normalCdf(d1)) / Math.exp(divident_yield * T)) - ((X * normalCdf(d2)) / Math.exp(risk_free_rate * T));
    }

    private static double putPrice(double C, double X, double T, double sigma) {
        double d1 = computeD1(C, X, T, sigma);
        double d2 = computeD2(d1, T, sigma);

        return ((X * normalCdf(-d2)) / Math.exp(risk_free_rate * T)) - ((C * normalCdf(-d1)) / Math.exp(divident_yield * T));
    }

    private static double optionPrice(double C, double X, double T, double sigma, boolean isCall) {
        if (isCall) {
            return callPrice(C, X, T, sigma);
        } else {
            return putPrice(C, X, T, sigma);
        }
    }

    public static double impliedVolatility(boolean isCall, double C, double optionPrice, double X, int days) {
        // With zero days T would be 0, and both the first guess and d1 would divide by zero, so
        // the expiry day counts as one day.
        if (days == 0) {
            days = 1;
        }
        double T = ((double) days) / 365;
        // Example of the first guess: with C equal to X and 365 days, T is 1 and the log term is
        // 0, so sigma starts at sqrt(0.058 * 2), about 0.34.
        double estSigma = Math.sqrt(Math.abs((Math.log(C / X)) + risk_free_rate * T) * 2 / T);
        double estPrice = optionPrice(C, X, T, estSigma, isCall);

        // Newton-Raphson iteration on sigma
        int maxRep = 1000;
        for (int count = 0; count < maxRep; count++) {
            // Newton step, taking the price error over vega; a NaN sigma ends the loop early, and
            // NaN is returned after 1000 steps without convergence.
            estSigma = estSigma - (estPrice - optionPrice) / vega(C, X, T, estSigma);
            if (Double.isNaN(estSigma)) {
                break;
            }
            estPrice = optionPrice(C, X, T, estSigma, isCall);
            if (Math.abs(optionPrice - estPrice) <= tolerance) {
                return estSigma;
            }
        }

        return NaN;
    }
}
