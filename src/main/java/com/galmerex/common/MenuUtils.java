/*
 * Turns the first-level categories of a category reply into menu entries.
 */
package com.galmerex.common;

import com.galmerex.network.model.category.CategoryResponse;
import com.galmerex.view.category.CateMenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {

    /**
     * 每个一级分类生成一个菜单项，顺序与分类列表相同
     */
    public static List<IMenu> initMenus(CategoryResponse.CateItemList cateItems, WorkContext workContext) {
        List<IMenu> menus = new ArrayList<IMenu>();
        // category_list must not be null. An empty list gives an empty menu, and every entry
        // shares the same workContext.
        for (CategoryResponse.CateItemList.CateItem cateItem : cateItems.getCategory_list()) {
            menus.add(new CateMenuItem(workContext, cateItem));
        }
        return menus;
    }
}
