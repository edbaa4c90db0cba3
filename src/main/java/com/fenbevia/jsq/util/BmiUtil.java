package com.fenbevia.jsq.util;

import java.math.BigDecimal;

public class BmiUtil {

    public static BigDecimal countBMI(BigDecimal height, BigDecimal weight, int scale) {
        // The quotient keeps weight's scale: 70 over 1.75 squared gives 23 before setScale. Zero
        // height throws.
        return weight.divide(
                height.multiply(height),
                BigDecimal.ROUND_HALF_UP
        ).setScale(
                scale,
                BigDecimal.ROUND_HALF_UP
        );
    }
}
