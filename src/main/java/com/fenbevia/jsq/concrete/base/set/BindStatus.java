/*
 * Bit flags for bind state; STATE_BOTH_BOND ORs the phone and WX bits into 3, so one int can hold
 * both.
 */
package com.fenbevia.jsq.concrete.base.set;

public interface BindStatus {
    public static final int
            STATE_PHONE_BOND = 1,//0001
            STATE_WX_BOND = 2,//0010
            STATE_BOTH_BOND=STATE_PHONE_BOND|STATE_WX_BOND;//0011
}
