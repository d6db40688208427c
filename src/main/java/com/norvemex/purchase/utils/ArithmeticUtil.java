package com.norvemex.purchase.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on numbers given as text.
 */
public class ArithmeticUtil {

    public static BigDecimal mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2));
    }
}
