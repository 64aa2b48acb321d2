package com.mimetra.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number and text helpers.
 */
public class CommonUtils {

    /**
     * The integer value of the text, 0 when it is empty or not a number. Decimal text is
     * truncated: "12.7" gives 12.
     */
    public static int getIntValue(String value) {
        if (isStringEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Rounds half up to scale decimals: (1.25, 1) gives 1.3.
     */
    public static double getScaledDoubleValue(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isStringEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
