/*
 * Puts rows whose letter is # after all others; within each group it compares the full pinyin
 * strings lexically, so "LI" comes before "LIU".
 */
package com.galmerex.v1.db.entity;

import java.util.Comparator;

/**
 * 按拼音从A到Z排序，首字母归为"#"的排在最后
 */
public class PinyinComparator implements Comparator<Content> {

    @Override
    public int compare(Content c1, Content c2) {
        boolean other1 = c1.getLetter().equals("#"), other2 = c2.getLetter().equals("#");
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return c1.getPinyin().compareTo(c2.getPinyin());
    }
}
