/*
 * Turns an amount in fen into a yuan string.
 */
package com.fenbevia.jsq.widget;

public class BillUtils {
    /**
     * 给一个分的金额，返回一个元的金额格式。两位小数
     *
     * @param amount 分
     * @return 元
     */
    public static String changeFen2Yuan(int amount) {
        String finalYuan;
        String yuan = String.valueOf(Math.abs(amount));
        if (amount == 0) {
            return "0";
        }
        // A single digit gets a "0.0" prefix, so 5 becomes 0.05. Otherwise a dot goes before the
        // last two digits, so 150 becomes 1.50, and 12 becomes .12, which the step below turns
        // into 0.12.
        if (yuan.matches("^\\d$")) {
            finalYuan = "0.0".concat(yuan);
        } else {
            finalYuan = yuan.replaceAll("(\\d{2})$", ".$1");
        }
        if (finalYuan.startsWith(".")) {
            finalYuan = "0".concat(finalYuan);
        }

        return amount < 0 ? "-".concat(finalYuan) : finalYuan;
    }
}
