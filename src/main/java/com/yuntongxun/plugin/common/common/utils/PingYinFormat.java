/*
 * Builds a capitalised pinyin form of a name. A name with any multi-byte character is turned into
 * pinyin one character at a time, without tones and with v in place of ü, and each syllable is
 * joined with its first letter upper-cased. Characters that have no pinyin are copied as they are,
 * except spaces, which are dropped. A name made only of single-byte characters is taken as already
 * romanised: it is split on spaces and each word is capitalised. Null or blank input gives an
 * empty string.
 */
package com.yuntongxun.plugin.common.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PingYinFormat {


    public static String pyFormat(String dname) {
        if(dname == null || dname.trim().length() == 0){
            return "";
        }
        dname = dname.trim();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 设置转换后不带声调
        format.setVCharType(HanyuPinyinVCharType.WITH_V);// 设置 u 为 v
        /*qp Quanpin  qpStr Quanpin String*/
        StringBuilder qpBuilder = new StringBuilder();
        StringBuilder qpStrBuilder = new StringBuilder();
        // Detects non-ASCII text by comparing the byte count in the default charset (UTF-8 on
        // Android) with the char count; for example, two Chinese characters give six bytes against
        // two chars.
        if (dname.getBytes().length != dname.length()) {
            for (int i = 0; i < dname.length(); i++) {
                try {
                    // pinyin4j returns null for characters it cannot convert, such as Latin
                    // letters or digits.
                    String[] pyArray = PinyinHelper.toHanyuPinyinStringArray(dname.charAt(i), format);
                    if (pyArray == null) {
                        char c = dname.charAt(i);
                        if (' ' != c) {
                            qpBuilder.append(c);
                            qpBuilder.append(" ");
                            qpStrBuilder.append(c);
                        }
                    } else {
                        // A character with several readings uses only its first reading.
                        String py = pyArray[0];
                        qpBuilder.append(py);
                        qpBuilder.append(" ");
                        // For example, the readings zhang and san become ZhangSan.
                        qpStrBuilder.append(py.subSequence(0, 1).toString().toUpperCase());
                        qpStrBuilder.append(py.subSequence(1, py.length()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a conversion failure the loop stops, so the result holds only the
                    // characters before the failing one.
                    break;
                }
            }
            String qpStr = qpBuilder.toString();//quanpintostr
        } else {
            // For example, "li ming" becomes "LiMing", with the spaces removed.
            String[] split = dname.split(" ");
            for (String qp : split) {
                qpStrBuilder.append(qp.subSequence(0, 1).toString().toUpperCase());
                qpStrBuilder.append(qp.subSequence(1, qp.length()));
            }
        }
        return qpStrBuilder.toString();
    }
}
