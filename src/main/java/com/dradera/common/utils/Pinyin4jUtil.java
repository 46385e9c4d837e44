/*
 * Converts text to toneless pinyin one character at a time and joins the readings with no
 * separator. Both public methods go through toPinyin and differ only in letter case.
 */
package com.dradera.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（不带声调，ü写作v）。多音字取第一个读音，非汉字原样保留。
 */
public class Pinyin4jUtil {

    /**
     * 转为小写全拼，用于按拼音排序和取首字母分组，如"张三"为"zhangsan"
     */
    public static String cn2Spell(String chinese) {
        return toPinyin(chinese, HanyuPinyinCaseType.LOWERCASE);
    }

    /**
     * 转为大写全拼，用于填写英文姓名，如"张三"为"ZHANGSAN"
     */
    public static String getStringPinYin(String chinese) {
        return toPinyin(chinese, HanyuPinyinCaseType.UPPERCASE);
    }

    private static String toPinyin(String chinese, HanyuPinyinCaseType caseType) {
        // A null input gives an empty string rather than an exception.
        if (chinese == null) {
            return "";
        }
        // A new format is built on each call, so calls share no state.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(caseType);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                // The library is asked for every reading of this one character.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // WITHOUT_TONE with WITH_V is a valid combination.
            }
            // A character with no reading, whether null or an empty array, is kept as it is. For
            // example, "张3" becomes "zhang3", and only the first reading of a character with
            // several is used.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
