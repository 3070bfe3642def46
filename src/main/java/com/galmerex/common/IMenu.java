/*
 * Contract for one left-side category menu entry: its title, its detail view and a focus callback.
 */
package com.galmerex.common;

import android.view.View;

/**
 * 分类页左侧的一级菜单项
 */
public interface IMenu {
    /** 菜单标题 */
    public String getTitle();

    /** 选中后在右侧显示的二级分类视图 */
    public View getNextCateView();

    public void onGainFocus();
}
