package app.util;

import java.util.Comparator;

import app.common.StickyHeadEntity;

/**
 * Orders entries by first letter with "#" last, then by pinyin, so each letter's entries stay
 * together under their sticky header.
 */
public class PinyinComparator implements Comparator<StickyHeadEntity> {

    @Override
    public int compare(StickyHeadEntity a, StickyHeadEntity b) {
        // Boolean.compare puts false before true, so "#" entries come after every letter.
        int order = Boolean.compare("#".equals(a.getFirstLetter()), "#".equals(b.getFirstLetter()));
        if (order == 0) {
            order = a.getFirstLetter().compareTo(b.getFirstLetter());
        }
        // A null first letter or pinyin throws NullPointerException.
        return order != 0 ? order : a.getPinyin().compareTo(b.getPinyin());
    }
}
