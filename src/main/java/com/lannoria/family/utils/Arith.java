/*
 * Adds and multiplies through BigDecimal and converts back, so each result is the nearest double
 * to the exact decimal answer.
 */
package com.lannoria.family.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for amounts, so that sums such as 0.1 + 0.2 give 0.3.
 */
public class Arith {

    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 becomes "0.1" rather than its
        // long binary expansion.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double add(String v1, String v2) {
        // A null string throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(v1).add(new BigDecimal(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
