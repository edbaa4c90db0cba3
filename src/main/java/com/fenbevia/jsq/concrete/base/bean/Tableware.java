/*
 * Three tableware kinds. getTableWare maps an exact constant name to its value and falls back to
 * DISH when valueOf fails.
 */
package com.fenbevia.jsq.concrete.base.bean;

public enum Tableware {
    DISH,BOWL,NONE;

    public static Tableware getTableWare(String str) {
        try {
            return Tableware.valueOf(str);
        } catch (RuntimeException e) {
            // 无法识别时使用默认值
        }
        // Reached for null (NullPointerException) or for an unknown or differently cased name
        // (IllegalArgumentException). Both are RuntimeExceptions caught above.
        return Tableware.DISH;
    }
}
