/*
 * Orders country entries by their index letters: "@" goes first, "#" goes last, and other letters
 * are compared as strings; equal letters give 0. Both entries need sortLetters set, or equals
 * throws.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile.country;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel lhs, CountrySortModel rhs) {
        // "@" 排在最前，"#" 排在最后，其余按索引字母比较
        if (lhs.sortLetters.equals(rhs.sortLetters)) {
            return 0;
        } else if (lhs.sortLetters.equals("@") || rhs.sortLetters.equals("#")) {
            return -1;
        } else if (lhs.sortLetters.equals("#") || rhs.sortLetters.equals("@")) {
            return 1;
        } else {
            return lhs.sortLetters.compareTo(rhs.sortLetters);
        }
    }
}
