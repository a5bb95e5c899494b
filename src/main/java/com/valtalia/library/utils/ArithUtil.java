/*
 * Multiplies and divides doubles through BigDecimals built from Double.toString, so binary
 * rounding noise stays out of the result.
 */
package com.valtalia.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的乘除运算, through the decimal forms of the values (0.1 * 3 gives 0.3).
 */
public class ArithUtil {

    /** 除法保留的小数位数 */
    private static final int DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2) {
        // Rounds half-up at 10 places, so 1 / 3 gives 0.3333333333; a zero divisor throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
