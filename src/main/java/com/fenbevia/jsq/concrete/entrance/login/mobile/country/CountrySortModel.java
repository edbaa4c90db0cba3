/*
 * Adds the sorting fields used by the country list. A fresh, empty sort token is always created.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile.country;

public class CountrySortModel extends CountryModel {
    public CountrySortToken sortToken;// 排序用的token表
    public String sortLetters;// 该实体展示的索引号

    /**
     * Leaves sortLetters null, so entries built this way cannot be passed to CountryComparator
     * until it is set.
     */
    public CountrySortModel(String countryName, String countryCode,
                            String countrySortKey) {
        super(countryName, countryCode, countrySortKey);
        this.sortToken = new CountrySortToken();
    }

    public CountrySortModel(String countryName, String countryCode,
                            String countrySortKey, String afterSortKey) {
        super(countryName, countryCode, countrySortKey);
        this.sortToken = new CountrySortToken();
        this.sortLetters = afterSortKey;
    }
}
