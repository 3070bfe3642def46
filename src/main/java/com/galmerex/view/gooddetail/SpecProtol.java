/*
 * Holds two parallel arrays of selected attribute ids and names, both sized by the constructor
 * argument and starting out filled with nulls.
 */
package com.galmerex.view.gooddetail;

/**
 * 　这个类用来获取选中的属性
 */
public class SpecProtol {

    public String[] ids;

    public String[] names;

    public SpecProtol(int length) {
        ids = new String[length];
        names = new String[length];
    }

    public String getSpecNames() {
        StringBuilder sb = new StringBuilder();
        //TODO  填充名字
        return sb.toString();
    }
}
