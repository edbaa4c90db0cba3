/*
 * Holds one country's display data, and also stores the code with hyphens and whitespace removed,
 * so "1 - 684" becomes "1684".
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile.country;

import android.graphics.drawable.Drawable;

public class CountryModel {
    // 汉字名
    public String countryName;// 汉字

    public String countryNumber;// 国家代号
    public String simpleCountryNumber;// 去'-'以后的国家代号
    public String countrySortKey;// 国家键
    public Drawable contactPhoto;// 头像

    public CountryModel(String countryName, String countryCode, String countrySortKey) {
        super();
        this.countryName = countryName;
        this.countryNumber = countryCode;
        this.countrySortKey = countrySortKey;
        // A null code leaves simpleCountryNumber null; contactPhoto is never set here.
        if (this.countryNumber != null) {
            this.simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
        }
    }

}
