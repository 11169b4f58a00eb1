/*
 * Picks one of three values, positive, negative or neutral, either by comparing two floats or from
 * the sign of one float.
 */
package com.wellebex.common.model;

import android.support.annotation.NonNull;

import com.wellebex.common.utils.CommonUtils;

public class TriValue<T> {
    private T positive;
    private T negative;
    private T neutral;

    public TriValue(@NonNull T positive,@NonNull T negative,@NonNull T neutral) {
        this.positive = positive;
        this.negative = negative;
        this.neutral = neutral;
    }

    /**
     * Returns neutral when either input is near zero, so a missing price never counts as a rise.
     * For example, 10.5 against 10.0 gives positive, and 0 against 10.0 gives neutral.
     */
    public T selectByCompare(float a,float b){
        T result = neutral;
        if(CommonUtils.isNearZero(a) || CommonUtils.isNearZero(b)){
            return result;
        }
        if( a > b){
            result = positive;
        }else if(a < b){
            result = negative;
        }
        return  result;
    }

    /**
     * Uses exact comparisons without the near-zero check, so both 0 and NaN give neutral.
     */
    public T selectBySign(float f){
        T result = neutral;
        if( f > 0){
            result = positive;
        }else if(f < 0){
            result = negative;
        }
        return  result;
    }

    public T getPositive() {
        return positive;
    }

    public T getNegative() {
        return negative;
    }

    public T getNeutral() {
        return neutral;
    }
}
