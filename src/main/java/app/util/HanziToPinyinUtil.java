package app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class HanziToPinyinUtil {

    /**
     * Set once in the static block and never changed afterwards, so every call uses the same
     * format.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. "绿" gives "lv".
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private HanziToPinyinUtil() {
    }

    /**
     * Chinese characters become lowercase pinyin without tones or spaces, "北京" giving "beijing";
     * other characters are kept as they are. pinyin4j picks a reading, word by word where it
     * knows the word.
     */
    public static String getPinYinResult(String text) {
        try {
            // The empty separator joins syllables with nothing, and true keeps the characters that
            // cannot be converted.
            return PinyinHelper.toHanYuPinyinString(text, FORMAT, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Falls back to the unchanged input. The format above is a valid combination, so this
            // is not expected.
            return text;
        }
    }
}
