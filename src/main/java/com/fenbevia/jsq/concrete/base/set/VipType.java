/*
 * VIP types are bit flags tested with bitwise AND, so a value matches a type only when every bit
 * of that type is set; VIP_NONE has mask 0 and therefore matches any value.
 */
package com.fenbevia.jsq.concrete.base.set;

public class VipType {
    public static final  int
            VIP_NONE=0,
            VIP_TRY=1,
            VIP_SUPER=2,
            VIP_INTELLIGENT=4;

    /**
     * Example: value 6 holds VIP_SUPER and VIP_INTELLIGENT, so isTypes(6, 2, 4) is true and
     * isTypes(6, 1) is false; with no types passed the loop never runs and the result is true.
     */
    public static boolean isTypes(int value, int...types) {
        for (int type : types) {
            if ((value&type)!=type) {
                return false;
            }
        }
        return true;
    }

    public static boolean isType(int value, int type) {
        return (value & type) == type;
    }
}
