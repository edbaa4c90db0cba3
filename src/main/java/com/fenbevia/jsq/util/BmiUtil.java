package com.fenbevia.jsq.util;

import java.math.BigDecimal;

public class BmiUtil {

    public static BigDecimal countBMI(BigDecimal height, BigDecimal weight, int scale) {
        // The quotient is rounded to the requested scale, not weight's scale. Zero
        // height throws.
        return weight.divide(
                height.multiply(height),
                scale,
                BigDecimal.ROUND_HALF_UP
        ).setScale(
                scale,
                BigDecimal.ROUND_HALF_UP
        );
    }
}
