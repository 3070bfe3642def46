/*
 * One promotion list row. Its constructor turns each name character into uppercase toneless pinyin
 * with pinyin4j, using the first reading, and keeps any character with no reading as it is,
 * uppercased. The first character of the result becomes the index letter if it is A to Z,
 * otherwise #. PinyinComparator sorts by these values, and the side bar jumps by letter.
 */
package com.galmerex.v1.db.entity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 推广列表的一行：名字、第二行文字、头像和电话；按名字的拼音归到首字母A到Z，其余归到"#"
 */
public class Content {
    /**
     * Shared by all rows and configured once in the static block, before any constructor runs.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private String id, name, s2nd, pic, tel;
    private String pinyin;
    private String letter;

    public Content(String id, String name, String s2nd, String pic) {
        // The four-argument form leaves tel null.
        this(id, name, s2nd, pic, null);
    }

    public Content(String id, String name, String s2nd, String pic, String tel) {
        this.id = id;
        this.name = name;
        this.s2nd = s2nd;
        this.pic = pic;
        this.tel = tel;
        StringBuilder sb = new StringBuilder();
        // name must not be null, or toCharArray throws.
        for (char c : name.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // FORMAT是合法的组合
            }
            // A character with no reading is kept, so the name "7abc" gives "7ABC", and the letter
            // falls back to #.
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
        }
        pinyin = sb.toString();
        // An empty name gives an empty pinyin and the # letter.
        letter = pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z' ? pinyin.substring(0, 1) : "#";
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getS2nd() { return s2nd; }
    public String getPic() { return pic; }
    public String getTel() { return tel; }

    /**
     * 整个名字的大写拼音，排序用
     */
    public String getPinyin() { return pinyin; }

    public String getLetter() { return letter; }
}
