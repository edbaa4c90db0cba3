package com.fenbevia.jsq.concrete.entrance.login.mobile.country;

import java.util.Locale;

/**
 * 取国家的索引字母
 */
public class GetCountryNameSort {

    /**
     * 取排序键的首字母(大写 A-Z)，不是字母的归到 "#"，键为空时返回 null
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().length() == 0) {
            return null;
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return "#";
    }
}
