/*
 * Converts text to pinyin character by character with pinyin4j, using one output format set up in
 * the constructor: lowercase, no tone marks, and ü written as v.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile.country;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParserUtil {

    private final HanyuPinyinOutputFormat format;

    public CharacterParserUtil() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 把一个词转成拼音(无声调、小写)，非汉字原样保留，例如 "中国" 得到 "zhongguo"
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] spells = null;
            try {
                spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error is only logged; the character is then kept as is.
                e.printStackTrace();
            }
            if (spells != null && spells.length > 0) {
                // Characters with several readings give several spellings; only the first is used,
                // so the result does not depend on context.
                builder.append(spells[0]);
            } else {
                // Characters with no pinyin, such as digits or Latin letters, give null and are
                // appended unchanged.
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
