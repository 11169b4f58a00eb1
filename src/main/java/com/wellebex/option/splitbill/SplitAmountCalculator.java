/*
 * Static helpers that split a total order quantity into a list of child quantities that add up to
 * the total. Each one returns null if any exception occurs, such as a zero chunk size or an
 * invalid random range.
 */
package com.wellebex.option.splitbill;

import java.util.ArrayList;
import java.util.Random;

public class SplitAmountCalculator {

    /**
     * Adds full chunks, then the remainder. For example, 25 with chunk 10 gives [10, 10, 5];
     * splitIntoChunks gives the same result.
     */
    public static ArrayList<Integer> splitByFixedAmount(int amount, int chunk) {
        try {
            ArrayList<Integer> result = new ArrayList<>();
            result.clear();

            int count = amount / chunk; // 循环次数
            int residue = amount % chunk; // 余数

            for (int a = 0; a < count; a++) {
                result.add(chunk);
            }

            if (residue > 0) {
                result.add(residue);
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<Integer> splitIntoChunks(int amount,
                                                     int maxBatch) {
        try {
            ArrayList<Integer> result = new ArrayList<>();
            result.clear();

            int count = amount / maxBatch; // 循环次数
            int residue = amount % maxBatch; // 余数

            for (int a = 0; a < count; a++) {
                result.add(maxBatch);
            }
            if (residue > 0) {
                result.add(residue);
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts at maxBatch and shrinks each child by step. When the size falls to zero or below, the
     * remainder, or maxBatch if the remainder is larger, starts the sequence again. Trace for 25,
     * 10, 3: 10, 7, 4, 1, then sub becomes -2, so the remaining 3 is taken whole, giving [10, 7,
     * 4, 1, 3].
     */
    public static ArrayList<Integer> splitDecreasing(int amount,
                                                     int maxBatch,
                                                     int step) {
        try {
            ArrayList<Integer> result = new ArrayList<>();
            result.clear();

            int sub = 0;
            // The loop ends when the remaining amount is no larger than the next size. That rest
            // is appended below.
            while (amount > sub) {
                if (sub > 0) {
                    result.add(sub);
                    amount -= sub;
                    sub -= step;
                } else if (amount > maxBatch) {
                    sub = maxBatch;
                } else {
                    sub = amount;
                }
            }
            if (amount > 0) {
                result.add(amount);
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws uniform sizes in [min, max] while more than max remains, so the last child can be
     * below min. For example, 25 with max 10 and min 5 might give [8, 10, 7]. If max is below min,
     * nextInt throws and the method returns null.
     */
    public static ArrayList<Integer> splitRandomRange(int amount,
                                                      int max,
                                                      int min) {
        try {
            ArrayList<Integer> result = new ArrayList<>();
            result.clear();

            Random rand = new Random();
            while (amount > max) {
                int e = rand.nextInt(max - min + 1) + min;
                result.add(e);
                amount -= e;
            }

            if (amount > 0) {
                result.add(amount);
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

}
