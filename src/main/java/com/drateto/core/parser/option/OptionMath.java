/*
 * Provides Black–Scholes building blocks for European options with a continuous rate: the normal
 * density, a polynomial normal distribution function, d1 and d2, call and put prices, and implied
 * volatility. The class holds no state. impliedVolatility prices repeatedly through optionPrice,
 * first widening a volatility bracket and then bisecting it.
 */
package com.drateto.core.parser.option;

public class OptionMath {
    public double cumulativeNormal(double x){
        // Beyond ±6 the tail is treated as exactly 1 or 0.
        if(x > 6){
            return 1.0;
        }
        else if(x < -6){
            return 0.0;
        }
        else {
            // polynomial approximation of the standard normal distribution function
            double result;
            double b1= 0.31938153;
            double b2= -0.356563782;
            double b3= 1.781477973;
            double b4= -1.821255978;
            double b5= 1.330274429;
            double p = 0.2316419;

            // The polynomial is evaluated at |x|. At x=0, t=1 and the coefficients sum to 1.2533;
            // multiplied by normalPdf(0)=0.3989 this gives 0.5, so the result is 0.5.
            double t= 1/ (1+ p*Math.abs(x));
            result= 1- normalPdf(x)*( t*(b1+ t*(b2+ t*(b3+ t*(b4+ t*b5)))));
            // Uses the symmetry N(-x) = 1 - N(x) to map the positive-side value back for negative
            // x.
            if(x < 0){
                result =1 - result;
            }
            return result;
        }
    }
    public double normalPdf(double x){
        return  Math.exp(-(Math.pow(x, 2))/2) / (Math.sqrt(2.0*Math.PI));
    }
    public double computeD1(double stockPrice, double X,double  T,double  r, double v){
        double D1;

        // T=0 or v=0 makes the denominator zero and yields an infinite or NaN result.
        D1 = (Math.log(stockPrice/X) + (r + (Math.pow(v, 2))/2.0)*T) / (v*Math.sqrt(T));
        return D1;
    }
    public double computeD2(double stockPrice, double X,double  T,double  r, double v){
        double D2;

        D2 = (Math.log(stockPrice/X) + (r - (Math.pow(v, 2))/2.0)*T) / (v*Math.sqrt(T));
        return D2;
    }
    /**
     * Any type other than 'C' or 'P' returns 0.
     */
    public double optionPrice(double stockPrice, double X,double  T,double  r, double v,char optionType){
        //optionType : C Call, P Put
        double callOP=0;
        double putOP=0;
        double OP=0;
        switch(optionType){
            case 'C':
                callOP = cumulativeNormal(computeD1(stockPrice, X, T, r, v))*stockPrice - Math.exp((-r*T))*X*cumulativeNormal(computeD2(stockPrice, X, T, r, v));
                OP =callOP;
                break;
            case 'P':
                putOP =Math.exp((-r*T))*X*cumulativeNormal(-computeD2(stockPrice, X, T, r, v)) - stockPrice*cumulativeNormal(-computeD1(stockPrice, X, T, r, v));
                OP =putOP;
                break;
        }
        return OP;
    }
    /**
     * Starts with the bracket [0.01, 1] and relies on the price rising with volatility.
     */
    public double impliedVolatility(double OP, double stockPrice, double X,double  T,double  r, char optionType){
        //OP is option price
        double maxVolVal=1; //maximum volatility value
        double minVolVal=0.01; //lowest value
        double maxopVal;
        double lowerVal;
        maxopVal=optionPrice(stockPrice, X, T, r, maxVolVal, optionType);

        // Doubles the upper bound until its price reaches OP. The sequence runs 1, 2, 4, 8, 16,
        // and the next step to 32 exceeds 20, so the method returns 20.
        while(  maxopVal < OP ) {
            minVolVal=maxVolVal;
            maxVolVal=maxVolVal*2;
            if((maxVolVal>20)){
                return 20;
            }
            maxopVal=optionPrice(stockPrice, X, T, r, maxVolVal, optionType);
        }
        lowerVal=optionPrice(stockPrice, X, T, r, minVolVal, optionType);
        // Halves the lower bound until its price is at or below OP. After seven halvings from 0.01
        // it falls under 0.0001, and 0.0001 is returned.
        while( lowerVal > OP ) {
            maxVolVal=minVolVal;
            minVolVal=minVolVal/2;
            if((minVolVal<0.0001)){
                return 0.0001;
            }
            lowerVal=optionPrice(stockPrice, X, T, r, minVolVal, optionType);
        }
        double midVal=(maxVolVal + minVolVal)/2 ; //(higher value + lower value)/2
        double midOptPrice=optionPrice(stockPrice, X, T, r, midVal, optionType);
        // Bisects until the model price is within 0.0001 of OP and returns that midpoint.
        while( Math.abs(OP-midOptPrice) >= 0.0001 ) {
            if((maxVolVal>20)){
                return 20;
            } else if((minVolVal<0.0001)){
                return 0.0001;
            } else if( midOptPrice > OP){
                maxVolVal=midVal;
            }else if( midOptPrice < OP ){
                minVolVal=midVal;
            }
            midVal=(maxVolVal + minVolVal)/2;
            midOptPrice=optionPrice(stockPrice, X, T, r, midVal, optionType);
        }
        return midVal;
    }
}
